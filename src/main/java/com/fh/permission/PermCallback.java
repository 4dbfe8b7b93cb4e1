/*
 * Native receiver of a permission result, used instead of a JavaScript callback.
 */
package com.fh.permission;

/**
 * 权限回调
 */
public interface PermCallback {

    public void invoke(Object data);
}

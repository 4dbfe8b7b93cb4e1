/*
 * Explanation dialog base whose title, text and code setters do nothing and whose canShow is
 * always false until a subclass overrides them.
 */
package com.fh.permission;

import android.content.Context;

/**
 * 权限说明弹窗
 */
public class ExplainDialog extends BaseDialog {

    public boolean canShow(){
        return false;
    }
    public ExplainDialog(Context context) {
        super(context);
    }

    public ExplainDialog(Context context, int layoutId) {
        super(context, layoutId);
    }

    public ExplainDialog setTitle(String title){
        return this;
    }

    public ExplainDialog setText(String text){
        return this;
    }

    public ExplainDialog setCode(int code){
        return this;
    }
}

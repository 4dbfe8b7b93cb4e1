/*
 * Callback that receives the absolute path of each saved photo.
 */
package com.fh.component.camera;

// 拍照完成回调接口
public interface OnPictureTakenListener {
    void onPictureTaken(String photoPath);
}

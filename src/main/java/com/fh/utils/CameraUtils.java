/*
 * Process-wide holder for one CameraView that wraps flash control and picture capture. setCamera
 * must be called before the flash or capture methods, because they all act on the stored view.
 * isFlashOn records whether the flash was last turned on through this class.
 */
package com.fh.utils;

import cn.vellavex.util.Lg;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;

public class CameraUtils {

    final String TAG =CameraUtils.class.getSimpleName();

    private CameraView camera;
    private static CameraUtils mCameraUtils;
    private boolean isFlashOn = false;

    private CameraUtils() {

    }


    public CameraView getCamera() {
        return camera;
    }

    public void setCamera(CameraView camera) {
        this.camera = camera;
    }

    /**
     * 单例模式
     *
     * @return 相机工具类
     */
    synchronized
    public static CameraUtils getInstance() {

        if (mCameraUtils == null) {
            mCameraUtils = new CameraUtils();
        }
        return mCameraUtils;
    }

    public void flashOn(){
        Lg.d(TAG, "flashOn: ");
        camera.setFlash(Flash.ON);
        // TORCH is set last, so it is the mode that stays in effect.
        camera.setFlash(Flash.TORCH);
        isFlashOn = true;
    }

    public void flashOff(){
        Lg.d(TAG, "flashOff: ");
        camera.setFlash(Flash.OFF);
        isFlashOn = false;
    }

    public void takePicture(){
        camera.takePicture();
    }

    public void toggleFlash(){
        // isFlashOn is flipped first and then applied, so from false this calls flashOn, which
        // sets isFlashOn to true again.
        isFlashOn = !isFlashOn;
        if(isFlashOn){
            flashOn();
        }else{
            flashOff();
        }
    }

}

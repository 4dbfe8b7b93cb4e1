/*
 * Exposes CameraView to uni-app pages as a component. initComponentHostView builds the view and
 * fires an init event once camera permission is held, either at once or after EasyPermissions
 * reports a grant. It also forwards each saved photo path as an onTakePhoto event. The JS-callable
 * methods delegate flash and capture to the view, and destroy releases the camera before the base
 * cleanup.
 */
package com.fh.component.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.vellavex.util.Lg;

import com.fh.unibase.config.PermissionConfig;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class CameraComponent extends UniComponent<CameraView> implements EasyPermissions.PermissionCallbacks {
    private Context mContext;
    private CameraView mCameraView;
    private final String TAG = "CameraComponent";

    private Boolean granted = true;

    public CameraComponent(UniSDKInstance uniSDKInstance, AbsVContainer parent, int type, AbsComponentData componentData) {
        super(uniSDKInstance, parent, type, componentData);
        Log.i(TAG, "CameraComponent: 222");
    }

    public CameraComponent(UniSDKInstance uniSDKInstance, AbsVContainer parent, AbsComponentData componentData) {
        super(uniSDKInstance, parent, componentData);
        Log.i(TAG, "CameraComponent: 1111");
    }

    @Override
    protected CameraView initComponentHostView(@NonNull Context context) {
        this.mContext = context;
        String[] perms = {Manifest.permission.CAMERA};
        // The view is built before the permission check so it can be returned either way.
        // CameraView binds the camera to the activity lifecycle.
        mCameraView = new CameraView(context, null);
        if (EasyPermissions.hasPermissions(this.mContext, perms)) {
            Log.i(TAG, "initComponentHostView: 已授权");
            this.fireInit();
        } else {
            Lg.d(TAG, "no permission");
            // The context must be an Activity for this cast. The answer is dispatched by
            // EasyPermissions once it reaches onRequestPermissionsResult below.
            EasyPermissions.requestPermissions(
                    (Activity) mContext,
                    PermissionConfig.CAMERA.getRationale(),
                    PermissionConfig.CAMERA.getCode(),
                    perms);
        }
        // The path is nested as detail.photoPath, for example {detail: {photoPath:
        // "…/JPEG_…jpg"}}.
        mCameraView.setOnPictureTakenListener(photoPath -> {
            Map<String, Object> params = new HashMap<>();
            Map<String, String> detail = new HashMap<>();
            detail.put("photoPath", photoPath);
            params.put("detail", detail);
            fireEvent("onTakePhoto", params);
        });
        Lg.d(TAG, "return view");
        return mCameraView;
    }

    @Override
    public void destroy() {
        Lg.d(TAG, "destroy: ");
        mCameraView.destroy();
        super.destroy();
    }

    @UniJSMethod
    public void flashToggle() {
        mCameraView.flashToggle();
    }

    @UniJSMethod
    public void flashOn() {
        mCameraView.flashOn();
    }

    @UniJSMethod
    public void flashOff() {
        mCameraView.flashOff();
    }

    @UniJSMethod
    public void takePhoto() {
        mCameraView.takePhoto();
    }

    protected void fireInit() {
        Map<String, Object> params = new HashMap<>();
        Map<String, String> detail = new HashMap<>();
        // init sends an empty detail map, matching the shape of the onTakePhoto payload.
        params.put("detail", detail);
        fireEvent("init", params);
        Log.i(TAG, "fireEvent");
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.i(TAG, "已授权");
        granted = true;
        fireInit();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial only logs. No init event fires and the camera stays without access.
        Log.i(TAG, "已拒绝");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this as the receiver makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


}

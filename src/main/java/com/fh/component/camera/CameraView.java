/*
 * Wraps the cameraview library widget in an inflated layout that follows the hosting activity's
 * lifecycle and uses the largest picture size. Flash and capture calls go through the CameraUtils
 * singleton, which receives this camera at init. The inner Listener writes each captured picture
 * to a new temporary JPEG in the cache directory, then passes its absolute path to the registered
 * OnPictureTakenListener.
 */
package com.fh.component.camera;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import cn.vellavex.util.Lg;

import com.fh.unimodule.R;
import com.fh.utils.CameraUtils;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.size.SizeSelectors;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraView extends LinearLayout implements View.OnClickListener {

    final String TAG = "CameraView";

    protected Context mContext;
    protected ImageView mImageView;
    protected com.otaliastudios.cameraview.CameraView camera;


    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        Lg.d(TAG, "init: ");
        LayoutInflater.from(context).inflate(R.layout.camera_view, this);

        camera = findViewById(R.id.camera);
        // The context must implement LifecycleOwner, as an AppCompatActivity does, or the cast
        // throws. The widget then opens and closes with that owner's lifecycle.
        camera.setLifecycleOwner((LifecycleOwner) context);
        camera.addCameraListener(new Listener());

        // With that method, CameraView will pick the largest available picture size.
        camera.setPictureSize(SizeSelectors.biggest());
        // Registering with the singleton is what lets takePhoto and the flash methods reach this
        // camera.
        CameraUtils.getInstance().setCamera(this.camera);
    }


    @Override
    public void onClick(View v) {

    }

    private void capturePicture() {
        camera.takePicture();
    }

    private void toggleCamera() {
        camera.toggleFacing();
    }

    class Listener extends CameraListener {

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            Lg.d(TAG, "onCameraError: " + exception.getMessage());
            // Recovery from any camera error is a full close and reopen.
            camera.close();
            camera.open();
        }

        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {

        }

        @Override
        public void onCameraClosed() {

        }

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            // The file is reserved first. If no path can be made, the picture is dropped and the
            // listener is not called.
            String path = genPhotoPath();
            if (path != null) {
                // toFile writes in the background, so the listener fires later from this callback
                // rather than before onPictureTaken returns.
                result.toFile(new File(path), file -> {
                    Lg.d(TAG, "onFileReady: " + file.getAbsolutePath());
                    Log.i(TAG, "拍照成功，图片路径: " + file.getAbsolutePath());
                    if (pictureTakenListener != null) {
                        pictureTakenListener.onPictureTaken(file.getAbsolutePath());
                    }
                });
            } else {
                Log.e(TAG, "onPictureTaken: 无法获取图片路径");
            }
            super.onPictureTaken(result);
        }
    }

    public void destroy() {
        camera.destroy();
    }

    public void flashToggle() {
        CameraUtils.getInstance().toggleFlash();
    }

    public void flashOn() {
        CameraUtils.getInstance().flashOn();
    }

    public void flashOff() {
        CameraUtils.getInstance().flashOff();
    }

    public void takePhoto() {
        Lg.d(TAG, "takePhoto");
        CameraUtils.getInstance().takePicture();

    }


    private void album() {
        Intent intent = new Intent(getContext(), AlbumActivity.class);
        getContext().startActivity(intent);
    }

    // 获取文件路径的方法
    public String genPhotoPath() {
        try {
            File storageDir = mContext.getExternalCacheDir();
            if (storageDir == null) {
                // 如果外部存储不可用，使用应用的内部缓存目录
                storageDir = mContext.getCacheDir();
            }
            // The timestamp has only second precision. createTempFile adds unique digits, so two
            // shots in one second still get separate files, named like
            // JPEG_yyyyMMdd_HHmmss_<digits>.jpg.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            // The empty file is created here, and the picture later overwrites it.
            File imageFile = File.createTempFile(
                    imageFileName,
                    ".jpg",
                    storageDir
            );
            String photoPath = imageFile.getAbsolutePath();
            Log.i(TAG, "takePhoto: 图片路径 " + photoPath);
            return photoPath;
        } catch (Exception e) {
            Log.e(TAG, "takePhoto: 拍照失败", e);
            return null;
        }
    }

    /**
     * Only one listener is kept. Setting another replaces it, and null stops notifications.
     */
    private OnPictureTakenListener pictureTakenListener;

    // 设置回调
    public void setOnPictureTakenListener(OnPictureTakenListener listener) {
        this.pictureTakenListener = listener;
    }


}

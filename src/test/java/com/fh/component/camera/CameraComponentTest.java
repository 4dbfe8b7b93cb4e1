/*
 * Tests for the camera component and the album screen. The component asks for camera permission
 * and fires init once it is held; it also controls the flash and saves photos it takes.
 * AlbumActivity lists the saved photos and opens one in a viewer. Components are created through
 * WXSDKEngine on a page bound to a fresh AlbumActivity, and the events they fire are read from the
 * page's fired-event list. The CameraUtils singleton holds the camera view that the tests inspect.
 */
package com.fh.component.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.view.View;
import android.widget.GridView;

import com.example.unimpdemo.AppTest;
import com.fh.component.camera.adapter.item.PictureItem;
import com.fh.unibase.config.ConstantConfig;
import com.fh.unibase.config.PermissionConfig;
import com.fh.unimodule.R;
import com.fh.utils.CameraUtils;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;
import com.taobao.weex.WXSDKEngine;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

public class CameraComponentTest extends AppTest {

    private AlbumActivity screen;
    private UniSDKInstance page;

    /**
     * Rebuilds the screen and page on each call, so events and permission requests from an earlier
     * open are not seen afterwards.
     */
    private CameraComponent open() throws Exception {
        screen = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        page = new UniSDKInstance(screen);
        return (CameraComponent) WXSDKEngine.createComponent("CameraComponent", page);
    }

    @Test
    public void initFiresOnceCameraPermissionIsHeld() throws Exception {
        CameraComponent camera = open();
        // Without CAMERA the component asks for it and fires nothing; init fires only when the
        // result arrives under the CAMERA code.
        assertTrue(page.getFiredEvents().isEmpty());
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        camera.onRequestPermissionsResult(PermissionConfig.CAMERA.getCode(), new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("init", page.getFiredEvents().get(0)[0]);

        // a back camera on the device: with CAMERA alone it opens, and the microphone is not asked for
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(10, 2, 2, 1000, 30, 320, 240, 3, 1000, 8000, 1, 0));
        open();
        // Opening is asynchronous, so the test waits until the camera reports it is open. Because
        // CAMERA is already held, no request is made and init fires exactly once.
        idleUntil(() -> CameraUtils.getInstance().getCamera().isOpened());
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertEquals(1, page.getFiredEvents().size());
        assertEquals("granted at once", "init", page.getFiredEvents().get(0)[0]);
        // CAMERA_AUDIO's code is the bitwise OR of the CAMERA and RECORD_AUDIO codes, so each
        // permission has its own bit.
        assertEquals(PermissionConfig.CAMERA.getCode() | PermissionConfig.RECORD_AUDIO.getCode(),
                PermissionConfig.CAMERA_AUDIO.getCode());
    }

    @Test
    public void flashTurnsOnOffAndOver() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraComponent camera = open();
        // flashOn selects TORCH; toggling switches between TORCH and OFF.
        camera.flashOn();
        assertEquals(Flash.TORCH, CameraUtils.getInstance().getCamera().getFlash());
        camera.flashOff();
        assertEquals(Flash.OFF, CameraUtils.getInstance().getCamera().getFlash());
        camera.flashToggle();
        assertEquals(Flash.TORCH, CameraUtils.getInstance().getCamera().getFlash());
        camera.flashToggle();
        assertEquals(Flash.OFF, CameraUtils.getInstance().getCamera().getFlash());
    }

    @Test
    public void photoTakenIsSavedAndReachesOnTakePhotoWithItsPath() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraComponent camera = open();
        camera.takePhoto();
        // the camera device delivers the picture, as the library's engine does after takePicture
        Constructor<PictureResult.Stub> stubConstructor = PictureResult.Stub.class.getDeclaredConstructor();
        stubConstructor.setAccessible(true);
        PictureResult.Stub picture = stubConstructor.newInstance();
        // The saved file must hold exactly these bytes.
        picture.data = new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2};
        picture.format = PictureFormat.JPEG;
        picture.facing = Facing.BACK;
        picture.size = new Size(1, 1);
        // mCameraCallbacks is a declared field of CameraView, read by reflection with
        // setAccessible to reach the dispatcher.
        Field callbacks = com.otaliastudios.cameraview.CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        Object engineCallbacks = callbacks.get(CameraUtils.getInstance().getCamera());
        Method dispatch = engineCallbacks.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(engineCallbacks, picture);

        // Saving is asynchronous. init is the first fired event, so onTakePhoto is the second,
        // with photoPath nested under detail in its payload.
        idleUntil(() -> page.getFiredEvents().size() > 1);
        Object[] event = page.getFiredEvents().get(1);
        assertEquals("onTakePhoto", event[0]);
        String path = ((Map<String, String>) ((Map<String, Object>) event[1]).get("detail")).get("photoPath");
        File photo = new File(path);
        // The photo is written straight into ConstantConfig's folder for this screen.
        assertEquals(ConstantConfig.getPath(screen), photo.getParent());
        assertArrayEquals(picture.data, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void albumListsPhotosNewestFirstAndOpensTappedOneThroughFileProvider() throws Exception {
        File folder = new File(ConstantConfig.getPath(app));
        File older = new File(folder, "JPEG_b.jpg");
        File newer = new File(folder, "JPEG_a.jpg");
        assertTrue(older.createNewFile() && newer.createNewFile());
        // The modification times make JPEG_a the newer file, so it must come first in the grid.
        assertTrue(older.setLastModified(1_000_000L) && newer.setLastModified(2_000_000L));
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.grid_photo);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer.getAbsolutePath(), ((PictureItem) grid.getAdapter().getItem(0)).getUrl());
        assertEquals(View.GONE, album.findViewById(R.id.text_nodata).getVisibility());

        // Tapping item 0 opens a viewer on a content URI from the camera fileProvider, with read
        // permission granted on that URI.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent viewer = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("content://com.example.app.camera.fileProvider/photos/JPEG_a.jpg", viewer.getDataString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Once the folder is emptied, a new album screen shows the no-data text.
        assertTrue(older.delete() && newer.delete());
        AlbumActivity empty = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.text_nodata).getVisibility());
    }
}

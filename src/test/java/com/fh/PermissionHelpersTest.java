/*
 * Tests for several permission helpers, run against a fresh AlbumActivity: UniPermissionManager,
 * PermissionUtils, PermissionCheck, PermissionMgr with its prompt activity, and CheckAppInstall
 * for installing an APK and detecting installed packages. Grants are set on the shadow application
 * before a call. Results are fed back by calling each helper's result method with chosen arrays.
 * Every callback appends to reported, so tests can assert on the order of calls.
 */
package com.fh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cn.talvilix.superpermission.PermissionMgr;
import cn.vellavex.util.CheckAppInstall;
import cn.vellavex.util.PermissionCheck;

import com.example.unimpdemo.AppTest;
import com.fh.component.camera.AlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PermissionHelpersTest extends AppTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private AlbumActivity screen;
    /**
     * Callback output in call order; tests assert on indices into it, and a fresh instance per
     * test keeps it empty at the start.
     */
    private final List<Object> reported = new ArrayList<>();

    @Before
    public void open() {
        screen = Robolectric.buildActivity(AlbumActivity.class).setup().get();
    }

    @Test
    public void uniPermissionManagerAsksOnlyForMissingAndReportsGrantedAndDeniedSets() {
        shadowOf(app).grantPermissions(CAMERA);
        // CAMERA is listed twice and already held, so nothing is asked; exec reports it at once as
        // granted, with an empty denied set.
        UniPermissionManager manager = UniPermissionManager.build(screen).addPermissions(CAMERA, CAMERA)
                .setListener((granted, denied) -> reported.add(Arrays.asList(granted, denied)));
        manager.exec();
        assertEquals(Arrays.asList(Set.of(CAMERA), Set.of()), reported.get(0));

        // Only the missing AUDIO is requested, because CAMERA is held.
        manager.addPermissions(CAMERA, AUDIO).exec();
        assertArrayEquals(new String[]{AUDIO}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // A result whose code is not REQUEST_CODE is ignored, so there is still one report.
        manager.onRequestPermissionsResult(1, new String[]{AUDIO}, new int[]{GRANTED});
        assertEquals(1, reported.size());
        // The matching result splits the permissions by grant: CAMERA granted, AUDIO denied.
        manager.onRequestPermissionsResult(UniPermissionManager.REQUEST_CODE, new String[]{AUDIO, CAMERA}, new int[]{DENIED, GRANTED});
        assertEquals(Arrays.asList(Set.of(CAMERA), Set.of(AUDIO)), reported.get(1));

        // addPermissions with no arguments leaves the manager with nothing to ask, so exec reports
        // two empty sets.
        manager.addPermissions().exec();
        assertEquals(Arrays.asList(new HashSet<>(), new HashSet<>()), reported.get(2));
    }

    @Test
    public void permissionUtilsGrantsAtOnceOrAsksThenReportsOnlyTheDenied() {
        PermissionUtils.PermissionCallback callback = new PermissionUtils.PermissionCallback() {
            @Override
            public void onAllPermissionsGranted() {
                reported.add("all");
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                reported.add(Arrays.asList(deniedPermissions));
            }
        };
        shadowOf(app).grantPermissions(CAMERA);
        // CAMERA is already held, so onAllPermissionsGranted fires at once and no prompt appears.
        PermissionUtils.requestPermissions(screen, new String[]{CAMERA}, 5, callback);
        // AUDIO is missing, so the helper asks, passing the caller's request code 6.
        PermissionUtils.requestPermissions(screen, new String[]{CAMERA, AUDIO}, 6, callback);
        assertEquals(6, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Only denied names are reported, here AUDIO; when everything is granted the callback gets
        // all. Empty arrays add no report, which is why the list ends with three entries.
        PermissionUtils.handlePermissionResults(6, new String[]{CAMERA, AUDIO}, new int[]{GRANTED, DENIED}, callback);
        PermissionUtils.handlePermissionResults(6, new String[]{CAMERA, AUDIO}, new int[]{GRANTED, GRANTED}, callback);
        PermissionUtils.handlePermissionResults(6, new String[0], new int[0], callback);
        assertEquals(Arrays.asList("all", List.of(AUDIO), "all"), reported);
    }

    @Test
    public void permissionCheckReportsLacksInOrderAndOpensAppSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // true if any listed permission is missing.
        assertTrue(PermissionCheck.lacksPermissions(screen, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, CAMERA}));
        assertFalse(PermissionCheck.lacksPermissions(screen, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
        // Missing permissions from the helper's own fixed list, in that order.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), PermissionCheck.getGDTlacksPermissions(screen));
        assertTrue(PermissionCheck.isGDTLacksPermissions(screen));

        // Opens the app details settings page for this package.
        PermissionCheck.gotoAppDetailIntent(screen);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.app", settings.getDataString());
    }

    @Test
    public void checkAppInstallOpensInstallerThroughDownloadProviderAndChecksApps() throws Exception {
        File apk = new File(app.getExternalFilesDir(null), "partner.apk");
        assertTrue(apk.createNewFile());
        // A file under the app's external files folder goes to the installer as a content URI from
        // the downloadProvider authority, with the APK MIME type. A path outside the shared
        // folders gives false.
        assertTrue(CheckAppInstall.installApk(app, apk.getAbsolutePath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content://com.example.app.downloadProvider/downloads/partner.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse("outside the shared folders", CheckAppInstall.installApk(app, "/elsewhere/x.apk"));

        // Detection goes by installed package name: false until the shadow package manager holds
        // that package, true after.
        assertFalse(CheckAppInstall.isWeixinAvilible(app));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        assertTrue(CheckAppInstall.isWeixinAvilible(app));
        assertFalse(CheckAppInstall.isQQClientAvailable(app));
        // An empty package name counts as not installed.
        assertFalse(CheckAppInstall.checkApkExist(app, ""));
    }

    @Test
    public void permissionMgrStorageRequestEndsInGrantedOrDenied() {
        PermissionMgr.SimpleCallback callback = new PermissionMgr.SimpleCallback() {
            @Override
            public void onGranted() {
                reported.add("granted");
            }

            @Override
            public void onDenied() {
                reported.add("denied");
            }
        };
        // STORAGE stands for reading and writing external storage, and the description set here
        // shows in the prompt activity's dialog.
        PermissionMgr.permission("STORAGE").setDesc("存储权限说明").callback(callback).request();
        Intent intent = shadowOf(app).getNextStartedActivity();
        PermissionMgr.PermissionActivity prompt = Robolectric.buildActivity(PermissionMgr.PermissionActivity.class, intent).setup().get();
        assertEquals("存储权限说明", ((android.widget.TextView) prompt.findViewById(
                cn.talvilix.superpermission.R.id.dialog_content)).getText().toString());
        String[] asked = shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        // Both are denied, so onDenied runs once and the prompt finishes.
        prompt.onRequestPermissionsResult(shadowOf(prompt).getLastRequestedPermission().requestCode, asked, new int[]{DENIED, DENIED});
        assertEquals(List.of("denied"), reported);
        assertTrue(prompt.isFinishing());

        // Once both are held, a new request calls onGranted straight away and starts no prompt
        // activity.
        shadowOf(app).grantPermissions(asked);
        shadowOf(app).clearNextStartedActivities();
        PermissionMgr.permission("STORAGE").callback(callback).request();
        assertEquals(List.of("denied", "granted"), reported);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

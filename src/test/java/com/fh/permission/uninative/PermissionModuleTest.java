/*
 * Drives the permission module the way the page and the system would: a callback keeps the data
 * field of each answer, while grants, app-op modes and overlay flags are set on Robolectric
 * shadows and permission and activity results are handed to the module by hand. Each test starts
 * from a freshly set-up album activity and a module created by its registered name and bound to
 * that page.
 */
package com.fh.permission.uninative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.unimpdemo.AppTest;
import com.fh.component.camera.AlbumActivity;
import com.fh.permission.PermissionExplainAsncDialog;
import com.fh.permission.PermissionExplainDialog;
import com.fh.unimodule.R;
import com.taobao.weex.WXSDKEngine;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

public class PermissionModuleTest extends AppTest {
    private static final String CAMERA = Manifest.permission.CAMERA;

    private AlbumActivity screen;
    private PermissionModule module;
    /**
     * Only the data field of each answer, so expected lists read as plain values such as true,
     * false or -1.
     */
    private final List<Object> results = new ArrayList<>();
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            results.add(((JSONObject) data).get("data"));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    @Before
    public void openModule() throws Exception {
        screen = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        module = (PermissionModule) WXSDKEngine.createModule("PermissionModule", new UniSDKInstance(screen));
    }

    /**
     * Builds the request the page sends: a rationale text, the request code that later results
     * must carry, and the permissions as one comma-separated string.
     */
    private static JSONObject request(String perms, int code) {
        JSONObject json = new JSONObject();
        json.put("rationale", "需要相机权限");
        json.put("request_code", code);
        json.put("perms", perms);
        return json;
    }

    /**
     * Plays the system denying the camera for that request code.
     */
    private void deny(int code) {
        module.onRequestPermissionsResult(code, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    /**
     * The next activity the page started for a result, or null when none was started.
     */
    private ShadowActivity.IntentForResult started() {
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void hasPermAndReqPermOfHeldPermissionAnswerTrueAtOnce() {
        assertFalse(module.hasPerm(CAMERA).getBoolean("data"));
        shadowOf(app).grantPermissions(CAMERA, Manifest.permission.RECORD_AUDIO);
        assertTrue(module.hasPerm(CAMERA + "," + Manifest.permission.RECORD_AUDIO).getBoolean("data"));
        // A held permission is answered true at once, with neither a dialog nor a system prompt.
        module.reqPerm(request(CAMERA, 3), callback);
        assertEquals(List.of(true), results);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    /**
     * The is_asnc flag asks for the centred explanation dialog instead of the top one.
     */
    private static JSONObject explained(int code) {
        JSONObject json = request(CAMERA, code);
        json.put("is_asnc", true);
        return json;
    }

    @Test
    public void centredExplanationCancelReportsFalseAndConfirmAsksOncePerCode() {
        module.reqPerm(explained(7), callback);
        Dialog centred = ShadowDialog.getLatestDialog();
        assertTrue(centred instanceof PermissionExplainAsncDialog && centred.isShowing());
        assertEquals("需要相机权限", ((TextView) centred.findViewById(R.id.permission_text)).getText().toString());
        // Cancel answers false, closes the dialog and never reaches the system prompt.
        centred.findViewById(R.id.explain_cancel).performClick();
        assertEquals(List.of(false), results);
        assertFalse(centred.isShowing());
        assertNull(shadowOf(screen).getLastRequestedPermission());

        module.reqPerm(explained(8), callback);
        assertTrue("a new code on the same page is explained", centred.isShowing());
        assertNull(shadowOf(screen).getLastRequestedPermission());
        // Confirm is what triggers the system prompt, here under code 8.
        centred.findViewById(R.id.explain_confirm).performClick();
        assertEquals(8, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertFalse("explanations show once per code", ShadowDialog.getLatestDialog().isShowing());

        // A fresh module on the same page still treats code 7 as explained though its dialog was
        // cancelled, and a top dialog set to code 7 stays hidden, so the record is kept per code
        // across modules and both dialog kinds.
        module = new PermissionModule(screen);
        module.reqPerm(explained(7), callback);
        assertEquals("a code explained before goes on to the prompt", 7, shadowOf(screen).getLastRequestedPermission().requestCode);
        PermissionExplainDialog top = new PermissionExplainDialog(screen);
        top.setCode(7).show();
        assertFalse(top.isShowing());
    }

    @Test
    public void topExplanationWhileAskingFirstDenialStoredLaterDenialOpensSettings() {
        // Without is_asnc the top dialog appears while the system prompt for code 9 is already
        // requested, not after a confirm.
        module.reqPerm(request(CAMERA, 9), callback);
        Dialog top = ShadowDialog.getLatestDialog();
        assertTrue(top instanceof PermissionExplainDialog && top.isShowing());
        assertEquals(9, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(screen).clearNextStartedActivities();
        assertFalse(module.denyedPerm(9).getBoolean("data"));

        // The first denial is answered false and remembered for code 9, which denyedPerm then
        // reports.
        deny(9);
        assertEquals(List.of(false), results);
        assertFalse(top.isShowing());
        assertTrue(module.denyedPerm(9).getBoolean("data"));

        // With a stored denial the request opens the easypermissions settings screen instead of
        // prompting, and sends no answer yet, so the count stays at one.
        module.reqPerm(request(CAMERA, 9), callback);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity", settings.getComponent().getClassName());
        assertNotNull("declared in the app's manifest", app.getPackageManager().resolveActivity(settings, 0));
        assertEquals(1, results.size());

        JSONObject json = request(CAMERA, 9);
        // With go_setting false the same stored denial answers false at once and opens nothing.
        json.put("go_setting", false);
        module.reqPerm(json, callback);
        assertEquals(List.of(false, false), results);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void partialGrantIsReportedAsTheDenialAlone() {
        module.reqPerm(request(CAMERA + "," + Manifest.permission.RECORD_AUDIO, 10), callback);
        // The camera is granted on the shadow as well, yet the mixed result still yields one false
        // and no separate true.
        shadowOf(app).grantPermissions(CAMERA);
        module.onRequestPermissionsResult(10, new String[]{CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(false), results);
    }

    @Test
    public void allFilesAccessGoesThroughItsSettingsScreen() {
        // Sets up external storage and maps the app's uid to its package before the app op is set
        // to MODE_ERRORED, the not-granted state for this test.
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // The all-files permission is not prompted for; the request opens its settings screen for
        // a result under the same code, 11.
        module.reqPerm(request(Manifest.permission.MANAGE_EXTERNAL_STORAGE, 11), callback);
        ShadowActivity.IntentForResult settings = started();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        assertEquals(11, settings.requestCode);
        // Through reqPerm a RESULT_OK answers true and a cancel answers -1 while the op stays
        // errored.
        module.onActivityResult(11, Activity.RESULT_OK, null);
        module.onActivityResult(11, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(true, -1), results);

        module.requestManageStorePermission(callback);
        ShadowActivity.IntentForResult allFiles = started();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, allFiles.intent.getAction());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The op is allowed before the result arrives, and the cancelled result is still answered
        // true.
        module.onActivityResult(allFiles.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("granted on the screen, back pressed", List.of(true, -1, true), results);
        // Once access is held the direct request answers true without opening the screen.
        module.requestManageStorePermission(callback);
        assertNull(started());
        assertEquals(List.of(true, -1, true, true), results);
    }

    @Test
    public void usageStatsAndOverlayAreCheckedAndAskedForOnTheirSettingsScreens() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(module.hasUsageStatsPermission().getBoolean("data"));
        module.requestUsageStatsPermission(callback);
        ShadowActivity.IntentForResult usage = started();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.intent.getAction());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The usage code is answered through both result paths here: the empty permission result
        // and the cancelled activity result each add true once the op is allowed.
        module.onRequestPermissionsResult(usage.requestCode, new String[0], new int[0]);
        module.onActivityResult(usage.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(true, true), results);

        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(module.hasOverlayPermission().getBoolean("data"));
        module.requestOverlayPermission(callback);
        ShadowActivity.IntentForResult overlay = started();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // An empty permission result for the overlay code answers false while drawing over other
        // apps is still refused.
        module.onRequestPermissionsResult(overlay.requestCode, new String[0], new int[0]);
        assertEquals(List.of(true, true, false), results);
        ShadowSettings.setCanDrawOverlays(true);
        // After overlays are allowed the cancelled screen answers true, and a new request answers
        // true without starting a screen.
        module.onActivityResult(overlay.requestCode, Activity.RESULT_CANCELED, null);
        module.requestOverlayPermission(callback);
        assertNull(started());
        assertEquals(List.of(true, true, false, true, true), results);
    }

    @Test
    public void goSettingSetPreferenceAndNativeRequest() {
        module.goSetting();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        module.setPreference("theme", "dark");
        // The value lands in the private tray_app_preferences file, read back here by key.
        assertEquals("dark", app.getSharedPreferences("tray_app_preferences", Context.MODE_PRIVATE).getString("theme", null));

        List<Object> nativeResults = new ArrayList<>();
        // A module built directly on the page, with a plain lambda as callback, asks the system
        // for code 12 straight away and answers true once the grant arrives.
        PermissionModule nativeModule = new PermissionModule(screen);
        nativeModule.reqPermN(request(CAMERA, 12), data -> nativeResults.add(((JSONObject) data).get("data")));
        assertEquals(12, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(CAMERA);
        nativeModule.onRequestPermissionsResult(12, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(true), nativeResults);
    }
}

/*
 * Tests for the overlay-permission handle and for the headless fragments, Request and Settings,
 * that ask for permissions on behalf of an activity. Requests are posted, so each test idles the
 * looper before reading the started intent. Results are fed back through the shadow activity or by
 * calling the fragment's callback directly. The last test checks that these fragments, found by
 * tags built from the activity class name, are not left behind when the activity is recreated.
 */
package com.example.unimpdemo.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.example.unimpdemo.AppTest;
import com.example.unimpdemo.permission.handle.AlertWindowHandle;
import com.example.unimpdemo.permission.handle.Handle;
import com.example.unimpdemo.permission.view.Request;
import com.fh.component.camera.AlbumActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

public class AlertWindowHandleTest extends AppTest {

    @Test
    public void overlayIsCheckedAndAskedForOnItsSettingsScreen() {
        AlbumActivity screen = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        UsesPermission uses = new UsesPermission(screen);
        AlertWindowHandle handle = new AlertWindowHandle();
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission, Check gives FinalReject.
        assertEquals(Handle.CheckResult.FinalReject, handle.Check(uses, Manifest.permission.SYSTEM_ALERT_WINDOW));

        List<String> done = new ArrayList<>();
        // Request opens the overlay settings screen for this package and holds the callback until
        // that screen returns.
        handle.Request(uses, Manifest.permission.SYSTEM_ALERT_WINDOW, () -> done.add("back"));
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals("package:com.example.app", settings.intent.getDataString());
        assertTrue(done.isEmpty());
        ShadowSettings.setCanDrawOverlays(true);
        // The result code does not gate the callback: even RESULT_CANCELED runs it once, and the
        // next Check reads the setting again and now gives Resolve.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("back"), done);
        assertEquals(Handle.CheckResult.Resolve, handle.Check(uses, Manifest.permission.SYSTEM_ALERT_WINDOW));
    }

    @Test
    public void requestAsksThroughFragmentAndHandsBackResults() {
        AlbumActivity screen = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        List<int[]> results = new ArrayList<>();
        ArrayList<String> permissions = new ArrayList<>(List.of(Manifest.permission.CAMERA));
        // Adds a Request fragment tagged with the activity's class name, which asks for the listed
        // permissions.
        Request.RequestPermissions(screen, permissions, (asked, granted) -> results.add(granted));
        idle();
        ShadowActivity.IntentForResult prompt = shadowOf(screen).getNextStartedActivityForResult();
        // The shadow shows the runtime prompt as an intent whose extra lists the names asked for.
        String[] asked = prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked);
        Request fragment = (Request) screen.getFragmentManager().findFragmentByTag(AlbumActivity.class.getName());
        // Request code 101 is the code the fragment answers to. The granted array reaches the
        // callback unchanged, and the fragment is gone after the next idle.
        fragment.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED}, results.get(0));
        idle();
        assertEquals(null, screen.getFragmentManager().findFragmentByTag(AlbumActivity.class.getName()));
    }

    @Test
    public void fragmentsRestoredWithARecreatedScreenLeave() {
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class).setup();
        Request.RequestPermissions(controller.get(), new ArrayList<>(List.of(Manifest.permission.CAMERA)), (asked, granted) -> { });
        com.example.unimpdemo.permission.view.Settings.OpenSettings(controller.get(),
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), () -> { });
        idle();
        // recreate() carries fragments over to the new activity. After idling, neither the Request
        // fragment nor the Settings one, tagged with the class name plus .Settings, remains.
        AlbumActivity rotated = controller.recreate().get();
        idle();
        assertNull(rotated.getFragmentManager().findFragmentByTag(AlbumActivity.class.getName()));
        assertNull(rotated.getFragmentManager().findFragmentByTag(AlbumActivity.class.getName() + ".Settings"));
    }
}

/*
 * Tests for the UniApp application class, run through the AppTest fixture. They cover plugin
 * registration, the database and advert host set at start, and Umeng pre-initialisation gated by a
 * stored agreement. They also cover the hot-start splash overlay shown when a screen returns from
 * the background. A hot start is simulated by pausing, stopping, restarting and resuming an
 * activity controller. Overlays are counted as text views in the content frame that carry the
 * open-advert text.
 */
package com.example.unimpdemo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.vellavex.store.DASPUtils;
import cn.vellavex.util.AdvertUtils;

import com.example.unimpdemo.AppTest;
import com.example.unimpdemo.activity.BootActivity;
import com.example.unimpdemo.activity.UniShell;
import com.fh.component.camera.AlbumActivity;
import com.fh.permission.uninative.PermissionModule;
import com.fh.unimodule.sensor.SensorModule;
import com.fh.unimodule.webview.FhWebviewModule;
import com.taobao.weex.WXSDKEngine;
import com.umeng.commonsdk.UMConfigure;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UniAppTest extends AppTest {

    @Test
    public void startRegistersPluginsOpensDatabaseAndSetsAdHost() throws Exception {
        // Creating a module needs a page instance; each registered name must resolve to its plugin
        // class.
        UniSDKInstance page = new UniSDKInstance(app);
        assertTrue(WXSDKEngine.createModule("PermissionModule", page) instanceof PermissionModule);
        assertTrue(WXSDKEngine.createModule("SensorModule", page) instanceof SensorModule);
        assertTrue(WXSDKEngine.createModule("FhWebviewModule", page) instanceof FhWebviewModule);
        // The query returns null instead of failing, so the database is open but holds no
        // open-location advert yet.
        assertNull(AdvertUtils.searchFirstAdvertByLocation("open"));
        assertEquals("http://adserver.example:8080", cn.vellavex.ttlib.config.TTConfig.ADV_HOST);
        assertEquals(app, UniApp.getInstance());
    }

    @Test
    public void umengIsPreInitialisedOnlyAfterStoredConsent() {
        // Clearing the key first lets the null check show whether preInitUmengSdk set it.
        UMConfigure.sAppkey = null;
        app.preInitUmengSdk();
        assertNull("not before consent", UMConfigure.sAppkey);
        // Once an agreement flag has been stored, the same call does set the key.
        DASPUtils.setPolicyAgreement(app, false);
        app.preInitUmengSdk();
        assertNotNull(UMConfigure.sAppkey);
    }

    /** One trip to the background and back; restart() runs onStart itself. */
    private static void backAndForth(ActivityController<? extends android.app.Activity> screen) {
        screen.pause().stop();
        screen.restart().resume();
    }

    /**
     * Counts matching children, so an overlay added twice on the same screen would count 2.
     */
    private static int overlays(android.app.Activity activity) {
        int count = 0;
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView
                    && "开屏广告：新品上架".equals(((TextView) content.getChildAt(i)).getText().toString())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void hotStartShowsSplashExceptOnFilteredScreensOrForVipWithAdsOff() throws Exception {
        storeAdverts();
        ActivityController<AlbumActivity> album = Robolectric.buildActivity(AlbumActivity.class).setup();
        // The first start after setup() is a cold start with no overlay. Only the return from the
        // background adds one, and it is gone three seconds later.
        assertEquals("not on the first start", 0, overlays(album.get()));
        backAndForth(album);
        assertEquals(1, overlays(album.get()));
        idleFor3s();
        assertEquals("gone when over", 0, overlays(album.get()));

        // A VIP with other ads turned off gets no overlay on return.
        DASPUtils.setVipStatus(app, true);
        UniApp.setVipOtherAdvShow(false);
        backAndForth(album);
        assertEquals(0, overlays(album.get()));
        album.pause().stop().destroy();

        DASPUtils.setVipStatus(app, false);
        // BootActivity gets no overlay on return even for a non-VIP user.
        ActivityController<BootActivity> boot = Robolectric.buildActivity(BootActivity.class).setup();
        backAndForth(boot);
        assertEquals(0, overlays(boot.get()));
    }

    @Test
    public void rotatingTheScreenIsNoHotStart() throws Exception {
        storeAdverts();
        app.dcsdkInit();
        ActivityController<UniShell> shell = Robolectric.buildActivity(UniShell.class).setup();
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A configuration change is not a trip to the background, so no overlay appears; the real
        // trip afterwards still shows exactly one.
        shell.configurationChange(turned);
        assertEquals(0, overlays(shell.get()));
        backAndForth(shell);
        assertEquals(1, overlays(shell.get()));
    }

    private static void idleFor3s() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }
}

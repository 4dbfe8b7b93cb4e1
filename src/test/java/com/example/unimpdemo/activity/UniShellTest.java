/*
 * Robolectric tests for UniShell, the screen that hosts a uni-app mini program. Each test starts
 * the SDK through the app fixture, builds the activity, and then drives it by firing mini-program
 * events through the SDK. Replies that the native side sends back for a fired event are collected
 * in answers, so tests can check what the screen starts or shows as well as what it answers. The
 * main looper is idled for set durations so that delayed work can run, such as removing the
 * splash, the reward timer and waiting for the SDK.
 */
package com.example.unimpdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.vellavex.store.DASPUtils;

import com.alibaba.fastjson.JSONObject;
import com.example.unimpdemo.AppTest;
import com.example.unimpdemo.advert.NewInterctionAdsContainer;
import com.example.unimpdemo.advert.RewardAdsContainer;
import com.example.unimpdemo.app.UniApp;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class UniShellTest extends AppTest {
    private UniShell shell;
    private DCUniMPSDK.UniMP uniMP;
    /**
     * Every reply passed to a fired event's callback, in arrival order. Tests read answers.get(0)
     * as the first reply, which works because JUnit builds a fresh instance, and so an empty list,
     * for each test.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void openShell() {
        // The SDK is initialised before the screen is built, so the mini program opens during
        // setup and getRunningUniMP below returns it; the resume test shows it is null without
        // this.
        app.dcsdkInit();
        shell = Robolectric.buildActivity(UniShell.class).setup().get();
        uniMP = DCUniMPSDK.getInstance().getRunningUniMP();
    }

    private void fire(String event, Object data) {
        // answers::add is the reply callback, so any reply the shell sends for this event lands in
        // answers.
        DCUniMPSDK.getInstance().fireEvent(event, data, answers::add);
    }

    /**
     * Wraps a value under the key msg, the payload shape that event_showAdOpen and
     * event_showBanner take.
     */
    private static JSONObject msg(Object value) {
        JSONObject data = new JSONObject();
        data.put("msg", value);
        return data;
    }

    /**
     * Overlays such as the splash view and the quit advert are added as direct children of this
     * frame, so its child count measures them.
     */
    private ViewGroup content() {
        return shell.findViewById(android.R.id.content);
    }

    @Test
    public void opensMiniProgramWithArgumentsAndSplashThenSendsAppInfo() throws Exception {
        // The opening arguments are read back from the running mini program's configuration: app
        // id, app name, version code and the splash class.
        assertEquals("__UNI__8C4D2E1", uniMP.getAppid());
        assertEquals("随手工具箱", uniMP.getConfiguration().arguments.getString("appName"));
        assertEquals(462, uniMP.getConfiguration().arguments.getInt("versionCode"));
        assertEquals(UniMPAppSplashView.class, uniMP.getConfiguration().splashClass);
        // Before the looper runs, the splash is the only child and no event has been sent, so the
        // app info is only sent after a delay.
        assertEquals("splash view over the screen", 1, content().getChildCount());
        assertTrue(uniMP.getReceivedEvents().isEmpty());

        // One second of idling lets the delayed step run: the splash is removed and the app info
        // events are sent, with sendAppSet last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, content().getChildCount());
        List<String> sent = new ArrayList<>();
        // Each entry is an array whose first element is the event name.
        for (Object[] event : uniMP.getReceivedEvents()) {
            sent.add((String) event[0]);
        }
        assertTrue(sent.contains("sendAgreement"));
        assertTrue(sent.contains("sendAppName"));
        assertEquals("sendAppSet", sent.get(sent.size() - 1));
    }

    @Test
    public void showAdOpenStoresVipStateAndCancelUserDataWipesData() {
        // msg true stores the VIP status and msg false clears it, read back through DASPUtils on
        // the same context.
        fire("event_showAdOpen", msg(true));
        assertTrue(DASPUtils.getVipStatus(shell));
        fire("event_showAdOpen", msg(false));
        assertFalse(DASPUtils.getVipStatus(shell));

        // This event takes no payload; the shadow ActivityManager records that the application's
        // user data was cleared.
        fire("event_cancel_user_data", null);
        assertTrue(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }

    @Test
    public void interstitialAndRewardPlayTheirContainerThenAnswerAdFinish() throws Exception {
        // With adverts stored, the ad events open a container screen; the next test shows
        // ad_finish coming straight back without them.
        storeAdverts();
        fire("event_showAdMainInterstitial", null);
        Intent started = shadowOf(shell).getNextStartedActivity();
        assertEquals(NewInterctionAdsContainer.class.getName(), started.getComponent().getClassName());
        // The container is built from the exact intent the shell started, so any extras the shell
        // set reach it.
        NewInterctionAdsContainer container = Robolectric.buildActivity(NewInterctionAdsContainer.class, started).setup().get();
        ViewGroup screen = container.findViewById(android.R.id.content);
        assertEquals("插屏广告：限时优惠", ((TextView) screen.getChildAt(0)).getText().toString());
        // Nothing is answered until the interstitial view is clicked; the click answers ad_finish
        // and finishes the container.
        assertTrue(answers.isEmpty());
        screen.getChildAt(0).performClick();
        assertEquals("ad_finish", answers.get(0));
        assertTrue(container.isFinishing());

        // The test expects this event to start a screen whose type extra is newinsert.
        fire("event_showAdInterstitial", null);
        assertEquals("newinsert", shadowOf(shell).getNextStartedActivity().getStringExtra("type"));
        fire("event_showRewardedVideo", null);
        started = shadowOf(shell).getNextStartedActivity();
        assertEquals(RewardAdsContainer.class.getName(), started.getComponent().getClassName());
        RewardAdsContainer reward = Robolectric.buildActivity(RewardAdsContainer.class, started).setup().get();
        // The reward container needs no click: after three seconds it answers ad_finish, the
        // second reply, and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("ad_finish", answers.get(1));
        assertTrue(reward.isFinishing());
    }

    @Test
    public void withoutStoredAdvertAdFinishComesAtOnceAndVipWithAdsOffGetsNone() {
        // With no stored adverts, each ad event answers ad_finish synchronously and starts no
        // screen, so two events give two replies.
        fire("event_showAdMainInterstitial", null);
        fire("event_showRewardedVideo", null);
        assertEquals(2, answers.size());
        assertEquals("ad_finish", answers.get(0));
        assertNull(shadowOf(shell).getNextStartedActivity());

        // A VIP with the other-ad flag off also gets ad_finish at once for both kinds of advert,
        // again with no screen started.
        DASPUtils.setVipStatus(shell, true);
        UniApp.setVipOtherAdvShow(false);
        answers.clear();
        fire("event_showAdInterstitial", null);
        assertEquals(List.of("ad_finish"), answers);
        fire("event_showRewardedVideo", null);
        assertEquals(List.of("ad_finish", "ad_finish"), answers);
        assertNull(shadowOf(shell).getNextStartedActivity());
    }

    @Test
    public void showBannerClicksTheAdvertAndIsReported() throws Exception {
        // serve() brings up the test server whose records() list holds each report the app sends.
        serve();
        // The payload is an advert JSON string; browser_open 1 makes showing it open
        // advert_param_1 in a browser through ACTION_VIEW.
        fire("event_showBanner", msg("{\"aid\":\"77\",\"advert_type\":0,\"advert_title\":\"t\","
                + "\"advert_param_1\":\"https://ad.example.com/b.html\",\"browser_open\":1}"));
        Intent browser = shadowOf(shell).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://ad.example.com/b.html", browser.getDataString());
        // The report arrives asynchronously, so the test waits for a record. The click on advert
        // 77 is expected with record_type 2.
        idleUntil(() -> !server.records().isEmpty());
        assertEquals("77", server.records().get(0).get("aid"));
        assertEquals("2", server.records().get(0).get("record_type"));
    }

    @Test
    public void showAdQuitShowsQuitAdvertThenExits() throws Exception {
        storeAdverts();
        // Idling one second clears the splash first, so the quit advert becomes child 0 of the
        // content frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fire("event_showAdQuit", null);
        assertEquals("退出广告：下次再见", ((TextView) content().getChildAt(0)).getText().toString());
        // Showing the quit advert does not exit by itself; only a click on it closes the mini
        // program and finishes the shell.
        assertFalse(shell.isFinishing());
        content().getChildAt(0).performClick();
        assertTrue(uniMP.isClosed());
        assertTrue(shell.isFinishing());
    }

    @Test
    public void resumingBeforeTheSdkIsReadyWaitsWithoutHoldingTheScreen() throws Exception {
        // Clearing the SDK singleton by reflection makes the screen start with no SDK ready.
        Field sdk = DCUniMPSDK.class.getDeclaredField("sInstance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        long start = System.nanoTime();
        Robolectric.buildActivity(UniShell.class).setup();
        // Building the screen must return within one second of wall time, so waiting for the SDK
        // may not block the main thread.
        assertTrue("the screen is not held up", System.nanoTime() - start < 1_000_000_000L);
        // Two seconds without initialisation open nothing. Once initialize is called, one more
        // second lets the pending wait pick up the SDK and open the mini program.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(DCUniMPSDK.getInstance().getRunningUniMP());
        DCUniMPSDK.getInstance().initialize(app, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("__UNI__8C4D2E1", DCUniMPSDK.getInstance().getRunningUniMP().getAppid());
    }

    @Test
    public void closingMiniProgramClosesScreen() {
        // Closing from the mini program's side finishes the hosting screen.
        uniMP.closeUniMP();
        assertTrue(shell.isFinishing());
    }
}

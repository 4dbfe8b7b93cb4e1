package com.example.unimpdemo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdServer;

import cn.vellavex.ttlib.config.TTConfig;
import cn.vellavex.ttlib.http.model.AdvertModel;

import com.example.unimpdemo.app.UniApp;
import com.fh.unibase.utils.PreferencesUtil;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as Android would (UniApp from the manifest) against the ad-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected UniApp app;
    protected AdServer server;

    @Before
    public void startApp() throws Exception {
        app = (UniApp) RuntimeEnvironment.getApplication();
        // process-wide state that the app keeps in statics starts anew with each run of the app
        PreferencesUtil.mAppPreferences = null;
        UniApp.setVipOpenAdvShow(true);
        UniApp.setVipOtherAdvShow(true);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The ad-server stand-in with its data files; ADV_HOST points at it. */
    protected AdServer serve() throws Exception {
        return serve(AdServer.fromFolder(0, Paths.get("stubs", "adserver")));
    }

    protected AdServer serve(String freeTime, String adverts) throws Exception {
        return serve(new AdServer(0, freeTime, adverts));
    }

    private AdServer serve(AdServer started) {
        server = started;
        TTConfig.ADV_HOST = server.url();
        return server;
    }

    /** Stores the adverts of the ad server's data file, as the launch does. */
    protected static void storeAdverts() throws Exception {
        LitePal.saveAll(Arrays.asList(new Gson().fromJson(advertsJson(), AdvertModel[].class)));
    }

    /** The advert list of the ad server's data file. */
    protected static String advertsJson() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs", "adserver", "adverts.json")), "UTF-8");
    }

    /** Runs the main loop until the condition holds (network answers come back on it). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

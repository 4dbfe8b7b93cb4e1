/*
 * Drives one launch end to end and prints each screen's visible view tree. It starts with
 * BootActivity and its policy dialog, then takes one of two paths. The refuse path returns once
 * the boot screen's finishing state is printed. The agree path polls for the next started
 * activity, builds UniShell from it and prints the events the app sent to the mini-program. The
 * finally block stops the server whichever path returns.
 */
package com.example.unimpdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adserver.AdServer;

import cn.vellavex.ttlib.config.TTConfig;

import com.example.unimpdemo.activity.BootActivity;
import com.example.unimpdemo.activity.UniShell;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (README): Android starts UniApp from the manifest, then the launcher BootActivity,
 * with the ad-server stand-in up. It prints what each screen shows and answers the policy dialog
 * as -Danswer says (agree, the default, or refuse). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AdServer server = AdServer.fromFolder(0, Paths.get("stubs", "adserver"));
        // Set before BootActivity is built, so every advert request of the launch goes to this
        // AdServer.
        TTConfig.ADV_HOST = server.url();
        say("ad server stand-in at " + server.url());
        try {
            BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
            show("boot screen", boot.getWindow().getDecorView());
            Dialog policy = ShadowDialog.getLatestDialog();
            show("policy dialog", policy.getWindow().getDecorView());
            // Any other value, or none at all, takes the agree path.
            if ("refuse".equals(System.getProperty("answer"))) {
                say("tap: 不同意");
                policy.findViewById(R.id.btn_left).performClick();
                show("refuse dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
                say("tap: " + boot.getString(R.string.common_policy_refuse_btn_refuse));
                // Left on the refuse dialog leaves, instead of returning to the policy dialog.
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
                say("boot screen finishing: " + boot.isFinishing());
                return;
            }
            say("tap: 同意");
            policy.findViewById(R.id.btn_right).performClick();
            Intent next = null;
            // Runs up to 500 rounds of 20 ms virtual time plus 20 ms real sleep, about 10 s of
            // wall time, because network answers come from real threads. While the splash is
            // visible, it is printed at rounds 0, 100, 200 and so on.
            for (int i = 0; i < 500 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
                if (boot.findViewById(R.id.fl_ad_container).getVisibility() == View.VISIBLE && i % 100 == 0) {
                    show("splash ad", boot.findViewById(R.id.fl_ad_container));
                }
                next = shadowOf(boot).getNextStartedActivity();
            }
            say("boot screen starts " + (next == null ? "nothing" : next.getComponent().getClassName()));
            if (next == null) {
                return;
            }
            // Built from the started intent, so whatever BootActivity put in it reaches UniShell.
            UniShell shell = Robolectric.buildActivity(UniShell.class, next).setup().get();
            DCUniMPSDK.UniMP uniMP = DCUniMPSDK.getInstance().getRunningUniMP();
            say("mini-program " + uniMP.getAppid() + " opened with " + uniMP.getConfiguration().arguments);
            show("UniShell with the splash view", shell.getWindow().getDecorView());
            // Lets main-looper work posted up to 1.1 s ahead run before the received events are
            // listed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            for (Object[] event : uniMP.getReceivedEvents()) {
                say("app -> mini-program: " + event[0] + " " + event[1]);
            }
        } finally {
            server.stop();
        }
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    private static void show(String what, View root) {
        say(what + ":");
        print(root, "    ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only ids whose top byte is 0x7f, the app package's resource range, are named: 0x7f0a0012
        // >>> 24 is 0x7f. Framework ids such as 0x01... and generated ids print nothing.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

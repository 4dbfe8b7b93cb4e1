/*
 * Drives BootActivity through its launch paths on the app that AppTest sets up. The first launch
 * shows the policy dialog; agreeing leads to the splash advert and the hand-over to UniShell, and
 * refusing can lead back to the dialog. Later launches, where a failed fetch, an empty advert list
 * or the VIP switch each go straight to UniShell without a splash, are covered too.
 * DASPUtils.getPolicyAgreement reads true while the dialog is still due and false once the user
 * agrees, which is why the later-launch tests set it false.
 */
package com.example.unimpdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.vellavex.store.DASPUtils;
import cn.vellavex.ttlib.config.TTConfig;
import cn.vellavex.util.AdvertUtils;

import com.example.unimpdemo.AppTest;
import com.example.unimpdemo.R;
import com.example.unimpdemo.app.UniApp;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class BootActivityTest extends AppTest {

    /**
     * setup runs the activity to resumed, so the policy dialog, when due, is already showing on
     * return.
     */
    private ActivityController<BootActivity> launch() {
        return Robolectric.buildActivity(BootActivity.class).setup();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void firstLaunchShowsPolicyAndAcceptingOpensUniShellAfterSplash() throws Exception {
        serve();
        BootActivity boot = launch().get();
        assertNotNull(((android.widget.ImageView) boot.findViewById(R.id.iv_logo)).getDrawable());

        Dialog policy = ShadowDialog.getLatestDialog();
        TextView content = policy.findViewById(R.id.policy_content);
        assertTrue(content.getText().toString().contains(boot.getString(R.string.app_name)));
        SpannableString text = new SpannableString(content.getText());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The policy text has exactly two links, and the first opens the privacyAgreement string
        // as a web address.
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent opened = shadowOf(boot).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(boot.getString(R.string.privacyAgreement), opened.getDataString());

        tap(policy, R.id.btn_right);
        // Agreeing flips the stored flag to false before any advert arrives.
        assertFalse(DASPUtils.getPolicyAgreement(boot));
        // Adverts come from the AdServer, so this waits for the open advert to be stored before
        // the splash is checked.
        idleUntil(() -> AdvertUtils.searchFirstAdvertByLocation("open") != null);
        View adContainer = boot.findViewById(R.id.fl_ad_container);
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertEquals("开屏广告：新品上架", ((TextView) ((android.view.ViewGroup) adContainer).getChildAt(0)).getText().toString());
        // While the splash shows, the boot screen is not finishing.
        assertFalse(boot.isFinishing());

        ((android.view.ViewGroup) adContainer).getChildAt(0).performClick();
        // Tapping the splash starts UniShell and finishes the boot screen.
        Intent next = shadowOf(boot).getNextStartedActivity();
        assertEquals(UniShell.class.getName(), next.getComponent().getClassName());
        assertTrue(boot.isFinishing());

        Robolectric.buildActivity(UniShell.class, next).setup();
        DCUniMPSDK.UniMP uniMP = DCUniMPSDK.getInstance().getRunningUniMP();
        assertTrue("consent reaches the mini-program", uniMP.getConfiguration().arguments.getBoolean("isAgree"));
        // One second of main-looper time lets posted events go out; the last sendIsAgree sent must
        // carry true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Object sentIsAgree = null;
        for (Object[] event : uniMP.getReceivedEvents()) {
            if ("sendIsAgree".equals(event[0])) {
                sentIsAgree = event[1];
            }
        }
        assertEquals(true, sentIsAgree);
    }

    @Test
    public void refusingShowsRefuseDialogWhoseButtonsReturnToPolicyOrLeave() {
        BootActivity boot = launch().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        tap(policy, R.id.btn_left);
        assertFalse(policy.isShowing());
        Dialog refuse = ShadowDialog.getLatestDialog();
        assertTrue(refuse.isShowing());
        assertNotNull(refuse.findViewById(R.id.btn_right));

        // Right on the refuse dialog goes back to a fresh policy dialog, and the flag stays true.
        tap(refuse, R.id.btn_right);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertNotNull(again.findViewById(R.id.policy_content));
        assertTrue(DASPUtils.getPolicyAgreement(boot));

        // Left on the policy dialog, then left on the refuse dialog, finishes the boot screen with
        // no activity started.
        tap(again, R.id.btn_left);
        tap(ShadowDialog.getLatestDialog(), R.id.btn_left);
        assertTrue(boot.isFinishing());
        assertNull(shadowOf(boot).getNextStartedActivity());
    }

    @Test
    public void laterLaunchSkipsPolicyAndFailedSwitchFetchGoesToUniShell() throws Exception {
        // With the flag false, the policy dialog is skipped.
        DASPUtils.setPolicyAgreement(app, false);
        // No server is served here, so the fetch against this host fails, and the launch still
        // ends in UniShell.
        TTConfig.ADV_HOST = "http://127.0.0.1:1";
        BootActivity boot = launch().get();
        assertNull(ShadowDialog.getLatestDialog());
        idleUntil(boot::isFinishing);
        assertEquals(UniShell.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyAdvertListGoesStraightToUniShell() throws Exception {
        DASPUtils.setPolicyAgreement(app, false);
        storeAdverts();
        // With both VIP switches 0 and an empty advert list, the adverts stored beforehand are
        // wiped and the ad container stays GONE.
        serve("{\"f_VipNoAdOpen\":0,\"f_VipNoAdOther\":0}", "[]");
        BootActivity boot = launch().get();
        idleUntil(boot::isFinishing);
        assertEquals(View.GONE, boot.findViewById(R.id.fl_ad_container).getVisibility());
        assertNull("old adverts wiped", AdvertUtils.searchFirstAdvertByLocation("open"));
        assertEquals(UniShell.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipWithOpenAdvertSwitchOffGetsNoSplash() throws Exception {
        DASPUtils.setPolicyAgreement(app, false);
        // For a VIP user, f_VipNoAdOpen 1 turns the open-advert switch off and leaves the other
        // on. Adverts are stored all the same, but no splash shows.
        DASPUtils.setVipStatus(app, true);
        serve("{\"f_VipNoAdOpen\":1,\"f_VipNoAdOther\":0}", advertsJson());
        BootActivity boot = launch().get();
        idleUntil(boot::isFinishing);
        assertFalse(UniApp.isVipOpenAdvShow());
        assertTrue(UniApp.isVipOtherAdvShow());
        assertNotNull("adverts stored", AdvertUtils.searchFirstAdvertByLocation("open"));
        assertEquals(View.GONE, boot.findViewById(R.id.fl_ad_container).getVisibility());
        assertEquals(UniShell.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
    }
}

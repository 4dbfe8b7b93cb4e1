/*
 * Checks AdvertUtils against stored adverts and the AdServer. It covers the location and banner
 * searches, then clickAdvert for each advert_type: an in-app web page or the browser for 0, the
 * app or an app market for 1, a download for 2, a WeChat mini-program for 3, and nothing started
 * for any other type. Every click is expected to send one record to the server, and assertReported
 * waits for it, checks it and clears it. Clicks come from a live AlbumActivity, so started
 * activities can be read off its shadow.
 */
package cn.vellavex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import cn.vellavex.h5lib.web.BannerWebActivity;
import cn.vellavex.ttlib.http.model.AdvertModel;

import com.example.unimpdemo.AppTest;
import com.fh.component.camera.AlbumActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AdvertUtilsTest extends AppTest {
    private AlbumActivity screen;

    @Before
    public void open() throws Exception {
        serve();
        // setup drives the activity to resumed, giving clickAdvert a running screen to start
        // activities from.
        screen = Robolectric.buildActivity(AlbumActivity.class).setup().get();
    }

    /**
     * Gson's fromJson reads leniently, so the tests' single-quoted, unquoted-key JSON parses.
     */
    private static AdvertModel advert(String json) {
        return new Gson().fromJson(json, AdvertModel.class);
    }

    /**
     * Registers the package with the shadow package manager so the code under test sees it as
     * installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Records arrive from another thread, so this polls for them. Clearing afterwards makes the
     * next call check only the next click's record, and that record's record_type must be "2".
     */
    private void assertReported(String aid) throws Exception {
        idleUntil(() -> !server.records().isEmpty());
        assertEquals(aid, server.records().get(0).get("aid"));
        assertEquals("2", server.records().get(0).get("record_type"));
        server.records().clear();
    }

    @Test
    public void searchesFindOpenAdvertsByLocationAndTheTwoBanners() throws Exception {
        storeAdverts();
        assertEquals("1001", AdvertUtils.searchFirstAdvertByLocation("open").getAid());
        assertNull("closed adverts are not found", AdvertUtils.searchFirstAdvertByLocation("closed"));
        assertNull(AdvertUtils.searchFirstAdvertByLocation("nowhere"));
        assertEquals("1006", AdvertUtils.searchBottomBannerAdvert().getAid());
        assertEquals("1007", AdvertUtils.searchOtherBannerAdvert().getAid());
    }

    @Test
    public void webAdvertOpensInAppPageOrBrowser() throws Exception {
        AdvertUtils.clickAdvert(screen, advert("{aid:'1',advert_type:0,advert_title:'T',advert_param_1:'https://a.example/p',browser_open:0}"));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://a.example/p", page.getStringExtra(BannerWebActivity.EXTRA_URL));
        assertEquals("T", page.getStringExtra(BannerWebActivity.EXTRA_TITLE));
        assertReported("1");

        // advert_param_3 is forwarded to the in-app page as its extra parameter.
        AdvertUtils.clickAdvert(screen, advert("{aid:'2',advert_type:0,advert_param_1:'https://a.example/q',advert_param_3:'x',browser_open:0}"));
        assertEquals("x", shadowOf(screen).getNextStartedActivity().getStringExtra(BannerWebActivity.EXTRA_PARAM));
        assertReported("2");

        // browser_open 1 replaces the in-app page with a plain ACTION_VIEW on the same url.
        AdvertUtils.clickAdvert(screen, advert("{aid:'3',advert_type:0,advert_param_1:'https://a.example/r',browser_open:1}"));
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://a.example/r", browser.getDataString());
        assertReported("3");
    }

    @Test
    public void appAdvertLaunchesInstalledAppOrOpensFirstInstalledMarket() throws Exception {
        // With only com.market.b installed, the first installed market in the comma-separated
        // advert_param_2 is b, and the intent asks b for the details page of advert_param_1's
        // package.
        AdvertModel model = advert("{aid:'4',advert_type:1,advert_param_1:'com.partner.app',advert_param_2:'com.market.a,com.market.b'}");
        install("com.market.b");
        AdvertUtils.clickAdvert(screen, model);
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.market.b", market.getPackage());
        assertEquals("market://details?id=com.partner.app", market.getDataString());
        assertReported("4");

        // Once the app itself is installed and has a launcher activity, the same click launches it
        // instead of the market.
        install("com.partner.app");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.partner.app");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.partner.app";
        info.activityInfo.name = "com.partner.app.Main";
        // Robolectric resolves the launcher intent only to entries registered this way.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, info);
        AdvertUtils.clickAdvert(screen, model);
        assertEquals("com.partner.app.Main", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertReported("4");
    }

    @Test
    public void fileAdvertDownloadsOnlyWithStoragePermission() throws Exception {
        AdvertModel model = advert("{aid:'5',advert_type:2,advert_param_1:'https://a.example/app.apk'}");
        // With both storage permissions granted, exactly one download request is queued.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdvertUtils.clickAdvert(screen, model);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertReported("5");

        // Without write permission the click is still reported, but the request count stays at 1.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdvertUtils.clickAdvert(screen, model);
        assertReported("5");
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void miniProgramAdvertWithoutWeChatShowsToastAndOtherTypesReportParam1() throws Exception {
        // No WeChat package is installed in this run, so the mini-program advert ends in the
        // install-WeChat toast.
        AdvertUtils.clickAdvert(screen, advert("{aid:'6',advert_type:3,advert_param_1:'pages/index',advert_param_2:'gh_1',advert_param_3:'wx1'}"));
        assertEquals("请安装手机微信", ShadowToast.getTextOfLatestToast());
        assertReported("6");

        // For an unhandled type, 9 here, the record carries advert_param_1 in place of the aid,
        // and no activity is started.
        AdvertUtils.clickAdvert(screen, advert("{aid:'7',advert_type:9,advert_param_1:'p1'}"));
        assertReported("p1");
        assertTrue(shadowOf(screen).getNextStartedActivity() == null);
    }
}

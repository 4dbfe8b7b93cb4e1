/*
 * Application subclass that fills in its base class's startup hooks. It records itself as the
 * static instance, registers custom uni-app modules with WXSDKEngine, configures the ad SDK, ad
 * host and ad database, and pre-initializes Umeng only after stored policy consent. Static helpers
 * read login, VIP and ad-flag state through DASPUtils using that instance, so they depend on
 * initUniEngine having run. dcsdkInit starts the uni mini-program SDK once and tracks completion
 * in bInit.
 */
package com.example.unimpdemo.app;

import android.content.Context;

import androidx.multidex.MultiDex;

import cn.vellavex.app.TTAdvApp;
import cn.vellavex.store.DASPUtils;
import cn.vellavex.ttlib.config.TTConfig;
import cn.vellavex.ttlib.db.DbHelper;
import cn.vellavex.ttlib.init.AdConfigInit;
import cn.vellavex.util.Lg;

import com.example.unimpdemo.BuildConfig;
import com.example.unimpdemo.activity.BootActivity;
import com.fh.component.banner.BannerComponent;
import com.fh.component.banner.BottomBannerComponent;
import com.fh.component.camera.CameraComponent;
import com.fh.permission.uninative.PermissionModule;
import com.fh.unimodule.sensor.SensorModule;
import com.fh.unimodule.webview.FhWebviewModule;
import com.sydanex.miaomiao.constants.URLConfig;
import com.klaus.umeng.init.UmengInit;
import com.taobao.weex.WXSDKEngine;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;

import tino.learn.tino_unilibrary.wxapi.WXEntryActivity;
import tino.learn.tino_unilibrary.wxapi.WXPayEntryActivity;

public class UniApp extends TTAdvApp {
    private static final String TAG = "UniApp";

    /**
     * Set only in initUniEngine; getInstance, isLogin, isVip, both setters and dcsdkInit all read
     * it.
     */
    private static UniApp appContext;

    /**
     * DCUniMPSDK 初始化完成后置为 true
     */
    private boolean bInit = false;

    /**
     * In-memory flags that start true in every process; the setters also persist them through
     * DASPUtils, but nothing here reads them back from storage.
     */
    private static boolean isVipOpenAdvShow = true;

    private static boolean isVipOtherAdvShow = true;


    @Override
    protected void initUniEngine() {
        Lg.d("testOrder", "UniApp initUniEngine()");
        // Assigned before the try so the instance is recorded even if a registration below throws.
        appContext = this;
        try {
            // 注册自定义的uni-app组件到WXSDKEngine
            WXSDKEngine.registerModule("FhWebviewModule", FhWebviewModule.class);
            WXSDKEngine.registerModule("PermissionModule", PermissionModule.class);
            WXSDKEngine.registerModule("SensorModule", SensorModule.class);

            WXSDKEngine.registerComponent("BannerComponent", BannerComponent.class);
            WXSDKEngine.registerComponent("BottomBannerComponent", BottomBannerComponent.class);
            WXSDKEngine.registerComponent("CameraComponent", CameraComponent.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAdSDk() {
        Lg.d("testOrder", "UniApp initAdSDk()");
        AdConfigInit.init(this, "oppo", "com.fxx.jishiq",
                "4.6.2.462", BuildConfig.VERSION_CODE, "oppo");
    }

    @Override
    public void initFilterActivity() {
        Lg.d("testOrder", "UniApp initFilterActivity()");
        // Appends to the inherited mClsName list; the last entry is given only as a class-name
        // string.
        mClsName.add(BootActivity.class.getName());//添加一开始启动的页面
        mClsName.add(WXPayEntryActivity.class.getName());
        mClsName.add(WXEntryActivity.class.getName());
        mClsName.add("com.tencent.connect.common.AssistActivity");
    }

    @Override
    public boolean checkNotShowAdvert() {
        // Suppresses ads only for a VIP who turned the other-ads flag off: VIP true and flag false
        // gives true, while a non-VIP always gets false. isVipOpenAdvShow plays no part here.
        return isVip() && !isVipOtherAdvShow;
    }

    public static boolean isLogin(){
        // Login and VIP state are read from storage on every call, unlike the two cached ad flags.
        boolean loginStatus = DASPUtils.getLoginStatus(appContext);
        Lg.d(TAG, "isLogin(), loginStatus = " + loginStatus);
        return loginStatus;
    }

    public static  boolean isVip(){
        boolean vipStatus = DASPUtils.getVipStatus(appContext);
        Lg.d(TAG, "isVip(), vipStatus = " + vipStatus);
        return vipStatus;
    }

    public static UniApp getInstance(){
        if (appContext == null) {
            // Thrown until initUniEngine has stored the instance.
            throw new NullPointerException("请先初始化！");
        }
        return appContext;
    }

    public static boolean isVipOpenAdvShow() {
        return isVipOpenAdvShow;
    }

    public static void setVipOpenAdvShow(boolean vipOpenAdvShow) {
        isVipOpenAdvShow = vipOpenAdvShow;
        DASPUtils.setVipOpenAdvStatus(appContext, isVipOpenAdvShow);
    }

    public static boolean isVipOtherAdvShow() {
        return isVipOtherAdvShow;
    }

    public static void setVipOtherAdvShow(boolean vipOtherAdvShow) {
        isVipOtherAdvShow = vipOtherAdvShow;
        DASPUtils.setVipOtherAdvStatus(appContext, isVipOtherAdvShow);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed before the base class runs so classes in secondary dex files can
        // be loaded.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    @Override
    protected void preInitUmengSdk() {
        Lg.d("testOrder", "UniApp preInitUmengSdk()");
        boolean agree = DASPUtils.getPolicyAgreement(this);
        Lg.d("testOrder", "UniApp showAgreement() agree = " + agree);
        // A stored true means the policy dialog is still to show: without stored consent the Umeng
        // pre-init is skipped entirely.
        if (!agree){
            // 友盟 shareSDK 预初始化，需要在同意用户协议
            UmengInit.preInitUmengSdk(this, URLConfig.UMENG_KEY, "oppo");
        }
    }

    /**
     * 初始化数据库以及配置信息
     */
    @Override
    protected void initDatabaseAndOtherPlugin() {
        // Sets the static ADV_HOST before creating the ad database with an empty table list.
        Lg.d("testOrder", "UniApp initDatabaseAndOtherPlugin()");
        //添加基础广告服务器
        TTConfig.ADV_HOST = "http://adserver.example:8080";
        //添加数据库版本以及涉及的数据表
        DbHelper.initAdvDatabase(this, "fhad_advert", 11, new ArrayList<>());

    }

    public boolean dcsdkInit(){
        Lg.d("testOrder", " dcsdkInit()  onCreate ");
        // Returns false if initUniEngine has not run yet, and true at once after an earlier
        // initialization completed.
        if (appContext == null) return  false;
        if(bInit)return  true;
        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(false)
                .setEnableBackground(false)
                .build();
        Lg.d("testOrder", " dcsdkInit()  onCreate ");
        // Initialization is asynchronous: true is returned before this callback sets bInit, and
        // bInit becomes true whatever bResult reports.
        DCUniMPSDK.getInstance().initialize(this, config, bResult ->{
            bInit=true;
            Lg.d("testOrder", " dcsdkInit()  DCUniMPSDK   initialize  result = "+bResult);
        });

        return true;

    }
}

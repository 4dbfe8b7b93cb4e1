/*
 * Opens one uni-app mini-program inside this activity after waiting for the SDK to report that it
 * is initialized. App, legal-link and device values go to the mini-program twice: once as open
 * arguments and again as events one second after opening. Events coming back from that
 * mini-program are routed to quit, interstitial and reward adverts, VIP-status storage, banner
 * clicks or clearing user data. The `isEvent_quit` flag is shared by the event and close
 * callbacks, so a quit that shows an advert ends through `exitApp` and not through the close
 * callback.
 */
package com.example.unimpdemo.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import cn.vellavex.store.DASPUtils;
import cn.vellavex.ttlib.db.DbHelper;
import cn.vellavex.ttlib.helper.AdLoadHelper;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.util.AdvertUtils;
import cn.vellavex.util.Lg;

import com.blankj.rxbus.RxBus;
import com.example.unimpdemo.BuildConfig;
import com.example.unimpdemo.R;
import com.example.unimpdemo.advert.BaseActivity;
import com.example.unimpdemo.advert.NewInterctionAdsContainer;
import com.example.unimpdemo.advert.RewardAdsContainer;
import com.example.unimpdemo.app.UniApp;
import com.google.gson.Gson;
import com.sydanex.miaomiao.constants.URLConfig;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.util.HashMap;

import org.json.JSONException;

/**
 * UniApp---uni-app 小程序，壳模式
 */
public class UniShell extends BaseActivity {
    private static final String TAG = "UniShell";
    /**
     * Set by `initDCUniMPSdk` when the open succeeds, and read later by the delayed event sender
     * and by `exitApp`; it stays null until then.
     */
    IUniMP uniMP;
    private Handler mHandler = new Handler();
    /**
     * Becomes true only when a poll sees the SDK initialized. After that, `onResume` returns
     * early, so the mini-program opens once per activity instance. If all polls fail, the open
     * still runs and a later resume tries again.
     */
    boolean isSdkInit = false;
    /**
     * Set when the mini-program asks for the quit advert. While it is true the close callback does
     * not finish the activity, because the advert completion or `exitApp` does that.
     */
    private boolean isEvent_quit = false;
    /**
     * Keyed by the appid the SDK reports for the opened mini-program. A second open of the same id
     * overwrites the earlier entry.
     */
    HashMap<String, IUniMP> mUniMPCaches = new HashMap<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lg.d("testOrder",TAG+"----onCreate()");
    }

    /**
     * Subscribes this activity to "callback_result" string events. Any received value closes the
     * mini-program and finishes through `exitApp`. `onDestroy` unregisters the subscription.
     */
    private void registerQuitAdvertEvent() {
        RxBus.getDefault().subscribe(this, "callback_result", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String value) {
                Lg.d("testOrder",TAG+"   RxBus----onEvent()");
                exitApp();
            }
        });
    }
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Lg.d("testOrder",TAG+"----onResume()");

        if (isSdkInit){
            return;
        }
        // 最多等待 5 秒，直到 SDK 初始化完成；每秒查一次，不阻塞主线程
        mHandler.removeCallbacks(waitSdkInit);
        triesLeft=5;
        // The first check runs at once. With `triesLeft` = 5, checks happen at about 0, 1, 2, 3
        // and 4 seconds; the fifth check drops the counter to 0, which ends the waiting.
        waitSdkInit.run();

    }

    private int triesLeft;
    private final Runnable waitSdkInit = new Runnable() {
        @Override
        public void run() {
            // The counter is decremented before the check, so the value set in `onResume` is the
            // exact number of checks made.
            triesLeft--;
            isSdkInit = DCUniMPSDK.getInstance().isInitialize();
            Lg.d(TAG, "while isInitialize = " + isSdkInit);
            if (!isSdkInit&&triesLeft>0) {
                mHandler.postDelayed(this, 1000);
                return;
            }
            Lg.d(TAG, "run isInitialize = " + isSdkInit);
            // Reached either when the SDK is initialized or when the tries run out. The open is
            // attempted in both cases, and its exceptions are caught inside `initDCUniMPSdk`.
            initDCUniMPSdk();
        }
    };

    /**
     * Builds the arguments the mini-program receives at open time. The same values, minus the
     * free-time setting, are sent again as events by the delayed task in `initDCUniMPSdk`.
     */
    private UniMPOpenConfiguration buildUniConfig() throws JSONException {
        UniMPOpenConfiguration uniMPOpenConfiguration=new UniMPOpenConfiguration();


        uniMPOpenConfiguration.arguments.put("userAgreement", URLConfig.USER_AGREEMENT);
        uniMPOpenConfiguration.arguments.put("privacyAgreement", URLConfig.PRIVACY_POLICY);
        uniMPOpenConfiguration.arguments.put("informationCollectionChecklist", URLConfig.INFORMATION_COLLECTION_CHECKLIST);
        uniMPOpenConfiguration.arguments.put("informationSharingChecklist", URLConfig.INFORMATION_SHARING_CHECKLIST);
        uniMPOpenConfiguration.arguments.put("vipAgreement", URLConfig.VIP_AGREEMENT);
        uniMPOpenConfiguration.arguments.put("channel", "oppo");
        uniMPOpenConfiguration.arguments.put("version", getVersion());
        uniMPOpenConfiguration.arguments.put("appName",getApplicationContext().getResources().getString(R.string.app_name));
        uniMPOpenConfiguration.arguments.put("versionCode",BuildConfig.VERSION_CODE);
        // Consent flag from stored preferences, defaulting to false when never saved. The cast
        // requires that the stored value is a Boolean.
        uniMPOpenConfiguration.arguments.put("isAgree", (boolean) DASPUtils.get(getApplicationContext(),"is_yes_privte",false));

        // `Build.DEVICE` is the device design name shared by every unit of that model, not a
        // per-device identifier.
        uniMPOpenConfiguration.arguments.put("deviceId",  Build.DEVICE);
        uniMPOpenConfiguration.arguments.put("brand",  Build.BRAND);
        uniMPOpenConfiguration.arguments.put("model",  Build.MODEL);
        uniMPOpenConfiguration.arguments.put("osVersion",  Build.VERSION.RELEASE);


        return uniMPOpenConfiguration;
    }
    /**
     * Opens the mini-program with a custom splash, then sets the SDK-wide event and close
     * listeners. Whether or not the open succeeded, it schedules the one-second resend of app
     * values.
     */
    private void initDCUniMPSdk() {
        Lg.d(TAG, "run here2");
        try {


            // 打开 DCUniMPSDK 小程序
            UniMPOpenConfiguration uniMPOpenConfiguration = buildUniConfig();


            uniMPOpenConfiguration.splashClass = UniMPAppSplashView.class;
            uniMP = DCUniMPSDK.getInstance().openUniMP(this, URLConfig.UNI_ID, uniMPOpenConfiguration);

            mUniMPCaches.put(uniMP.getAppid(),uniMP);


            /**
             * 设置小程序事件回调监听器
             */
            DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
                @Override
                public void onUniMPEventReceive(String appid, String event, Object data, DCUniMPJSCallback dcUniMPJSCallback) {
                    Lg.d("testOrder", "UniShell  onUniMPEventReceive appid:" + appid);
                    Lg.d("testOrder", "UniShell  onUniMPEventReceive event:" + event);

                    Lg.d("testOrder", "UniShell  onUniMPEventReceive OnUniMPEventCallBack appid:" + appid + ",content: " + data);
                    if (appid.equalsIgnoreCase(URLConfig.UNI_ID)) {


                        if (event.equalsIgnoreCase("event_showAdQuit")) {
                            Lg.d("testOrder", "event_showAdQuit ");
                            // The flag is set before the advert starts, so the close callback that
                            // may follow does not finish the activity early.
                            isEvent_quit = true;
                            showQuitAdvert();

                        } else if (event.equalsIgnoreCase("event_showAdOpen")) {
                            Lg.d("testOrder", "event_showAdOpen ");
                            if (data instanceof com.alibaba.fastjson.JSONObject) {
                                // The "msg" boolean is turned into the text "true" or "false" and
                                // parsed back with Gson, then stored as the VIP status.
                                String jsonString = String.valueOf(((com.alibaba.fastjson.JSONObject) data).getBoolean("msg"));
                                boolean vipStatus = new Gson().fromJson(jsonString, Boolean.class);
                                Lg.d("testOrder", " event_showAdOpen ===== initDCUniMPSdk ，vipStatus = " + vipStatus);

                                DASPUtils.setVipStatus(UniShell.this, vipStatus);
                            }
                        } else if (event.equalsIgnoreCase("event_showAdMainInterstitial")) {
                            Lg.d("testOrder", "event_showAdMainInterstitial ");
                            // The type string selects which stored advert record is looked up.
                            // Here "mainadmulti" is used, while the other interstitial event uses
                            // "newinsert".
                            loadInterctionAdvert("mainadmulti",dcUniMPJSCallback);

                        } else if (event.equalsIgnoreCase("event_showAdInterstitial")) {
                            Lg.d("testOrder", "event_showAdInterstitial ");
                            loadInterctionAdvert("newinsert",dcUniMPJSCallback);

                        } else if (event.equalsIgnoreCase("event_showFullAdVideo")) {
                            // This event is logged only; no advert is shown and the JS callback
                            // gets no reply.
                            Lg.d("testOrder", "event_showFullAdVideo");

                        } else if (event.equalsIgnoreCase("event_showRewardedVideo")) {
                            Lg.d("testOrder", "event_showRewardedVideo");
                            loadRewardAdvert(dcUniMPJSCallback);

                        } else if (event.equalsIgnoreCase("event_showBanner")) {
                            Lg.d("testOrder", "event_showBanner");

                            if (data instanceof com.alibaba.fastjson.JSONObject) {
                                String str = ((com.alibaba.fastjson.JSONObject) data).getString("msg");
                                // "msg" holds the JSON of an `AdvertModel`. A null parse result is
                                // skipped, so nothing is clicked.
                                AdvertModel advertModel = new Gson().fromJson(str, AdvertModel.class);
                                if (advertModel != null) {
                                    AdvertUtils.clickAdvert(UniShell.this, advertModel);
                                }
                            }

                        } else if (event.equalsIgnoreCase("event_cancel_user_data")) {
                            Lg.d("testOrder", "event_cancel_user_data");
                            // `clearApplicationUserData` erases this app's own data, including
                            // stored preferences such as the consent and VIP flags.
                            ActivityManager am = (ActivityManager) UniApp.getInstance().getSystemService(ACTIVITY_SERVICE);
                            am.clearApplicationUserData();
                        }
                    }
                }
            });

            // Closing the mini-program by any path except the quit-advert event finishes this
            // activity as well.
            DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(new IUniMPOnCloseCallBack() {
                @Override
                public void onClose(String appid) {
                    Lg.d("testOrder", " quitEvent UniShell CloseCallBack isEvent_quit:" + isEvent_quit);
                    if (!isEvent_quit) {
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Lg.d("UniShell", "skip() called :" + e.getMessage());

        }

        // Runs one second after the open attempt and resends the open arguments as individual
        // events. Errors, for example one raised inside `sendUniMPEvent`, are logged without
        // stopping the activity.
        mHandler.postDelayed(()->{
            //APP 初始化给 小程序设置相关参数
            try {
                com.alibaba.fastjson.JSONObject dataMsg = new com.alibaba.fastjson.JSONObject();
                dataMsg.put("userAgreement",URLConfig.USER_AGREEMENT);
                dataMsg.put("privacyAgreement",URLConfig.PRIVACY_POLICY);
                dataMsg.put("informationCollectionChecklist",URLConfig.INFORMATION_COLLECTION_CHECKLIST);
                dataMsg.put("informationSharingChecklist",URLConfig.INFORMATION_SHARING_CHECKLIST);
                dataMsg.put("vipAgreement",URLConfig.VIP_AGREEMENT);

                uniMP.sendUniMPEvent("sendAgreement", dataMsg);


                uniMP.sendUniMPEvent("sendChannel", "oppo");

                uniMP.sendUniMPEvent("sendVersion", getVersion());

                uniMP.sendUniMPEvent("sendAppName", getApplicationContext().getResources().getString(R.string.app_name));
                uniMP.sendUniMPEvent("sendVersionCode", BuildConfig.VERSION_CODE);

                uniMP.sendUniMPEvent("sendIsAgree",(boolean) DASPUtils.get(getApplicationContext(),"is_yes_privte",false));
                uniMP.sendUniMPEvent("sendDeviceId",  Build.DEVICE);
                uniMP.sendUniMPEvent("sendBrand",  Build.BRAND);
                uniMP.sendUniMPEvent("sendModel",  Build.MODEL);
                uniMP.sendUniMPEvent("sendOSVersion",  Build.VERSION.RELEASE);// 操作系统版本

                // Unlike the other values, this setting is sent only as an event and never as an
                // open argument.
                uniMP.sendUniMPEvent("sendAppSet", BaseBootActivity.getFreeTimeModel());
            } catch (Exception e) {
                Lg.d("sendAppName------------", e.getMessage());
                e.printStackTrace();
            }

        }, 1000);
    }

    /**
     * 判断是否不展示广告：VIP 且未开启 VIP 广告展示时不展示
     * @return true 表示不展示广告
     */
    private boolean isNotShowAdvert() {
        // Adverts are suppressed only for a VIP user when VIP advert display is off. For example,
        // isVip=true with vipOpenAdvShow=false gives true, while isVip=false gives false whatever
        // the other flag is.
        boolean result=false;
        boolean isVip = UniApp.isVip();
        boolean vipOpenAdvShow = UniApp.isVipOtherAdvShow();
        if (isVip &&! vipOpenAdvShow){
            result=true;
        }
        Lg.d("testOrder", TAG + " isNotShowAdvert() ,  result = " + result + " , isVip = " + isVip+" , vipOpenAdvShow = "+vipOpenAdvShow);
        return  result;
    }
    /**
     * Either exits at once when adverts are suppressed, or loads the first "quitmulti" advert and
     * exits from its completion callback.
     */
    private void showQuitAdvert(){
        if (isNotShowAdvert()){
            exitApp();
            return;
        }

        AdvertModel advertModel = DbHelper.searchFirstAdvertByType("quitmulti");
        AdLoadHelper.get().loadAdv(advertModel, mActivity, null, () -> {
            exitApp();
        });

    }
    /**
     * Replies "ad_finish" right away when adverts are suppressed or when no record of this type is
     * stored. Otherwise the callback is handed to `NewInterctionAdsContainer`, which then owns the
     * reply.
     */
    private void loadInterctionAdvert(String type,DCUniMPJSCallback dcUniMPJSCallback) {
        Lg.d("testOrder", TAG + "---------loadInterctionAdvert(), type = " + type);
        if (isNotShowAdvert()){
            onCallBackMainMultiUniMPJS(dcUniMPJSCallback);
            return;
        }

        AdvertModel advertModel = DbHelper.searchFirstAdvertByType(type);
        if (advertModel==null){//数据库没有对应的广告，马上返回ad_finish
            onCallBackMainMultiUniMPJS(dcUniMPJSCallback);
            return;
        }

        NewInterctionAdsContainer.start(mActivity, type,dcUniMPJSCallback);
    }

    /**
     * A null callback makes this a no-op. Exceptions thrown by `invoke` are printed and swallowed,
     * so the event handler keeps running.
     */
    private void onCallBackMainMultiUniMPJS(DCUniMPJSCallback dcUniMPJSCallback) {
        if (dcUniMPJSCallback!=null){
            try {
                dcUniMPJSCallback.invoke("ad_finish");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same flow as the interstitial case, but for the "Lock" record, and hands the
     * callback to `RewardAdsContainer`.
     */
    private void loadRewardAdvert(DCUniMPJSCallback dcUniMPJSCallback) {
        Lg.d("testOrder", TAG + "---------loadRewardAdvert()");
        if (isNotShowAdvert()){

            onCallBackRewrdUniMPJS(dcUniMPJSCallback);
            return;
        }
        AdvertModel advertModel = DbHelper.searchFirstAdvertByType("Lock");

        if (advertModel==null){//数据库没有对应的广告，马上返回ad_finish
            onCallBackRewrdUniMPJS(dcUniMPJSCallback);
            return;
        }

        RewardAdsContainer.start(mActivity,dcUniMPJSCallback);
    }

    /**
     * Sends the same "ad_finish" reply as the interstitial helper, with the same null and
     * exception handling.
     */
    private void onCallBackRewrdUniMPJS(DCUniMPJSCallback dcUniMPJSCallback) {
        if (dcUniMPJSCallback!=null){
            try {
                dcUniMPJSCallback.invoke("ad_finish");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出：关闭小程序并结束当前页面
     */
    private void exitApp() {
        // Requires `uniMP` to be set, which means the open must have succeeded. The mini-program
        // is closed first and then this activity finishes.
        Lg.d("testOrder", "exitApp()");

        uniMP.closeUniMP();
        finish();
    }

    @Override
    protected void callBackResult(int requestCode, Intent data) {
        Lg.d("testOrder", TAG + " callBackResult requestCode = " + requestCode);
        // Request code 999 finishes only this activity. `codeQuitInterstitial` also closes the
        // mini-program through `exitApp`.
        switch (requestCode) {
            case 999:
                finish();
                break;
            case URLConfig.codeQuitInterstitial:
                Lg.d("testOrder", "callBackResult   codeQuitInterstitial ");
                exitApp();
                break;
            default:
                break;
        }
    }
    /**
     * Returns a fixed string that does not depend on `BuildConfig.VERSION_CODE`. It feeds both the
     * "version" open argument and the "sendVersion" event.
     */
    public String getVersion() {
        return "4.6.2.462";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the SDK polling while paused. The next `onResume` restarts it with a fresh count
        // if the SDK was still not seen initialized.
        mHandler.removeCallbacks(waitSdkInit);
        Lg.d("testOrder",TAG+"----onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Lg.d("testOrder",TAG+"----onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscription made with this activity as subscriber, so its callback
        // cannot reach a destroyed activity.
        RxBus.getDefault().unregister(this);
        Lg.d("testOrder",TAG+"----onDestroy()");

    }

}

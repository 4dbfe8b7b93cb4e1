/*
 * Runs the app's launch screen. On first entry it shows a privacy-policy dialog, and a refusal
 * dialog loops back to it until the user accepts or leaves. It then initialises Umeng, fetches the
 * device OAID, downloads the VIP ad switches and the ad list, and shows a splash ad before opening
 * UniShell. Control moves through asynchronous callbacks in a fixed chain (progressAgreed,
 * getOaid, tryLoadAdvert, loadAllAdverts, checkShowOpenAdvert, showOpenAdvert), and every exit
 * ends in skipToMainPage. Subclasses supply the layout and assign the two containers in initView,
 * because onCreate starts the chain right after it.
 */
package com.example.unimpdemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.vellavex.h5lib.statusbar.StatusBarUtils;
import cn.vellavex.store.DASPUtils;
import cn.vellavex.ttlib.AdvUtils;
import cn.vellavex.ttlib.callback.AdSpalshLoadCallback;
import cn.vellavex.ttlib.callback.Callback;
import cn.vellavex.ttlib.helper.AdLoadHelper;
import cn.vellavex.ttlib.http.base.BaseModel;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.http.model.FreeTimeModel;
import cn.vellavex.ttlib.init.AdConfigInit;
import cn.vellavex.util.Lg;

import com.example.unimpdemo.R;
import com.example.unimpdemo.app.UniApp;
import com.example.unimpdemo.dialog.BaseDialog;
import com.example.unimpdemo.dialog.PolicyNotifyDialog;
import com.example.unimpdemo.dialog.PolicyRefuseDialog;
import com.sydanex.miaomiao.constants.URLConfig;
import com.klaus.umeng.init.UmengInit;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.List;

import org.litepal.LitePal;

public abstract class BaseBootActivity extends AppCompatActivity {

    private static final String TAG = "BaseBootActivity";
    /**
     * Static, so it is shared by all instances and readable through getFreeTimeModel; it stays
     * null until a getFreeTime call succeeds.
     */
    private static FreeTimeModel freeTimeModel;
    //页面停止后返回时是否直接进入主页
    private boolean mForceGoMain = false;
    /**
     * Holds the splash ad and is visible only when the ad reports a successful display; otherwise
     * the placeholder container is shown. Either may be left null by a subclass, which
     * showOpenAdvertContainer tolerates.
     */
    protected FrameLayout flAdContainer;
    protected FrameLayout flPlaceHolderContainer;
    /**
     * Passed to the splash ad loader as its bottom-area height argument.
     */
    protected float mbottomViewHeight = 90f;
    protected AppCompatActivity mActivity;
    protected Context mContext;
    /**
     * Set from the ad's show status; together with mForceGoMain it decides whether onResume jumps
     * straight to the main page.
     */
    private boolean mIsAdvShowed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // The layout must be set before initView finds its views, and initStartStatus runs last
        // because the ad flow writes into the containers that initView binds.
        setContentView(getLayoutId());
        setStatusBarTextColorBlack(isToolbarTextBlack());
        initView(savedInstanceState);
        initStartStatus();
    }

    /**
     * 设置状态栏字体颜色是否为黑色
     */
    protected void setStatusBarTextColorBlack(boolean black) {
        StatusBarUtils.setFullView(this).setTextBlack(black);
    }


    private void initStartStatus() {
        // A stored true means the policy dialog is still needed; progressAgreed later writes
        // false, so later launches go straight to progressAgreed(false).
        if (showAgreement()) {
            //显示用户协议
            progressShowPolicy();
        } else {
            progressAgreed(false);
        }
    }

    protected void progressAgreed(boolean preInit) {
        //同意用户协议
        Lg.d("testOrder", "BaseBootActivity progressAgreed() initDCSdk b = " + UniApp.getInstance().dcsdkInit());
        // preInit is true only when coming from the dialog's accept button, and in that case the
        // Umeng pre-init step runs before the full init.
        initUmengSdk(preInit);
        // Writes false to the flag that showAgreement reads, so the policy dialog is skipped on
        // later launches.
        DASPUtils.setPolicyAgreement(mContext, false);
        //请求开屏广告        //获取OAID
        final long timeStamp = System.currentTimeMillis();
        try {
            // The OAID listener may fire off the main thread, so the ad chain is posted back with
            // runOnUiThread; the start timestamp is used only to log how long the lookup took.
            UMConfigure.getOaid(mContext, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    Lg.d("testOrder", "getOaId :" + oaid + "; timecost = " + (System.currentTimeMillis() - timeStamp));
                    AdConfigInit.mDeviceOid = oaid;
                    BaseBootActivity.this.runOnUiThread(() -> tryLoadAdvert());
                }
            });
        } catch (Exception e) {
            // If the OAID call throws, ads load at once on the current thread without setting
            // mDeviceOid.
            Log.e("testOrder", "getOaidtaI(),error :" + e.getMessage());
            tryLoadAdvert();
        }
    }

    private void initUmengSdk(boolean preInit) {
        if (preInit) UmengInit.preInitUmengSdk(this, URLConfig.UMENG_KEY, "oppo");
        UmengInit.initUmengSdk(mContext);
    }

    protected boolean showAgreement() {
        boolean agree = DASPUtils.getPolicyAgreement(mContext);
        Lg.d("testOrder", "BaseBootActivity showAgreement() agree = " + agree);
        return agree;
    }


    protected int initPolicyAgreementLayout() {
        return R.layout.dialog_agreement;
    }

    //获取隐私政策
    protected void progressShowPolicy() {

        new PolicyNotifyDialog.Builder()
                .setAppName(mContext.getResources().getString(R.string.app_name))
                .setAppPolicyUrl(URLConfig.PRIVACY_POLICY)
                .setUserPolicyUrl(URLConfig.USER_AGREEMENT)
                .setAppSdkDesc(mContext.getResources().getString(R.string.policy_desc))
                .setAppThemeColor(mContext.getResources().getColor(R.color.app_theme_color))
                .setContext(mContext)
                .setLayoutId(initPolicyAgreementLayout())
                .setCallback(new BaseDialog.ResultCallback() {
                    @Override
                    public void onRight() {
                        // Accepting runs the full startup with preInit true.
                        progressAgreed(true);
                    }

                    @Override
                    public void onLeft() {
                        // Declining goes through an overridable hook, so subclasses can change
                        // what refusal does.
                        onPolicyRefaused();
                    }
                }).builder().show();
    }

    protected void onPolicyRefaused() {
        showPolicyRefause();
    }

    protected void samsungNegative() {
        Lg.d("testOrder", "BaseBootActivity samsungNegative() initDCSdk b = " + UniApp.getInstance().dcsdkInit());
    }

    //展示用户不同意后的页面
    protected void showPolicyRefause() {
        // The right button reopens the policy dialog and the left button finishes the activity, so
        // the user cycles between the two dialogs until accepting or exiting.
        new PolicyRefuseDialog(mContext, new BaseDialog.ResultCallback() {
            @Override
            public void onRight() {
                //重新展示隐私政策
                progressShowPolicy();
            }

            @Override
            public void onLeft() {
                finish();
                //不同意则退出
            }
        }).show();
    }

    private static void setFreeTimeModel(FreeTimeModel freeTimeModel) {
        BaseBootActivity.freeTimeModel = freeTimeModel;
    }

    public static FreeTimeModel getFreeTimeModel() {
        return freeTimeModel;
    }

    /**
     * 尝试加载广告
     */
    private void tryLoadAdvert() {
        AdvUtils.getFreeTime(this, new Callback<FreeTimeModel>() {
            @Override
            public void onSuccess(FreeTimeModel freeTimeModel) {
                // A flag value of 0 keeps ads on for VIPs. For example, f_VipNoAdOpen = 1 gives
                // setVipOpenAdvShow(false), and a VIP user then skips the splash ad in
                // checkShowOpenAdvert.
                int f_VipNoAdOpen = freeTimeModel.getF_VipNoAdOpen();
                int f_VipNoAdOther = freeTimeModel.getF_VipNoAdOther();
                UniApp.setVipOpenAdvShow(f_VipNoAdOpen == 0);
                UniApp.setVipOtherAdvShow(f_VipNoAdOther == 0);
                setFreeTimeModel(freeTimeModel);
                Log.e("testOrder", "BaseBootActivity getFreeTime onSuccess(),  FreeTimeModel = " + freeTimeModel);
                loadAllAdverts();
            }

            @Override
            public void onError(String msg) {
                Log.e("testOrder", "BaseBootActivity getFreeTime onError(), error:" + msg);
                skipToMainPage();
            }
        });
    }


    private void loadAllAdverts() {
        // Stored ad records are wiped before the request, so after a failed or empty fetch the
        // local table is left empty rather than holding old entries.
        LitePal.deleteAll(AdvertModel.class);
        AdvUtils.getAllAdvModels(this, new Callback<BaseModel<List<AdvertModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<AdvertModel>> listBaseModel) {
                Log.e("testOrder", "BaseBootActivity loadAllAdverts,onSuccess data:" + listBaseModel);
                // A null model, a failed flag, or a null or empty list all mean there is nothing
                // to show, so startup moves on to the main page.
                if (listBaseModel == null || !listBaseModel.isSuccess() || listBaseModel.getData() == null || listBaseModel.getData().size() == 0) {
                    //如果没返回值则直接跳转
                    skipToMainPage();
                } else {
                    // The list is persisted locally before the splash check.
                    LitePal.saveAll(listBaseModel.getData());
                    checkShowOpenAdvert();
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("testOrder", "BaseBootActivity loadAllAdverts, onError ,error:" + msg);
                skipToMainPage();
            }
        });
    }

    private void checkShowOpenAdvert() {
        boolean isVip = UniApp.isVip();
        boolean vipOpenAdvShow = UniApp.isVipOpenAdvShow();
        Log.e("testOrder", "BaseBootActivity checkShowOpenAdvert() ,showAdOpen  isVip = " + isVip + " , vipOpenAdvShow = " + vipOpenAdvShow);
        // Only a VIP whose open-ad switch is off skips the ad; non-VIP users always reach
        // showOpenAdvert.
        if (isVip && !vipOpenAdvShow) {
            //屏蔽vip开屏，并且已经是vip则不展示开屏广告
            skipToMainPage();
        } else {
            showOpenAdvert();
        }
    }

    /**
     * 加载开屏广告
     */
    private void showOpenAdvert() {
        Log.e("testOrder", "BaseBootActivity showAdvert()");
        // onShowStatus swaps which container is visible, and onOver is this path's only way on to
        // the main page.
        AdLoadHelper.get().loadNewSplashAdv("open", this, flAdContainer, true, false, mbottomViewHeight, new AdSpalshLoadCallback() {

            @Override
            public void onShowStatus(boolean success) {
                mIsAdvShowed = success;
                showOpenAdvertContainer(success);
            }

            @Override
            public void onOver() {
                skipToMainPage();
            }
        });
    }

    protected void showOpenAdvertContainer(boolean adSuccess) {
        if (flAdContainer != null) {
            flAdContainer.setVisibility(adSuccess ? View.VISIBLE : View.GONE);
        }
        if (flPlaceHolderContainer != null) {
            flPlaceHolderContainer.setVisibility(adSuccess ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // If the activity was stopped while a splash ad was shown, coming back skips the rest of
        // the ad and goes directly to the main page.
        if (mForceGoMain && mIsAdvShowed) {
            skipToMainPage();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop arms the onResume shortcut, which has no effect unless an ad was actually
        // shown.
        mForceGoMain = true;
    }

    /**
     * 跳转主页面
     */
    protected void skipToMainPage() {
        Log.e("testOrder", "BaseBootActivity skipToMainPage()");
        // Records is_first as 1 before leaving.
        DASPUtils.put(mContext, "is_first", 1);
        Intent intent = new Intent(this, UniShell.class);
        startActivity(intent);
        // finish removes the boot screen, so back navigation from UniShell does not return to it.
        finish();
    }


    /**
     * 初始化控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    private void startTick(int tick) {

    }

    /**
     * 获取布局ID
     */
    protected abstract int getLayoutId();

    /**
     * Default is white status-bar text; override to return true for black.
     */
    protected boolean isToolbarTextBlack() {
        return false;
    }
}

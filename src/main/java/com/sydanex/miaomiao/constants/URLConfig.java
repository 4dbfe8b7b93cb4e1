/*
 * Loads app-wide settings once, in the static initializer, from the UniApp singleton: agreement
 * and policy texts and a Umeng key from string resources, and the uni-app id from assets. The
 * first access to this class runs that block, so UniApp.getInstance() must already return a usable
 * instance by then.
 */
package com.sydanex.miaomiao.constants;

import android.content.res.AssetManager;

import com.example.unimpdemo.R;
import com.example.unimpdemo.app.UniApp;

import java.io.IOException;

public class URLConfig {

    public static final String RESULT_CODE_STR = "callback_result";

    public static String UMENG_KEY;
    public static String USER_AGREEMENT; // 用户协议
    public static String PRIVACY_POLICY; // 隐私政策
    public static String INFORMATION_COLLECTION_CHECKLIST; // 个人信息收集清单
    public static String INFORMATION_SHARING_CHECKLIST; // 第三方信息共享清单
    public static String VIP_AGREEMENT; // 用户服务协议

    public static String UNI_ID;
    public static String HARDWARE_ID;

    /**
     * Distinct codes, 4097 to 4099 in decimal, so the callers can tell these results apart.
     */
    public static final int codeMainInterstitial = 0x1001;
    public static final int codeQuitInterstitial = 0x1002;
    public static final int codeReword = 0x1003;
    /**
     * Unlike the codes above, this is not final, so it can be reassigned at runtime.
     */
    public static int layout_agreement = R.layout.dialog_agreement;

    /**
     * Lists the assets directory apps and returns its first entry name. It returns an empty string
     * when the listing is null or empty, or when listing throws.
     */
    public static String getUniId(UniApp mContext) {
        AssetManager am = mContext.getAssets();
        try {
            String[] ids = am.list("apps"); // 获取apps目录下的所有资源
            if (ids != null && ids.length > 0) {
                return ids[0];
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    static {
        UniApp app = UniApp.getInstance();
        UMENG_KEY = app.getString(R.string.umengKey);
        USER_AGREEMENT = app.getString(R.string.userAgreement);
        PRIVACY_POLICY = app.getString(R.string.privacyAgreement);
        INFORMATION_COLLECTION_CHECKLIST = app.getString(R.string.informationCollectionChecklist);
        INFORMATION_SHARING_CHECKLIST = app.getString(R.string.informationSharingChecklist);
        VIP_AGREEMENT = app.getString(R.string.vipAgreement);
        // Computed last, from the same app instance, by reading the asset listing.
        UNI_ID = URLConfig.getUniId(app);
        HARDWARE_ID = "com.fxx.jishiq";
    }
}

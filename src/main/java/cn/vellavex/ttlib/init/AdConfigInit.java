/*
 * Static holder for the app identity sent with every ad-server request. init sets all of it except
 * the OAID, which is assigned directly once known. Until then the strings stay null and the
 * version code 0.
 */
package cn.vellavex.ttlib.init;

import android.content.Context;

/**
 * 广告配置：每次请求广告服务器时都会带上这些参数
 */
public class AdConfigInit {
    public static String mChannel;
    public static String mAppId;
    public static String mVersionName;
    public static int mVersionCode;
    public static String mMarket;
    public static String mPackageName;
    /**
     * 设备 OAID，获取到之后设置
     */
    public static String mDeviceOid;

    public static void init(Context context, String channel, String appId, String versionName, int versionCode, String market) {
        mChannel = channel;
        mAppId = appId;
        mVersionName = versionName;
        mVersionCode = versionCode;
        mMarket = market;
        mPackageName = context.getPackageName();
    }
}

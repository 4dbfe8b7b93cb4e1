/*
 * Replacement for the maker's Umeng helper (not served by the registries): pre-initialises and
 * initialises the served Umeng SDK. The key and channel given to the pre-init are used again by
 * the full init, which the app calls only after the user's consent, and so reports that consent.
 */
package com.klaus.umeng.init;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UmengInit {
    private static String sAppKey;
    private static String sChannel;

    public static void preInitUmengSdk(Context context, String appKey, String channel) {
        sAppKey = appKey;
        sChannel = channel;
        UMConfigure.preInit(context, appKey, channel);
    }

    public static void initUmengSdk(Context context) {
        UMConfigure.submitPolicyGrantResult(context, true);
        UMConfigure.init(context, sAppKey, sChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}

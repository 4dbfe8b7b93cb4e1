/*
 * Base uni-app module that fills its Context lazily from the owning Weex instance and gives JS one
 * method for writing a string key/value pair into the shared Tray preferences.
 */
package com.fh.unibase;

import android.content.Context;

import com.fh.unibase.utils.PreferencesUtil;
import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class BaseModule extends UniModule {
    protected final String TAG = BaseModule.class.getSimpleName();
    protected Context mContext = null;
    protected UniJSCallback mCallback;

    protected void init() {
        if (mContext == null) {
            mContext = mWXSDKInstance.getContext();
        }
    }

    @JSMethod(uiThread = false)
    public void setPreference(String k, String v) {
        // init must run first: the preferences singleton is built from mContext the first time it
        // is created.
        init();
        PreferencesUtil.getAppPreferences(mContext).put(k, v);
    }

}

/*
 * Holds one process-wide AppPreferences, created from the first Context passed in. Later calls
 * return that same instance and ignore their context argument.
 */
package com.fh.unibase.utils;

import android.content.Context;

import net.grandcentrix.tray.AppPreferences;

public class PreferencesUtil {

    //设置为私有，禁止外界访问
    private PreferencesUtil() {
    }

    public static AppPreferences mAppPreferences;


    public static AppPreferences getAppPreferences(Context context) {
        if (mAppPreferences == null) {
            mAppPreferences = new AppPreferences(context);
        }
        return mAppPreferences;
    }

}

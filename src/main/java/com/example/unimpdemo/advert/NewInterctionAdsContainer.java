/*
 * Screen that plays the stored interstitial advert of one type through AdLoadHelper. When the
 * advert ends it answers the mini-program with "ad_finish" and closes. The mini-program's
 * callback can't travel in an Intent, so start() keeps it until the screen takes it.
 */
package com.example.unimpdemo.advert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.vellavex.ttlib.db.DbHelper;
import cn.vellavex.ttlib.helper.AdLoadHelper;
import cn.vellavex.util.Lg;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

public class NewInterctionAdsContainer extends AppCompatActivity {
    private static final String TAG = "AdsContainer";
    protected static final String EXTRA_TYPE = "type";

    private static DCUniMPJSCallback sPendingCallback;

    private DCUniMPJSCallback mCallback;

    public static void start(Activity activity, String type, DCUniMPJSCallback callback) {
        launch(activity, NewInterctionAdsContainer.class, type, callback);
    }

    protected static void launch(Activity activity, Class<? extends NewInterctionAdsContainer> screen, String type,
                                 DCUniMPJSCallback callback) {
        sPendingCallback = callback;
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallback = sPendingCallback;
        sPendingCallback = null;
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        Lg.d(TAG, "play advert, type = " + type);
        AdLoadHelper.get().loadAdv(DbHelper.searchFirstAdvertByType(type), this, null, this::onAdvertOver);
    }

    private void onAdvertOver() {
        if (mCallback != null) {
            mCallback.invoke("ad_finish");
            mCallback = null;
        }
        finish();
    }
}

/*
 * Screen that plays the stored reward advert ("Lock"), then answers the mini-program with
 * "ad_finish" and closes, as NewInterctionAdsContainer does for interstitials.
 */
package com.example.unimpdemo.advert;

import android.app.Activity;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

public class RewardAdsContainer extends NewInterctionAdsContainer {

    public static void start(Activity activity, DCUniMPJSCallback callback) {
        launch(activity, RewardAdsContainer.class, "Lock", callback);
    }
}

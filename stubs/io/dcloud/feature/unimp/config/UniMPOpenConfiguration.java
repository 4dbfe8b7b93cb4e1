/*
 * Stand-in for the DCloud uni-app mini-program SDK (not to be had here): how a mini-program is
 * opened: the arguments it starts with and the class of the splash view shown meanwhile.
 */
package io.dcloud.feature.unimp.config;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

import org.json.JSONObject;

public class UniMPOpenConfiguration {
    public JSONObject arguments = new JSONObject();
    public Class<? extends IDCUniMPAppSplashView> splashClass;
}

/*
 * Stand-in for the DCloud uni-app mini-program SDK (not to be had here): receives the events that
 * a mini-program sends to the app.
 */
package io.dcloud.feature.sdk.Interface;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

public interface IOnUniMPEventCallBack {
    void onUniMPEventReceive(String appid, String event, Object data, DCUniMPJSCallback callback);
}

/*
 * Stand-in for the DCloud uni-app mini-program SDK (not to be had here): the app's splash view,
 * shown while a mini-program starts.
 */
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IDCUniMPAppSplashView {
    View getSplashView(Context context, String appId, String wgtPath, String wgtVer);

    void onCloseSplash(ViewGroup viewContainer);
}

/*
 * Stand-in for the DCloud uni-app engine (not to be had here): base of a uni module. The engine
 * binds it to a page through mWXSDKInstance and forwards the hosting screen's permission and
 * activity results to it.
 */
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {
    public UniSDKInstance mWXSDKInstance;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

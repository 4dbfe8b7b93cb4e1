/*
 * Stand-in for the DCloud uni-app mini-program SDK (not to be had here): told when the SDK has
 * initialised.
 */
package io.dcloud.feature.sdk.Interface;

public interface IDCUniMPPreInitCallback {
    void onInitFinished(boolean success);
}

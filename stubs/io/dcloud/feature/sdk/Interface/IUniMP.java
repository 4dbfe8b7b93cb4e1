/*
 * Stand-in for the DCloud uni-app mini-program SDK (not to be had here): a mini-program that the
 * app opened.
 */
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    String getAppid();

    boolean sendUniMPEvent(String event, Object data);

    boolean closeUniMP();
}

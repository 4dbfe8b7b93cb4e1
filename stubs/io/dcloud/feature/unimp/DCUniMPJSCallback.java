/*
 * Stand-in for the DCloud uni-app mini-program SDK (not to be had here): the mini-program's
 * JavaScript callback that comes with one of its events.
 */
package io.dcloud.feature.unimp;

public interface DCUniMPJSCallback {
    void invoke(Object data);
}

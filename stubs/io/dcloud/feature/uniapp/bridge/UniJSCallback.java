/*
 * Stand-in for the DCloud uni-app engine (not to be had here): the JavaScript callback that a
 * module answers. invoke answers once; invokeAndKeepAlive may answer again later.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}

/*
 * Stand-in for one of the ad SDK's listener wrappers (its classes can't be had here): a listener
 * that forwards to the Bridge it wraps.
 */
package com.bytedance.sdk.openadsdk.q.le.br.le;

import com.bykv.vk.openvk.api.proto.Bridge;

public class le {
    private final Bridge mBridge;

    public le(Bridge bridge) {
        mBridge = bridge;
    }
}

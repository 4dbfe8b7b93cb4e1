/*
 * Stand-in for the ad SDK's bridge base class (its classes can't be had here), the parent of o_2
 * and sp. Its own value set is empty; it keeps the last call code that reached it.
 */
package com.bytedance.sdk.openadsdk.z.br.br;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

public abstract class b implements Bridge {
    protected int lastCallCode;

    @Override
    public ValueSet values() {
        return com.bykv.le.le.le.le.br.le().br();
    }

    @Override
    public <T> T call(int code, ValueSet valueSet, Class<T> cls) {
        lastCallCode = code;
        return null;
    }
}

/*
 * Exposes four values under keys 160001 to 160004 on top of those from the parent b, and turns
 * call codes 160101 and 160102 into listener objects for the subclass. values() builds its set
 * once from super.values(), adding getters that delegate to the abstract le(), br(), cw() and v().
 * call() wraps the Bridge at index 0 of the arguments, passes it to the matching le overload, then
 * always forwards the same code to super.call and returns its result.
 */
package com.bytedance.sdk.openadsdk.z.br.br;

import com.bykv.le.le.le.le.br;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

public abstract class o_2 extends b implements Bridge {

    /**
     * Cached result of buildValues(); it stays null until the first values() call.
     */
    private ValueSet cachedValues;

    // The value set is built once and then reused.
    @Override
    public ValueSet values() {
        if (cachedValues != null) {
            return cachedValues;
        }
        return cachedValues = buildValues();
    }

    private ValueSet buildValues() {
        // Starting from super.values() keeps the parent's entries, and these four keys are added
        // beside them.
        final br builder = br.le(super.values());

        builder.le(160001, new ValueSet.ValueGetter() {
            @Override
            public Double get() {
                return o_2.this.le();
            }

        });
        builder.le(160002, new ValueSet.ValueGetter() {
            @Override
            public com.bytedance.sdk.openadsdk.ji.le.br.br.le get() {
                return o_2.this.br();
            }

        });
        builder.le(160003, new ValueSet.ValueGetter() {
            @Override
            public Integer get() {
                return cw();
            }
        });
        builder.le(160004, new ValueSet.ValueGetter() {
            @Override
            public Integer get() {
                return o_2.this.v();
            }
        });

        return builder.br();
    }


    @Override
    public <T> T call(int code, ValueSet valueSet, Class<T> cls) {
        switch (code) {
            case 160101: {
                final Bridge bridge = valueSet.objectValue(0, Bridge.class);
                le(new com.bytedance.sdk.openadsdk.ji.le.br.le.le(bridge));
            }
            break;
            case 160102: {
                final Bridge bridge = valueSet.objectValue(0, Bridge.class);
                le(new com.bytedance.sdk.openadsdk.ji.le.br.le.br(bridge));
            }
            break;
        }
        return super.call(code, valueSet, cls);
    }


    public abstract com.bytedance.sdk.openadsdk.ji.le.br.br.le br();


    public abstract int cw();


    public abstract double le();


    public abstract void le(com.bytedance.sdk.openadsdk.ji.le.br.le.br callback);


    public abstract void le(com.bytedance.sdk.openadsdk.ji.le.br.le.le listener);


    public abstract int v();

}

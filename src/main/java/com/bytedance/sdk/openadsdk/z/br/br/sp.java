/*
 * Handles call codes 170101 to 170103, which unpack a mute flag, a bitmap with a position, or a
 * Bridge wrapped in le from the argument set, and pass them to abstract le overloads. values()
 * adds no keys and reuses o_2's set behind its own cache.
 */
package com.bytedance.sdk.openadsdk.z.br.br;

import android.graphics.Bitmap;

import com.bykv.le.le.le.le.br;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.q.le.br.le.le;

public abstract class sp extends o_2 implements Bridge {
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
        final br builder = br.le(super.values());
        return builder.br();
    }

    @Override
    public <T> T call(int code, ValueSet valueSet, Class<T> cls) {
        // Every code, handled or not, still goes on to super.call, so o_2 also sees its 1601xx
        // codes.
        switch (code) {
            case 170101: {
                boolean muted = valueSet.booleanValue(0);
                le(muted);
            }
            break;
            case 170102: {
                Bitmap bitmap = valueSet.objectValue(0, Bitmap.class);
                // The bitmap is read from index 0 and the position from index 1.
                int position = valueSet.intValue(1);
                le(bitmap, position);
            }
            break;
            case 170103: {
                Bridge bridge = valueSet.objectValue(0, Bridge.class);
                le(new le(bridge));
            }
            break;

        }
        return super.call(code, valueSet, cls);
    }

    public abstract void le(Bitmap bitmap, int position);

    public abstract void le(le listener);

    public abstract void le(boolean muted);

}

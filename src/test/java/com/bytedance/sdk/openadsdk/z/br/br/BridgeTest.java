/*
 * Exercises Advert's inherited values() and call() through overrides that only count reads and
 * record what they are handed. The test checks that values() keeps returning one ValueSet whose
 * keys 160001 to 160004 read the ad's methods on each access. It also checks that call() routes
 * five codes to distinct overloads in order, while lastCallCode follows every code, known or not.
 */
package com.bytedance.sdk.openadsdk.z.br.br;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BridgeTest {

    /** The smallest ad object over the bridge classes: it records what call() hands it. */
    static class Advert extends sp {
        /**
         * The order of entries shows which overload each call code reached.
         */
        final List<Object> handed = new ArrayList<>();
        final com.bytedance.sdk.openadsdk.ji.le.br.br.le info = new com.bytedance.sdk.openadsdk.ji.le.br.br.le();
        /**
         * cw() bumps this, so two reads of key 160003 give 1 and then 2.
         */
        int reads;

        @Override
        public com.bytedance.sdk.openadsdk.ji.le.br.br.le br() {
            return info;
        }

        @Override
        public int cw() {
            return ++reads;
        }

        @Override
        public double le() {
            return 1.5;
        }

        @Override
        public int v() {
            return 7;
        }

        @Override
        public void le(com.bytedance.sdk.openadsdk.ji.le.br.le.br callback) {
            handed.add(callback);
        }

        @Override
        public void le(com.bytedance.sdk.openadsdk.ji.le.br.le.le listener) {
            handed.add(listener);
        }

        @Override
        public void le(Bitmap bitmap, int position) {
            handed.add(position);
        }

        @Override
        public void le(com.bytedance.sdk.openadsdk.q.le.br.le.le listener) {
            handed.add(listener);
        }

        @Override
        public void le(boolean muted) {
            handed.add(muted);
        }
    }

    /**
     * Builds the argument set each call reads, with the first value in slot 0 and the second in
     * slot 1.
     */
    private static ValueSet args(Object first, Object second) {
        com.bykv.le.le.le.le.br builder = com.bykv.le.le.le.le.br.le();
        builder.le(0, () -> first);
        builder.le(1, () -> second);
        return builder.br();
    }

    @Test
    public void valuesExposeTheFourKeysReadEachTimeAndCallHandsCodesOn() {
        Advert advert = new Advert();
        ValueSet values = advert.values();
        // The same object comes back twice, so values() is not rebuilt per call.
        assertSame(values, advert.values());
        assertEquals(1.5, values.objectValue(160001, Double.class), 0);
        assertSame(advert.info, values.objectValue(160002, Object.class));
        assertEquals(1, values.intValue(160003));
        // A cached value would read 1 again; 2 shows cw() runs at each read.
        assertEquals("read when asked", 2, values.intValue(160003));
        assertEquals(7, values.intValue(160004));

        Bridge peer = new Advert();
        advert.call(160101, args(peer, null), Void.class);
        advert.call(160102, args(peer, null), Void.class);
        advert.call(170101, args(true, null), Void.class);
        // Slot 0 is null and slot 1 carries 3, so the Bitmap overload records position 3.
        advert.call(170102, args(null, 3), Void.class);
        advert.call(170103, args(peer, null), Void.class);
        // A Bridge peer went in, yet the handed object has the overload's own parameter type.
        assertTrue(advert.handed.get(0) instanceof com.bytedance.sdk.openadsdk.ji.le.br.le.le);
        assertTrue(advert.handed.get(1) instanceof com.bytedance.sdk.openadsdk.ji.le.br.le.br);
        assertEquals(true, advert.handed.get(2));
        assertEquals(3, advert.handed.get(3));
        assertTrue(advert.handed.get(4) instanceof com.bytedance.sdk.openadsdk.q.le.br.le.le);
        assertEquals("every code reaches the parent", 170103, advert.lastCallCode);
        // Code 42 matches no overload, so nothing new is handed and the size stays 5, but
        // lastCallCode still updates.
        advert.call(42, args(null, null), Void.class);
        assertEquals(5, advert.handed.size());
        assertEquals(42, advert.lastCallCode);
    }
}

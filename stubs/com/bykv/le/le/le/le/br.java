/*
 * Stand-in for the ad SDK's value-set builder (its classes can't be had here). le(ValueSet) starts
 * from another set's entries, le(int, ...) adds or replaces one, br() builds the set.
 */
package com.bykv.le.le.le.le;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

public class br {
    private final Map<Integer, Object> mValues = new HashMap<>();

    public static br le() {
        return new br();
    }

    public static br le(ValueSet from) {
        br builder = new br();
        if (from != null) {
            // keeps the getters, so that each value is still read when it is asked for
            builder.mValues.putAll(((Values) from).values);
        }
        return builder;
    }

    public br le(int key, ValueSet.ValueGetter getter) {
        mValues.put(key, getter);
        return this;
    }

    public ValueSet br() {
        return new Values(new HashMap<>(mValues));
    }

    private static class Values implements ValueSet {
        private final Map<Integer, Object> values;

        Values(Map<Integer, Object> values) {
            this.values = values;
        }

        @Override
        public <T> T objectValue(int key, Class<T> cls) {
            Object value = values.get(key);
            if (value instanceof ValueGetter) {
                value = ((ValueGetter<?>) value).get();
            }
            return cls.isInstance(value) ? cls.cast(value) : null;
        }

        @Override
        public boolean booleanValue(int key) {
            Boolean value = objectValue(key, Boolean.class);
            return value != null && value;
        }

        @Override
        public int intValue(int key) {
            Number value = objectValue(key, Number.class);
            return value == null ? 0 : value.intValue();
        }
    }
}

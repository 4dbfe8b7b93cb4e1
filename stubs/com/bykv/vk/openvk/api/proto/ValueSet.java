/*
 * Stand-in for the ad SDK's bridge protocol (its classes can't be had here): values by integer
 * key; a value given as a ValueGetter is read each time it is asked for.
 */
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    interface ValueGetter<T> {
        T get();
    }

    <T> T objectValue(int key, Class<T> cls);

    boolean booleanValue(int key);

    int intValue(int key);
}

/*
 * Stand-in for the ad SDK's bridge protocol (its classes can't be had here): an object that
 * answers calls by code and exposes its values by key.
 */
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int code, ValueSet valueSet, Class<T> cls);

    ValueSet values();
}

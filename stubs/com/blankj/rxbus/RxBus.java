/*
 * Replacement for RxBus (not served by the registries): subscribers register a callback for a
 * tag and are dropped by unregister.
 */
package com.blankj.rxbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RxBus {
    private static final RxBus sDefault = new RxBus();

    private final Map<Object, List<Object[]>> mSubscriptions = new HashMap<>();

    public static RxBus getDefault() {
        return sDefault;
    }

    public synchronized <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        List<Object[]> list = mSubscriptions.get(subscriber);
        if (list == null) {
            list = new ArrayList<>();
            mSubscriptions.put(subscriber, list);
        }
        list.add(new Object[]{tag, callback});
    }

    public synchronized void unregister(Object subscriber) {
        mSubscriptions.remove(subscriber);
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }
}

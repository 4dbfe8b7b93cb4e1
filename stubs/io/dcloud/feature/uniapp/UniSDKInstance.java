/*
 * Stand-in for the DCloud uni-app engine (not to be had here): one uni page, bound to the screen
 * that shows it. It keeps the events that the page's components fire, in order, so that a caller
 * acting as the page's JavaScript can read them.
 */
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UniSDKInstance {
    private final Context mContext;
    private final List<Object[]> mFiredEvents = new ArrayList<>();

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Called by a component: the event's name and its data, as the page receives them. */
    public void fireEvent(String type, Map<String, Object> params) {
        mFiredEvents.add(new Object[]{type, params});
    }

    public List<Object[]> getFiredEvents() {
        return mFiredEvents;
    }
}

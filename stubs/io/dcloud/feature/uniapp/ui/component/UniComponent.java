/*
 * Stand-in for the DCloud uni-app engine (not to be had here): base of a native component in a
 * uni page. The engine creates the host view through createView, hands the screen's permission
 * results on, fires the component's events into its page, and destroys it with the page.
 */
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import java.util.Map;

public abstract class UniComponent<T extends View> {
    private final UniSDKInstance mInstance;
    private T mHost;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData componentData) {
        this(instance, parent, componentData);
    }

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData componentData) {
        mInstance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    /** Called by the engine when the page lays the component out. */
    public T createView() {
        mHost = initComponentHostView(mInstance.getContext());
        return mHost;
    }

    public T getHostView() {
        return mHost;
    }

    public UniSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(type, params);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void destroy() {
        mHost = null;
    }
}

/*
 * Uni component that shows the stored "bottom" banner advert in a uni page (banner_view's
 * express_container, through AdLoadHelper); nothing when none is stored.
 */
package com.fh.component.banner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.vellavex.ttlib.helper.AdLoadHelper;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.util.AdvertUtils;
import cn.vellavex.util.Lg;

import com.fh.unimodule.R;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

/**
 * Hosts a banner in a uni page; subclasses change only which stored advert searchAdvert returns,
 * and the host-view setup is shared.
 */
public class BottomBannerComponent extends UniComponent<View> {
    /**
     * Taken from the runtime class, so a BannerComponent logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    public BottomBannerComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData componentData) {
        super(instance, parent, componentData);
    }

    /**
     * Override point for which advert fills the banner.
     */
    protected AdvertModel searchAdvert() {
        return AdvertUtils.searchBottomBannerAdvert();
    }

    @Override
    protected View initComponentHostView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_view, null);
        ViewGroup container = view.findViewById(R.id.express_container);
        AdvertModel advertModel = searchAdvert();
        if (advertModel != null) {
            // The cast needs the context handed in to be an Activity. With no stored advert, the
            // inflated layout is returned with its container empty, and the close callback only
            // logs.
            AdLoadHelper.get().loadAdv(advertModel, (Activity) context, container, () -> Lg.d(TAG, "banner closed"));
        }
        return view;
    }
}

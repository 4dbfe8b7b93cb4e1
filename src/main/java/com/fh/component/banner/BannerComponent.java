/*
 * Uni component that shows the stored "other" banner advert in a uni page, as
 * BottomBannerComponent does for the bottom one.
 */
package com.fh.component.banner;

import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.util.AdvertUtils;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

public class BannerComponent extends BottomBannerComponent {

    public BannerComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData componentData) {
        super(instance, parent, componentData);
    }

    @Override
    protected AdvertModel searchAdvert() {
        return AdvertUtils.searchOtherBannerAdvert();
    }
}

/*
 * Concrete launch screen that supplies the boot layout, binds the ad and placeholder containers
 * that the base class toggles, and draws the launcher icon into the logo view.
 */
package com.example.unimpdemo.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.example.unimpdemo.R;
import com.sydanex.miaomiao.constants.URLConfig;

public class BootActivity extends BaseBootActivity {

    private ImageView ivLogo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boot;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // These fields must be set here, because BaseBootActivity starts the ad flow right after
        // initView and uses them to show the ad or the placeholder.
        flAdContainer = findViewById(R.id.fl_ad_container);
        flPlaceHolderContainer = findViewById(R.id.fl_place_holder_container);
        // Glide then loads the launcher icon into this view with corners rounded by 8 pixels.
        ivLogo = findViewById(R.id.iv_logo);
        Glide.with(mContext).load(R.mipmap.ic_launcher).transform(new RoundedCorners(8)).into(ivLogo);
    }

    @Override
    protected int initPolicyAgreementLayout() {
        // Replaces the default agreement dialog layout with the one from URLConfig.
        return URLConfig.layout_agreement;
    }
}

/*
 * Supplies the splash screen the uni-app mini-program SDK shows while a mini-program starts: a
 * white full-screen FrameLayout with the launcher icon centred. getSplashView builds the view and
 * keeps it in splashView, so onCloseSplash can detach that same instance from the container it was
 * added to.
 */
package com.example.unimpdemo.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.unimpdemo.R;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class UniMPAppSplashView implements IDCUniMPAppSplashView {

    /**
     * Only the view from the latest getSplashView call is kept, so onCloseSplash removes that one.
     */
    FrameLayout splashView;

    @Override
    public View getSplashView(Context context, String appId, String wgtPath, String wgtVer) {
        splashView = new FrameLayout(context);
        ViewGroup.LayoutParams splashViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashView.setLayoutParams(splashViewLayoutParams);

        splashView.setBackgroundColor(Color.WHITE);

        ImageView view = new ImageView(context);
        // The size is in pixels, so the icon's on-screen size varies with screen density.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 200);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        view.setImageResource(R.mipmap.ic_launcher);
        // The icon is decorative and is hidden from screen readers.
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        splashView.addView(view);

        return splashView;
    }

    @Override
    public void onCloseSplash(ViewGroup viewContainer) {
        // A null container is ignored.
        if(viewContainer!=null){
            viewContainer.removeView(splashView);
        }
    }
}

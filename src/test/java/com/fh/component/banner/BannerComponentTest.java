/*
 * Checks that each banner component shows the stored advert for its location in its express
 * container, and leaves the container empty when no advert is stored.
 */
package com.fh.component.banner;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.example.unimpdemo.AppTest;
import com.fh.component.camera.AlbumActivity;
import com.fh.unimodule.R;
import com.taobao.weex.WXSDKEngine;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BannerComponentTest extends AppTest {

    /**
     * Each call builds a fresh screen, page and component, so a banner made after storeAdverts
     * sees the stored adverts.
     */
    private ViewGroup banner(String name) throws Exception {
        UniSDKInstance page = new UniSDKInstance(Robolectric.buildActivity(AlbumActivity.class).setup().get());
        return WXSDKEngine.createComponent(name, page).getHostView().findViewById(R.id.express_container);
    }

    @Test
    public void bannersShowTheirStoredAdvertOrNothing() throws Exception {
        assertEquals(0, banner("BannerComponent").getChildCount());
        storeAdverts();
        // The two banner components pick different stored adverts.
        assertEquals("横幅广告：其他底部", ((TextView) banner("BannerComponent").getChildAt(0)).getText().toString());
        assertEquals("横幅广告：资讯底部", ((TextView) banner("BottomBannerComponent").getChildAt(0)).getText().toString());
    }
}

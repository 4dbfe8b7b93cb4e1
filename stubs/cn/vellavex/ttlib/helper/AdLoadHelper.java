/*
 * Stand-in for the ad networks behind the maker's ad library (splash, interstitial, reward and
 * banner adverts; not to be had here). For a stored advert it shows a plain placeholder with the
 * advert's title, in the given container or over the whole screen, and reports it shown; a tap
 * closes it, and a splash or full-screen one also closes by itself after a few seconds. Then it
 * reports the end (onOver, or the close listener). Without an advert it reports at once.
 */
package cn.vellavex.ttlib.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.vellavex.ttlib.callback.AdSpalshLoadCallback;
import cn.vellavex.ttlib.db.DbHelper;
import cn.vellavex.ttlib.http.model.AdvertModel;

public class AdLoadHelper {
    public static final long AUTO_CLOSE_MILLIS = 3000;

    public interface OnAdCloseListener {
        void onClose();
    }

    private static AdLoadHelper sInstance;

    public static synchronized AdLoadHelper get() {
        if (sInstance == null) {
            sInstance = new AdLoadHelper();
        }
        return sInstance;
    }

    public void loadNewSplashAdv(String type, Activity activity, ViewGroup container, boolean showSkip,
                                 boolean fullScreen, float bottomHeight, final AdSpalshLoadCallback callback) {
        AdvertModel model = DbHelper.searchFirstAdvertByType(type);
        if (model == null) {
            callback.onShowStatus(false);
            callback.onOver();
            return;
        }
        show(activity, container, model, true, callback::onOver);
        callback.onShowStatus(true);
    }

    public void loadAdv(AdvertModel model, Activity activity, ViewGroup container, OnAdCloseListener listener) {
        if (model == null) {
            listener.onClose();
            return;
        }
        show(activity, container, model, container == null, listener);
    }

    private void show(Activity activity, ViewGroup container, AdvertModel model, boolean autoClose,
                      final OnAdCloseListener listener) {
        final ViewGroup parent = container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content);
        final TextView placeholder = new TextView(activity);
        placeholder.setText(model.getAdvert_title());
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextSize(20);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(0xFF1565C0);
        // only a banner in its container stays until tapped, and takes just the height it needs
        int height = autoClose ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        parent.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        final Runnable close = new Runnable() {
            private boolean closed;

            @Override
            public void run() {
                if (closed) {
                    return;
                }
                closed = true;
                parent.removeView(placeholder);
                if (listener != null) {
                    listener.onClose();
                }
            }
        };
        placeholder.setOnClickListener(v -> close.run());
        if (autoClose) {
            new Handler(Looper.getMainLooper()).postDelayed(close, AUTO_CLOSE_MILLIS);
        }
    }
}

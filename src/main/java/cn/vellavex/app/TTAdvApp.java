/*
 * Runs the subclass's five setup hooks in a fixed order, then registers a listener that counts
 * started activities. When the count drops to zero without a configuration change the app is
 * marked as in background, and the next start that lifts the count from zero shows the splash
 * advert on that activity, subject to the mClsName and checkNotShowAdvert() checks.
 */
package cn.vellavex.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.vellavex.ttlib.callback.AdSpalshLoadCallback;
import cn.vellavex.ttlib.helper.AdLoadHelper;
import cn.vellavex.util.Lg;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告 Application 基类：按顺序调用子类的初始化方法；App 从后台回到前台时（热启动），
 * 若当前页面不在 mClsName 中且 checkNotShowAdvert() 为 false，则在该页面上展示开屏广告
 */
public abstract class TTAdvApp extends Application {
    private static final String TAG = "TTAdvApp";

    /**
     * 热启动时不展示开屏广告的页面类名
     */
    protected List<String> mClsName = new ArrayList<>();

    /**
     * Activities started but not yet stopped; zero means no screen of the app is visible.
     */
    private int mStartedCount = 0;
    /**
     * Only a real trip to the background sets this, so the first activity of a cold start never
     * shows the advert.
     */
    private boolean mInBackground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        initUniEngine();
        initAdSDk();
        initDatabaseAndOtherPlugin();
        // Runs before the listener is registered, so mClsName can be filled here before any hot
        // start check.
        initFilterActivity();
        preInitUmengSdk();
        registerActivityLifecycleCallbacks(new HotStartCallbacks());
    }

    protected abstract void initUniEngine();

    public abstract void initAdSDk();

    public abstract void initFilterActivity();

    protected abstract void preInitUmengSdk();

    protected abstract void initDatabaseAndOtherPlugin();

    /**
     * true 表示不展示广告
     */
    public abstract boolean checkNotShowAdvert();

    private void showHotStartAdvert(Activity activity) {
        // Matches full class names as getClass().getName() returns them; a simple class name never
        // matches.
        if (mClsName.contains(activity.getClass().getName()) || checkNotShowAdvert()) {
            Lg.d(TAG, "hot start, no advert on " + activity.getClass().getName());
            return;
        }
        // Loads the "open" splash advert onto the returning activity; both callbacks only log.
        AdLoadHelper.get().loadNewSplashAdv("open", activity, null, true, false, 0, new AdSpalshLoadCallback() {
            @Override
            public void onShowStatus(boolean success) {
                Lg.d(TAG, "hot start advert shown = " + success);
            }

            @Override
            public void onOver() {
                Lg.d(TAG, "hot start advert over");
            }
        });
    }

    private class HotStartCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment tests the count before this start, so only the 0 to 1 step
            // qualifies; moving between two screens keeps it at 1 or more and shows nothing.
            if (mStartedCount++ == 0 && mInBackground) {
                // Cleared before showing, so one return shows at most one advert.
                mInBackground = false;
                showHotStartAdvert(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // 旋转屏幕等配置变化时页面先停止再重建，并非进入后台
            if (--mStartedCount == 0 && !activity.isChangingConfigurations()) {
                mInBackground = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

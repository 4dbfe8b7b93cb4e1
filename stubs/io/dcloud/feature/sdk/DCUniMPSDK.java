/*
 * Stand-in for the DCloud uni-app mini-program SDK (not to be had here). It runs no JavaScript.
 * openUniMP shows the configured splash view over the calling screen and takes it away through
 * onCloseSplash once the mini-program has started (half a second later). The
 * mini-program it opens keeps what the app sends it (its arguments and events); a caller acts as
 * the mini-program through fireEvent (reaching the app's event callback) and closeUniMP (reaching
 * the close callback).
 */
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.util.ArrayList;
import java.util.List;

public class DCUniMPSDK {
    private static DCUniMPSDK sInstance;

    private boolean mInitialized;
    private IOnUniMPEventCallBack mEventCallBack;
    private IUniMPOnCloseCallBack mCloseCallBack;
    private UniMP mRunning;

    public static synchronized DCUniMPSDK getInstance() {
        if (sInstance == null) {
            sInstance = new DCUniMPSDK();
        }
        return sInstance;
    }

    public void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        mInitialized = true;
        if (callback != null) {
            callback.onInitFinished(true);
        }
    }

    public boolean isInitialize() {
        return mInitialized;
    }

    public IUniMP openUniMP(Context context, String appid, UniMPOpenConfiguration configuration) throws Exception {
        if (!mInitialized) {
            throw new IllegalStateException("DCUniMPSDK is not initialized");
        }
        mRunning = new UniMP(appid, configuration);
        if (configuration.splashClass != null && context instanceof Activity) {
            final IDCUniMPAppSplashView splash = configuration.splashClass.getConstructor().newInstance();
            final ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            View view = splash.getSplashView(context, appid, "", "");
            content.addView(view);
            new Handler(Looper.getMainLooper()).postDelayed(() -> splash.onCloseSplash(content), 500);
        }
        return mRunning;
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        mEventCallBack = callBack;
    }

    public void setUniMPOnCloseCallBack(IUniMPOnCloseCallBack callBack) {
        mCloseCallBack = callBack;
    }

    /** The mini-program opened last, or null. */
    public UniMP getRunningUniMP() {
        return mRunning;
    }

    /** Acts as the running mini-program: sends the app one of its events. */
    public void fireEvent(String event, Object data, DCUniMPJSCallback callback) {
        if (mRunning != null && mEventCallBack != null) {
            mEventCallBack.onUniMPEventReceive(mRunning.mAppid, event, data, callback);
        }
    }

    public class UniMP implements IUniMP {
        private final String mAppid;
        private final UniMPOpenConfiguration mConfiguration;
        private final List<Object[]> mReceived = new ArrayList<>();
        private boolean mClosed;

        UniMP(String appid, UniMPOpenConfiguration configuration) {
            mAppid = appid;
            mConfiguration = configuration;
        }

        @Override
        public String getAppid() {
            return mAppid;
        }

        public UniMPOpenConfiguration getConfiguration() {
            return mConfiguration;
        }

        /** What the app sent, in order: each entry is the event's name and its data. */
        public List<Object[]> getReceivedEvents() {
            return mReceived;
        }

        public boolean isClosed() {
            return mClosed;
        }

        @Override
        public boolean sendUniMPEvent(String event, Object data) {
            mReceived.add(new Object[]{event, data});
            return !mClosed;
        }

        @Override
        public boolean closeUniMP() {
            if (mClosed) {
                return false;
            }
            mClosed = true;
            if (mCloseCallBack != null) {
                mCloseCallBack.onClose(mAppid);
            }
            return true;
        }
    }
}

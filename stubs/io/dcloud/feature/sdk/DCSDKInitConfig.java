/*
 * Stand-in for the DCloud uni-app mini-program SDK (not to be had here): the SDK's start options.
 */
package io.dcloud.feature.sdk;

public class DCSDKInitConfig {
    private final boolean mCapsule;
    private final boolean mEnableBackground;

    private DCSDKInitConfig(Builder builder) {
        mCapsule = builder.capsule;
        mEnableBackground = builder.enableBackground;
    }

    public boolean isCapsule() {
        return mCapsule;
    }

    public boolean isEnableBackground() {
        return mEnableBackground;
    }

    public static class Builder {
        private boolean capsule = true;
        private boolean enableBackground = true;

        public Builder setCapsule(boolean capsule) {
            this.capsule = capsule;
            return this;
        }

        public Builder setEnableBackground(boolean enableBackground) {
            this.enableBackground = enableBackground;
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig(this);
        }
    }
}

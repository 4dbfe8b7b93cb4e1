/*
 * Stand-in for the DCloud uni-app mini-program SDK (not to be had here): the SDK's start options
 * (the capsule button, running in the background). The stand-in SDK has neither, so it keeps
 * none of them.
 */
package io.dcloud.feature.sdk;

public class DCSDKInitConfig {

    public static class Builder {
        public Builder setCapsule(boolean capsule) {
            return this;
        }

        public Builder setEnableBackground(boolean enableBackground) {
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig();
        }
    }
}

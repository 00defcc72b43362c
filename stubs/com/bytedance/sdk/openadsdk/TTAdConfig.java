// Stand-in for the Pangle ad SDK's TTAdConfig: holds the app's ad settings from its Builder.
package com.bytedance.sdk.openadsdk;

/**
 * Settings are only stored: there are no getters, unlike the SDK's TTAdConfig, and TTAdSdk.init in
 * this stub ignores the config.
 */
public class TTAdConfig {
    private String appId;
    private boolean useTextureView;
    private String appName;
    private boolean debug;
    private int titleBarTheme;
    private boolean allowShowNotify;
    private int[] directDownloadNetworkTypes = new int[0];
    private boolean supportMultiProcess;

    private TTAdConfig() {
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            config.useTextureView = useTextureView;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            config.directDownloadNetworkTypes = networkTypes.clone();
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        /**
         * Returns the builder's one config, not a new one per call as the SDK does.
         */
        public TTAdConfig build() {
            return config;
        }
    }
}

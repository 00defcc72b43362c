// Stand-in for the Pangle ad SDK's TTAdSdk: needs no account; its ad manager serves blank ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    private TTAdSdk() {
    }

    /** Nothing to set up: the blank ads need no account or network. */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}

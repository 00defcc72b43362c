// Stand-in for the Pangle ad SDK's TTSplashAd: a blank splash that is shown and then runs out its time.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    private final View splashView;

    TTSplashAd(View splashView) {
        this.splashView = splashView;
    }

    public View getSplashView() {
        return splashView;
    }

    /** Plays the splash's course at once: shown, then time over. */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        listener.onAdShow(splashView, 0);
        listener.onAdTimeOver();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}

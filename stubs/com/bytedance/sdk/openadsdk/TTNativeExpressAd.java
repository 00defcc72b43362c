// Stand-in for the Pangle ad SDK's TTNativeExpressAd: a blank feed ad whose render succeeds and shows at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTNativeExpressAd {
    private final View expressView;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(View expressView, float width, float height) {
        this.expressView = expressView;
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The blank ad offers no dislike choice, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** Reports the render as succeeded, then the ad as shown. */
    public void render() {
        if (listener != null) {
            listener.onRenderSuccess(expressView, width, height);
            listener.onAdShow(expressView, 0);
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}

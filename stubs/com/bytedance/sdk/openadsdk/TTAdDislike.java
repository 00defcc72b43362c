// Stand-in for the Pangle ad SDK's TTAdDislike: holds the callback type for a dismissed ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onCancel();

        void onShow();

        void onSelected(int position, String value, boolean enforce);
    }
}

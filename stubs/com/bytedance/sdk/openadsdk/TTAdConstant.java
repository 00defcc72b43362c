// Stand-in for the Pangle ad SDK's TTAdConstant: the constant the callers pass.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;

    private TTAdConstant() {
    }
}

// Stand-in for the Umeng SDK's MobclickAgent (its served build fails Robolectric's bytecode check): page analytics that record nothing.
package com.umeng.analytics;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public enum PageMode {
        AUTO
    }
}

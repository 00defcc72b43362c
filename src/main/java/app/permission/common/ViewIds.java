/*
 * Gives short names to five view ids of the permission page, each copying the R.id value with the
 * same name.
 */
package app.permission.common;

import com.obnerio.net.decibelmeter.R;

/**
 *
 * 权限页面的控件id
 */
public final class ViewIds {
    public static final int recyclerView = R.id.recyclerView;
    public static final int confirmButton = R.id.confirmButton;
    public static final int descText = R.id.descText;
    public static final int titleText = R.id.titleText;
    public static final int icon = R.id.icon;
}

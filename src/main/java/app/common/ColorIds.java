/*
 * Keeps a color resource id as a fixed int constant instead of an R reference.
 */
package app.common;

/**
 *
 *
 * 颜色资源id
 */
public final class ColorIds {

    public static final int permissionStatusBar = 2131034146;
}

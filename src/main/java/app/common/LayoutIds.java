/*
 * Keeps two layout resource ids as fixed int constants, not R references.
 */
package app.common;

/**
 *
 * 资源id
 *
 */
public final class LayoutIds {
    public static final int applyPermissionLayout = 2131427356;
    public static final int permissionItemLayout = 2131427384;
}

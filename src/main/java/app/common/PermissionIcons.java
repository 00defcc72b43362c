/*
 * Gives short names to six permission icons, each field holding the R.drawable id of the resource
 * of the same meaning, so the values follow any renumbering of resources.
 */
package app.common;

import com.obnerio.net.decibelmeter.R;

/**
 *
 * 权限图标的资源id
 */
public final class PermissionIcons {
    public static final int location = R.drawable.ic_permission_location;
    public static final int phoneState = R.drawable.ic_permission_phone;
    public static final int recordAudio = R.drawable.ic_permission_audio;
    public static final int camera = R.drawable.ic_permission_camera;
    public static final int floatWindow = R.drawable.ic_permission_float;
    public static final int writeStorage = R.drawable.ic_permission_storage;
}

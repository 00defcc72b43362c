/*
 * Enumerates the runtime grants the app can request. Each entry pairs a system identifier with a
 * Chinese display name, a usage description and an icon id from PermissionIcons. The permission
 * field holds a manifest permission name for most entries, but for FLOAT it holds the overlay
 * settings action string instead. The fields are public and non-final, so callers can read them
 * directly as well as through the getters.
 */
package app.common;

import android.Manifest;
import android.provider.Settings;

/**
 *
 * 获取授权信息
 */
public enum AppPermission {
    /**
     * icon comes from PermissionIcons, not from declaration order, so reordering the entries
     * keeps each icon.
     */
    FIND_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "位置信息", "获取精确位置等地图信息,用于定位功能", PermissionIcons.location),
    PHONE_STATE(Manifest.permission.READ_PHONE_STATE, "电话", "获取手机信息,用于精准服务", PermissionIcons.phoneState),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, "麦克风", "用于声音录制功能", PermissionIcons.recordAudio),
    CAMERA(Manifest.permission.CAMERA, "相机", "用于需要拍摄操作的功能", PermissionIcons.camera),
    FLOAT(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "悬浮窗", "用于需要显示在应用之上的功能(悬浮面板)", PermissionIcons.floatWindow),
    WRITE_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", "文件存储与修改,数据缓存,用于基础服务", PermissionIcons.writeStorage),
    ;
    public String permission;
    public String displayName;
    public String description;
    public int icon;

    AppPermission(String permission, String displayName, String description, int icon) {
        this.permission = permission;
        this.displayName = displayName;
        this.description = description;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }
    public String getDescription(){
        return this.description;
    }

    public String getDisplayName() {
        return displayName;
    }
}

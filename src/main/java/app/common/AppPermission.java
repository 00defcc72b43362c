package app.common;

import android.Manifest;
import android.provider.Settings;

/**
 *
 * 获取授权信息
 */
public enum AppPermission {
    /**
     * index comes from PermissionIndex, not from declaration order, so reordering the entries
     * keeps each index.
     */
    FIND_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "位置信息", "获取精确位置等地图信息,用于定位功能", PermissionIndex.location),
    PHONE_STATE(Manifest.permission.READ_PHONE_STATE, "电话", "获取手机信息,用于精准服务", PermissionIndex.phoneState),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, "麦克风", "用于声音录制功能", PermissionIndex.recordAudio),
    CAMERA(Manifest.permission.CAMERA, "相机", "用于需要拍摄操作的功能", PermissionIndex.camera),
    /**
     * This entry holds a settings screen action, not a manifest permission name. Code that handles
     * every entry the same way must treat it apart.
     */
    FLOAT(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "悬浮窗", "用于需要显示在应用之上的功能(悬浮面板)", PermissionIndex.floatWindow),
    WRITE_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", "文件存储与修改,数据缓存,用于基础服务", PermissionIndex.writeStorage),
    ;
    /**
     * Fields are public and not final, and each constant is shared, so any change is seen
     * everywhere.
     */
    public String permission;
    public String displayName;
    public String description;
    public int index;

    AppPermission(String permission, String displayName, String description, int index) {
        this.permission = permission;
        this.displayName = displayName;
        this.description = description;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
    public String getDescription(){
        return this.description;
    }

    public String getDisplayName() {
        return displayName;
    }
}

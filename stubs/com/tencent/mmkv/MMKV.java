// Stand-in for MMKV (served only as Android native code): a key-value store on SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Set;

public class MMKV {
    private static Context appContext;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static String initialize(Context context) {
        Context application = context.getApplicationContext();
        appContext = application != null ? application : context;
        return new File(appContext.getFilesDir(), "mmkv").getAbsolutePath();
    }

    /** Each id is one SharedPreferences file of the same name, so every instance of an id sees the same data. */
    public static MMKV mmkvWithID(String mmapID) {
        if (appContext == null) {
            throw new IllegalStateException("MMKV.initialize(Context) must be called first");
        }
        return new MMKV(appContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    /** The stored keys, or null when the store is empty. */
    public String[] allKeys() {
        Set<String> keys = preferences.getAll().keySet();
        return keys.isEmpty() ? null : keys.toArray(new String[0]);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    public void clearAll() {
        preferences.edit().clear().commit();
    }
}

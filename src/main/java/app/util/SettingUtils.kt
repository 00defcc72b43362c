/*
 * Wraps the "SETTINGS" preferences file with typed getters and setters, and each setter writes
 * through one shared editor and applies the change without blocking. getInstance must run before
 * any property is used, because the preferences and editor are lateinit statics. Each getInstance
 * call rebinds both from the given context but keeps the same instance.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

class SettingUtils {

    fun getUseCount(): Int {
        // Defaults to 1, so the first addUseCount stores 2.
        return preferences.getInt("USE_COUNT", 1)
    }

    fun addUseCount() {
        // Reading and writing are separate steps, so two calls that interleave can both store the
        // same count.
        editor.putInt("USE_COUNT", getUseCount() + 1)
        editor.apply()
    }

    var isScreenOn: Boolean
        get() = preferences.getBoolean("SCREEN_ON", true)
        set(onOff) {
            editor.putBoolean("SCREEN_ON", onOff)
            editor.apply()
        }
    var isFirst: Boolean
        get() = preferences.getBoolean("first", true)
        set(first) {
            editor.putBoolean("first", first)
            editor.apply()
        }
    var useAbleMic: Int
        get() = preferences.getInt("USE_ABLE_MIC", 0)
        set(micType) {
            editor.putInt("USE_ABLE_MIC", micType)
            editor.apply()
        }

    var isPosition: Boolean
        get() = preferences.getBoolean("POSITION", true)
        set(onOff) {
            editor.putBoolean("POSITION", onOff)
            editor.apply()
        }

    companion object {
        private lateinit var preferences: SharedPreferences
        private lateinit var editor: SharedPreferences.Editor
        private var instance: SettingUtils? = null

        @SuppressLint("CommitPrefEdits")
        fun getInstance(context: Context): SettingUtils {
            // Runs on every call, not only the first, so the statics follow the latest context
            // passed in.
            preferences = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE)
            editor = preferences.edit()
            if (instance == null) {
                instance = SettingUtils()
            }
            return instance!!
        }
    }

}

/*
 * Colors an Activity's status bar and can switch it to light-status-bar mode, through the single
 * static helper instance; below API 23 it does nothing.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class StatusBarUtils {
    @NotNull
    public static final StatusBarHelper helper = new StatusBarHelper(null);

    public static final class StatusBarHelper {

        public StatusBarHelper() {
        }

        public /* synthetic */ StatusBarHelper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void applyStatusBarStyle(@NotNull Activity activity, int colorRes, boolean lightStatusBar) {
            Window window;
            Intrinsics.checkNotNullParameter(activity, "activity");
            // The light status bar flag needs API 23 (M), so older versions are left untouched,
            // color included.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            window = activity.getWindow();
            // setStatusBarColor only takes effect while the window draws system bar backgrounds,
            // so this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
            // Passing false leaves the current visibility flags untouched, so an earlier light
            // setting stays; passing true replaces all visibility flags with this single one.
            if (lightStatusBar) {
                // dark status bar icons
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }


}

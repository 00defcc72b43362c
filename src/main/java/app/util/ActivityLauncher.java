/*
 * Starts an activity of a given class from the context that AppHolder.getApp() returns, copying
 * every entry of the bundle into the intent as extras.
 */
package app.util;

import android.content.Intent;
import android.os.Bundle;

import app.main.app.AppHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ActivityLauncher {
    public static final void start(@NotNull Class<?> clz, @NotNull Bundle bundle) {
        Intrinsics.checkNotNullParameter(clz, "clz");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intent intent = new Intent(AppHolder.getApp(), clz);
        intent.putExtras(bundle);
        // Android needs the new-task flag when a launch comes from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppHolder.getApp().startActivity(intent);
    }
}

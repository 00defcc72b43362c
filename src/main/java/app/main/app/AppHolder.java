/*
 * Resolves the MyApplication instance through AppGetter on the first getApp call and returns the
 * cached result afterwards, using Kotlin's default synchronized lazy mode.
 */
package app.main.app;

import com.obnerio.net.decibelmeter.base.MyApplication;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 该类做持有者
 */

public final class AppHolder {
    //延迟初始化，委托给AppGetter
    @NotNull
    public static final Lazy appLazy = LazyKt.lazy(AppGetter.instance);

    @NotNull
    public static final MyApplication getApp() {
        return (MyApplication)appLazy.getValue();
    }
}

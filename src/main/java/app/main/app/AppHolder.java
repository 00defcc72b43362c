package app.main.app;

import com.obnerio.net.decibelmeter.base.MyApplication;

import e.b_2;
import e.c_2;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 该类做持有者
 */

public final class AppHolder {
    //延迟初始化，委托给AppGetter
    @NotNull
    public static final b_2 appLazy = c_2.a(AppGetter.instance);

    /**
     * The lazy value is cast, so a value that is not a MyApplication throws ClassCastException.
     */
    @NotNull
    public static final MyApplication getApp() {
        return (MyApplication)appLazy.getValue();
    }
}

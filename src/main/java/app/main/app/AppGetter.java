/*
 * Supplies the MyApplication instance as a no-argument Kotlin function for use as a lazy
 * initializer. One shared instance is built in the static block.
 */
package app.main.app;

import com.obnerio.net.decibelmeter.base.MyApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 该类提供Application实例
 */
public final class AppGetter extends Lambda<MyApplication> implements Function0<MyApplication> {
    public static final AppGetter instance;

    //返回Application实例
    @Override
    @NotNull
    public final MyApplication invoke() {
        return MyApplication.holder.getInstance();
    }

    public AppGetter() {
        // Arity 0 matches Function0's invoke.
        super(0);
    }

    static {
        AppGetter app= new AppGetter();
        instance = app;
    }
}

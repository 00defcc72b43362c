package com.obnerio.net.decibelmeter;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Android installs a default uncaught-exception handler before any app starts, and CrashGuard
 * keeps it as its fallback. Robolectric has none, so this runner sets one first, as the platform
 * would: it reports the crash.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}

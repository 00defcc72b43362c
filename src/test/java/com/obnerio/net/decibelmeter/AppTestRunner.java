package com.obnerio.net.decibelmeter;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Android installs a default uncaught-exception handler before any app starts, and CrashGuard
 * keeps it as its fallback. Robolectric has none, so this runner sets one first, as the platform
 * would: it reports the crash.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static final Thread.UncaughtExceptionHandler PLATFORM_HANDLER = (thread, error) -> error.printStackTrace();

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** Each test's app starts as in a new process, with only the platform's handler in place. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Thread.setDefaultUncaughtExceptionHandler(PLATFORM_HANDLER);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}

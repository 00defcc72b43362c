/*
 * Installs a process-wide uncaught-exception handler that separates MediaRecorder failures on the
 * main thread from all other crashes. install saves the previous default handler in a static field
 * and then registers handleUncaught. A match restarts message handling through loopForever, and
 * any other crash goes to the saved handler. Inside loopForever, later matching crashes call the
 * recovery callback set with setNotifier. install must run before any crash, since
 * getDefaultHandler throws when no handler has been saved.
 */
package app.util;

import android.os.Looper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the app running when a main-thread crash comes from MediaRecorder. Other crashes go to
 * the handler that was in place before install.
 */
public final class CrashGuard {

    public
    interface CrashRecoveryCallback {
        /**
         * Called from loopForever after a MediaRecorder crash is caught, before the looper starts
         * again.
         */
        void onRecover();
    }

    /**
     * Holds no state of its own; the handler and callback live in CrashGuard's static fields, and
     * callers reach them through the single companion instance.
     */
    public
    static
    final class CrashGuardHelper {

        public
        CrashGuardHelper() {
        }

        public
        CrashGuardHelper(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Throws an uninitialized-property exception if install has not stored a handler yet.
         */
        @NotNull
        public
        final
        Thread.UncaughtExceptionHandler getDefaultHandler() {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = CrashGuard.defaultHandler;
            if (uncaughtExceptionHandler != null) return uncaughtExceptionHandler;
            Intrinsics.throwUninitializedPropertyAccessException("defaultUncaughtExceptionHandler");
            throw null;
        }

        /**
         * Throws the same kind of exception when setNotifier has not been called.
         */
        @NotNull
        public
        final
        CrashRecoveryCallback getNotifier() {
            CrashRecoveryCallback crashRecoveryCallback = CrashGuard.notifier;
            if (crashRecoveryCallback != null) return crashRecoveryCallback;
            Intrinsics.throwUninitializedPropertyAccessException("notify");
            throw null;
        }

        public
        final
        void install() {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            // install needs a default handler to be present already; if
            // Thread.getDefaultUncaughtExceptionHandler() returns null, this check throws and
            // nothing is registered.
            Intrinsics.checkNotNullExpressionValue(uncaughtExceptionHandler, "getDefaultUncaughtExceptionHandler()");
            setDefaultHandler(uncaughtExceptionHandler);
            // The previous handler has to be stored before the new one is registered, because
            // handleUncaught forwards to it.
            Thread.setDefaultUncaughtExceptionHandler((u, e) -> handleUncaught(u, e));
        }

        // Looks for a MediaRecorder frame among the 20 bottom-most frames of the stack.
        public
        final
        boolean isMediaRecorderCrash(Throwable throwable) {
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            int index = stackTrace.length - 1;
            if (index >= 0) {
                while (true) {
                    int next = index - 1;
                    // With a 30-frame stack, the loop checks indices 29 down to 10; at index 9, 30
                    // - 9 = 21 exceeds 20 and it returns false. The class name must match exactly,
                    // so frames of nested MediaRecorder classes do not count. An empty stack skips
                    // the loop and returns false at the end.
                    if (stackTrace.length - index > 20) {
                        return false;
                    }
                    if (Intrinsics.areEqual("android.media.MediaRecorder", stackTrace[index].getClassName())) {
                        return true;
                    }
                    if (next < 0) {
                        return false;
                    }
                    index = next;
                }
            }
            return false;
        }

        // Keeps the main looper running after MediaRecorder crashes.
        public
        final
        void loopForever() {
            while (true) {
                try {
                    // Runs message handling on the current thread. A throw lands in the catch
                    // below, after which the while loop starts the looper again.
                    Looper.loop();
                } catch (Throwable throwable) {
                    if (isMediaRecorderCrash(throwable) && getNotifier() != null) {
                        getNotifier().onRecover();
                    } else {
                        // Non-matching crashes go to the saved handler, reported against the main
                        // looper's thread.
                        getDefaultHandler().uncaughtException(Looper.getMainLooper().getThread(), throwable);
                    }
                }
            }
        }

        public
        final
        void setDefaultHandler(@NotNull Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
            Intrinsics.checkNotNullParameter(uncaughtExceptionHandler, "<set-?>");
            CrashGuard.defaultHandler = uncaughtExceptionHandler;
        }

        public
        final
        void setNotifier(@NotNull CrashRecoveryCallback crashRecoveryCallback) {
            Intrinsics.checkNotNullParameter(crashRecoveryCallback, "<set-?>");
            CrashGuard.notifier = crashRecoveryCallback;
        }

        public
        static
        final
        void handleUncaught(Thread thread, Throwable throwable) {
            // This runs on the crashing main thread itself, so loopForever resumes message
            // handling on that same thread and never returns. Every other crash, on any thread,
            // goes to the handler that was in place before install.
            if (Intrinsics.areEqual(thread, Looper.getMainLooper().getThread())
                    && CrashGuard.companion.isMediaRecorderCrash(throwable))
                CrashGuard.companion.loopForever();
            else
                CrashGuard.companion.getDefaultHandler().uncaughtException(thread, throwable);
        }
    }

    /**
     * Shared by every caller through the helper: setDefaultHandler and setNotifier write them, and
     * the two getters read them.
     */
    public static Thread.UncaughtExceptionHandler defaultHandler;
    public static CrashRecoveryCallback notifier;
    @NotNull
    public final static CrashGuardHelper companion = new CrashGuardHelper(null);

}

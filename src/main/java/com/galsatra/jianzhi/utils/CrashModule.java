package com.galsatra.jianzhi.utils;

/**
 * 崩溃记录
 * enableCrash puts a handler in front of the default one: it logs the throwable (logcat and
 * error.txt) and then hands it on, so the process still ends the usual way.
 */
public class CrashModule implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public void enableCrash() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second call must not chain this handler to itself.
        if (current instanceof CrashModule) {
            return;
        }
        defaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            ZLog.e("CrashModule", "uncaught exception in thread " + t.getName());
            ZLog.f(e);
        } catch (Throwable ignore) {
            // logging must not hide the original crash
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}

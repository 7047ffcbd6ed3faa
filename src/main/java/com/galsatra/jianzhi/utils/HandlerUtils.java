package com.galsatra.jianzhi.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Handler 工具
 * getMainHandler and getMainZooerHandler both run on the main thread; getHandler(name) runs on
 * a background HandlerThread of that name, started on first use and kept for the process.
 */
public class HandlerUtils {

    private static Handler mainHandler;
    private static Handler mainZooerHandler;
    private static final Map<String, Handler> threadHandlers = new HashMap<>();

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * A second main-thread handler, so removeCallbacks on it never touches the other one's posts.
     */
    public static synchronized Handler getMainZooerHandler() {
        if (mainZooerHandler == null) {
            mainZooerHandler = new Handler(Looper.getMainLooper());
        }
        return mainZooerHandler;
    }

    /**
     * 获取指定名称的子线程 Handler
     */
    public static synchronized Handler getHandler(String threadName) {
        Handler handler = threadHandlers.get(threadName);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(threadName);
            thread.start();
            handler = new Handler(thread.getLooper());
            threadHandlers.put(threadName, handler);
        }
        return handler;
    }
}

package com.galsatra.jianzhi.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered listeners of one engine. broadcast runs a Caller once for each of them.
 */
public class CallbackHelper<T> {

    private final List<T> mCallbacks = new ArrayList<T>();

    /**
     * A null listener or one already registered is ignored.
     */
    public synchronized void register(T callback) {
        if (callback == null || mCallbacks.contains(callback)) {
            return;
        }
        mCallbacks.add(callback);
    }

    public synchronized void unregister(T callback) {
        mCallbacks.remove(callback);
    }

    public synchronized void unregisterAll() {
        mCallbacks.clear();
    }

    /**
     * Calls on a copy of the list, so a listener may unregister itself from inside its call.
     */
    public void broadcast(Caller<T> caller) {
        List<T> copy;
        synchronized (this) {
            copy = new ArrayList<T>(mCallbacks);
        }
        for (T callback : copy) {
            caller.call(callback);
        }
    }

    public interface Caller<T> {
        void call(T callback);
    }
}

package com.galsatra.jianzhi.event;

import android.os.Message;
import android.util.SparseArray;

import com.galsatra.jianzhi.event.listener.UIEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the UI event listeners per event id. EventDispatcher hands every message to handleEvent,
 * which passes it on to the listeners of msg.what.
 */
public class EventController implements EventListener {

    private static EventController sInstance = null;

    private final SparseArray<List<UIEventListener>> mListeners = new SparseArray<List<UIEventListener>>();

    private EventController() {
    }

    public static synchronized EventController getInstance() {
        if (sInstance == null) {
            sInstance = new EventController();
        }
        return sInstance;
    }

    /**
     * A listener already added for this id is not added twice.
     */
    public synchronized void addUIEventListener(int eventId, UIEventListener listener) {
        if (listener == null) {
            return;
        }
        List<UIEventListener> list = mListeners.get(eventId);
        if (list == null) {
            list = new ArrayList<UIEventListener>();
            mListeners.put(eventId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeUIEventListener(int eventId, UIEventListener listener) {
        List<UIEventListener> list = mListeners.get(eventId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Runs on the dispatcher's thread. The listeners are called on a copy, so one may add or remove
     * listeners while it handles the event.
     */
    @Override
    public void handleEvent(Message msg) {
        List<UIEventListener> copy;
        synchronized (this) {
            List<UIEventListener> list = mListeners.get(msg.what);
            if (list == null || list.isEmpty()) {
                return;
            }
            copy = new ArrayList<UIEventListener>(list);
        }
        for (UIEventListener listener : copy) {
            listener.handleUIEvent(msg);
        }
    }
}

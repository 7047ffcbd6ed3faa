package com.galsatra.jianzhi.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.entity.MessageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地消息: the fetched messages, newest first, kept in SharedPreferences as JSON with their read
 * mark, plus the count of new messages announced by push and not fetched yet.
 */
public class MessageManager {
    private static final String PREFS_NAME = "zooer_message";
    private static final String KEY_MESSAGES = "messages";
    private static final String KEY_PUSH_UNREAD = "push_unread";

    private static MessageManager instance;

    private final Gson gson = new Gson();

    private MessageManager() {
    }

    public static synchronized MessageManager getInstanse() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return ZooerApp.getAppSelf().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void save(List<MessageInfo> list) {
        getPreferences().edit().putString(KEY_MESSAGES, gson.toJson(list)).apply();
    }

    /**
     * A new list of all stored messages, newest first; empty when there are none.
     */
    public synchronized List<MessageInfo> getAllData() {
        String json = getPreferences().getString(KEY_MESSAGES, "");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        List<MessageInfo> list = gson.fromJson(json, new TypeToken<List<MessageInfo>>() {
        }.getType());
        return list == null ? new ArrayList<MessageInfo>() : list;
    }

    /**
     * Puts a fetched batch (newest first) in front of the stored ones, skipping ids already
     * stored. The push count is cleared, since the new messages are now here.
     */
    public synchronized void addMessage(List<MessageInfo> messages) {
        List<MessageInfo> list = getAllData();
        List<MessageInfo> added = new ArrayList<>();
        if (messages != null) {
            for (MessageInfo info : messages) {
                if (info != null && indexOf(list, info.id) < 0 && indexOf(added, info.id) < 0) {
                    added.add(info);
                }
            }
        }
        list.addAll(0, added);
        save(list);
        getPreferences().edit().putInt(KEY_PUSH_UNREAD, 0).apply();
    }

    public synchronized void clearAll() {
        getPreferences().edit().clear().apply();
    }

    public synchronized void deleMessage(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }
        List<MessageInfo> list = getAllData();
        Iterator<MessageInfo> it = list.iterator();
        while (it.hasNext()) {
            MessageInfo info = it.next();
            if (info.id != null && info.id.equals(messageInfo.id)) {
                it.remove();
            }
        }
        save(list);
    }

    /**
     * Replaces the stored message of the same id.
     */
    public synchronized void updateMessage(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }
        List<MessageInfo> list = getAllData();
        int index = indexOf(list, messageInfo.id);
        if (index >= 0) {
            list.set(index, messageInfo);
            save(list);
        }
    }

    /**
     * Replaces the stored message at position (newest is 0).
     */
    public synchronized void updateMessage(int position, MessageInfo messageInfo) {
        List<MessageInfo> list = getAllData();
        if (messageInfo == null || position < 0 || position >= list.size()) {
            return;
        }
        list.set(position, messageInfo);
        save(list);
    }

    /**
     * Stored messages not read yet, plus the new ones announced by push.
     */
    public synchronized int getUnReadCount() {
        int count = getPreferences().getInt(KEY_PUSH_UNREAD, 0);
        for (MessageInfo info : getAllData()) {
            if (info.isRead != 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Push says num new messages wait: shows the unread dot (1007) and refreshes an open message
     * list (1009).
     */
    public synchronized void showDot(int num) {
        SharedPreferences sp = getPreferences();
        sp.edit().putInt(KEY_PUSH_UNREAD, sp.getInt(KEY_PUSH_UNREAD, 0) + num).apply();
        ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1007);
        ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1009);
    }

    private static int indexOf(List<MessageInfo> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id != null && list.get(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }
}

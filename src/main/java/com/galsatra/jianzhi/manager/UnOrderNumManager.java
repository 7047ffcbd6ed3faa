/*
 * Forwards the count returned by the unordered-number request to the app's event dispatcher. The
 * shared instance registers itself on its engine, sends the request, and when the callback reports
 * code 1 posts a message carrying the count.
 */
package com.galsatra.jianzhi.manager;

import android.os.Message;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.GetUnOrderNumCallback;
import com.galsatra.jianzhi.module.GetUnOrderNumEngine;

public class UnOrderNumManager  implements GetUnOrderNumCallback {
    private static UnOrderNumManager instance;
    private GetUnOrderNumEngine getUnOrderNumEngine;

    public UnOrderNumManager() {
        getUnOrderNumEngine = new GetUnOrderNumEngine();
    }

    /**
     * Lazily creates the single shared manager; synchronized so concurrent first calls cannot
     * build two instances, each with its own engine.
     */
    public static synchronized UnOrderNumManager getInstance() {
        if (instance == null) {
            instance = new UnOrderNumManager();
        }
        return instance;
    }

    public void sendGetUnOrderNum(){
        // Registers before sending so this manager is already a listener when the engine reports
        // the result.
        getUnOrderNumEngine.register(this);
        getUnOrderNumEngine.sendGetUnOrderNum();
    }

    @Override
    public void getUnOrderNum(int code, String msg, int num) {
        // Any other code is dropped silently, so listeners receive no message on failure.
        if (code == 1) {
            Message message = new Message();
            message.what = 1014;
            // num is boxed to an Integer, so receivers should cast obj to Integer.
            message.obj = num;
            ZooerApp.getAppSelf().getEventDispatcher().sendMessage(message);
        }
    }
}

/*
 * Hands each message that reaches one shared Handler to the EventListener currently set, then runs
 * the default Handler processing.
 */
package com.galsatra.jianzhi.event;

import android.os.Handler;
import android.os.Message;

public class EventDispatcher extends Handler {

	private static EventDispatcher sInstance = null;
	private EventListener mListener = null;
    
    private EventDispatcher(EventListener listener)
    {
    	mListener = listener;
    }

    /**
     * Only the first call's listener is kept: later calls return the existing instance and ignore
     * their argument, so setListener is how the listener is swapped. The default Handler
     * constructor binds the instance to the looper of the thread that makes the first call.
     */
    public static EventDispatcher getInstance(EventListener listener) 
    {
        if (sInstance == null) 
        {
            sInstance = new EventDispatcher(listener);
        }
        
        return sInstance;
    } 
    
	@Override
    public void handleMessage(Message msg) 
    {
    	// With no listener set, the message gets only the base Handler handling.
    	if (mListener != null)
    	{
    		mListener.handleEvent(msg);
    	}
    	super.handleMessage(msg);
    }

    public void setListener(EventListener listener)
    {
    	mListener = listener;
    }
}

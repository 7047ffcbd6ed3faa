package com.galsatra.jianzhi.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能说明：处理多点触控
 */

public class MultiTouchViewPager extends ViewPager {


    /**
     * Mirrors the last request from a child, because ViewGroup does not expose its own flag.
     */
    private boolean mIsDisallowIntercept = false;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag is recorded before the call so it is updated even by the requests made inside
        // dispatchTouchEvent. The request also travels up to ancestors.
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // If we have a touch event with pointer count greater than one and the
        // disallowIntercept flag is set to true, we temporarily clear the flag
        // while dispatching. NOTE this is done only on PointerCount>1
        // (second finger or nth finger touch event) and only if the app
        // explicitly made the request (which would have set the
        // mIsDisallowIntercept flag to true)
        if (ev.getPointerCount() > 1 && mIsDisallowIntercept) {
            // Temporarily set the flag to false
            // so we can Intercept the motion event
            requestDisallowInterceptTouchEvent(false);
            // dispatch the touch event
            boolean handled = super.dispatchTouchEvent(ev);
            // no matter if handled or not do the following
            // restore the flag to disallow intercept on second or nth touch
            // event
            requestDisallowInterceptTouchEvent(true);
            // return based on result we got back on the dispatch touchevent
            return handled;
        } else
        // don't change default behavior for regular touch event ,
        // or if the disallow intercept flag is not set
        // let it be handled normally
        {
            return super.dispatchTouchEvent(ev);
        }
    }
}

/*
 * Wraps a horizontally swiping banner and takes over drags that move more vertically than
 * horizontally, leaving horizontal drags to the banner.
 */
package com.galsatra.jianzhi.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 功能说明：处理banner滑动冲突
 */

public class ScrollBannerWrapper extends FrameLayout {
    private float xDistance, yDistance, xLast, yLast;

    public ScrollBannerWrapper(Context context) {
        super(context);
    }

    public ScrollBannerWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBannerWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Distances are measured per move event, not as totals since the down event.
                // Moving from (100,100) to (103,110) gives 3 < 10, so the gesture is intercepted;
                // equal distances are not intercepted.
                xDistance = Math.abs(curX - xLast);
                yDistance = Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                if (xDistance < yDistance) {
                    return true;
                }
        }
        return false;
    }
}

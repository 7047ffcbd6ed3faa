/*
 * ViewPager whose swiping can be turned off. When disabled, both touch methods return false, so
 * the pager neither intercepts nor consumes touches. Exceptions thrown by ViewPager's own touch
 * handling are swallowed.
 */
package com.galsatra.jianzhi.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ZNViewPager extends ViewPager {

	/**是否允许滚动**/
	private boolean scroolEnable=true;
	

	public ZNViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ZNViewPager(Context context) {
		super(context);
	}
	
	/**
	 * Only touch input is affected, and page changes made in code still work.
	 */
	public void setScrollEnable(boolean enable){
		scroolEnable=enable;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if(!scroolEnable){
			return false;
		}
		try {
			return super.onTouchEvent(event);
		} catch (Exception e) {
			// An exception from ViewPager's touch handling is dropped, and the event is reported
			// as handled.
			return true;
		}
	}
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(!scroolEnable){
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

}

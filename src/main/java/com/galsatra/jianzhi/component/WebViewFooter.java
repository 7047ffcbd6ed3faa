/*
 * Footer with back, forward and refresh buttons for a web page. By default each button sends its
 * click to the IWebViewFooterListener set with setWebViewFooterListener. The
 * setBack/Forward/FreshListener methods replace that default on one button, after which that
 * button's clicks no longer reach the interface.
 */
package com.galsatra.jianzhi.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rallenor.jianzhi.R;

public class WebViewFooter extends LinearLayout {
	private View backView;
	private View forwardView;
	private View freshView;
	private IWebViewFooterListener listener;
	private Context context;
	
	public WebViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WebViewFooter(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Because this view is the root, inflate returns this view itself, and the buttons are
		// looked up under it.
		View view = inflater.inflate(R.layout.webview_footer_layout, this);
		backView = view.findViewById(R.id.webview_back_img);
		forwardView = view.findViewById(R.id.webview_forward_img);
		freshView = view.findViewById(R.id.webview_fresh_img);
		backView.setOnClickListener(defaultListener);
		forwardView.setOnClickListener(defaultListener);
		freshView.setOnClickListener(defaultListener);
	}
	
	/**
	 * 设置回退按钮是否点击
	 * @param flag
	 */
	public void setBackEnable(boolean flag) {
		// A disabled view does not respond to clicks, so neither the default listener nor a
		// replacement will run.
		backView.setEnabled(flag);
	}
	
	/**
	 * 设置前进按钮是否点击
	 * @param flag
	 */
	public void setForwardEnable(boolean flag) {
		forwardView.setEnabled(flag);
	}
	
	/**
	 * 设置回退按钮事件
	 * @param listener
	 */
	public void setBackListener(View.OnClickListener listener) {
		// Replaces defaultListener on this button, so IWebViewFooterListener.onBack is no longer
		// called.
		backView.setOnClickListener(listener);
	}
	
	/**
	 * 设置前进按钮事件
	 * @param listener
	 */
	public void setForwardListener(View.OnClickListener listener) {
		forwardView.setOnClickListener(listener);
	}
	
	/**
	 * 设置刷新按钮事件
	 * @param listener
	 */
	public void setFreshListener(View.OnClickListener listener) {
		freshView.setOnClickListener(listener);
	}
	
	/**
	 * Can be called at any time after construction, because defaultListener reads this field on
	 * every click.
	 */
	public void setWebViewFooterListener(IWebViewFooterListener listener) {
		this.listener = listener;
	}
	
	private View.OnClickListener defaultListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Clicks are dropped while no listener is set.
			if (listener == null) return;
			switch (view.getId()) {
				case R.id.webview_back_img:
					listener.onBack();
					break;
				case R.id.webview_forward_img:
					listener.onForward();
					break;
				case R.id.webview_fresh_img:
					listener.onFresh();
					break;
				default:
					break;
			}
		}
	};
	
	public interface IWebViewFooterListener{
		public void onBack();
		public void onForward();
		public void onFresh();
	}
}

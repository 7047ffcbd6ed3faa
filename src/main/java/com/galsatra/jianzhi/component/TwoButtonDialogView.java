/*
 * Content view for a dialog with two buttons. It inflates layout_two_dialog into itself and keeps
 * references to the title, the message, the positive and negative buttons and an extra container.
 * The setters apply only non-empty text and non-null listeners, so anything not passed keeps its
 * value from the layout or from an earlier call. addExtraMsgView moves a caller's view into the
 * extra container and shows that container.
 */
package com.galsatra.jianzhi.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallenor.jianzhi.R;

/**
 * 
 * @Description: 双按钮的自定义dialog
 */
public class TwoButtonDialogView extends RelativeLayout {

	/**
	 * 提示框的title
	 */
	private TextView mTitleText;
	/**
	 * The wrapper around the title text. setHasTitle shows or hides the whole wrapper, not only
	 * the text.
	 */
	private View mTtitleLayout;
	/**
	 * 提示的msg
	 */
	private TextView mInfoText;
	private View mInfoLayout;
	/**
	 * 积极按钮
	 */
	private Button mPositiveBtn;
	/**
	 * 消极按钮
	 */
	private Button mNagitiveBtn;
	private LayoutInflater mInflater;

	/**
	 * Hidden or shown by the layout until addExtraMsgView makes it visible.
	 */
	private RelativeLayout mExtraLayout;

	public TwoButtonDialogView(Context context) {
		this(context, null);
	}

	public TwoButtonDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		initView();
	}

	private void initView() {
		mInflater.inflate(R.layout.layout_two_dialog, this);
		// The title is looked up by an id from android.support.v4.R rather than the app's R, so
		// the layout must use that id.
		mTitleText = (TextView) this.findViewById(android.support.v4.R.id.title);
		mTtitleLayout = (View) this.findViewById(R.id.titleLayout);

		mInfoText = (TextView) this.findViewById(R.id.msg);
		mInfoLayout = (View) this.findViewById(R.id.msgLayout);

		mNagitiveBtn = (Button) this.findViewById(R.id.nagitive_btn);
		mPositiveBtn = (Button) this.findViewById(R.id.positive_btn);
		mExtraLayout = (RelativeLayout) this.findViewById(R.id.extraLayout);
	}

	/**
	 * @Description:设置标题相关
	 * @param title
	 * @param info
	 * 
	 */
	public void setTitleAndMsg(String title, String info) {
		// An empty title or message leaves the current text unchanged. Each argument is checked
		// separately.
		if (!TextUtils.isEmpty(title)) {
			mTitleText.setText(title);
		}

		if (!TextUtils.isEmpty(info)) {
			mInfoText.setText(info);
		}
	}

	public void setMsgVisible(int visibility) {
		// Takes a View visibility constant. It applies only to the message text, not to its
		// wrapper layout.
		mInfoText.setVisibility(visibility);
	}

	/**
	 * @Description: 是否需要标题
	 * @param hastitle
	 * 
	 */
	public void setHasTitle(boolean hastitle) {
		// GONE removes the title area's space entirely, so the message moves up.
		if (hastitle)
			mTtitleLayout.setVisibility(VISIBLE);
		else
			mTtitleLayout.setVisibility(View.GONE);
	}

	/**
	 * @Description:设置button相关
	 * @param positiveTxt
	 * @param nagetiveTxt
	 * @param positiveListener
	 * @param nagetiveListener
	 * 
	 */
	public void setButton(String positiveTxt, String nagetiveTxt,
			OnClickListener positiveListener, OnClickListener nagetiveListener) {
		if (!TextUtils.isEmpty(positiveTxt)) {
			mPositiveBtn.setText(positiveTxt);
		}
		if (!TextUtils.isEmpty(nagetiveTxt)) {
			mNagitiveBtn.setText(nagetiveTxt);
		}
		// A null listener keeps whatever listener the button already has, so this method cannot
		// clear a listener.
		if (positiveListener != null) {
			mPositiveBtn.setOnClickListener(positiveListener);
		}
		if (nagetiveListener != null) {
			mNagitiveBtn.setOnClickListener(nagetiveListener);
		}
	}

	/**
	 * @Description:设置button字体颜色和背景图片
	 * @param isPositive
	 * @param color
	 * @param drawalbeId
	 * 
	 */
	public void setButtonStyle(boolean isPositive, int color, int drawalbeId) {
		// color is a color resource id passed to getColor, not an ARGB value, and drawalbeId is a
		// drawable resource id.
		if (isPositive) {
			mPositiveBtn.setTextColor(getResources().getColor(color));
			mPositiveBtn.setBackgroundDrawable(getResources().getDrawable(
					drawalbeId));
		} else {
			mNagitiveBtn.setTextColor(getResources().getColor(color));
			mNagitiveBtn.setBackgroundDrawable(getResources().getDrawable(
					drawalbeId));
		}
	}

	public void addExtraMsgView(View view) {

		if (view != null) {
			// A view can have only one parent, and adding it while it still has one throws
			// IllegalStateException, so it is detached first.
			ViewParent parent = view.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}

			// Each call appends another view, and earlier extras stay in the container.
			mExtraLayout.setVisibility(View.VISIBLE);
			mExtraLayout.addView(view);
		}
	}
}

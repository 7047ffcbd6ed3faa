/*
 * Title bar that inflates common_title_layout into itself and exposes a back image, a title, a
 * right-hand text, a speaker checkbox and a right-hand image. Each is available as a public field
 * and through setters that fill it in and usually make it visible. Clicking back finishes the
 * Activity passed to setActivity. Clicks on the right-hand text and image go to listeners the
 * caller supplies.
 */
package com.galsatra.jianzhi.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallenor.jianzhi.R;

/**
 *         自定义通用标题栏 
 *         
 */
public class TopBarView extends LinearLayout {
	/**
	 * These fields are public, so callers can change the views directly and bypass the setters.
	 */
	public ImageView mImageBack;// 返回按钮
	public TextView mTvTitle;// 标题
	public TextView mTvRight;// 右侧文字
	public CheckBox mCbSpeacker;// 扬声器
	public ImageView mImageRight;// 右侧图标
	private Activity mActivity;

	/**
	 * This constructor builds the bar through the attribute constructor, with no attributes.
	 */
	public TopBarView(Context context) {
		this(context, null);
	}

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this LinearLayout makes the layout's views descendants of this view, which
		// is what lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.common_title_layout,
				this, true);
		mImageBack = (ImageView) findViewById(R.id.title_back);
		mTvTitle = (TextView) findViewById(R.id.title_content);
		mTvRight = (TextView) findViewById(R.id.title_tv_right);
		mImageRight = (ImageView) findViewById(R.id.title_img_right);
		mCbSpeacker = (CheckBox) findViewById(R.id.cb_speaker);
		// Back clicks do nothing until setActivity has supplied an Activity.
		mImageBack.setOnClickListener(onClickListener);
	}

	/**
	 * 设置activty,用于点击返回键关闭activity
	 * 
	 * @param mActivity
	 */
	public void setActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// A null or empty title leaves the previous text in place.
		if (!TextUtils.isEmpty(title)) {
			mTvTitle.setText(title);
		}
	}

	/**
	 * 设置右侧文字并显示
	 * 
	 * @param rightContent
	 */
	public void setTvRight(String rightContent) {
		// A null or empty value changes neither the text nor the visibility. Only hiddenTvRight
		// hides the text again.
		if (!TextUtils.isEmpty(rightContent)) {
			mTvRight.setVisibility(View.VISIBLE);
			mTvRight.setText(rightContent);
		}
	}

	/**
	 * 设置右侧文本颜色
	 * 
	 * @param color
	 */
	public void setTvRightColor(int color) {
		// Shows the right-hand text even if no text has been set.
		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setTextColor(color);
	}

	/**
	 * 显示扬声器
	 */
	public void showCbSpeacher() {
		mCbSpeacker.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏扬声器
	 */
	public void hiddenCbSpeacher() {
		mCbSpeacker.setVisibility(View.GONE);
	}

	/**
	 * 设置右侧图片
	 * 
	 * @param rightImgId
	 */
	public void setRightImage(int rightImgId) {
		mImageRight.setImageResource(rightImgId);
		mImageRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏返回按钮
	 */
	public void hiddenBack() {
		// INVISIBLE keeps the button's space in the layout, so the other views do not move.
		mImageBack.setVisibility(View.INVISIBLE);
	}

	/**
	 * 隐藏右侧文字
	 */
	public void hiddenTvRight() {
		// Also INVISIBLE, so the text's space stays reserved.
		mTvRight.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置返回按钮图片
	 * 
	 * @param backId
	 */
	public void setBackImg(int backId) {
		mImageBack.setImageResource(backId);
		mImageBack.setVisibility(View.VISIBLE);
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Only the back image is registered with this listener, and the id check keeps any
			// other view from finishing the Activity.
			if (view.getId() == R.id.title_back) {
				if (null != mActivity)
					mActivity.finish();
			}
		}
	};

	/**
	 * 右侧文字设置点击事件
	 * 
	 * @param onClickListener
	 */
	public void setRightOnClickListener(OnClickListener onClickListener) {
		mTvRight.setOnClickListener(onClickListener);
	}

	/**
	 * 右侧图标设置点击事件
	 * 
	 * @param onClickListener
	 */
	public void setRightImageOnClickListener(OnClickListener onClickListener) {
		mImageRight.setOnClickListener(onClickListener);
	}

	/**
	 * 右侧文本添加图标
	 * 
	 * @param drawable
	 */
	public void setTvRightIcon(Drawable drawable) {
		// setCompoundDrawables uses the drawable's existing bounds, so the caller must set them
		// first or the icon will not show. Any left, top or bottom drawables are cleared.
		mTvRight.setCompoundDrawables(null, null, drawable, null);
		// The padding of 10 is in pixels, not dp.
		mTvRight.setCompoundDrawablePadding(10);
	}
	
	public void setTvRightTextSize(float size){
		// TextView.setTextSize(float) takes the size in sp.
		mTvRight.setTextSize(size);
	}

}

/*
 * Builds a one-button message panel by inflating a layout into this view and exposing setters for
 * the title, message, button label, click listener and button colors. Callers fill in the content
 * after construction. The text setters keep the layout's existing text when they are given an
 * empty string.
 */
package com.galsatra.jianzhi.component;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallenor.jianzhi.R;

/**
 *@see 自定义Dialog
 */

public class OneButtonDialogView extends RelativeLayout {
    private LayoutInflater mInflater = null;// 创建View
    private TextView mTitleText; // 标题
    private LinearLayout mTitlelayout;
    private TextView mInfoText;// 消息内容
    private TextView tvKnow;// Button显示
    private RelativeLayout reKnow;

    public OneButtonDialogView(Context context) {
        this(context, null);
    }

    public OneButtonDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        mInflater.inflate(R.layout.layout_one_dialog, this);
        // The title view is looked up with the support library's title id, not an app id.
        mTitleText = (TextView) findViewById(android.support.v4.R.id.title);
        mTitlelayout = (LinearLayout) findViewById(R.id.titleLayout);
        mInfoText = (TextView) findViewById(R.id.msg);
        // Lets long messages scroll inside the text view.
        mInfoText.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvKnow = (TextView) findViewById(R.id.tv_know);
        reKnow = (RelativeLayout) findViewById(R.id.re_know);
    }

    /**
     * 设置标题.和内容;
     *
     */
    public void setTitleAndMsg(boolean mShowTitle, String titleStr, String msgStr) {

        // Showing the title does not make mTitlelayout visible again, while hiding it hides both
        // the title and its layout.
        if (mShowTitle) {
            mTitleText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(titleStr)) {
                mTitleText.setText(titleStr);
            }
        } else {
            mTitleText.setVisibility(View.GONE);
            mTitlelayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(msgStr)) {
            mInfoText.setText(msgStr);
        }
    }

    /**
     * 设置按钮
     */
    public void setButton(String butStr, OnClickListener ltn) {
        if (!TextUtils.isEmpty(butStr)) {
            tvKnow.setText(butStr);
        }
        // The listener goes on the surrounding layout reKnow, so the whole button area responds; a
        // null listener leaves any earlier one in place.
        if (ltn != null) {
            reKnow.setOnClickListener(ltn);
        }
    }

    /**
     * Both arguments are resource ids, one for a color and one for a drawable, and both are
     * resolved here.
     */
    public void setButtonStyle(int butTextColorR, int borderColorR) {
        tvKnow.setTextColor(getResources().getColor(butTextColorR));
        tvKnow.setBackgroundDrawable(getResources().getDrawable(borderColorR));
    }
}

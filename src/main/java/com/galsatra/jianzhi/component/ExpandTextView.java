package com.galsatra.jianzhi.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可展开的文本
 * setTextMaxLine folds the text to that many lines with an ellipsis; expand shows all of it.
 */
public class ExpandTextView extends TextView {

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 收起到指定行数
     */
    public void setTextMaxLine(int maxLine) {
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(maxLine);
    }

    /**
     * 展开全部
     */
    public void expand() {
        setEllipsize(null);
        setMaxLines(Integer.MAX_VALUE);
    }
}

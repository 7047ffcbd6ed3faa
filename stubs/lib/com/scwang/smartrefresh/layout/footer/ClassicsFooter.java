// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, 1.1.x): the plain text footer
// ("上拉加载更多" / "释放立即加载" / "正在加载...").
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.ClassicsAbstract;

/**
 * Text only; the library's footer also shows arrow and progress icons.
 */
public class ClassicsFooter extends ClassicsAbstract<ClassicsFooter> implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, "上拉加载更多", "释放立即加载", "正在加载...");
    }
}

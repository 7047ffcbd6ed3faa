// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, 1.1.x): makes the footer of every
// SmartRefreshLayout created after it is set.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}

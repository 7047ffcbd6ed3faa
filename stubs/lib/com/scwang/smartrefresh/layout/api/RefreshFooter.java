// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, 1.1.x): the view shown below the
// content while it is pulled up and while a load-more runs.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();

    /**
     * Background colour, then text colour.
     */
    void setPrimaryColors(int... colors);

    /**
     * Called while pulled; releaseToStart tells whether letting go now starts the load.
     */
    void onPulling(boolean releaseToStart);

    void onStarted();
}

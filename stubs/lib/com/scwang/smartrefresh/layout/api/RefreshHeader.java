// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, 1.1.x): the view shown above the
// content while it is pulled down and while a refresh runs.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /**
     * Background colour, then text colour.
     */
    void setPrimaryColors(int... colors);

    /**
     * Called while pulled; releaseToStart tells whether letting go now starts the refresh.
     */
    void onPulling(boolean releaseToStart);

    void onStarted();
}

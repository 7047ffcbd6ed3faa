// Stand-in for baiiu DropDownMenu (com.baiiu.filter): supplies the tabs of a DropDownMenu and the
// panel each tab opens.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {

    int getMenuCount();

    String getMenuTitle(int position);

    /**
     * Space in px left free below this tab's panel; the dimmed content shows through it.
     */
    int getBottomMargin(int position);

    /**
     * The panel of this tab. parentContainer holds the panels made so far, one per earlier tab.
     */
    View getView(int position, FrameLayout parentContainer);
}

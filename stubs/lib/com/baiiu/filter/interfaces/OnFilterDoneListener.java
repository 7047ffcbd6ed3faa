// Stand-in for baiiu DropDownMenu (com.baiiu.filter): told when a filter choice is made.
package com.baiiu.filter.interfaces;

public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}

// Stand-in for baiiu DropDownMenu (com.baiiu.filter): told which item of a SingleListView was tapped.
package com.baiiu.filter.interfaces;

public interface OnFilterItemClickListener<T> {
    void onItemClick(T item);
}

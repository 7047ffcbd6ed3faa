package com.galsatra.jianzhi.entity;

/**
 * 兼职筛选菜单当前的选择，全局只有一份。
 * The ids are sent with the job list request; null means no filter on that menu.
 */
public class FilterUrl {

    private static volatile FilterUrl filterUrl;

    public String singleListPosition; // 最后选中项的名字
    public int position;              // 最后改动的菜单位置
    public String positionTitle;      // 该菜单显示的标题

    public String publisId;  // 发布时间筛选id (top)
    public String jobTypeId; // 兼职类型id (type)
    public String payTypeId; // 结算方式id (settlement_type)

    private FilterUrl() {
    }

    public static FilterUrl instance() {
        if (filterUrl == null) {
            synchronized (FilterUrl.class) {
                if (filterUrl == null) {
                    filterUrl = new FilterUrl();
                }
            }
        }
        return filterUrl;
    }

    /**
     * Drops every choice, so the next job list starts unfiltered.
     */
    public void clear() {
        singleListPosition = null;
        position = 0;
        positionTitle = null;
        publisId = null;
        jobTypeId = null;
        payTypeId = null;
    }
}

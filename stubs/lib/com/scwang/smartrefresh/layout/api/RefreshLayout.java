// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, 1.1.x): the settings of a
// refresh layout that the default header and footer creators apply.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * Colour resources: the first is the header/footer background, the second its text colour.
     */
    void setPrimaryColorsId(int... primaryColorId);

    /**
     * In dp.
     */
    void setHeaderHeight(float dp);

    /**
     * In dp.
     */
    void setFooterHeight(float dp);

    /**
     * true: the content takes no touches while a refresh runs.
     */
    void setDisableContentWhenRefresh(boolean disable);

    /**
     * true: the content takes no touches while a load-more runs.
     */
    void setDisableContentWhenLoading(boolean disable);

    /**
     * false: pulling up loads more only when the content is taller than the layout.
     */
    void setEnableLoadMoreWhenContentNotFull(boolean enabled);

    /**
     * true: load-more starts by itself when the content is scrolled to its end.
     */
    void setEnableAutoLoadMore(boolean enabled);
}

/*
 * Binds search-result rows to list items by copying the description, price, publish time and the
 * server-supplied status name into four text views, with no formatting or branching.
 */
package com.galsatra.jianzhi.adapter.other.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsatra.jianzhi.response.SearchHBResponse;
import com.rallenor.jianzhi.R;

/**
 * 搜索红包的列表
 */
public class MySearchHBAdapter extends BaseQuickAdapter<SearchHBResponse.MyRowsBean, BaseViewHolder> {

    public MySearchHBAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHBResponse.MyRowsBean item) {
        //描述
        helper.setText(R.id.item_publish_desc,item.getDesc());
        //金额
        helper.setText(R.id.item_publish_price,item.getPrice());
        //发布时间
        helper.setText(R.id.item_publish_time,item.getTime());
        //状态
        helper.setText(R.id.item_publish_status,item.getStatus_name());

    }
}

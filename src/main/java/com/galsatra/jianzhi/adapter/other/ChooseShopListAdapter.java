/*
 * Binds shop responses into list rows through BaseQuickAdapter, one item per row, using the layout
 * id passed to the constructor.
 */
package com.galsatra.jianzhi.adapter.other;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsatra.jianzhi.response.AgentGetShopResponse;
import com.rallenor.jianzhi.R;

public class ChooseShopListAdapter extends BaseQuickAdapter<AgentGetShopResponse, BaseViewHolder> {
    public ChooseShopListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, AgentGetShopResponse item) {
        // Shop name, mobile and address go into three text views, so that layout must contain all
        // three ids.
        viewHolder.setText(R.id.tv_suse_name,item.getShop_name());
        viewHolder.setText(R.id.tv_order_time,item.getMobile());
        viewHolder.setText(R.id.tv_order_miao,item.getAddress());
    }
}

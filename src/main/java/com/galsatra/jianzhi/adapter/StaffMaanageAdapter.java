/*
 * BaseQuickAdapter that fills each staff row with nickname, order count and price, plus a rank
 * number taken from the row's position.
 */
package com.galsatra.jianzhi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsatra.jianzhi.response.StaffManageResponse;
import com.rallenor.jianzhi.R;

public class StaffMaanageAdapter extends BaseQuickAdapter<StaffManageResponse.RowsBean, BaseViewHolder> {

    public StaffMaanageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, StaffManageResponse.RowsBean item) {
        helper.setText(R.id.tv_nickname, item.getNickname());
        helper.setText(R.id.tv_order_num, item.getOrder_num());
        helper.setText(R.id.tv_price, item.getPrice());
        // The rank is the layout position plus one, so the first row shows 1.
        helper.setText(R.id.tv_paiming, String.valueOf(helper.getLayoutPosition()+1));
    }
}

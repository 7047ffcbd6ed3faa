/*
 * Binds each school entry of an agent shop response into a list row showing the school name and a
 * single fee text built from its delivery, service and meal prices.
 */
package com.galsatra.jianzhi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsatra.jianzhi.response.AgentShopInfoResponse;
import com.rallenor.jianzhi.R;

public class MerchantDelAdapter extends BaseQuickAdapter<AgentShopInfoResponse.SchoolListBean, BaseViewHolder> {

    public MerchantDelAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentShopInfoResponse.SchoolListBean item) {
        helper.setText(R.id.tv_shop_name, item.getSchool_name());
        // With delivery 3, service 100 and meal 50 this shows "3元/单+管理费100元/月" then a line break
        // and "餐补费50元/月".
        helper.setText(R.id.tv_shop_price, item.getDelivery_price()+"元/单+管理费"+item.getService_price()+"元/月\n餐补费"+item.getMeal_allowance()+"元/月");
    }
}

/*
 * Binds shop list responses into rows: a logo image, name, price, a certified or uncertified badge
 * chosen by status, and a formatted creation time.
 */
package com.galsatra.jianzhi.adapter.other;

import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.response.AgentShopListResponse;
import com.galsatra.jianzhi.utils.TimeUtils;
import com.rallenor.jianzhi.R;

public class MerchantAdapter extends BaseQuickAdapter<AgentShopListResponse, BaseViewHolder> {
    public MerchantAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, AgentShopListResponse item) {
        SimpleDraweeView draweeView = viewHolder.getView(R.id.simpleDrawee);
        // The logo is set only when the layout has the drawee view; the other ids are set without
        // such a check.
        if(draweeView != null){
            draweeView.setImageURI(Uri.parse(item.getLogo()));
        }
        viewHolder.setText(R.id.tv_shop_name,item.getShop_name());
        viewHolder.setText(R.id.tv_service_price,item.getPrice());
        // Only status 1 gets the certified badge; every other value, including 0, gets the
        // uncertified one.
        if(item.getStatus() == 1){
            viewHolder.setBackgroundRes(R.id.shop_renzheng,R.drawable.ic_certified);
        }else{
            viewHolder.setBackgroundRes(R.id.shop_renzheng,R.drawable.ic_uncertified);
        }
        viewHolder.setText(R.id.tv_time, TimeUtils.timeFormart_s(item.getCreatetime()));
    }
}

/*
 * Binds help-request rows to list items, showing the description, a ￥-prefixed price and a status
 * label, and wiring phone buttons through CallUtils.
 */
package com.galsatra.jianzhi.adapter.other.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsatra.jianzhi.response.OrderHelpListResponse;
import com.galsatra.jianzhi.utils.CallUtils;
import com.rallenor.jianzhi.R;

/**
 * 多点列表的适配器
 */
public class MyEachOrdersAdapter extends BaseQuickAdapter<OrderHelpListResponse.RowsBean, BaseViewHolder> {

    public MyEachOrdersAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderHelpListResponse.RowsBean item) {
        helper.setText(R.id.tv_content,item.getDesc());//要求
        helper.setText(R.id.tv_money,"￥"+item.getPrice());//金额

        // Statuses 0 to 5 each get a label; any other value leaves the recycled item's previous
        // text.
        if (item.getStatus()==0){
            helper.setText(R.id.tv_pingjia,"待响应");
        }else if (item.getStatus()==1){
            helper.setText(R.id.tv_pingjia,"响应中");
        }else if (item.getStatus()==2){
            helper.setText(R.id.tv_pingjia,"已完成");
        }else if (item.getStatus()==3){
            helper.setText(R.id.tv_pingjia,"已评价");
        }else if (item.getStatus()==4){
            helper.setText(R.id.tv_pingjia,"已投诉");
        }else if (item.getStatus()==5){
            helper.setText(R.id.tv_pingjia,"已冻结");
        }

        helper.getView(R.id.tv_kehu_phone).setOnClickListener(view -> {
            CallUtils.call(item.getTake_user_tel(),mContext);
        });
        // The second phone button shows only for status 2 and above, and it dials the same
        // take_user_tel number as tv_kehu_phone.
        if (item.getStatus()>1){
            helper.setGone(R.id.tv_peisong_phone,true);
            helper.getView(R.id.tv_peisong_phone).setOnClickListener(view -> {
                CallUtils.call(item.getTake_user_tel(),mContext);
            });
        }else
            helper.setGone(R.id.tv_peisong_phone,false);


    }
}

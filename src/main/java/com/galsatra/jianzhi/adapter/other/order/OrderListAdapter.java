/*
 * Binds order rows to list items in a single fixed layout: the first content block always shows
 * and the second stays hidden. A status label is picked from the numeric status, then the source
 * badge, order number, shop, address, receiver and fee are filled in. Unlike
 * MyDeliveryOrdersAdapter, which uses the same row type and view ids, it sets no buttons,
 * listeners or timers.
 */
package com.galsatra.jianzhi.adapter.other.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsatra.jianzhi.response.SchedulingOrderResponse;
import com.rallenor.jianzhi.R;

/**
 * 订单列表的适配器
 */
public class OrderListAdapter extends BaseQuickAdapter<SchedulingOrderResponse.RowsBean, BaseViewHolder> {

    public OrderListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchedulingOrderResponse.RowsBean item) {
        // Fixes the row to the first layout on every bind, so recycled items never show the second
        // block.
        helper.setGone(R.id.ll_content_1,true);
        helper.setGone(R.id.ll_content_2,false);
        helper.setGone(R.id.rl_order_contnet_1,true);
        // Statuses 0–6 get a label here, and 6 reads 已冻结. Other values keep the recycled row's
        // previous text.
        if (item.getStatus()==0){
            helper.setText(R.id.tv_order_status,"待调度");
        }else if (item.getStatus()==1){
            helper.setText(R.id.tv_order_status,"待接单");
        }else if (item.getStatus()==2){
            helper.setText(R.id.tv_order_status,"待取货");
        }else if (item.getStatus()==3){
            helper.setText(R.id.tv_order_status,"配送中");
        }else if (item.getStatus()==4){
            helper.setText(R.id.tv_order_status,"已完成");
        }else if (item.getStatus()==5){
            helper.setText(R.id.tv_order_status,"已取消");
        }else if (item.getStatus()==6){
            helper.setText(R.id.tv_order_status,"已冻结");
        }

        helper.setText(R.id.tv_order_elrmo, item.getFrom_name());//订单来源:1美团,2饿了么
        // getFrom values "1" and "2" pick their own badge backgrounds; any other value falls back
        // to the default one.
        if (item.getFrom().equals("1")){
            helper.setBackgroundRes(R.id.tv_order_elrmo,R.drawable.new_main_order_laiyuan_meituan_bg);
        }else if (item.getFrom().equals("2")){
            helper.setBackgroundRes(R.id.tv_order_elrmo,R.drawable.new_main_order_laiyuan_elemo__bg);
        }else {
            helper.setBackgroundRes(R.id.tv_order_elrmo,R.drawable.new_main_order_btn__bg);
        }

        helper.setText(R.id.tv_order_num, "#" + item.getFrom_number());// 订单号
        helper.setText(R.id.tv_order_shop_name, item.getShop_name());
        helper.setText(R.id.tv_order_user_address, item.getAddress());


        helper.setText(R.id.tv_order_user_name, item.getReceiver_name() + "   " + item.getReceiver_tel());

        // The fee shown depends on isFromManger: the delivery price for managers, the run price
        // otherwise.
        if (isFromManger){
            helper.setText(R.id.tv_order_pei, "配送费 ￥" + item.getDelivery_price());
        }else {
            helper.setText(R.id.tv_order_pei, "配送费 ￥" + item.getRun_price());
        }

    }

    /**
     * Set by the owner and read at every bind, so rows already drawn keep their old fee until they
     * are bound again.
     */
    public boolean isFromManger;
}

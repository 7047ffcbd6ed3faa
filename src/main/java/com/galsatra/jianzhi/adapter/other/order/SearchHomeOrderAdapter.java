/*
 * Renders each scheduling order row in a list, choosing which row parts are visible from the
 * order's numeric status (0 to 6). The base adapter calls convert for every bound row, and convert
 * hands the status to getViews. getViews toggles the visibility of each section and button, sets
 * the status text, and fills the shared fields through showContentOneData. For statuses 0 and 3 it
 * also wires phone buttons to CallUtils. The public isFromManger flag and the registered
 * OnOrderTypeDoingListener are the only state kept across rows, and both are read at bind or click
 * time.
 */
package com.galsatra.jianzhi.adapter.other.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsatra.jianzhi.response.SchedulingOrderResponse;
import com.galsatra.jianzhi.utils.CallUtils;
import com.rallenor.jianzhi.R;

public class SearchHomeOrderAdapter extends BaseQuickAdapter<SchedulingOrderResponse.RowsBean, BaseViewHolder> {

    /**
     * The layout id goes to BaseQuickAdapter, which inflates it for every row, so that layout must
     * contain every view id referenced below.
     */
    public SearchHomeOrderAdapter(int layoutResId) {
        super(layoutResId);
    }
    /**
     * Read by showContentOneData each time a row binds. Set it before rows are bound, because rows
     * already on screen keep their old fee text until they are rebound.
     */
    public boolean isFromManger;

    /**
     * Called by the base adapter for each row it binds. Holders are recycled, so every call must
     * fully reset the row from the item.
     */
    @Override
    protected void convert(final BaseViewHolder helper, SchedulingOrderResponse.RowsBean item) {
        getViews(helper, item.getStatus(),item);
    }


    /**
     * In BaseViewHolder.setGone, true makes a view visible and false sets it to GONE. Every branch
     * sets the same two content blocks, seven parts and the status text, so a recycled holder
     * never shows another status's layout. Any status outside 0 to 6 matches no branch and touches
     * no view.
     */
    private void getViews(BaseViewHolder helper, int status, final SchedulingOrderResponse.RowsBean item) {
        // Status 0 hides rl_order_contnet_1 and shows the button row with the shop phone, receiver
        // phone and dispatch buttons. It hides only the delivery phone.
        if (status == 0) {
            helper.setGone(R.id.ll_content_1, true);
            helper.setGone(R.id.ll_content_2, false);

            helper.setText(R.id.tv_order_status, "待调度");
            helper.setGone(R.id.rl_order_contnet_1, false);
            helper.setGone(R.id.ll_order_btn_1, true);
            helper.setGone(R.id.tv_shop_phone, true);
            helper.setGone(R.id.tv_diaodu_shop_phone, true);

            helper.setGone(R.id.tv_right_diaodu_order, true);
            helper.setGone(R.id.tv_right_pei_phone, false);

            showContentOneData(helper, item);

            // Each lambda captures this bind's item, and setting a new listener replaces the one
            // left by a previous item on a recycled holder.
            helper.getView(R.id.tv_shop_phone).setOnClickListener(v -> CallUtils.call(item.getShop_tel(), mContext));
            helper.getView(R.id.tv_diaodu_shop_phone).setOnClickListener(v -> CallUtils.call(item.getReceiver_tel(), mContext));
            helper.getView(R.id.tv_right_diaodu_order).setOnClickListener(v -> {
                // The listener is looked up at click time, so clicks before setOnOrderListener do
                // nothing rather than fail.
                if (onOrderTypeDoingListener != null) {
                    onOrderTypeDoingListener.agentDortory(item.getId());
                }
            });

        } else if (status == 1) {
            helper.setGone(R.id.ll_content_1, true);
            helper.setGone(R.id.ll_content_2, false);

            helper.setText(R.id.tv_order_status, "待接单");
            // Statuses 1, 2, 4, 5 and 6 produce the same layout: the content block is shown and
            // all buttons are hidden. Only the status text differs.
            helper.setGone(R.id.rl_order_contnet_1, true);
            helper.setGone(R.id.ll_order_btn_1, false);
            helper.setGone(R.id.tv_shop_phone, false);
            helper.setGone(R.id.tv_diaodu_shop_phone, false);
            helper.setGone(R.id.tv_right_diaodu_order, false);
            helper.setGone(R.id.tv_right_pei_phone, false);

            showContentOneData(helper, item);

        } else if (status == 2) {
            helper.setGone(R.id.ll_content_1, true);
            helper.setGone(R.id.ll_content_2, false);

            helper.setText(R.id.tv_order_status, "待取货");
            helper.setGone(R.id.rl_order_contnet_1, true);
            helper.setGone(R.id.ll_order_btn_1, false);
            helper.setGone(R.id.tv_shop_phone, false);
            helper.setGone(R.id.tv_diaodu_shop_phone, false);
            helper.setGone(R.id.tv_right_diaodu_order, false);
            helper.setGone(R.id.tv_right_pei_phone, false);

            showContentOneData(helper, item);

        } else if (status == 3) {
            helper.setGone(R.id.ll_content_1, true);
            helper.setGone(R.id.ll_content_2, false);

            helper.setText(R.id.tv_order_status, "配送中");
            // Status 3 hides the content block and shows the button row with only the receiver
            // phone and the delivery phone visible.
            helper.setGone(R.id.rl_order_contnet_1, false);
            helper.setGone(R.id.ll_order_btn_1, true);
            helper.setGone(R.id.tv_shop_phone, false);
            helper.setGone(R.id.tv_diaodu_shop_phone, true);
            helper.setGone(R.id.tv_right_diaodu_order, false);
            helper.setGone(R.id.tv_right_pei_phone, true);

            showContentOneData(helper, item);

            helper.getView(R.id.tv_diaodu_shop_phone).setOnClickListener(v -> CallUtils.call(item.getReceiver_tel(), mContext));
            // Calls the delivery phone from getDelivery_tel, which the status 0 branch never
            // wires.
            helper.getView(R.id.tv_right_pei_phone).setOnClickListener(v -> CallUtils.call(item.getDelivery_tel(), mContext));

        } else if (status == 4) {
            helper.setGone(R.id.ll_content_1, true);
            helper.setGone(R.id.ll_content_2, false);

            helper.setText(R.id.tv_order_status, "已完成");
            helper.setGone(R.id.rl_order_contnet_1, true);
            helper.setGone(R.id.ll_order_btn_1, false);
            helper.setGone(R.id.tv_shop_phone, false);
            helper.setGone(R.id.tv_diaodu_shop_phone, false);
            helper.setGone(R.id.tv_right_diaodu_order, false);
            helper.setGone(R.id.tv_right_pei_phone, false);

            showContentOneData(helper, item);

        } else if (status == 5) {
            helper.setGone(R.id.ll_content_1, true);
            helper.setGone(R.id.ll_content_2, false);

            helper.setText(R.id.tv_order_status, "已取消");
            helper.setGone(R.id.rl_order_contnet_1, true);
            helper.setGone(R.id.ll_order_btn_1, false);
            helper.setGone(R.id.tv_shop_phone, false);
            helper.setGone(R.id.tv_diaodu_shop_phone, false);
            helper.setGone(R.id.tv_right_diaodu_order, false);
            helper.setGone(R.id.tv_right_pei_phone, false);

            showContentOneData(helper, item);

        } else if (status == 6) {
            helper.setGone(R.id.ll_content_1, true);
            helper.setGone(R.id.ll_content_2, false);

            helper.setText(R.id.tv_order_status, "已冻结");
            helper.setGone(R.id.rl_order_contnet_1, true);
            helper.setGone(R.id.ll_order_btn_1, false);
            helper.setGone(R.id.tv_shop_phone, false);
            helper.setGone(R.id.tv_diaodu_shop_phone, false);
            helper.setGone(R.id.tv_right_diaodu_order, false);
            helper.setGone(R.id.tv_right_pei_phone, false);

            showContentOneData(helper, item);

        }
    }

    public void showContentOneData(BaseViewHolder helper, SchedulingOrderResponse.RowsBean item) {
        // The from code is compared as a string. "1" and "2" get their own background and label,
        // and any other value, such as "3" or "", falls back to the generic background.
        if (item.getFrom().equals("1")) {
            helper.setBackgroundRes(R.id.tv_order_elrmo, R.drawable.new_main_order_laiyuan_meituan_bg);
            helper.setText(R.id.tv_order_elrmo, "美团");
        } else if (item.getFrom().equals("2")) {
            helper.setBackgroundRes(R.id.tv_order_elrmo, R.drawable.new_main_order_laiyuan_elemo__bg);
            helper.setText(R.id.tv_order_elrmo, "饿了么");
        } else {
            helper.setBackgroundRes(R.id.tv_order_elrmo, R.drawable.new_main_order_btn__bg);
            helper.setText(R.id.tv_order_elrmo, "其他");
        }

        // For example, a from_number of 12 is shown as "#12".
        helper.setText(R.id.tv_order_num, "#" + item.getFrom_number());
        helper.setText(R.id.tv_order_shop_name, item.getShop_name());
        helper.setText(R.id.tv_order_user_address, item.getAddress());
        // The name and phone are joined with three spaces, so a name "A" with phone "123" shows as
        // "A   123".
        helper.setText(R.id.tv_order_user_name, item.getReceiver_name() + "   " + item.getReceiver_tel());
        // The same fee label uses delivery_price when isFromManger is true and run_price
        // otherwise. For example, a delivery_price of 5 gives "配送费 ￥5".
        if(isFromManger){
            helper.setText(R.id.tv_order_pei, "配送费 ￥" + item.getDelivery_price());
        }else{
            helper.setText(R.id.tv_order_pei, "配送费 ￥" + item.getRun_price());
        }
    }

    /**
     * Fills the second set of fields: serial, total prefixed with ￥, count and both addresses.
     */
    public void showContentTwoData(BaseViewHolder helper, SchedulingOrderResponse.RowsBean item) {
        helper.setText(R.id.tv_order_box_serial_num, item.getOrder_sn());
        helper.setText(R.id.tv_order_box_money, "￥" + item.getTotal_price());
        helper.setText(R.id.tv_order_box_num, item.getOrder_num());
        helper.setText(R.id.tv_order_fa_address, item.getAddress());
        // The floor name and school name are concatenated with no separator.
        helper.setText(R.id.tv_order_shou_daaress, item.getFloor_name() + item.getSchool_name());
    }


    /**
     * Stores the listener that the dispatch button reads on each click, so it also applies to rows
     * that were already bound.
     */
    public void setOnOrderListener(OnOrderTypeDoingListener onOrderTypeDoingListener) {
        this.onOrderTypeDoingListener = onOrderTypeDoingListener;
    }

    public OnOrderTypeDoingListener onOrderTypeDoingListener;

    /**
     * agentDortory receives the item id of the row whose dispatch button was pressed. No code in
     * this adapter calls onRefresh.
     */
    public interface OnOrderTypeDoingListener {
        void onRefresh();

        void agentDortory(String id);
    }

}

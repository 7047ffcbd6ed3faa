/*
 * Renders each scheduling order row by its numeric status (0 to 6), following the same layout
 * rules as SearchHomeOrderAdapter. Here the fee always comes from run_price and there is no flag
 * to switch it. convert passes the item's status to getViews, which toggles the sections and
 * buttons, sets the status text and calls showContentOneData for the shared fields. Phone buttons
 * call CallUtils for statuses 0 and 3. Status 0's dispatch button forwards the item id to the
 * listener registered through setOnOrderListener.
 */
package com.galsatra.jianzhi.adapter.other.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsatra.jianzhi.response.SchedulingOrderResponse;
import com.galsatra.jianzhi.utils.CallUtils;
import com.rallenor.jianzhi.R;

public class TakeOutAdapter extends BaseQuickAdapter<SchedulingOrderResponse.RowsBean, BaseViewHolder> {

    /**
     * The base adapter inflates this layout for each row, so it must define every id used below.
     */
    public TakeOutAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Invoked for every bound, possibly recycled, holder. All row state is rewritten from the item
     * here.
     */
    @Override
    protected void convert(final BaseViewHolder helper, SchedulingOrderResponse.RowsBean item) {
        getViews(helper, item.getStatus(), item);
    }


    /**
     * setGone(id, true) shows a view and false makes it GONE. Each branch sets the same content
     * blocks, buttons and status text, so recycled rows don't keep another status's layout. Status
     * values outside 0 to 6 change nothing.
     */
    private void getViews(BaseViewHolder helper, int status, final SchedulingOrderResponse.RowsBean item) {
        // Status 0 shows the button row with the shop phone, receiver phone and dispatch buttons
        // visible, and hides the delivery phone and the content block.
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

            // These listeners capture this item and overwrite any listener from an earlier bind of
            // the same holder.
            helper.getView(R.id.tv_shop_phone).setOnClickListener(v -> CallUtils.call(item.getShop_tel(), mContext));
            helper.getView(R.id.tv_diaodu_shop_phone).setOnClickListener(v -> CallUtils.call(item.getReceiver_tel(), mContext));
            helper.getView(R.id.tv_right_diaodu_order).setOnClickListener(v -> {
                // The listener is read when the click happens. With none registered, the click is
                // ignored.
                if (onOrderTypeDoingListener != null) {
                    onOrderTypeDoingListener.agentDortory(item.getId());
                }
            });

        } else if (status == 1) {
            helper.setGone(R.id.ll_content_1, true);
            helper.setGone(R.id.ll_content_2, false);

            helper.setText(R.id.tv_order_status, "待接单");
            // Statuses 1, 2, 4, 5 and 6 share this layout: content block shown, every button
            // hidden. Only the status text changes.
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
            // Status 3 shows the button row with just the receiver phone and delivery phone
            // buttons.
            helper.setGone(R.id.rl_order_contnet_1, false);
            helper.setGone(R.id.ll_order_btn_1, true);
            helper.setGone(R.id.tv_shop_phone, false);
            helper.setGone(R.id.tv_diaodu_shop_phone, true);
            helper.setGone(R.id.tv_right_diaodu_order, false);
            helper.setGone(R.id.tv_right_pei_phone, true);

            showContentOneData(helper, item);

            helper.getView(R.id.tv_diaodu_shop_phone).setOnClickListener(v -> CallUtils.call(item.getReceiver_tel(), mContext));
            // The delivery phone number comes from getDelivery_tel, and only this status wires it.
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
        // The from code is matched as a string. "1" and "2" select dedicated backgrounds and
        // labels, and every other value uses the generic one.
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

        // For example, a from_number of 7 displays as "#7".
        helper.setText(R.id.tv_order_num, "#" + item.getFrom_number());
        helper.setText(R.id.tv_order_shop_name, item.getShop_name());
        helper.setText(R.id.tv_order_user_address, item.getAddress());
        // The name and phone are separated by three spaces.
        helper.setText(R.id.tv_order_user_name, item.getReceiver_name() + "   " + item.getReceiver_tel());
        // The fee always uses run_price. For example, a run_price of 4 shows "配送费 ￥4".
        helper.setText(R.id.tv_order_pei, "配送费 ￥" + item.getRun_price());
    }

    /**
     * Sets the serial, the total with a ￥ prefix, the count and both addresses.
     */
    public void showContentTwoData(BaseViewHolder helper, SchedulingOrderResponse.RowsBean item) {
        helper.setText(R.id.tv_order_box_serial_num, item.getOrder_sn());
        helper.setText(R.id.tv_order_box_money, "￥" + item.getTotal_price());
        helper.setText(R.id.tv_order_box_num, item.getOrder_num());
        helper.setText(R.id.tv_order_fa_address, item.getAddress());
        // The floor and school names are joined directly, with no space.
        helper.setText(R.id.tv_order_shou_daaress, item.getFloor_name() + item.getSchool_name());
    }


    /**
     * The stored listener is consulted on each dispatch click, so registering it after binding
     * still takes effect.
     */
    public void setOnOrderListener(OnOrderTypeDoingListener onOrderTypeDoingListener) {
        this.onOrderTypeDoingListener = onOrderTypeDoingListener;
    }

    public OnOrderTypeDoingListener onOrderTypeDoingListener;

    /**
     * agentDortory receives the clicked row's item id. This adapter never invokes onRefresh.
     */
    public interface OnOrderTypeDoingListener {
        void onRefresh();

        void agentDortory(String id);
    }

}

/*
 * Binds delivery task rows to a recycled list item that has two alternative content blocks. The
 * status of each row and the type given at construction decide which block, status label and
 * buttons show. convert stops any countdown still attached to the reused holder. getViews then
 * branches on status and fills the chosen block through showContentOneData or showContentTwoData.
 * Taps either dial a number via CallUtils, open OrderListActivity with the task's details, or
 * report to the registered OnOrderTypeDoingListener, which also gets onRefresh when a pick-up
 * countdown runs out. The isFromManger flag, set by the caller, switches the fee shown and is
 * passed on to OrderListActivity.
 */
package com.galsatra.jianzhi.adapter.other.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsatra.jianzhi.activity.other.OrderListActivity;
import com.galsatra.jianzhi.response.SchedulingOrderResponse;
import com.galsatra.jianzhi.utils.CallUtils;
import com.rallenor.jianzhi.R;

/**
 * 订单列表的适配器
 */
public class MyDeliveryOrdersAdapter extends BaseQuickAdapter<SchedulingOrderResponse.RowsBean, MyDeliveryOrdersAdapter.CountDownHolder> {
    /**
     * Layout mode fixed at construction; the value 99 makes statuses 1 and 2 use the first content
     * block instead of the second.
     */
    private int mType;
    /**
     * Read at every bind, so changing it affects only rows bound afterwards; it picks delivery
     * price over run price and is forwarded under the key isFromManager.
     */
    public boolean isFromManger;  //是否是管理员 查看的列表

    public MyDeliveryOrdersAdapter(int layoutResId, int type) {
        super(layoutResId);
        mType = type;
    }

    @Override
    protected void convert(CountDownHolder helper, SchedulingOrderResponse.RowsBean item) {
        // Holders are reused across rows, so a countdown started for a previous item is stopped
        // here; otherwise it would keep rewriting this row's label and fire onRefresh for an item
        // no longer shown.
        if (helper.timer != null) {
            helper.timer.cancel();
        }
        getViews(helper, item.getStatus(), item);
    }

    /**
     * Each branch sets the visibility of every toggled view itself, because the holder may still
     * carry the previous row's settings; a status outside 0 to 6 changes nothing.
     */
    private void getViews(CountDownHolder helper, int status, SchedulingOrderResponse.RowsBean item) {
        // Pending dispatch uses style one with the button bar showing both phone buttons and the
        // dispatch button, and no delivery-phone button.
        if (status == 0) { //待调度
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
            helper.getView(R.id.tv_shop_phone).setOnClickListener(view -> {
                CallUtils.call(item.getShop_tel(), mContext);
            });
            // Dials the receiver's number; the shop's number is on tv_shop_phone.
            helper.getView(R.id.tv_diaodu_shop_phone).setOnClickListener(view -> {
                CallUtils.call(item.getReceiver_tel(), mContext);
            });
            // Hands the task id to the listener, which decides how dispatching is done; with no
            // listener the tap is ignored.
            helper.getView(R.id.tv_right_diaodu_order).setOnClickListener(view -> {
                if (onOrderTypeDoingListener != null) {
                    onOrderTypeDoingListener.agentDortory(item.getId());
                }
            });
        } else if (status == 1) {//待接单
            // Type 99 shows the row in style one without any buttons; other types use style two,
            // whose content area opens the task's order list.
            if (mType == 99) {
                helper.setGone(R.id.ll_content_1, true);
                helper.setGone(R.id.ll_content_2, false);
                helper.setText(R.id.tv_order_status, "待接单");
                helper.setGone(R.id.rl_order_contnet_1, true);
                helper.setGone(R.id.ll_order_btn_1, false);
                helper.setGone(R.id.tv_shop_phone, false);
                helper.setGone(R.id.tv_diaodu_shop_phone, false);
                helper.setGone(R.id.tv_right_diaodu_order, false);
                helper.setGone(R.id.tv_right_pei_phone, false);
                showContentOneData(helper, item);
            } else {
                helper.setGone(R.id.ll_content_1, false);
                helper.setGone(R.id.ll_content_2, true);
                // The call button stays hidden while the task waits to be accepted.
                helper.setGone(R.id.rl_order_btn, false);
                showContentTwoData(helper, item);
                helper.getView(R.id.rl_order_contnet).setOnClickListener(view -> {
                    // Passes the task's order ids, order number, price and box count, plus the
                    // manager flag under the key isFromManager, to OrderListActivity.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderids", item.getOrder_ids());
                    bundle.putString("ordersn", item.getOrder_sn());
                    bundle.putString("price", item.getTotal_price());
                    bundle.putString("ordernum", item.getOrder_num());
                    bundle.putString("orderID", item.getId()); //任务id
                    bundle.putBoolean("isFromManager", isFromManger);
                    Intent intent = new Intent(mContext, OrderListActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                });
            }
        } else if (status == 2) {//待取货
            if (mType == 99) {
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
            } else {
                helper.setGone(R.id.ll_content_1, false);
                helper.setGone(R.id.ll_content_2, true);
                // After acceptance the call button shows and dials the delivery person's number.
                helper.setGone(R.id.rl_order_btn, true);
                showContentTwoData(helper, item);
                helper.getView(R.id.rl_order_contnet).setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderids", item.getOrder_ids());
                    bundle.putString("ordersn", item.getOrder_sn());
                    bundle.putString("price", item.getTotal_price());
                    bundle.putString("ordernum", item.getOrder_num());
                    bundle.putString("orderID", item.getId()); //任务id
                    bundle.putBoolean("isFromManager", isFromManger);
                    Intent intent = new Intent(mContext, OrderListActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                });
                helper.getView(R.id.rl_order_btn).setOnClickListener(view -> {
                    CallUtils.call(item.getDelivery_tel(), mContext);
                });

                // Seconds left for pick-up as sent with the row; it is read again on each bind, so
                // rebinding restarts the countdown from the row's value rather than from where the
                // old timer stopped.
                int daojishi = item.getCount_time();//倒计时
                if (helper.timer != null) {
                    helper.timer.cancel();
                }
                // With zero or a negative count no timer starts and the label is cleared.
                if (daojishi <= 0) {
                    helper.setText(R.id.tv_jiebao_daojishi, "");
                }
                if (daojishi > 0) {
                    // One extra second is added so the first tick still shows the full count: with
                    // 90 the timer runs 91000 ms, and the first tick, arriving just under that,
                    // reads 01:30; ticks follow every 1000 ms.
                    helper.timer = new CountDownTimer((daojishi + 1) * 1000, 1000) {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Splits the remaining time into whole minutes and seconds, each
                            // padded to two digits; 125400 ms gives min 2 and sen (125400 -
                            // 120000) / 1000 = 5, shown as (倒计时02:05s).
                            long min = millisUntilFinished / 60000;
                            long sen = (millisUntilFinished - min * 6 * 10000) / 1000;
                            String time_min = (min >= 10) ? (min + "") : ("0" + min);
                            String time_sen = (sen >= 10) ? (sen + "") : ("0" + sen);
                            helper.setText(R.id.tv_jiebao_daojishi, "(倒计时" + time_min + ":" + time_sen + "s)");
                        }

                        @Override
                        public void onFinish() {
                            // When time runs out the listener is asked to reload the list, so the
                            // row is redrawn with whatever status the data then has; with no
                            // listener the label stays at the last tick.
                            helper.timer.cancel();
                            if (null != onOrderTypeDoingListener) {
                                onOrderTypeDoingListener.onRefresh();
                            }

                        }
                    }.start();
                }

            }
        } else if (status == 3) {//配送中
            // In delivery, style one shows the receiver and delivery-person phone buttons, and the
            // shop phone and dispatch buttons are hidden.
            helper.setGone(R.id.ll_content_1, true);
            helper.setGone(R.id.ll_content_2, false);
            helper.setText(R.id.tv_order_status, "配送中");
            helper.setGone(R.id.rl_order_contnet_1, false);
            helper.setGone(R.id.ll_order_btn_1, true);
            helper.setGone(R.id.tv_shop_phone, false);
            helper.setGone(R.id.tv_diaodu_shop_phone, true);
            helper.setGone(R.id.tv_right_diaodu_order, false);
            helper.setGone(R.id.tv_right_pei_phone, true);
            showContentOneData(helper, item);

            helper.getView(R.id.tv_diaodu_shop_phone).setOnClickListener(view -> {
                CallUtils.call(item.getReceiver_tel(), mContext);
            });
            helper.getView(R.id.tv_right_pei_phone).setOnClickListener(view -> {
                CallUtils.call(item.getDelivery_tel(), mContext);
            });
        } else if (status == 4) {//已完成
            // Finished, cancelled and frozen rows (this and the next two branches) all use style
            // one with the whole button bar hidden.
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
        } else if (status == 5) {//已取消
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
        } else if (status == 6) {//已冻结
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

    /**
     * 订单列表的第一种样式
     */
    public void showContentOneData(BaseViewHolder helper, SchedulingOrderResponse.RowsBean item) {
        // The source badge gets its own background for "1" and for "2"; any other value gets the
        // default one.
        helper.setText(R.id.tv_order_elrmo, item.getFrom_name());//订单来源:1美团,2饿了么
        if (item.getFrom().equals("1")) {
            helper.setBackgroundRes(R.id.tv_order_elrmo, R.drawable.new_main_order_laiyuan_meituan_bg);
        } else if (item.getFrom().equals("2")) {
            helper.setBackgroundRes(R.id.tv_order_elrmo, R.drawable.new_main_order_laiyuan_elemo__bg);
        } else {
            helper.setBackgroundRes(R.id.tv_order_elrmo, R.drawable.new_main_order_btn__bg);
        }

        helper.setText(R.id.tv_order_num, "#" + item.getFrom_number());// 订单号
        helper.setText(R.id.tv_order_shop_name, item.getShop_name());
        helper.setText(R.id.tv_order_user_address, item.getAddress());


        helper.setText(R.id.tv_order_user_name, item.getReceiver_name() + "   " + item.getReceiver_tel());

        // Managers see the delivery price and everyone else the run price, under the same 配送费
        // label.
        if (isFromManger){
            helper.setText(R.id.tv_order_pei, "配送费 ￥" + item.getDelivery_price());
        }else {
            helper.setText(R.id.tv_order_pei, "配送费 ￥" + item.getRun_price());
        }
    }

    /**
     * 订单列表的第二种样式
     */
    public void showContentTwoData(BaseViewHolder helper, SchedulingOrderResponse.RowsBean item) {
        helper.setText(R.id.tv_order_box_serial_num, item.getOrder_sn());//订单号
        helper.setText(R.id.tv_order_box_money, "￥" + item.getTotal_price());//价格
        helper.setText(R.id.tv_order_box_num, item.getOrder_num());//箱子数
        helper.setText(R.id.tv_order_fa_address, item.getAddress());//取货地址
        // Floor and school names are joined with no separator, e.g. floor A3 and school X give
        // A3X.
        helper.setText(R.id.tv_order_shou_daaress, item.getFloor_name() + item.getSchool_name());//送货地址
    }


    /**
     * 订单状态变化的监听
     */

    public OnOrderTypeDoingListener onOrderTypeDoingListener;

    /**
     * Only one listener is kept; a later call replaces it, and null turns off the dispatch and
     * refresh callbacks.
     */
    public void setOnOrderListener(OnOrderTypeDoingListener onOrderTypeDoingListener) {
        this.onOrderTypeDoingListener = onOrderTypeDoingListener;
    }

    public interface OnOrderTypeDoingListener {

        /**
         * Called with the task id when the dispatch button of a status-0 row is tapped.
         */
        void agentDortory(String id);

        /**
         * Called when a pick-up countdown ends, so the host can reload the list.
         */
        void onRefresh();
    }



    /**
     * Holder that keeps the countdown of the row it currently shows, so convert and the status-2
     * branch can cancel it when the holder is reused.
     */
    public class CountDownHolder extends BaseViewHolder {

        private CountDownTimer timer;

        public CountDownHolder(View view) {
            super(view);
        }
    }
}

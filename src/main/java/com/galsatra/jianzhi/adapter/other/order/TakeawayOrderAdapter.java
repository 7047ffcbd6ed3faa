/*
 * Binds each takeaway order to one list row, with a single display mode chosen when the adapter is
 * built. Mode 1 shows the grab-order button. Mode 2 shows the pickup button and a countdown. Mode
 * 3 shows delivery details with call-customer and complete buttons. Clicks are forwarded by order
 * ID to the listener set through setOnOrderListener, except the dispatch button, which opens
 * OrderListActivity itself. Callers change rows from outside with updateView, which stores a new
 * countdown and rebinds the row, and removeView, which drops it; both find the row by matching a
 * numeric ID against the row's string ID.
 */
package com.galsatra.jianzhi.adapter.other.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsatra.jianzhi.activity.other.OrderListActivity;
import com.galsatra.jianzhi.response.OrderGetOrderListResponse;
import com.galsatra.jianzhi.utils.CallUtils;
import com.rallenor.jianzhi.R;

import java.util.List;

public class TakeawayOrderAdapter extends BaseQuickAdapter<OrderGetOrderListResponse.RowsBean, TakeawayOrderAdapter.CountDownHolder> {

  public class CountDownHolder extends BaseViewHolder {

    private CountDownTimer timer;

    public CountDownHolder(View view) {
      super(view);
    }
  }

  /**
   * Receives the grab, pickup and complete actions; each of those click handlers checks it for
   * null, so with no listener set those buttons do nothing.
   */
  public OnOrderTypeDoingListener onOrderTypeDoingListener;
  /**
   * Display mode shared by every row of this adapter; convert compares it with the status entries,
   * and the dispatch button passes it to OrderListActivity as the "type" extra.
   */
  private int type;

  private final int[] status = new int[]{1, 2, 3};// 状态：1->待接单；2->待取餐；3->配送中

  public TakeawayOrderAdapter(int layoutResId, int type) {
    super(layoutResId);
    this.type = type;
  }

  @Override
  protected void convert(CountDownHolder helper, final OrderGetOrderListResponse.RowsBean bean) {
    helper.setText(R.id.tv_order_box_serial_num, bean.getOrder_sn());// 交易流水号
    helper.setText(R.id.tv_order_box_money, "￥" + bean.getTotal_price());
    helper.setText(R.id.tv_order_box_num, bean.getOrder_num());// 箱子数量
    helper.setText(R.id.tv_order_fa_address, bean.getAddress());
    helper.setText(R.id.tv_order_shou_daaress,
        bean.getSchool_name() + bean.getFloor_name());

    // Shows the second content block and hides the first by default, and mode 3 swaps them further
    // down; setGone(id, true) makes a view visible and false makes it gone.
    helper.setGone(R.id.ll_content_1, false);
    helper.setGone(R.id.ll_content_2, true);

    if (type == status[0]) {
      helper.setGone(R.id.rl_order_contnet, false);
      helper.setGone(R.id.ll_order_btn, true);
      helper.setGone(R.id.tv_order_jiebao, true); // 抢单
      helper.setGone(R.id.tv_right_diaodu_order_list, true); // 调度订单

      helper.getView(R.id.tv_order_jiebao).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (onOrderTypeDoingListener != null) {
            onOrderTypeDoingListener.onImmediatePacket(bean.getId());
          }
        }
      });

    } else if (type == status[1]) {// 待取餐
      helper.setGone(R.id.rl_order_contnet, false);
      helper.setGone(R.id.ll_order_btn, true);
      helper.setGone(R.id.rl_order_qucan_btn, true); // 去取餐
      helper.setGone(R.id.tv_right_diaodu_order_list, true); // 调度 订单

      // Math.abs keeps a negative count_time readable, e.g. -125 seconds shows as 02:05.
      helper.setText(R.id.tv_qucan_daojishi, "(倒计时" + getMillisUnit(Math.abs(bean.getCount_time())) + "s)");

      helper.setOnClickListener(R.id.rl_order_qucan_btn, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onOrderTypeDoingListener != null) {
            onOrderTypeDoingListener.v3UserTakeOutGetOrder(bean.getId());
          }
        }
      });
    } else if (type == status[2]) {// 配送中
      helper.setText(R.id.tv_order_status, "配送中");

      // Source values "1" and "2" each get their own label and badge background; any other value
      // falls back to the generic label and the button background.
      if (bean.getFrom().equals("1")) {
        helper.setText(R.id.tv_order_elrmo, "美团");
        helper.setBackgroundRes(R.id.tv_order_elrmo, R.drawable.new_main_order_laiyuan_meituan_bg);
      } else if (bean.getFrom().equals("2")) {
        helper.setText(R.id.tv_order_elrmo, "饿了么");
        helper.setBackgroundRes(R.id.tv_order_elrmo, R.drawable.new_main_order_laiyuan_elemo__bg);
      } else {
        helper.setText(R.id.tv_order_elrmo, "其他");
        helper.setBackgroundRes(R.id.tv_order_elrmo, R.drawable.new_main_order_btn__bg);
      }

      helper.setText(R.id.tv_order_num, "#" + bean.getFrom_number());
      helper.setText(R.id.tv_order_shop_name, bean.getShop_name());
      helper.setText(R.id.tv_order_user_address, bean.getAddress());
      helper.setText(R.id.tv_order_user_name, bean.getReceiver_name() + "   " + bean.getReceiver_tel());
      helper.setText(R.id.tv_order_pei, "配送费" + " ￥" + bean.getRun_price());

      helper.setGone(R.id.ll_content_1, true);
      helper.setGone(R.id.ll_content_2, false);

      helper.setGone(R.id.ll_order_btn_1, true);
      helper.setGone(R.id.tv_customer_phone, true);
      helper.setGone(R.id.tv_right_complete_order, true); // 完成订单

      helper.setText(R.id.tv_customer_phone, "联系客户");
      helper.setOnClickListener(R.id.tv_customer_phone, view -> {
        // Dials the receiver's phone number from this row, using the adapter's context.
        CallUtils.call(bean.getReceiver_tel(), mContext);// 联系客户
      });
      helper.setOnClickListener(R.id.tv_right_complete_order, view -> {
        if (onOrderTypeDoingListener != null) {
          onOrderTypeDoingListener.onTakeOutService(bean.getId());
        }
      });
    }

    // Attached in every mode; the bundle carries the row's IDs, prices, box count, countdown and
    // this adapter's mode, so OrderListActivity can rebuild the order's context.
    helper.setOnClickListener(R.id.tv_right_diaodu_order_list, new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Bundle bundle = new Bundle();
        bundle.putString("orderids", bean.getOrder_ids());
        bundle.putString("ordersn", bean.getOrder_sn());
        bundle.putString("price", bean.getTotal_price());
        bundle.putString("ordernum", bean.getOrder_num());

        bundle.putInt("type", type);
        bundle.putString("orderID", bean.getId());

        bundle.putString("fine_price", bean.getFine_price());

        bundle.putInt("countdowntime", bean.getCount_time()); // 倒计时

        Intent intent = new Intent(mContext, OrderListActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
      }
    });
  }

  /**
   * Stores the new countdown on the matching row and rebinds only that row; unknown IDs are
   * ignored. The non-null payload marks this as a partial change of the existing item for
   * RecyclerView.
   */
  public void updateView(int orderID, int countTime) {
    int index = findPositonByID(orderID);
    if (index == -1) {
      return;
    }

    getData().get(index).setCount_time(countTime);
    notifyItemChanged(index, 1);
  }

  /**
   * Linear scan that returns the first row whose string ID equals the decimal form of orderID,
   * e.g. 42 matches "42"; returns -1 when the list is null or nothing matches.
   */
  private int findPositonByID(int orderID) {
    List<OrderGetOrderListResponse.RowsBean> data = getData();
    if (data == null) {
      return -1;
    }
    for (int i = 0; i < data.size(); i++) {
      OrderGetOrderListResponse.RowsBean item = data.get(i);
      if (item.getId().equals("" + orderID)) {
        return i;
      }
    }
    return -1;
  }

  public void removeView(int orderID) {
    int index = findPositonByID(orderID);
    if (index == -1) {
      return;
    }

    getData().remove(index);
    notifyItemRemoved(index);
    // Rebinds every row from the removed slot to the end; e.g. removing index 1 of 5 leaves 4 rows
    // and refreshes positions 1 to 3.
    notifyItemRangeChanged(index, getData().size() - index);
  }

  /**
   * 将秒数格式化为 mm:ss
   */
  public String getMillisUnit(long time) {

    // Splits whole seconds into minutes (time / 60) and leftover seconds; e.g. 125 gives 2 and 5,
    // so the result is "02:05". Minutes above 99 print with all their digits.
    long min = time / (10 * 6);
    long s = time - 6 * min * 10;

    String minStr = "";
    if (min < 10) {
      minStr = "0" + min;
    } else {
      minStr = min + "";
    }

    String s_Str = "";
    if (s < 10) {
      s_Str = "0" + s;
    } else {
      s_Str = s + "";
    }

    return minStr + ":" + s_Str;
  }

  public void setOnOrderListener(OnOrderTypeDoingListener onOrderTypeDoingListener) {
    this.onOrderTypeDoingListener = onOrderTypeDoingListener;
  }

  public interface OnOrderTypeDoingListener {

    void onImmediatePacket(String order_id);// 马上抢单

    void v3UserTakeOutGetOrder(String order_id);// 去取餐

    void onTakeOutService(String order_id);// 完成订单

    void onRefresh();
  }
}

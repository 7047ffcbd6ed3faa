/*
 * Lists takeaway OrderInfo rows and lets the user move an order to the next step through
 * TakeawayOrderOperaEngine. A row with status 1 sends operation 2, and a row with status 2 sends
 * operation 3. The adapter registers itself as the engine's callback in initCallback and
 * unregisters in removeCallback. Results arrive in sendTakeawayOrderOpera, which re-requests the
 * un-order count and then either has the fragment reload or shows the error as a toast. Tapping a
 * row opens TakeawayOrderDetailsActivity.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.TakeawayOrderDetailsActivity;
import com.galsatra.jianzhi.callback.TakeawayOrderOperaCallback;
import com.galsatra.jianzhi.entity.OrderInfo;
import com.galsatra.jianzhi.fragment.TakeawayOrderFragment;
import com.galsatra.jianzhi.manager.UnOrderNumManager;
import com.galsatra.jianzhi.module.TakeawayOrderOperaEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class TakeawayOrderListAdapter extends RecyclerFooterAdapter implements TakeawayOrderOperaCallback {
    private TakeawayOrderFragment fragment;
    private List<OrderInfo> orderList = new ArrayList<>();
    /**
     * Each adapter owns its own engine. Results reach this adapter only after initCallback has
     * registered it.
     */
    private TakeawayOrderOperaEngine takeawayOrderOperaEngine = new TakeawayOrderOperaEngine();//外卖订单操作

    public TakeawayOrderListAdapter(Context ctx, TakeawayOrderFragment fragment) {
        super(ctx);
        this.fragment = fragment;
    }

    /**
     * Must be called before operations are sent, or their results are never delivered here. It
     * should be paired with removeCallback.
     */
    public void initCallback() {
        takeawayOrderOperaEngine.register(this);
    }

    public void removeCallback() {
        if (takeawayOrderOperaEngine != null) {
            takeawayOrderOperaEngine.unregister(this);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View item = mInflater.inflate(R.layout.item_order, parent, false);
        return new OrderHolder(item);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderHolder orderHolder = (OrderHolder) holder;
        final OrderInfo info = orderList.get(position);
        if (info == null)
            return;
        // Fields are set only when non-empty. An empty value therefore leaves whatever text the
        // recycled view showed for an earlier order.
        if (!TextUtil.isEmpty(info.desc)){
            orderHolder.tvDesc.setText(info.desc);
        }
        if (!TextUtil.isEmpty(info.status_name)){
            orderHolder.tvStatus.setText(info.status_name);
        }
        if (!TextUtil.isEmpty(info.price)){
            orderHolder.tvPrice.setText("￥" + info.price);
        }
        // The shop name is shown in the view bound to item_order_time.
        if (!TextUtil.isEmpty(info.shop_name))
            orderHolder.tvTime.setText(info.shop_name);
        if (!TextUtil.isEmpty(info.from)){
            orderHolder.tvFrom.setText(info.from);
        }
        // The action button appears only for status 1 ("已取货") and status 2 ("确认送达"). Every other
        // status hides it.
        if (info.status == 1){
            orderHolder.tvClick.setVisibility(View.VISIBLE);
            orderHolder.tvClick.setText("已取货");
        }else if (info.status == 2){
            orderHolder.tvClick.setText("确认送达");
            orderHolder.tvClick.setVisibility(View.VISIBLE);
        }else {
            orderHolder.tvClick.setVisibility(View.GONE);
        }
        // This replaces the base class's itemView click listener, so setOnItemClickListener has no
        // effect on these rows.
        orderHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, TakeawayOrderDetailsActivity.class);
                it.putExtra("takeout_id", info.id);
                mContext.startActivity(it);
            }
        });

        orderHolder.tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Status 1 sends operation 2. Any other status sends 3, and since the button is
               // visible only for statuses 1 and 2, that case is status 2. The info used is the
               // one captured at the last bind.
               if (info.status == 1){
                   takeawayOrderOperaEngine.sendTakeawayOrderOpera(info.id, 2);
               }else {
                   takeawayOrderOperaEngine.sendTakeawayOrderOpera(info.id, 3);
               }
            }
        });
    }

    @Override
    protected int itemCount() {
        return orderList.size();
    }

    @Override
    public void sendTakeawayOrderOpera(int type, String error) {
        // The un-order count is re-requested after every result, whether or not it succeeded.
        UnOrderNumManager.getInstance().sendGetUnOrderNum();
        // Type 1 makes the fragment refresh its data. Any other type shows the error string as a
        // toast.
        if (type == 1) {
            if (fragment != null)
                fragment.refreshData();
        } else {
            ToastUtil.getInstance().showToast(error);
        }
    }

    public void setData(List<OrderInfo> list) {
        orderList.clear();
        orderList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing orders without clearing them.
     */
    public void addLoadMoreData(List<OrderInfo> list){
        orderList.addAll(list);
        notifyDataSetChanged();
    }

    class OrderHolder extends RecyclerView.ViewHolder {
        TextView tvClick;
        TextView tvDesc;
        TextView tvStatus;
        TextView tvPrice;
        TextView tvTime;
        TextView tvFrom;

        public OrderHolder(View view) {
            super(view);
            tvClick = (TextView) view.findViewById(R.id.item_click);
            tvDesc = (TextView) view.findViewById(R.id.item_order_desc);
            tvPrice = (TextView) view.findViewById(R.id.item_order_price);
            tvStatus = (TextView) view.findViewById(R.id.item_order_status);
            tvFrom = (TextView) view.findViewById(R.id.item_order_type);
            tvTime = (TextView) view.findViewById(R.id.item_order_time);
        }
    }
}

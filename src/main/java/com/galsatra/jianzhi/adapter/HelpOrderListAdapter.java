/*
 * Lists the user's help orders on top of RecyclerFooterAdapter. One adapter-wide post_type decides
 * whether rows show an action button or a status label. setData and addLoadMoreData set that flag
 * together with the rows. Tapping a row opens HelpOrderDetailsActivity. The button sends a
 * ResponseHelpEngine request with the argument "2", and the result comes back in
 * sendResponseJsonHelp after initCallback has registered the adapter. That method refreshes the
 * unfinished-order count through UnOrderNumManager, shows a toast, and reloads HelpOrderFragment
 * on success.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.HelpOrderDetailsActivity;
import com.galsatra.jianzhi.callback.ResponseHelpCallback;
import com.galsatra.jianzhi.entity.OrderInfo;
import com.galsatra.jianzhi.fragment.HelpOrderFragment;
import com.galsatra.jianzhi.manager.UnOrderNumManager;
import com.galsatra.jianzhi.module.ResponseHelpEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 求助订单adapter
 */
public class HelpOrderListAdapter extends RecyclerFooterAdapter implements ResponseHelpCallback {
    private List<OrderInfo> orderList = new ArrayList<>();
    /**
     * Applies to every row, not each order. Each call to setData or addLoadMoreData overwrites it,
     * so the most recent call decides how all visible rows look after the redraw.
     */
    private int post_type = 1;
    /**
     * Owned by this adapter. initCallback and removeCallback register it with this adapter's
     * callback and unregister it.
     */
    private ResponseHelpEngine responseHelpEngine = new ResponseHelpEngine();
    /**
     * Reloaded after a successful completion. A null value skips the reload.
     */
    private HelpOrderFragment fragment;

    public HelpOrderListAdapter(Context context, HelpOrderFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Registers this adapter as the ResponseHelpCallback. Without this call, button results do not
     * reach sendResponseJsonHelp.
     */
    public void initCallback() {
        responseHelpEngine.register(this);
    }

    public void removeCallback() {
        responseHelpEngine.unregister(this);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_order, parent, false);
        return new OrderHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderHolder orderHolder = (OrderHolder) holder;
        final OrderInfo info = orderList.get(position);
        if (info == null) {
            return;
        }
        // Every field is either set or cleared, so a recycled holder shows no stale text.
        if (!TextUtil.isEmpty(info.desc)) {
            orderHolder.tvDesc.setText(info.desc);
        } else {
            orderHolder.tvDesc.setText("");
        }
        if (!TextUtil.isEmpty(info.status_name)) {
            orderHolder.tvStatus.setText(info.status_name);
        } else {
            orderHolder.tvStatus.setText("");
        }
        if (!TextUtil.isEmpty(info.price)) {
            // The price gets a yuan sign prefix, so "20" shows as "￥20".
            orderHolder.tvPrice.setText("￥" + info.price);
        } else {
            orderHolder.tvPrice.setText("");
        }
        if (!TextUtil.isEmpty(info.time)) {
            orderHolder.tvTime.setText(info.time);
        } else {
            orderHolder.tvTime.setText("");
        }
        if (!TextUtil.isEmpty(info.from)) {
            orderHolder.tvFrom.setText(info.from);
        } else {
            orderHolder.tvFrom.setText("");
        }
        // With post_type 1, the button is shown and the status hidden. Any other value, such as 2,
        // hides the button and shows status_name.
        if (post_type == 1) {
            orderHolder.tvClick.setVisibility(View.VISIBLE);
            orderHolder.tvStatus.setVisibility(View.GONE);
        } else {
            orderHolder.tvClick.setVisibility(View.GONE);
            orderHolder.tvStatus.setVisibility(View.VISIBLE);
        }
        orderHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HelpOrderDetailsActivity.class);
                intent.putExtra("help_id", info.id);
                mContext.startActivity(intent);
            }
        });
        orderHolder.tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends this order's id with "2". The toast for this action reports the order as
                // completed.
                responseHelpEngine.sendResponseHelp(info.id, "2");
            }
        });
    }

    @Override
    protected int itemCount() {
        return orderList.size();
    }

    @Override
    public void sendResponseJsonHelp(int code, String msg) {

        // Requests a fresh unfinished-order count before checking the code. The count is therefore
        // refreshed after failed attempts as well.
        UnOrderNumManager.getInstance().sendGetUnOrderNum();
        if (code == 1) {
            ToastUtil.getInstance().showToast("已完成该订单");
            if (fragment != null) {
                fragment.refreshData();
            }
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    /**
     * Replaces the rows and sets the display mode that every row uses.
     */
    public void setData(List<OrderInfo> list, int post_type) {
        this.post_type = post_type;
        orderList.clear();
        orderList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page. The post_type passed here also changes the mode for rows already loaded.
     */
    public void addLoadMoreData(List<OrderInfo> list, int post_type) {
        this.post_type = post_type;
        orderList.addAll(list);
        notifyDataSetChanged();
    }

    class OrderHolder extends RecyclerView.ViewHolder {
        TextView tvDesc;
        TextView tvPrice;
        TextView tvStatus;
        TextView tvFrom;
        TextView tvTime;
        TextView tvClick;

        public OrderHolder(View itemView) {
            super(itemView);
            tvDesc = (TextView) itemView.findViewById(R.id.item_order_desc);
            tvPrice = (TextView) itemView.findViewById(R.id.item_order_price);
            tvStatus = (TextView) itemView.findViewById(R.id.item_order_status);
            tvFrom = (TextView) itemView.findViewById(R.id.item_order_type);
            tvTime = (TextView) itemView.findViewById(R.id.item_order_time);
            tvClick = (TextView) itemView.findViewById(R.id.item_click);
        }
    }
}

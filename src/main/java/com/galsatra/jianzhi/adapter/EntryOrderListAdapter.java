/*
 * Shows a paged list of entered orders in a RecyclerFooterAdapter, binding each OrderInfo to a
 * holder that caches five TextViews. setData replaces the list and addLoadMoreData appends a page;
 * both refresh every row, and itemCount reports only the orders. Tapping a row opens
 * EntryOrderDetailsActivity with that order's id.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.EntryOrderDetailsActivity;
import com.galsatra.jianzhi.entity.OrderInfo;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class EntryOrderListAdapter extends RecyclerFooterAdapter {

    public EntryOrderListAdapter(Context context) {
        super(context);
    }

    /**
     * The adapter's own list: setData and addLoadMoreData copy elements into it rather than
     * keeping the caller's list.
     */
    private List<OrderInfo> orderList = new ArrayList<>();

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_entry_order, parent, false);
        return new EntryOrderHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        EntryOrderHolder entryOrderHolder = (EntryOrderHolder) holder;
        final OrderInfo orderInfo = orderList.get(position);
        if (orderInfo == null) return;
        // Each text field is written only when its value is non-empty.
        if (!TextUtil.isEmpty(orderInfo.sn)) {
            entryOrderHolder.tvNumber.setText("外卖录入订单编号: " + orderInfo.sn);
        }
        if (!TextUtil.isEmpty(orderInfo.status_name)) {
            entryOrderHolder.tvStatusName.setText(orderInfo.status_name);
            // The status text picks its color by label: three known labels map to green, gray and
            // red, and any other label gets no color change.
            if ("待审核".equals(orderInfo.status_name)) {
                entryOrderHolder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.green));
            } else if ("已通过".equals(orderInfo.status_name)) {
                entryOrderHolder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            } else if ("未通过".equals(orderInfo.status_name)) {
                entryOrderHolder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.red_not));
            }
        }
        if (!TextUtil.isEmpty(orderInfo.price)) {
            entryOrderHolder.tvPrice.setText("收入" + orderInfo.price + "元");
        }
        if (!TextUtil.isEmpty(orderInfo.from)) {
            entryOrderHolder.tvFrom.setText(orderInfo.from);
        }
        if (!TextUtil.isEmpty(orderInfo.shop_name)) {
            entryOrderHolder.tvName.setText(orderInfo.shop_name);
        }
        entryOrderHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EntryOrderDetailsActivity.class);
                // The order id travels to the details screen in the entry_id extra.
                intent.putExtra("entry_id", orderInfo.id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected int itemCount() {
        return orderList.size();
    }


    /**
     * Clears before copying, so the given orders fully replace the old ones.
     */
    public void setData(List<OrderInfo> orderInfos) {
        orderList.clear();
        orderList.addAll(orderInfos);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page after the existing orders and redraws every row.
     */
    public void addLoadMoreData(List<OrderInfo> orderInfos) {
        orderList.addAll(orderInfos);
        notifyDataSetChanged();
    }

    /**
     * Looks up the five TextViews once, when the row view is created, so binding only sets text
     * and color.
     */
    class EntryOrderHolder extends RecyclerView.ViewHolder {
        TextView tvNumber;
        TextView tvStatusName;
        TextView tvPrice;
        TextView tvName;
        TextView tvFrom;

        public EntryOrderHolder(View itemView) {
            super(itemView);
            tvNumber = (TextView) itemView.findViewById(R.id.item_entry_order_number);
            tvPrice = (TextView) itemView.findViewById(R.id.item_entry_order_price);
            tvStatusName = (TextView) itemView.findViewById(R.id.item_entry_order_status);
            tvFrom = (TextView) itemView.findViewById(R.id.item_entry_order_from);
            tvName = (TextView) itemView.findViewById(R.id.item_entry_order_shop_name);
        }
    }

}

/*
 * Shows takeaway-entry search results as a list in a RecyclerView, on top of the
 * RecyclerFooterAdapter base class. setData replaces the rows, and addLoadMoreData appends a
 * further page. Both then redraw the list. The base class calls createItemViewHolder,
 * bindItemViewHolder and itemCount. Binding fills an EntryOrderHolder from one
 * TakeawayResponseJson.RowsBean. Tapping a row opens EntryOrderDetailsActivity for that entry.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.EntryOrderDetailsActivity;
import com.galsatra.jianzhi.json.TakeawayResponseJson;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖订单搜索adapter
 */
public class EntrySearchOrderListAdapter extends RecyclerFooterAdapter {
    /**
     * Backing rows for the list. This list object is never replaced, only cleared and refilled, so
     * itemCount and bindItemViewHolder always read the same instance.
     */
    private List<TakeawayResponseJson.RowsBean> orderList = new ArrayList<>();

    public EntrySearchOrderListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_entry_order, parent, false);
        return new EntryOrderHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        EntryOrderHolder entryOrderHolder = (EntryOrderHolder) holder;
        // A null element in the list leaves the holder as it was and gets no click listener.
        final TakeawayResponseJson.RowsBean rowsBean = orderList.get(position);
        if (rowsBean == null) {
            return;
        }
        // Each field is written only when its value is non-empty. The number gets a fixed label
        // prefix, so sn "A1" shows as "外卖录入订单编号: A1".
        if (!TextUtil.isEmpty(rowsBean.getSn())) {
            entryOrderHolder.tvNumber.setText("外卖录入订单编号: " + rowsBean.getSn());
        }
        if (!TextUtil.isEmpty(rowsBean.getStatus_name())) {
            entryOrderHolder.tvStatusName.setText(rowsBean.getStatus_name());
            // Text colour is chosen by exact status name: 待审核 is green, 已通过 is gray and 未通过 is
            // red_not. Any other name keeps the colour the view already had.
            if ("待审核".equals(rowsBean.getStatus_name())) {
                entryOrderHolder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.green));
            } else if ("已通过".equals(rowsBean.getStatus_name())) {
                entryOrderHolder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            } else if ("未通过".equals(rowsBean.getStatus_name())) {
                entryOrderHolder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.red_not));
            }
        }
        if (!TextUtil.isEmpty(rowsBean.getPrice())) {
            // The price gets a prefix and a currency suffix, so "12.5" shows as "收入12.5元".
            entryOrderHolder.tvPrice.setText("收入" + rowsBean.getPrice() + "元");
        }
        if (!TextUtil.isEmpty(rowsBean.getFrom())) {
            entryOrderHolder.tvFrom.setText(rowsBean.getFrom());
        }
        if (!TextUtil.isEmpty(rowsBean.getShop_name())) {
            entryOrderHolder.tvName.setText(rowsBean.getShop_name());
        }
        // The lambda captures this row's bean. The detail screen gets getId() under the extra key
        // "entry_id".
        entryOrderHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, EntryOrderDetailsActivity.class);
            intent.putExtra("entry_id", rowsBean.getId());
            mContext.startActivity(intent);
        });
    }

    @Override
    protected int itemCount() {
        return orderList.size();
    }

    /**
     * Replaces all rows. A null argument just leaves the list empty, so callers can pass a failed
     * or empty response straight in.
     */
    public void setData(List<TakeawayResponseJson.RowsBean> orderList) {
        this.orderList.clear();
        if (orderList == null) {
            this.orderList.addAll(new ArrayList<TakeawayResponseJson.RowsBean>());
        } else {
            this.orderList.addAll(orderList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the existing rows without clearing them.
     */
    public void addLoadMoreData(List<TakeawayResponseJson.RowsBean> orderList) {
        this.orderList.addAll(orderList);
        notifyDataSetChanged();
    }

    /**
     * Caches the five TextViews of item_entry_order so binding does not search the view tree
     * again.
     */
    class EntryOrderHolder extends RecyclerView.ViewHolder {
        TextView tvNumber;
        TextView tvPrice;
        TextView tvStatusName;
        TextView tvFrom;
        TextView tvName;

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

/*
 * Shows a points history on top of RecyclerFooterAdapter, one BalanceInfo per row. setData
 * replaces the rows, and addLoadMoreData appends a page. The base class drives the create, bind
 * and count hooks. Binding colours and signs the points value according to whether it is negative.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatra.jianzhi.entity.BalanceInfo;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class IntegralListAdapter extends RecyclerFooterAdapter {
    /**
     * Backing rows. They are only cleared and refilled, never reassigned.
     */
    private List<BalanceInfo> list = new ArrayList<>();

    public IntegralListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_integral, parent, false);
        return new BalanceHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BalanceHolder balanceHolder = (BalanceHolder) holder;
        final BalanceInfo info = list.get(position);
        // A null element leaves the holder as it was. Non-empty fields are written, and empty ones
        // are left untouched.
        if (info == null) {
            return;
        }
        if (!TextUtil.isEmpty(info.type_name)) {
            balanceHolder.tvType.setText(info.type_name);
        }
        if (!TextUtil.isEmpty(info.createtime)) {
            balanceHolder.tvTime.setText(info.createtime);
        }
        if (!TextUtil.isEmpty(info.points)) {
            // The points string is parsed as a double, so a non-numeric value throws
            // NumberFormatException during binding. For example, "-20" is negative and shows
            // "-20积分" in integral_color.
            if (Double.parseDouble(info.points) < 0) {
                balanceHolder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.integral_color));
                balanceHolder.tvPrice.setText(info.points + "积分");
            } else {
                // Zero and positive values get a plus sign and green text, so "5" shows "+5积分" and
                // "0" shows "+0积分".
                balanceHolder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.green));
                balanceHolder.tvPrice.setText("+" + info.points + "积分");
            }
        }
    }

    @Override
    protected int itemCount() {
        return list.size();
    }

    /**
     * Replaces all rows with the given list and redraws.
     */
    public void setData(List<BalanceInfo> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page after the existing rows and redraws.
     */
    public void addLoadMoreData(List<BalanceInfo> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    class BalanceHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvTime;
        TextView tvPrice;

        public BalanceHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.item_integal_type);
            tvTime = (TextView) itemView.findViewById(R.id.item_integal_time);
            tvPrice = (TextView) itemView.findViewById(R.id.item_integal_price);
        }
    }
}

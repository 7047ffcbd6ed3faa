/*
 * Lists the jobs the user has applied for. Each row shows title, status, creation time, settlement
 * type and price, and a click opens MyJobDetailsActivity for that job. setData replaces the rows
 * and addLoadMoreData appends the next page, and both trigger a full redraw.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.MyJobDetailsActivity;
import com.galsatra.jianzhi.entity.JobInfo;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我申请到的
 */

public class MyApplyListAdapter extends RecyclerFooterAdapter {

    private List<JobInfo> list = new ArrayList<>();

    public MyApplyListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = mInflater.inflate(R.layout.item_my_apply, parent, false);
        return new ApplyHolder(root);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ApplyHolder applyHolder = (ApplyHolder) holder;
        final JobInfo info = list.get(position);
        // A null entry leaves the row untouched.
        if (info == null) {
            return;
        }

        // Each field is written only when non-empty; for an empty value the view keeps whatever
        // text it already had.
        if (!TextUtil.isEmpty(info.title)) {
            applyHolder.tvName.setText(info.title);
        }

        if (!TextUtil.isEmpty(info.status_name)) {
            applyHolder.tvStatus.setText(info.status_name);
        }

        if (!TextUtil.isEmpty(info.createtime)) {
            applyHolder.tvTime.setText(info.createtime);
        }

        if (!TextUtil.isEmpty(info.settlement_type)) {
            applyHolder.tvType.setText(info.settlement_type);
        }

        // Price is shown only when both parts exist, joined directly, e.g. "80" and "/天" give
        // "80/天".
        if (!TextUtil.isEmpty(info.price) && !TextUtil.isEmpty(info.price_type)) {
            applyHolder.tvPrice.setText(info.price + "" + info.price_type);
        }

        applyHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The job id travels under "pluralism_id", the same key the job list uses for its
                // detail screen.
                Intent intent = new Intent(mContext, MyJobDetailsActivity.class);
                intent.putExtra("pluralism_id", info.id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected int itemCount() {
        return list.size();
    }

    /**
     * Copies the entries into the adapter's own list, so the caller can reuse or change its list
     * afterwards.
     */
    public void setData(List<JobInfo> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addLoadMoreData(List<JobInfo> list) {
        // Appends after the existing rows without clearing them.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up the five row views once per holder so each bind only sets text.
     */
    class ApplyHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvType;
        TextView tvTime;
        TextView tvStatus;

        public ApplyHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.item_my_apply_name);
            tvPrice = itemView.findViewById(R.id.item_my_apply_price);
            tvType = itemView.findViewById(R.id.item_my_apply_type);
            tvTime = itemView.findViewById(R.id.item_my_apply_time);
            tvStatus = itemView.findViewById(R.id.item_my_apply_status);

        }

    }

}

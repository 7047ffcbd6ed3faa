/*
 * Job list for a RecyclerView whose footer handling comes from RecyclerFooterAdapter; this class
 * supplies only the job rows. setData replaces the list and addLoadMoreData appends the next page,
 * and both redraw everything. Each bind writes every field of the row, clearing views when the
 * value is missing, and sets a click that opens JobDetailsActivity for that job's id.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.activity.JobDetailsActivity;
import com.galsatra.jianzhi.entity.JobInfo;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位
 */

public class JobListAdapter extends RecyclerFooterAdapter {

    /**
     * Backing list for the rows; itemCount reports its size and bind reads from it by position.
     */
    private List<JobInfo> jobList = new ArrayList<>();


    public JobListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView can attach the row itself; item_job must
        // contain every id JobHolder looks up.
        View root = mInflater.inflate(R.layout.item_job, parent, false);
        return new JobHolder(root);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        JobHolder jobHolder = (JobHolder) holder;
        // A null entry clears the row, so the recycled holder shows nothing from before.
        final JobInfo info = jobList.get(position);
        if (info == null) {
            jobHolder.tvTitle.setText("");
            jobHolder.tvTypeName.setText("");
            jobHolder.tvSettlement_type.setText("");
            jobHolder.tvAddress.setText("");
            jobHolder.tvCompany.setText("");
            jobHolder.tvPrice.setText("");
            jobHolder.tvPriceType.setText("");
            jobHolder.tvTime.setText("");
            jobHolder.img.setImageURI((Uri) null);
            // Removing the listener stops a recycled row from still opening the job it showed
            // before.
            jobHolder.itemView.setOnClickListener(null);
            return;
        }

        // Empty fields are cleared, so a recycled row does not keep its previous text for them.
        if (!TextUtil.isEmpty(info.title)) {
            jobHolder.tvTitle.setText(info.title);
        } else {
            jobHolder.tvTitle.setText("");
        }

        if (!TextUtil.isEmpty(info.type_name)) {
            jobHolder.tvTypeName.setText(info.type_name);
        } else {
            jobHolder.tvTypeName.setText("");
        }

        if (!TextUtil.isEmpty(info.settlement_type)) {
            jobHolder.tvSettlement_type.setText(info.settlement_type);
        } else {
            jobHolder.tvSettlement_type.setText("");
        }

        if (!TextUtil.isEmpty(info.address)) {
            jobHolder.tvAddress.setText(info.address);
        } else {
            jobHolder.tvAddress.setText("");
        }

        if (!TextUtil.isEmpty(info.company)) {
            jobHolder.tvCompany.setText(info.company);
        } else {
            jobHolder.tvCompany.setText("");
        }

        if (!TextUtil.isEmpty(info.price)) {
            jobHolder.tvPrice.setText(info.price);
        } else {
            jobHolder.tvPrice.setText("");
        }

        if (!TextUtil.isEmpty(info.price_type)) {
            // The "元" currency sign is put in front of the unit, e.g. price_type "/天" shows "元/天"
            // beside the separate price view.
            jobHolder.tvPriceType.setText("元" + info.price_type);
        } else {
            jobHolder.tvPriceType.setText("");
        }

        if (!TextUtil.isEmpty(info.time)) {
            jobHolder.tvTime.setText(info.time);
        } else {
            jobHolder.tvTime.setText("");
        }

        if (!TextUtil.isEmpty(info.logo)) {
            // The logo string is parsed as a URI and loaded by Fresco's SimpleDraweeView; an empty
            // logo clears the old image.
            jobHolder.img.setImageURI(Uri.parse(info.logo));
        } else {
            jobHolder.img.setImageURI((Uri) null);
        }

        // info is final and captured here, so the click opens the job bound at this moment; its id
        // goes to JobDetailsActivity under the "pluralism_id" extra.
        jobHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JobDetailsActivity.class);
                intent.putExtra("pluralism_id", info.id);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * 返回Item的总个数
     *
     * @return 集合的size值
     */
    @Override
    protected int itemCount() {
        // Counts only job entries, not the footer.
        return jobList.size();
    }

    /**
     * Clears and copies the given list, so later changes to the caller's list do not reach the
     * adapter; a null list throws in addAll.
     */
    public void setData(List<JobInfo> list) {
        jobList.clear();
        jobList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a loaded page after the existing rows and redraws the whole list instead of
     * notifying only the inserted range.
     */
    public void addLoadMoreData(List<JobInfo> list) {
        jobList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets their
     * content.
     */
    class JobHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTypeName;
        TextView tvSettlement_type;
        TextView tvAddress;
        TextView tvCompany;
        TextView tvPrice;
        TextView tvPriceType;
        TextView tvTime;
        SimpleDraweeView img;

        public JobHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.item_job_title);
            tvTypeName = itemView.findViewById(R.id.item_job_type_name);
            tvSettlement_type = itemView.findViewById(R.id.item_job_settlement_type);
            tvAddress = itemView.findViewById(R.id.item_job_address);
            tvCompany = itemView.findViewById(R.id.item_job_company);
            tvPrice = itemView.findViewById(R.id.item_job_price);
            tvPriceType = itemView.findViewById(R.id.item_job_price_type);
            tvTime = itemView.findViewById(R.id.item_job_type_time);
            img = itemView.findViewById(R.id.item_job_img);

        }
    }
}

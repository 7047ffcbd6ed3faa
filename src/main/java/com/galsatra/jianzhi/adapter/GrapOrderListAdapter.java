/*
 * Lists open grab-order jobs, each with a grab button, on top of RecyclerFooterAdapter. setData
 * fills the list, and the base class drives createItemViewHolder, bindItemViewHolder and
 * itemCount. Tapping a row opens GrapOrderDeatilsActivity. Tapping the grab button sends the order
 * id through a GrapOrderEngine. The adapter implements GrapOrderCallback, and the engine reports
 * the result to sendGrapOrder once the adapter is registered via initCallBack. That result shows a
 * toast and asks the owning GrapOrderActivity to reload. The register and unregister calls are
 * meant to bracket the screen's lifetime.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.GrapOrderActivity;
import com.galsatra.jianzhi.activity.GrapOrderDeatilsActivity;
import com.galsatra.jianzhi.callback.GrapOrderCallback;
import com.galsatra.jianzhi.entity.GrapOrderInfo;
import com.galsatra.jianzhi.module.GrapOrderEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单adapter
 */
public class GrapOrderListAdapter extends RecyclerFooterAdapter implements GrapOrderCallback {
    /**
     * Public so the owning screen can read the rows directly. setData clears and refills this same
     * instance.
     */
    public List<GrapOrderInfo> list = new ArrayList<>();
    /**
     * The engine is owned by this adapter. Only this adapter registers with it, through
     * initCallBack and removceCallBack.
     */
    private GrapOrderEngine grapOrderEngine = new GrapOrderEngine();
    /**
     * Used only to trigger refreshData after a grab attempt. A null activity just skips the
     * reload.
     */
    private GrapOrderActivity activity;

    public GrapOrderListAdapter(Context context, GrapOrderActivity activity) {
        super(context);
        this.activity = activity;
    }

    /**
     * Registers this adapter as the engine's GrapOrderCallback. Without this call, the results of
     * grab clicks do not reach sendGrapOrder here.
     */
    public void initCallBack() {
        grapOrderEngine.register(this);
    }

    /**
     * Unregisters from the engine. Pair it with initCallBack so the engine no longer holds this
     * adapter.
     */
    public void removceCallBack() {
        grapOrderEngine.unregister(this);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_grap_order, parent, false);
        return new GrapHoder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        GrapHoder grapHoder = (GrapHoder) holder;
        final GrapOrderInfo info = list.get(position);
        if (info == null) {
            return;
        }
        if (!TextUtil.isEmpty(info.desc)) {
            grapHoder.tvDesc.setText(info.desc);
        }
        if (!TextUtil.isEmpty(info.price)) {
            // The price is shown as an earnings label, so "8" becomes "赚8元".
            grapHoder.tvPrice.setText("赚" + info.price + "元");
        }
        if (!TextUtil.isEmpty(info.from)) {
            grapHoder.tvFrom.setText(info.from);
        }
        if (!TextUtil.isEmpty(info.time)) {
            grapHoder.tvTime.setText(info.time);
        }
        grapHoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GrapOrderDeatilsActivity.class);
                // The detail screen receives the order's id under the extra key "takeout_id".
                intent.putExtra("takeout_id", info.id);
                mContext.startActivity(intent);
            }
        });
        grapHoder.tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grab request carries only the order id. Its outcome arrives later in
                // sendGrapOrder(int, String).
                grapOrderEngine.sendGrapOrder(info.id);
            }
        });
    }

    @Override
    protected int itemCount() {
        return list.size();
    }

    /**
     * 抢单回调
     */
    @Override
    public void sendGrapOrder(int code, String msg) {
        // Code 1 means success and gets a fixed success toast. Any other code shows the server's
        // msg instead. Both paths reload the activity's list, so a taken or changed order
        // disappears either way.
        if (code == 1) {
            ToastUtil.getInstance().showToast("抢单成功");
            if (activity != null) {
                activity.refreshData();
            }
        } else {
            if (activity != null) {
                activity.refreshData();
            }
            ToastUtil.getInstance().showToast(msg);
        }
    }

    /**
     * Replaces all rows with the given list and redraws.
     */
    public void setData(List<GrapOrderInfo> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    class GrapHoder extends RecyclerView.ViewHolder {
        TextView tvDesc;
        TextView tvPrice;
        TextView tvTime;
        TextView tvFrom;
        TextView tvClick;

        public GrapHoder(View itemView) {
            super(itemView);
            tvDesc = (TextView) itemView.findViewById(R.id.item_grap_order_desc);
            tvPrice = (TextView) itemView.findViewById(R.id.item_grap_order_price);
            tvTime = (TextView) itemView.findViewById(R.id.item_grap_order_time);
            tvFrom = (TextView) itemView.findViewById(R.id.item_grap_order_from);
            tvClick = (TextView) itemView.findViewById(R.id.item_grap_order_click);
        }
    }
}

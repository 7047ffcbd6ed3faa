/*
 * Lists the help requests the user has published and handles their pay, evaluate and cancel
 * actions. For each row the status decides the action button: -1 offers "去付款", which opens
 * PaySelectActivity, and 2 offers "去评价", which opens EvaluationActivity. Long-pressing a -1 row
 * shows a cancel dialog whose confirm button sends the delete through DeletePublishOrderEngine.
 * The engine reports back to deletePublishOrder only while this adapter is registered, so
 * initCallBack must run before deleting and removceCallBack when done. A successful delete asks
 * the fragment to reload.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.EvaluationActivity;
import com.galsatra.jianzhi.activity.MyPublishDetailsActivity;
import com.galsatra.jianzhi.activity.PaySelectActivity;
import com.galsatra.jianzhi.callback.DeletePublishOrderCallback;
import com.galsatra.jianzhi.common.ZooerConstants;
import com.galsatra.jianzhi.entity.HelpInfo;
import com.galsatra.jianzhi.fragment.MyPublishFragment;
import com.galsatra.jianzhi.module.DeletePublishOrderEngine;
import com.galsatra.jianzhi.utils.CommonDialogUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 互帮
 */
public class MyPublishListAdapter extends RecyclerFooterAdapter implements DeletePublishOrderCallback {

    /**
     * Asked to reload the list after a successful delete; may be null, which skips the reload.
     */
    private MyPublishFragment fragment;
    private List<HelpInfo> list = new ArrayList<>();
    private DeletePublishOrderEngine deletePublishOrderEngine = new DeletePublishOrderEngine();
    /**
     * Holds the dialog callbacks for the most recent cancel request; each long press replaces it.
     */
    private ZooerConstants.TwoBtnDialogInfo deleDialog;

    public MyPublishListAdapter(Context context, MyPublishFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Without this registration the engine's result never reaches deletePublishOrder.
     */
    public void initCallBack() {
        deletePublishOrderEngine.register(this);
    }

    public void removceCallBack() {
        deletePublishOrderEngine.unregister(this);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = mInflater.inflate(R.layout.item_my_publish, parent, false);
        return new PublishHolder(root);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        PublishHolder publishHolder = (PublishHolder) holder;
        final HelpInfo info = list.get(position);
        if (info == null) {
            return;
        }

        if (!TextUtil.isEmpty(info.desc)) {
            publishHolder.tvDesc.setText(info.desc);
        }

        if (!TextUtil.isEmpty(info.price)) {
            // Appends the currency sign, e.g. "20" shows "20元".
            publishHolder.tvPrice.setText(info.price + "元");
        }

        if (!TextUtil.isEmpty(info.time)) {
            publishHolder.tvTime.setText(info.time);
        }

        if (!TextUtil.isEmpty(info.status_name)) {
            publishHolder.tvStatus.setText(info.status_name);
        }

        if (!TextUtil.isEmpty(info.desc)) {
            publishHolder.tvDesc.setText(info.desc);
        }

        // Only one of the action button and the status text is visible: status -1 or 2 shows the
        // button with its label, any other status shows the status text.
        if (info.status == -1) {
            publishHolder.tvClick.setVisibility(View.VISIBLE);
            publishHolder.tvStatus.setVisibility(View.INVISIBLE);
            publishHolder.tvClick.setText("去付款");
        } else if (info.status == 2) {
            publishHolder.tvClick.setVisibility(View.VISIBLE);
            publishHolder.tvStatus.setVisibility(View.INVISIBLE);
            publishHolder.tvClick.setText("去评价");
        } else {
            publishHolder.tvClick.setVisibility(View.INVISIBLE);
            publishHolder.tvStatus.setVisibility(View.VISIBLE);
        }

        // Opens the details screen with the help id plus the portrait, school name and name, so
        // that screen has them without another lookup.
        publishHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyPublishDetailsActivity.class);
                intent.putExtra("help_id", info.id);
                intent.putExtra("portrait", info.portrait);
                intent.putExtra("school_name", info.school_name);
                intent.putExtra("name", info.name);
                mContext.startActivity(intent);
            }
        });

        publishHolder.tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Branches on info.status when clicked; the button is visible only for -1 or 2,
                // and any other status does nothing.
                if (info.status == -1) {
                    Intent intent = new Intent(mContext, PaySelectActivity.class);
                    intent.putExtra("help_id", info.id);
                    mContext.startActivity(intent);
                } else if (info.status == 2) {
                    Intent intent = new Intent(mContext, EvaluationActivity.class);
                    intent.putExtra("portrait", info.portrait);
                    intent.putExtra("school_name", info.school_name);
                    intent.putExtra("name", info.name);
                    intent.putExtra("help_id", info.id);
                    mContext.startActivity(intent);
                }
            }
        });

        publishHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Only unpaid orders (status -1) can be cancelled; the long press is consumed for
                // every status, so it never turns into a normal click.
                if (info.status == -1) {
                    //取消订单
                    setDeleteDialog(info);
                }

                return true;
            }
        });

    }

    @Override
    protected int itemCount() {
        return list.size();
    }

    @Override
    public void deletePublishOrder(int code, String msg) {
        // Code 1 means the delete succeeded and the list is reloaded; any other code shows the
        // server message as a toast.
        if (code == 1) {
            if (fragment != null) {
                fragment.refreshData();
            }
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    private void setDeleteDialog(final HelpInfo info) {

        // Only the right button acts, sending the delete for this order's id; the left button and
        // cancelling do nothing.
        deleDialog = new ZooerConstants.TwoBtnDialogInfo() {
            @Override
            public void onRightBtnClick() {
                //取消订单
                deletePublishOrderEngine.deletePublishOrder(info.id);
            }

            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onCancell() {

            }
        };

        // Shows the cancel-order dialog, which calls back into deleDialog.
        CommonDialogUtils.cancleOrderDialog(deleDialog);
    }

    /**
     * Replaces the rows with a copy of the given list.
     */
    public void setData(List<HelpInfo> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the current rows.
     */
    public void addLoadMoreData(List<HelpInfo> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views; tvClick is the action button shown in place of tvStatus for statuses
     * -1 and 2.
     */
    class PublishHolder extends RecyclerView.ViewHolder {
        TextView tvDesc;
        TextView tvPrice;
        TextView tvTime;
        TextView tvStatus;
        TextView tvClick;

        public PublishHolder(View itemView) {
            super(itemView);

            tvDesc = itemView.findViewById(R.id.item_publish_desc);
            tvPrice = itemView.findViewById(R.id.item_publish_price);
            tvTime = itemView.findViewById(R.id.item_publish_time);
            tvStatus = itemView.findViewById(R.id.item_publish_status);
            tvClick = itemView.findViewById(R.id.item_publish_click);
        }
    }
}

/*
 * Lists balance transactions. Each row shows a type label, its creation time and a signed,
 * coloured amount, and a tap opens the transaction detail screen. Pages arrive through setData and
 * addLoadMoreData, and the isManager flag set by the caller is passed on to the detail screen.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.manage.DealDetailActivity;
import com.galsatra.jianzhi.response.UserMyPriceListResponse;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class BalanceListAdapter extends RecyclerFooterAdapter {
    private List<UserMyPriceListResponse.RowsBean> list = new ArrayList<>();
    /**
     * Read at tap time, so a change affects later taps without rebinding any rows.
     */
    public boolean isManager;

    public BalanceListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_balance, parent, false);
        return new BalanceHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BalanceHolder balanceHolder = (BalanceHolder) holder;
        final UserMyPriceListResponse.RowsBean bean = list.get(position);
        if (bean == null) return;
        // getTypeName turns the numeric type into a label, and an unknown code shows an empty
        // label.
        balanceHolder.tvType.setText(getTypeName(bean.getType()));
        if (!TextUtil.isEmpty(bean.getCreatetime())) {
            try {
                balanceHolder.tvTime.setText(bean.getCreatetime());
            } catch (Exception e) {
                balanceHolder.tvTime.setText("");
            }
        } else {
            balanceHolder.tvTime.setText("");
        }
        if (!TextUtil.isEmpty(bean.getPrice())) {
            // A from_type of "1" counts as income, so price "12.5" shows as "+12.5" in green. Any
            // other value, null included, shows "-12.5" in the black text colour.
            if ("1".equals(bean.getFrom_type())) {
                balanceHolder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.green));
                balanceHolder.tvPrice.setText("+" + bean.getPrice());
            } else {
                balanceHolder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.black_text_color));
                balanceHolder.tvPrice.setText("-" + bean.getPrice());
            }
        } else {
            // Only the text is cleared; the colour stays as set by any earlier binding of this
            // recycled row.
            balanceHolder.tvPrice.setText("");
        }
        balanceHolder.llbalance.setOnClickListener(view -> {
            // The detail screen gets the row's id under "id" and the manager flag under
            // "isManager" in one bundle.
            Intent intent = new Intent(mContext, DealDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            bundle.putBoolean("isManager", isManager);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });
    }

    @Override
    protected int itemCount() {
        return list.size();
    }

    /**
     * Replaces all rows with a copy of the given page; passing null throws from addAll.
     */
    public void setData(List<UserMyPriceListResponse.RowsBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page after the current rows without removing duplicates.
     */
    public void addLoadMoreData(List<UserMyPriceListResponse.RowsBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, looked up once at creation; llbalance is the tappable row container.
     */
    class BalanceHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvTime;
        TextView tvPrice;
        LinearLayout llbalance;

        public BalanceHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.item_balance_type);
            tvTime = (TextView) itemView.findViewById(R.id.item_balance_time);
            tvPrice = (TextView) itemView.findViewById(R.id.item_balance_price);
            llbalance=(LinearLayout)itemView.findViewById(R.id.llbalance);
        }
    }

    /**
     * Maps the transaction type code, 1 through 14, to its display label, so 3 gives "提现". Any
     * other value, including 0 or negatives, returns an empty string.
     */
    public String getTypeName(int type ) {
        //1外卖订单收入 2兼职 3提现 4发布需求(余额支付) 5发布需求(微信支付) 6发布需求(支付宝支付)
        // 7外卖连续接单奖励 8外卖额外奖励 9兼职配送费收入 10异常订单
        // 11兼职调度 12平台奖励 13外卖订单包惩罚 14提现退回
        if (type == 1) {
            return "外卖订单";
        } else if (type == 2) {
            return "兼职悬赏";
        } else if (type == 3) {
            return "提现";
        } else if (type == 4) {
            return "发布需求(余额支付)";
        } else if (type == 5) {
            return "发布需求(微信支付)";
        } else if (type == 6) {
            return "发布需求(支付宝支付)";
        } else if (type == 7) {
            return "订单连击奖励";
        }else if(type==8){
            return "订单额外奖励";
        }else if(type==9){
            return "兼职配送费收入";
        }else if(type==10){
            return "异常订单(扣除用户配送费)";
        }else if(type==11){
            return "兼职调度";
        }else if(type==12){
            return "平台奖励";
        }else if(type==13){
            return "外卖订单包惩罚";
        }else if(type==14){
            return "提现退回";
        }else {
            return "";
        }
    }
}

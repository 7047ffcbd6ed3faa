/*
 * Shows AddOrderInfo entries as a list of names in a picker. Tapping an entry returns its name and
 * id to the hosting EntryShopListActivity with RESULT_OK and closes that activity. setData
 * replaces the entries, addLoadMoreData appends to them, and both refresh the whole list.
 */
package com.galsatra.jianzhi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.EntryShopListActivity;
import com.galsatra.jianzhi.entity.AddOrderInfo;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends RecyclerFooterAdapter {

    /**
     * This field shadows the base class's public mContext. Both hold the same ctx passed to the
     * constructor.
     */
    private Context mContext;
    private EntryShopListActivity mActivity;

    private List<AddOrderInfo> addOrderList = new ArrayList<>();

    public ShopAdapter(EntryShopListActivity activity, Context ctx) {
        super(ctx);
        this.mContext = ctx;
        this.mActivity = activity;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View item = mInflater.inflate(R.layout.item_add_shop, parent, false);
        return new AddShopHolder(item);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddShopHolder addHolder = (AddShopHolder) holder;
        // A null entry returns early, so a recycled view keeps the name and click handler from its
        // previous row.
        final AddOrderInfo info = addOrderList.get(position);
        if (info == null)
            return;
        if (!TextUtil.isEmpty(info.name)) {
            addHolder.shopName.setText(info.name);
            Log.i("shopid", "bindItemViewHolder: " + info.id);
        } else {
            // The name is cleared when empty so that a recycled view does not show an old shop
            // name.
            addHolder.shopName.setText("");
        }
        // The listener is set on every bind so that it captures this row's info. It sits on
        // llItem, separate from the itemView listener installed by the base class.
        addHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("shopName", info.name);
                intent.putExtra("shopId", info.id);
                // The caller reads the "shopName" and "shopId" extras from this result intent.
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    @Override
    protected int itemCount() {
        if (addOrderList != null)
            return addOrderList.size();
        else
            return 0;
    }

    /**
     * The incoming entries are copied into the adapter's own list, so later changes to newItems
     * are not shown.
     */
    public void setData(List<AddOrderInfo> newItems) {
        addOrderList.clear();
        addOrderList.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * New entries are appended after the existing ones. The footer state is not changed here; that
     * is done separately through setLoadMoreStatus.
     */
    public void addLoadMoreData(List<AddOrderInfo> moreItems) {
        addOrderList.addAll(moreItems);
        notifyDataSetChanged();
    }

    class AddShopHolder extends RecyclerView.ViewHolder {
        public TextView shopName;
        public LinearLayout llItem;

        public AddShopHolder(View view) {
            super(view);
            shopName = (TextView) view.findViewById(R.id.add_shop_tv);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }
}

/*
 * Lists ShopInfo entries with name, sale description and logo, loading the logo through a Fresco
 * SimpleDraweeView from its URI. Tapping a row opens ShopDetailsActivity with the shop id. Tapping
 * the click label opens ZooerBrowserActivity on the shop's link. setData replaces the list and
 * refreshes it.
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
import com.galsatra.jianzhi.activity.ShopDetailsActivity;
import com.galsatra.jianzhi.activity.ZooerBrowserActivity;
import com.galsatra.jianzhi.entity.ShopInfo;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends RecyclerFooterAdapter {

    private List<ShopInfo> shopList = new ArrayList<>();

    public ShopListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View item = mInflater.inflate(R.layout.item_shop, parent, false);
        return new ShopHolder(item);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopHolder shopHolder = (ShopHolder) holder;
        final ShopInfo info = shopList.get(position);
        // A null entry returns early, so the recycled view keeps its previous content and
        // listeners.
        if (info == null)
            return;
        // Empty text fields are cleared rather than skipped, so recycled rows never show another
        // shop's text.
        if (!TextUtil.isEmpty(info.name))
            shopHolder.tvShopName.setText(info.name);
        else
            shopHolder.tvShopName.setText("");
        if (!TextUtil.isEmpty(info.sale_desc))
            shopHolder.tvDesc.setText(info.sale_desc);
        else
            shopHolder.tvDesc.setText("");
        // The logo is only parsed when non-empty. Otherwise the image view is cleared.
        if (!TextUtil.isEmpty(info.logo))
            shopHolder.img.setImageURI(Uri.parse(info.logo));
        else
            shopHolder.img.setImageURI((Uri) null);
        shopHolder.tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The browser receives the shop link under the BROWSER_URL key, along with two
                // boolean flags for showTitle and title.nocontent, both set to true.
                Intent it = new Intent(mContext, ZooerBrowserActivity.class);
                it.putExtra("com.rallenor.jianzhi.BROWSER_URL", info.link);
                it.putExtra("com.rallenor.jianzhi.activity.showTitle", true);
                it.putExtra("com.rallenor.jianzhi.activity.title.nocontent", true);
                mContext.startActivity(it);
            }
        });
        // This replaces the itemView click listener that the base class installed in
        // onCreateViewHolder. As a result, a listener set through setOnItemClickListener is not
        // called for rows here, while base long-click handling remains.
        shopHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ShopDetailsActivity.class);
                it.putExtra("shop_id", info.id);
                mContext.startActivity(it);
            }
        });
    }

    @Override
    protected int itemCount() {
        return shopList.size();
    }

    /**
     * The adapter keeps its own copy of the list. A null list argument would throw in addAll.
     */
    public void setData(List<ShopInfo> list) {
        shopList.clear();
        shopList.addAll(list);
        notifyDataSetChanged();
    }

    class ShopHolder extends RecyclerView.ViewHolder {
        TextView tvShopName;
        TextView tvDesc;
        TextView tvClick;
        SimpleDraweeView img;

        public ShopHolder(View view) {
            super(view);
            tvShopName = (TextView) view.findViewById(R.id.item_shop_name);
            tvDesc = (TextView) view.findViewById(R.id.item_shop_desc);
            tvClick = (TextView) view.findViewById(R.id.item_shop_click);
            img = (SimpleDraweeView) view.findViewById(R.id.item_shop_img);
        }
    }
}

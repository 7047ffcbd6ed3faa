/*
 * Shows a list of followed shops, binding each entry's logo, name and description and opening that
 * shop's detail screen on tap. Callers load the first page with setData and append later pages
 * with addLoadMoreData, and both refresh the whole list.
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
import com.galsatra.jianzhi.entity.AttentionInfo;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends RecyclerFooterAdapter {
    /**
     * The adapter's own list: setData and addLoadMoreData copy entries into it rather than keeping
     * the caller's list.
     */
    private List<AttentionInfo> list = new ArrayList<>();

    public AttentionAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_attention, parent, false);
        return new AttentionHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AttentionHolder attentionHolder = (AttentionHolder) holder;
        final AttentionInfo info = list.get(position);
        // A null entry returns at once and leaves the row's views as they were last bound.
        if (info == null) return;
        // Empty fields are cleared, so a recycled row does not keep the previous item's
        // logo, name or description.
        if (!TextUtil.isEmpty(info.logo)) {
            attentionHolder.img.setImageURI(Uri.parse(info.logo));
        } else {
            attentionHolder.img.setImageURI((Uri) null);
        }
        if (!TextUtil.isEmpty(info.name)) {
            attentionHolder.tvName.setText(info.name);
        } else {
            attentionHolder.tvName.setText("");
        }
        if (!TextUtil.isEmpty(info.desc)) {
            attentionHolder.tvDesc.setText(info.desc);
        } else {
            attentionHolder.tvDesc.setText("");
        }
        attentionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped shop's id goes to ShopDetailsActivity under the "shop_id" extra,
                // started from the adapter's context.
                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                intent.putExtra("shop_id", info.id);
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    protected int itemCount() {
        return list.size();
    }

    public void setData(List<AttentionInfo> list) {
        // Replaces the whole content with a copy of the given page; a null argument throws from
        // addAll.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addLoadMoreData(List<AttentionInfo> list) {
        // Appends a loaded page after the existing rows in order; duplicates are not filtered out.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the logo, name and description views, found once per inflated row, so binding does
     * not search the layout again.
     */
    class AttentionHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img;
        TextView tvName;
        TextView tvDesc;

        public AttentionHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.item_attention_img);
            tvName = (TextView) itemView.findViewById(R.id.item_attention_name);
            tvDesc = (TextView) itemView.findViewById(R.id.item_attention_desc);
        }
    }


}

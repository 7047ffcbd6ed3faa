/*
 * Binds the left-hand city list with one name per row and highlights the row whose index equals
 * status. To move the highlight, callers set status and refresh.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatra.jianzhi.json.CityResponseJson;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class CityLeftAdapter extends RecyclerFooterAdapter {
    private List<CityResponseJson.CityInfo> cityList = new ArrayList<>();
    /**
     * Index of the highlighted row, 0 at start. setData does not reset it, so it can point past a
     * shorter new list, and then no row is highlighted.
     */
    public int status = 0;

    public CityLeftAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.city_item, parent, false);
        return new CityHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        CityHolder cityHolder = (CityHolder) holder;
        CityResponseJson.CityInfo info = cityList.get(position);
        if (info == null) return;
        if (!TextUtil.isEmpty(info.name)) {
            cityHolder.tvName.setText(info.name);
        } else {
            cityHolder.tvName.setText("");
        }
        // With status 2, row 2 shows green text on white and every other row shows grey text on
        // the bg colour. Both branches set both values, so recycled rows do not keep an old
        // highlight.
        if(status==position){
            cityHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.green));
            cityHolder.tvName.setBackgroundResource(android.R.color.white);
        }else {
            cityHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            cityHolder.tvName.setBackgroundResource(R.color.bg);
        }
    }

    @Override
    protected int itemCount() {
        return cityList.size();
    }

    /**
     * Replaces all rows with a copy of the given list and refreshes.
     */
    public void setData(List<CityResponseJson.CityInfo> list) {
        cityList.clear();
        cityList.addAll(list);
        notifyDataSetChanged();
    }

    class CityHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public CityHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}

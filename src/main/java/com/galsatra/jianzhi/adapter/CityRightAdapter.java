/*
 * Binds the right-hand area list for the current city, colouring the row at index status green and
 * the rest black. Loading a new list through setData moves the highlight back to the first row,
 * and removeAll empties the list.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatra.jianzhi.entity.SelectAreaInfo;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class CityRightAdapter extends RecyclerFooterAdapter {
    private List<SelectAreaInfo> areaList = new ArrayList<>();
    /**
     * Index of the green row; callers set it and setData resets it to 0.
     */
    public int status = 0;

    public CityRightAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.city_item, parent, false);
        return new AreaHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        AreaHolder areaHolder = (AreaHolder) holder;
        SelectAreaInfo info = areaList.get(position);
        if (info == null) return;
        //字体颜色的
        if (status == position) {
            areaHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            areaHolder.tvName.setTextColor(mContext.getResources().getColor(android.R.color.black));

        }
        // Whatever city SettingManager reports, the row shows the area name, or empty text when
        // the name is empty.
        if("热门城市".equals(SettingManager.getInstance().geSelectCity())){
            if (!TextUtil.isEmpty(info.name)) {
                areaHolder.tvName.setText(info.name);
            } else {
                areaHolder.tvName.setText("");
            }
        }else {
            if (!TextUtil.isEmpty(info.name)) {
                areaHolder.tvName.setText(info.name);
            } else {
                areaHolder.tvName.setText("");
            }
        }


    }

    @Override
    protected int itemCount() {
        return areaList.size();
    }

    public void setData(List<SelectAreaInfo> list) {
        areaList.clear();
        areaList.addAll(list);
        // Resets the highlight so it cannot point beyond the new list; with three areas loaded,
        // row 0 turns green.
        status = 0;
        notifyDataSetChanged();
    }

    public void removeAll() {
        // Empties the list and refreshes; status is left unchanged.
        areaList.clear();
        notifyDataSetChanged();
    }

    class AreaHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public AreaHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}

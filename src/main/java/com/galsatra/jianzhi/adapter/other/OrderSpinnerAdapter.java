/*
 * Feeds a Spinner with OrderType names from a list given at construction. The closed spinner shows
 * a TextView built in code on each call. Drop-down rows inflate a layout once per recycled view
 * and keep its name TextView in a BankHolder tag. Item ids are the positions.
 */
package com.galsatra.jianzhi.adapter.other;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.galsatra.jianzhi.entity.other.OrderType;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class OrderSpinnerAdapter implements SpinnerAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<OrderType> typeList = new ArrayList<>();
    public OrderSpinnerAdapter(Context context, List<OrderType> typeList) {
        this.context = context;
        this.typeList = typeList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        BankHolder holder = null;
        // A layout is inflated only when convertView is null, so rows are reused. The holder in
        // the tag saves a findViewById on each reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.new_item_type, null);
            holder = new BankHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.item_bank_name);
            convertView.setTag(holder);
        } else {
            holder = (BankHolder) convertView.getTag();
        }
        // An empty name clears the text the row already had.
        if(!TextUtil.isEmpty(typeList.get(position).name))
        holder.tvName.setText(typeList.get(position).name);
        else
        holder.tvName.setText("");

        return convertView;
    }
    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as a Long, the same value as getItemId, not the OrderType at
        // that position.
        return getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new TextView is built on every call and convertView is ignored. The text size 13 is in
        // sp, and the top padding of 5 is in pixels.
        TextView tView = new TextView(context);
        tView.setTextSize(13);
        tView.setPadding(0, 5, 0, 0);
        tView.setTextColor(context.getResources().getColor(R.color.black));
        tView.setBackgroundColor(context.getResources().getColor(R.color.colorf0eded));
        tView.setText(typeList.get(position).name);
        return tView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Holds the single TextView of a drop-down row and is stored in that row's tag.
     */
    public class BankHolder {
        TextView tvName;

    }


}

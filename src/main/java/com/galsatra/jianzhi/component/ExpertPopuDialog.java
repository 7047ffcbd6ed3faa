/*
 * A small anchored popup list with two fixed entries, built on ListPopupWindow. The constructor
 * sets background, width, offsets, modality, the click listener and the adapter. Choosing an entry
 * passes its index to the hosting SearchJobActivity through curType and then closes the popup. The
 * inner adapter inflates one row per title and uses a holder to set the text and hide the divider
 * on the first row.
 */
package com.galsatra.jianzhi.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.galsatra.jianzhi.activity.SearchJobActivity;
import com.galsatra.jianzhi.adapter.holder.BaseViewHolder;
import com.galsatra.jianzhi.utils.ViewUtils;
import com.rallenor.jianzhi.R;

/**
 * 搜兼职 和 搜商家 选择 弹窗
 */
public class ExpertPopuDialog extends ListPopupWindow implements AdapterView.OnItemClickListener {

    /**
     * onItemClick casts this to SearchJobActivity, so the popup must be created with that activity
     * as its context or a click throws ClassCastException.
     */
    private Context mContext;
    public ExpertPopuDialog(@NonNull Context context, View anchor) {
        super(context);
        // init runs before mContext is set; this works only because MyAdapter reads mContext in
        // getView, which is called later when the list is shown.
        init(context,anchor);
        mContext = context;
    }

    private void init(Context context, View anchor) {
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_search_style));
        // Fixed width of 100 dp converted to pixels; height follows the rows.
        setWidth(ViewUtils.dip2px(context, 100 ));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setModal(true);
        setAnchorView(anchor);
        // Negative offsets shift the popup 10 pixels left and up from the anchor's bottom-left
        // corner.
        setHorizontalOffset(-10);
        setVerticalOffset(-10);
        this.setOnItemClickListener(this);
        setAdapter(new MyAdapter());
    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 selects type 0 and position 1 selects type 1, matching the order of titles;
        // any other position only dismisses.
        if (position == 0) {
            ((SearchJobActivity)this.mContext).curType(0);
        }else if (position == 1) {
            ((SearchJobActivity)this.mContext).curType(1);
        }
        this.dismiss();
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * Array order defines the positions handled in onItemClick.
         */
        private String[] titles = new String[]{"搜兼职", "搜商家"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int i) {
            return titles[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            BaseViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.simple_list_item_1, null);
                holder = new BaseViewHolder(mContext, view);
                // The holder is kept in the tag so a recycled row reuses it instead of building a
                // new one.
                view.setTag(holder);
            } else {
                holder = (BaseViewHolder) view.getTag();
            }
            // The divider view is hidden on row 0, so it shows only between entries.
            holder.setText(android.support.v4.R.id.text, titles[position]).setVisible(R.id.line, position != 0);
            if (position == 0) {
                // Row 0's text view gets zero padding on all sides; the top value goes through
                // dip2px with 0 dp.
                holder.findViewById(android.support.v4.R.id.text).setPadding(0, ViewUtils.dip2px(mContext, 0),0,0);
            }
            return view;
        }
    }
}

/*
 * Base list adapter that adds one footer row after the data rows, but only when there is at least
 * one data row, and uses that footer to show the pull-up loading state. Subclasses supply the row
 * count, row view creation and row binding. This class wires each row view to the item click and
 * long-click listeners, using the position stored in the view's tag during binding. The footer's
 * text and visibility follow load_more_status, which setLoadMoreStatus changes before forcing a
 * full rebind. Listeners are read when a click happens, so they can be set before or after the
 * views are created.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

/**************************************************************************************************
 * 包含上拉加载的适配器基类
 **************************************************************************************************/
public abstract class RecyclerFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater mInflater;
    public Context mContext;
    /**
     * Only these two view types exist, so createItemViewHolder always receives TYPE_ITEM (0) as
     * its viewType.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Footer states: PULLUP_LOAD_MORE shows the prompt and makes the footer visible, LOADING_MORE
     * changes only the text and keeps whatever visibility the view already had, and
     * LOADING_MORE_END hides the footer. Any other value leaves the footer untouched.
     */
    public final static int PULLUP_LOAD_MORE = 0;
    public final static int LOADING_MORE = 1;
    /**
     * 没有更多加载
     **/
    public final static int LOADING_MORE_END = 2;
    /**
     * 上拉加载更多状态
     **/
    private int load_more_status = LOADING_MORE_END;

    public RecyclerFooterAdapter(Context ctx) {
        mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        ZLog.d(this.getClass().getName(), "onCreateViewHolder");
        //进行判断显示类型，来创建返回不同的View
        if (viewType == TYPE_FOOTER) {
            View foot_view = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            return new FootViewHolder(foot_view);
        }
        // Row listeners are attached once, when the holder is created. The position is not known
        // yet, so it is read later from the tag that onBindViewHolder sets.
        final RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The tag is the position from the last bind. A view with no Integer tag
                    // reports -1.
                    int pos = (v.getTag() != null && v.getTag() instanceof Integer) ? (int) v.getTag() : -1;
                    itemClickListener.onItemClick(holder, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press only when a listener handled it.
                if (itemLongClickListener != null) {
                    int pos = (v.getTag() != null && v.getTag() instanceof Integer) ? (int) v.getTag() : -1;
                    itemLongClickListener.onItemLongClick(holder, pos);
                    return true;
                }
                // Without a long-click listener the long press is left unconsumed, so the click
                // listener fires when the finger lifts.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZLog.d(this.getClass().getName(), "onBindViewHolder");
        // The footer is told apart by its holder class rather than by its view type.
        if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footHolder.foot_view_item_tv.setText("上拉加载更多...");
                    footHolder.itemView.setVisibility(View.VISIBLE);
                    break;
                case LOADING_MORE:
                    footHolder.foot_view_item_tv.setText("正在加载更多数据...");
                    break;
                case LOADING_MORE_END:
                    footHolder.itemView.setVisibility(View.GONE);
                    break;
            }
        } else {
            bindItemViewHolder(holder, position);
            // The tag is set after the subclass binds, and it is what both click handlers read as
            // the position.
            holder.itemView.setTag(position);
        }
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, final int viewType);

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // With no data rows the footer is left out too, so an empty list shows nothing. For
        // example, 5 rows give a count of 6, with the footer at position 5.
        int cnt = itemCount();
        if (cnt == 0)
            return cnt;
        else
            return cnt + 1;
    }

    protected abstract int itemCount();

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. For example, with a count of 6, position 5 is
        // TYPE_FOOTER and positions 0 to 4 are TYPE_ITEM.
        if (position + 1 == getItemCount()) {
            //最后一个item设置为footerView
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 设置上拉加载更多状态
     *
     * @param status
     */
    public void setLoadMoreStatus(int status) {
        // A full refresh makes onBindViewHolder run again for the footer, so it can pick up the
        // new status.
        this.load_more_status = status;
        notifyDataSetChanged();
    }

    /**
     * 获取上拉加载更多状态
     *
     * @return
     */
    public int getLoadMoreStatus() {
        return load_more_status;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * When a listener is null, a click does nothing and a long press is left unconsumed.
     */
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;


    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, int pos);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder viewHolder, int pos);
    }

    /**
     * Holds the text view from recycler_load_more_layout that shows the status messages.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view.findViewById(R.id.foot_view_item_tv);
        }
    }
}

/*
 * Base for RecyclerView adapters that keep a list of items of type T and leave layout choice and
 * binding to subclasses. onCreateViewHolder asks createContentView for a layout id, inflates it
 * into a BaseViewHolder and passes it to initView, which attaches whichever click and long-click
 * listeners are set at that moment. onBindViewHolder stores the position on the holder and hands
 * it to bindItemViewHolder. The plain data methods change only the list, while each notify variant
 * also refreshes the view. Listeners must be registered before holders are created, because
 * initView wires only the ones that are non-null when it runs.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsatra.jianzhi.adapter.holder.BaseViewHolder;
import com.galsatra.jianzhi.utils.ZLog;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemLongClickListener mOnItemLong = null;
    protected OnItemClickListener listener;

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.ViewHolder holder, int position, View view, T data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position, View view, T data);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLong) {
        this.mOnItemLong = onItemLong;
    }

    public Context mContext;
    protected List<T> mDatas;
    public LayoutInflater mInflater;
    /**
     * Layout id and view of the most recently created holder; both are overwritten on every
     * onCreateViewHolder call.
     */
    private int layoutResId;
    public View view;

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> mDatas) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter; a
        // null argument throws from the ArrayList constructor.
        this.mDatas = new ArrayList<>(mDatas);
    }

    public void addDatas(List<T> mDatas) {
        // With no list yet, the caller's list itself is adopted instead of copied, so later
        // appends go into that same list object.
        if (this.mDatas == null) {
            this.mDatas = mDatas;
        } else {
            this.mDatas.addAll(mDatas);
        }
    }

    public void notifySetDatas(List<T> mDatas) {
        setDatas(mDatas);
        // Empty data is refreshed too, so rows shown before do not stay on screen.
        notifyDataSetChanged();
    }

    public void notifyAddDatas(List<T> mDatas) {
        addDatas(mDatas);
        notifyDataSetChanged();
    }

    public void addTopDatas(List<T> mDatas) {
        if (this.mDatas == null) {
            this.mDatas = mDatas;
        } else {
            // Index 0 puts the new items before the existing ones, keeping the order of both.
            this.mDatas.addAll(0, mDatas);
        }
    }

    public void notifyAddTopDatas(List<T> mDatas) {
        addTopDatas(mDatas);
        notifyDataSetChanged();
    }

    /**
     * 移除数据
     *
     * @param position
     */
    public void removeItemData(int position) {
        // A negative position is ignored, but one at or beyond the size still throws from remove.
        if (mDatas != null && position >= 0) {
            mDatas.remove(position);
        }
    }

    /**
     * 移除数据 并刷新
     *
     * @param position
     */
    public void notifyRemoveItemData(int position) {
        removeItemData(position);
        // Reached only if remove did not throw, so the view is told about a removal that really
        // happened. The rows after it are rebound, so their stored positions move up by one.
        if (mDatas != null && position >= 0) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mDatas.size() - position);
        }
    }

    /**
     * 移除所有数据
     */
    public void clearAllData() {
        if (mDatas != null) {
            // Removing the list's own contents from itself leaves it empty while keeping the same
            // list object.
            mDatas.removeAll(mDatas);
        }
    }

    /**
     * 移除所有数据 并刷新
     */
    public void notifyClearAllData() {
        clearAllData();
        if (mDatas != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * 获取指定位置的数据
     *
     * @param position
     * @return
     */
    public T getItemData(int position) {
        // A negative position gives null; a position past the end throws from get.
        if (mDatas != null && position >= 0) {
            return mDatas.get(position);
        }
        return null;
    }

    public RecyclerBaseAdapter(final Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract void bindItemViewHolder(BaseViewHolder itemListHolder, int position);

    protected abstract int createContentView(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ZLog.d(this.getClass().getSimpleName(), "onCreateViewHolder");
        layoutResId = createContentView(viewType);
        view = mInflater.inflate(layoutResId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(mContext, view);
        holder.setViewType(viewType);
        initView(holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ZLog.d(this.getClass().getSimpleName(), "onBindViewHolder position:" + position);
        BaseViewHolder itemListHolder = (BaseViewHolder) holder;
        // The click listeners in initView later read this stored position, so a click reports the
        // position from the holder's last bind.
        itemListHolder.setPostion(position);
        bindItemViewHolder(itemListHolder, position);

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    public void initView(final BaseViewHolder holder) {

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder, holder.getPostion(), v, getItemData(holder.getPostion()));
                }
            });
        }
        if (mOnItemLong != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    mOnItemLong.onItemLongClick(holder, holder.getPostion(), v, getItemData(holder.getPostion()));
                    return true;
                }
            });
        }
    }

    /**
     * Overridable per-view-type hook; by default it ignores viewType and only wires the click
     * listeners.
     */
    public void initView(final BaseViewHolder holder, int viewType) {
        initView(holder);
    }
}

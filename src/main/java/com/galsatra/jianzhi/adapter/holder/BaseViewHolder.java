/*
 * Wraps a RecyclerView row and finds its child views by id, caching each lookup, so bind code can
 * set text, images, visibility, listeners and other properties through chained calls that each
 * return this holder. The adapter can store a position and a view type on the holder; the position
 * stays -1 until setPostion is called. Image URLs are shown through a Fresco SimpleDraweeView.
 */
package com.galsatra.jianzhi.adapter.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.utils.TextUtil;

public class BaseViewHolder extends RecyclerView.ViewHolder  {
    /**
     * Maps a view id to its child view and is filled lazily by findViewById.
     */
    private final SparseArray<View> views ;
    private final Context context;
    private View convertView;
    private int viewType;

    private int postion = -1;

    public BaseViewHolder( Context context,View itemView) {
        super(itemView);
        this.context = context;
        this.views = new SparseArray<>();
        this.convertView = itemView;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getPostion() {
        return postion;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * 通过viewId获取控件
     *
     * @param viewId
     * @return
     */
    public <T extends View> T findViewById(int viewId) {
        // The first lookup searches the row's view tree and stores the result, and later calls for
        // the same id skip the search. A missing id stores null, which reads back as a miss, so
        // that search runs again on every call. The cast is unchecked: asking for the wrong type
        // throws ClassCastException where the result is assigned.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
    /**
     * 设置文字
     * @param viewId
     * @param value
     * @return
     */
    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = findViewById(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Sets the resource as the view's background, unlike setImageRescouse, which sets the image
     * content.
     */
    public BaseViewHolder setImageView(int viewId, int value) {
        ImageView view = findViewById(viewId);
        view.setBackgroundResource(value);
        return this;
    }

    public BaseViewHolder setTextSize(int viewId, float value) {
        TextView view = findViewById(viewId);
        view.setTextSize(value);
        return this;
    }
    public BaseViewHolder setTextColor(int viewId, int value) {
        TextView view = findViewById(viewId);
        view.setTextColor(value);
        return this;
    }

    public BaseViewHolder setImageUrl(int viewId, String url) {
        // An empty URL, by TextUtil.isEmpty, leaves the view untouched, so a recycled row keeps
        // its previous image.
        if (TextUtil.isEmpty(url))
            return this;
        return setImageUrl(viewId, Uri.parse(url));
    }

    public BaseViewHolder setImageUrl(int viewId, Uri imageUri) {
        SimpleDraweeView view = findViewById(viewId);
        view.setImageURI(imageUri);
        return this;
    }

    /**
     * GONE takes the view out of the layout. setINVisible instead uses INVISIBLE, which hides the
     * view but keeps its space.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageRescouse(int viewId, int imgurl) {
        ImageView view = findViewById(viewId);
        view.setImageResource(imgurl);
        return this;
    }

    public BaseViewHolder setINVisible(int viewId, boolean visible) {
        findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }


    public BaseViewHolder setBackgroundResource(int viewId, int resID) {
        findViewById(viewId).setBackgroundResource(resID);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        findViewById(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        findViewById(viewId).setOnLongClickListener(listener);
        return this;
    }


    public BaseViewHolder setPadding(int viewId, int left, int top, int right, int bottom) {
        findViewById(viewId).setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * The view must be a RatingBar or the cast throws ClassCastException; setChecked below needs a
     * CheckBox in the same way.
     */
    public BaseViewHolder setRating(int viewId, float rating) {
        ((RatingBar) findViewById(viewId)).setRating(rating);
        return this;
    }

    public BaseViewHolder setEnabled(int viewId, boolean enabled) {
        findViewById(viewId).setEnabled(enabled);
        return this;
    }
    public BaseViewHolder setChecked(int viewId,boolean checked){
        ((CheckBox)findViewById(viewId)).setChecked(checked);
        return this;
    }

}

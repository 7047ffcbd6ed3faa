/*
 * Shows a modal drop-down list of job types anchored to a given view, with one row per entry of
 * the list passed in. The constructor configures the popup through init, which creates the inner
 * adapter. That adapter reads the outer jobTypeList field on every call, so assigning the field
 * after init, or replacing it in updateList, is enough for later draws to use the new entries.
 * Tapping a row shows a toast with the chosen type's name and closes the popup.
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

import com.galsatra.jianzhi.adapter.holder.BaseViewHolder;
import com.galsatra.jianzhi.json.JobTypeResponseJson;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ViewUtils;
import com.rallenor.jianzhi.R;

import java.util.List;

/**
 *@see : 首页选择
 */

public class JobSelectPopDialog extends ListPopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    /**
     * Backing list for the adapter, read at call time by getCount, getItem and getView rather than
     * copied into the adapter.
     */
    private List<JobTypeResponseJson.JobSelectInfo> jobTypeList; //职位
    private MyAdapter adapter;

    public JobSelectPopDialog(@NonNull Context context, View anchor, List<JobTypeResponseJson.JobSelectInfo> jobTypeList) {
        super(context);
        init(context, anchor);
        this.mContext = context;
        this.jobTypeList = jobTypeList;
    }


    /**
     * Swaps the list reference, then notifyDataSetChanged makes the open list redraw from the new
     * entries; the adapter always exists by now because the constructor runs init first.
     */
    public void updateList(List<JobTypeResponseJson.JobSelectInfo> jobTypeList) {
        this.jobTypeList = jobTypeList;
        adapter.notifyDataSetChanged();
    }


    /**
     * The height is fixed at 250 dp converted to pixels, and both offsets shift the popup 10 px
     * left and up from the anchor.
     */
    private void init(Context context, View anchor) {
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_search_style));
        setHeight(ViewUtils.dip2px(context, 250));
        setModal(true);
        setAnchorView(anchor);
        setHorizontalOffset(-10);
        setVerticalOffset(-10);
        setOnItemClickListener(this);
        adapter = new MyAdapter();
        setAdapter(adapter);
    }

    /**
     * position indexes jobTypeList directly, matching getItemId, which returns the position
     * itself.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ToastUtil.getInstance().showToast(jobTypeList.get(position).name + " -选择");
        dismiss();
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return jobTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return jobTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseViewHolder holder;
            // Recycled rows reuse the BaseViewHolder stored in the view's tag, so only new rows
            // inflate the layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_job_type, null);
                holder = new BaseViewHolder(mContext, convertView);
                convertView.setTag(holder);
            } else {
                holder = (BaseViewHolder) convertView.getTag();
            }

            JobTypeResponseJson.JobSelectInfo jobSelectInfo = jobTypeList.get(position);

            // A row with an empty name shows blank text, with the same divider rule as other rows.
            if (!TextUtil.isEmpty(jobSelectInfo.name)) {
                holder.setText(R.id.item_job_type_name, jobSelectInfo.name)
                        .setVisible(R.id.line, position == 0 ? false : true);
            } else {
                holder.setText(R.id.item_job_type_name, "")
                        .setVisible(R.id.line, position == 0 ? false : true);
            }

            return convertView;
        }
    }
}

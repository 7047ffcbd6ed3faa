/*
 * Binds order progress steps into timeline rows, each with a description, a time, a line segment
 * and a status icon. The row's look depends on whether the step has a creation time.
 */
package com.galsatra.jianzhi.adapter.other;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsatra.jianzhi.response.OrderProcessBean;
import com.galsatra.jianzhi.utils.TimeUtils;
import com.galsatra.jianzhi.utils.ValuesUtil;
import com.rallenor.jianzhi.R;

public class OrdeListProgressAdapter extends BaseQuickAdapter<OrderProcessBean, BaseViewHolder> {
    public OrdeListProgressAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, OrderProcessBean item) {
        viewHolder.setText(R.id.tv_order_status, item.getDesc_text());
        // A createtime of 0 gets no time text, the fa line, the start icon and color2295FF text.
        // Any other value is formatted by TimeUtils.timeFormart_s and drawn with the status line,
        // the circle icon and colorBDBFC7.
        if (item.getCreatetime() == 0){
            viewHolder.setText(R.id.tv_order_time, "");
            viewHolder.setBackgroundRes(R.id.iv_line_1,R.drawable.new_ic_order_line_fa);
            viewHolder.setBackgroundRes(R.id.imv_status,R.drawable.location_start_icon);
            viewHolder.setTextColor(R.id.tv_order_status, ValuesUtil.getColorResources(mContext,R.color.color2295FF));
        }else{
            viewHolder.setText(R.id.tv_order_time, TimeUtils.timeFormart_s(item.getCreatetime()));
            viewHolder.setBackgroundRes(R.id.iv_line_1,R.drawable.new_ic_order_line_status);
            viewHolder.setBackgroundRes(R.id.imv_status,R.drawable.order_progress_cicle);
            viewHolder.setTextColor(R.id.tv_order_status, ValuesUtil.getColorResources(mContext,R.color.colorBDBFC7));
        }
    }
}

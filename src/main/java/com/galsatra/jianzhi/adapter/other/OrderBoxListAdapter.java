/*
 * Shows order box rows with a floor name, an order count over a package count and a remaining
 * time, and passes taps on the send button to a listener with the row's id. updateView and
 * removeView find a row by id, change the backing list and notify only the affected positions.
 */
package com.galsatra.jianzhi.adapter.other;

import android.os.CountDownTimer;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsatra.jianzhi.response.OrderBoxListResponse;
import com.rallenor.jianzhi.R;

import java.util.List;

public class OrderBoxListAdapter extends BaseQuickAdapter<OrderBoxListResponse, OrderBoxListAdapter.CountDownHolder> {
    public OnOrderBoxListener onOrderBoxListener;
    public OrderBoxListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(CountDownHolder viewHolder, OrderBoxListResponse item) {
        viewHolder.setText(R.id.tv_suse_name,item.getFloor_name());
        // The opening parenthesis is closed by the "s)" after the time in the next view. For
        // example, a count_time of -125 becomes abs 125 and the text "02:05s)".
        viewHolder.setText(R.id.tv_order_time,"("+item.getOrder_num()+"/"+item.getOrder_package_num());
        viewHolder.setText(R.id.tv_order_miao,getMillisUnit(Math.abs(item.getCount_time()))+"s)");
        viewHolder.getView(R.id.tv_send_package).setOnClickListener(v->{
            if(onOrderBoxListener != null) onOrderBoxListener.onSendPackage(item.getId());
        });
    }



    /**
     * Unknown ids are ignored. The new count_time is written into the item before
     * notifyItemChanged, with payload 1, rebinds that row.
     */
    public void updateView(int id,int count_time){
        int position = findPositonByID(id);
        if (position == -1) return;
        getData().get(position).setCount_time(count_time);
        notifyItemChanged(position,1);
    }

    /**
     * Scans the list in order and returns the first index whose id matches, or -1 when none
     * matches or data is null.
     */
    private int findPositonByID(int id) {
        int position = -1;
        List<OrderBoxListResponse> data = getData();
        if (data == null) return position;
        int dataSize = data.size();
        for (int i = 0; i < dataSize; i++) {
            if (data.get(i).getId() == id) {
                position = i;
                break;
            }
        }
        return position;
    }


    public void removeView(int id){
        int position = findPositonByID(id);
        if (position == -1) return;
        getData().remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up, so they are rebound from position to the end: with
        // 5 items, removing index 1 leaves 4 and gives the range (1, 3).
        int changeCount = getData().size()-position;
        notifyItemRangeChanged(position,changeCount);
    }
    public void setOnOrderBoxListener(OnOrderBoxListener onOrderBoxListener) {
        this.onOrderBoxListener = onOrderBoxListener;
    }




     public class CountDownHolder extends BaseViewHolder {
        private CountDownTimer timer;
        public CountDownHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnOrderBoxListener {
        void onSendPackage(int id);

    }

    /**
     * Splits seconds into minutes and remainder, each padded to two digits: 125 gives "02:05", and
     * 6000 gives "100:00" because minutes above 99 keep all their digits.
     */
    public String getMillisUnit(long data){
        long fen = data / 60;
        long miao = data - fen * 6 * 10;
        StringBuilder stringBuilder = new StringBuilder();
        if (fen < 10) {
            stringBuilder.append("0").append(fen);
        } else {
            stringBuilder.append("").append(fen);
        }
        stringBuilder.append(":");
        if (miao < 10) {
            stringBuilder.append("0").append(miao);
        } else {
            stringBuilder.append("").append(miao);
        }
        return stringBuilder.toString();
    }

}

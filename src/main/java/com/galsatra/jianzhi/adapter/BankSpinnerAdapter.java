/*
 * Feeds bank choices to a Spinner. The closed spinner shows a newly built grey TextView with the
 * bank name, and the drop-down list reuses inflated rows through a view holder kept in the view's
 * tag. It reads straight from the list passed to the constructor, whose size is the item count.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.galsatra.jianzhi.json.WithdrawResponseJson;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class BankSpinnerAdapter implements SpinnerAdapter {

    /**
     * The constructor replaces this with its argument, so the adapter shares the caller's list
     * rather than copying it, and a null list fails on the first count.
     */
    private List<WithdrawResponseJson.BanInfo> bankList = new ArrayList<WithdrawResponseJson.BanInfo>();
    private LayoutInflater mInflater;
    private Context context;

    public BankSpinnerAdapter(Context context,
                              List<WithdrawResponseJson.BanInfo> list) {
        this.context = context;
        this.bankList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        BankHolder bankHolder;
        View view;
        // A new row is inflated only when no recycled view is offered; otherwise its holder comes
        // from the view's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bank, null);// 创建布局容器
            bankHolder = new BankHolder();
            bankHolder.tvName = (TextView) convertView.findViewById(R.id.item_bank_name);
            convertView.setTag(bankHolder);
        } else {
            bankHolder = (BankHolder) convertView.getTag();
        }

        // Empty names clear the row's text, so a recycled row does not keep an earlier bank's name.
        if(!TextUtil.isEmpty(bankList.get(position).name)){
            bankHolder.tvName.setText(bankList.get(position).name);
        } else {
            bankHolder.tvName.setText("");
        }
        view = convertView;

        return view;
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
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return bankList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as a Long, not the bank entry, so a caller that wants
        // the bank must index the list.
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    // 装填列表项布局
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is not used, so this
        // closed-spinner view sets its own size, padding and colours in code rather than from a
        // layout.
        TextView tv = new TextView(context);
        tv.setTextSize(15f);
        tv.setPadding(0, 10, 0, 0);
        tv.setTextColor(context.getResources().getColor(R.color.gray_text_color));
        tv.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        tv.setText(bankList.get(position).name);

        return tv;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    public class BankHolder {
        TextView tvName;
    }
}

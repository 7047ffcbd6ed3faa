/*
 * Supplies help-type choices to a Spinner from a list of HelpTypeConfigResponseJson.HelpTypeInfo.
 * The closed spinner shows a freshly built TextView with the type name. The drop-down list
 * inflates item_bank and reuses rows through a BankHolder stored in the view tag. Position is used
 * directly as the item id and as the item value.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.galsatra.jianzhi.json.HelpTypeConfigResponseJson;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class HelpTypeSpinnerAdapter implements SpinnerAdapter {
    private List<HelpTypeConfigResponseJson.HelpTypeInfo> typeList = new ArrayList<>();

    private Context context;
    private LayoutInflater mInflater;

    public HelpTypeSpinnerAdapter(Context context, List<HelpTypeConfigResponseJson.HelpTypeInfo> list) {
        this.context = context;
        // Keeps the caller's list reference rather than copying it. Any change the caller makes to
        // that list shows up here.
        this.typeList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Observers are not stored, so this adapter never notifies the spinner of changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        BankHolder bankHolder;
        // Inflates only when no recycled view exists. Otherwise it reuses the holder stored in the
        // tag, which avoids a repeated findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bank, null);
            bankHolder = new BankHolder();
            bankHolder.tvName = (TextView) convertView.findViewById(R.id.item_bank_name);
            convertView.setTag(bankHolder);
        } else {
            bankHolder = (BankHolder) convertView.getTag();
        }
        // An empty name explicitly clears the text, so a reused row does not keep the previous
        // entry's label.
        if (!TextUtil.isEmpty(typeList.get(position).name)) {
            bankHolder.tvName.setText(typeList.get(position).name);
        } else {
            bankHolder.tvName.setText("");
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position from getItemId, not the HelpTypeInfo. Callers that need the
        // type must index typeList themselves.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and builds a styled TextView on every call. It has 15sp text, 10px
        // top padding, gray text and a white background.
        TextView text = new TextView(context);
        text.setTextSize(15f);
        text.setPadding(0, 10, 0, 0);
        text.setTextColor(context.getResources().getColor(R.color.gray_text_color));
        text.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        text.setText(typeList.get(position).name);
        return text;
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
    public boolean isEmpty() {
        return false;
    }

    /**
     * Holds the single TextView of the item_bank drop-down layout.
     */
    public class BankHolder {
        TextView tvName;
    }
}

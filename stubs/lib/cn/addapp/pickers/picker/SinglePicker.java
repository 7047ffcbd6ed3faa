// Stand-in for AndroidPicker (cn.addapp.pickers): a dialog at the bottom of the screen with a
// cancel / title / submit bar over a list of the items. Tapping an item selects it; submit reports
// the selected index and item to the OnItemPickListener and closes the dialog.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;

public class SinglePicker<T> {

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    private static final int ITEM_HEIGHT_DP = 40;
    private static final int VISIBLE_ITEMS = 5;

    private final Activity activity;
    private final T[] items;
    private int selectedIndex = 0;
    private OnItemPickListener<T> onItemPickListener;

    private boolean canLoop = true;
    private boolean wheelModeEnable = true;
    private int topBackgroundColor = Color.WHITE;
    private int topHeight = 40;
    private int topLineColor = 0xFFDDDDDD;
    private int topLineHeight = 1;
    private CharSequence titleText = "";
    private int titleTextColor = Color.BLACK;
    private int titleTextSize = 15;
    private int cancelTextColor = Color.BLACK;
    private int cancelTextSize = 15;
    private int submitTextColor = Color.BLACK;
    private int submitTextSize = 15;
    private int selectedTextColor = Color.BLACK;
    private int unSelectedTextColor = Color.GRAY;
    private LineConfig lineConfig = new LineConfig();
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int backgroundColor = Color.WHITE;

    public SinglePicker(Activity activity, T[] items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Whether a wheel would wrap round from the last item to the first. The list shown here has a
     * first and a last item either way.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /**
     * The items are shown as a plain list whatever this is set to.
     */
    public void setWheelModeEnable(boolean wheelModeEnable) {
        this.wheelModeEnable = wheelModeEnable;
    }

    public void setTopBackgroundColor(int color) {
        this.topBackgroundColor = color;
    }

    /**
     * In dp.
     */
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public void setTopLineColor(int color) {
        this.topLineColor = color;
    }

    /**
     * In dp.
     */
    public void setTopLineHeight(int topLineHeight) {
        this.topLineHeight = topLineHeight;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public void setTitleTextColor(int color) {
        this.titleTextColor = color;
    }

    /**
     * In sp, as are the other text sizes.
     */
    public void setTitleTextSize(int size) {
        this.titleTextSize = size;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setCancelTextSize(int size) {
        this.cancelTextSize = size;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    public void setSubmitTextSize(int size) {
        this.submitTextSize = size;
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        this.unSelectedTextColor = color;
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    /**
     * Width of the item list in px; it is never wider than the screen.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * An index outside the items selects the first item when the dialog opens.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    public void show() {
        if (selectedIndex < 0 || selectedIndex >= items.length) {
            selectedIndex = 0;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(topBackgroundColor);
        TextView cancel = barText("取消", cancelTextColor, cancelTextSize);
        TextView title = barText(titleText, titleTextColor, titleTextSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText("确定", submitTextColor, submitTextSize);
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeight)));

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topLineHeight)));

        final ListView list = new ListView(activity);
        int lineColor = (lineConfig.getColor() & 0x00FFFFFF) | (lineConfig.getAlpha() << 24);
        list.setDivider(new ColorDrawable(lineColor));
        list.setDividerHeight(1);
        final ItemAdapter adapter = new ItemAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here an item is chosen by tapping it in a plain list. In AndroidPicker the
                // chosen item is instead the one scrolled to the middle of the wheel.
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
        list.setSelection(selectedIndex);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int listWidth = itemWidth > 0 ? Math.min(itemWidth, screenWidth) : ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout listBox = new FrameLayout(activity);
        listBox.addView(list, new FrameLayout.LayoutParams(listWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
        int visible = Math.max(1, Math.min(VISIBLE_ITEMS, items.length));
        root.addView(listBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ITEM_HEIGHT_DP) * visible));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onItemPickListener != null && items.length > 0) {
                    onItemPickListener.onItemPicked(selectedIndex, items[selectedIndex]);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView barText(CharSequence text, int color, int sizeSp) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(15);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    private int dp(int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public T getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(activity);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                view.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ITEM_HEIGHT_DP)));
            }
            view.setText(String.valueOf(items[position]));
            view.setTextColor(position == selectedIndex ? selectedTextColor : unSelectedTextColor);
            return view;
        }
    }
}

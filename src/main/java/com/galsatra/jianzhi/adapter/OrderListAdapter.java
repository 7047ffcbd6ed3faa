/*
 * Shows one order-entry form per DetailsEntity in a ListView. Each form has an index title, a
 * delete button, dormitory, room and phone fields, an image picker, a shop-name picker and a
 * two-column grid of checkbox options. Field edits, image and shop requests and option choices go
 * straight to the hosting EntryOrderActivity instead of being stored per row. The option list and
 * the selected option belong to the whole adapter, so every row shows the same choices and the
 * same selection. mTouchItemPosition records which row's dormitory field was touched last, so that
 * row gets its focus back each time it is rebound.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.activity.EntryOrderActivity;
import com.galsatra.jianzhi.activity.EntryShopListActivity;
import com.galsatra.jianzhi.entity.AddOrderInfo;
import com.galsatra.jianzhi.entity.DetailsEntity;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private Context mContext;
    private List<DetailsEntity> mDetailsEntities;
    private DetailsEntity mDetailsEntity;
    int count = 1;
    /**
     * -1 means no dormitory field has been touched yet, so no row takes focus in getView.
     */
    private int mTouchItemPosition = -1;

    private EntryOrderActivity mActivity;
    private List<AddOrderInfo> addList = new ArrayList<>();

    private AddOrderInfo selectedOptionItem;
    /**
     * Request code used when EntryShopListActivity is started for the shop-name pick.
     */
    public static final int REQUEST_SHOP_NAME = 0X42;

    /**
     * Row index of the option picked last; reset to -1 at the start of every updateOptionsView
     * call.
     */
    private int selectedRadioGroupIndex = -1;
    private int id;
    private boolean ChangedGroup;

    /**
     * Shared by all rows. They hold the last text read from whichever row reported last; each
     * watcher reads all three from its own row before sending.
     */
    private String building, room, phone, shopName;

    public OrderListAdapter(Context context, List<DetailsEntity> detailsEntities,
                            DetailsEntity detailsEntity, EntryOrderActivity activity) {

        this.mContext = context;
        this.mDetailsEntities = detailsEntities;
        this.mDetailsEntity = detailsEntity;
        mActivity = activity;

    }

    @Override
    public int getCount() {
        // Null data gives an empty list instead of an exception.
        return mDetailsEntities == null ? 0 : mDetailsEntities.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; rows are addressed only by the position
        // captured in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i("getView", addList.size() + "");
        ViewHolder viewHolder;
        View view;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.layout_entry_order, null);

            viewHolder.mTextView = (TextView) view.findViewById(R.id.layout_order_info);
            viewHolder.mDelete = (TextView) view.findViewById(R.id.layout_order_delete);
            viewHolder.mAddShopName = (RelativeLayout) view.findViewById(R.id.add_order_shop_name);
            viewHolder.mDormitory =
                    (EditText) view.findViewById(R.id.entry_order_dormitory);
            viewHolder.mRoom = (EditText) view.findViewById(R.id.entry_order_room);
            viewHolder.mPhone = (EditText) view.findViewById(R.id.entry_order_phone);
            viewHolder.mImgSelect = (ImageView) view.findViewById(R.id.entry_order_img_select);
            viewHolder.mImg = (SimpleDraweeView) view.findViewById(R.id.entry_order_img);
            viewHolder.mBusiness = (TextView) view.findViewById(R.id.entry_order_business);
            viewHolder.mContains = (LinearLayout) view.findViewById(R.id.ll_contain);

            viewHolder.mDormitory.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Reads the position stored on the field at the end of getView; returning
                    // false leaves the touch to the EditText, so it still gains focus and places
                    // its cursor.
                    mTouchItemPosition = (Integer) v.getTag();
                    return false;
                }
            });

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Rebuilds the option checkboxes on every bind, because a recycled view may still hold the
        // checkboxes built for another row.
        updateOptionsView(addList, viewHolder.mContains, position);

        viewHolder.mTextView.setText("订单信息" + (position + 1));
        // With a single entry the delete button is hidden but keeps its space, so the only
        // remaining form cannot be deleted.
        if (mDetailsEntities.size() > 1) {
            viewHolder.mDelete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDelete.setVisibility(View.INVISIBLE);
        }

        // Reads whatever text the bound view holds and forwards it to the activity only when all
        // three values are non-empty; the watchers below forward on every edit, empty values
        // included.
        building = viewHolder.mDormitory.getText().toString().trim();
        room = viewHolder.mRoom.getText().toString().trim();
        phone = viewHolder.mPhone.getText().toString().trim();
        if (!TextUtil.isEmpty(building) && !TextUtil.isEmpty(room) && !TextUtil.isEmpty(phone)) {
            sendAllEdit(building, room, phone);
        }

        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry of the row whose delete was tapped.
                mDetailsEntities.remove(position);
                notifyDataSetChanged();
            }
        });
        viewHolder.mImgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first, then the activity is handed this row's image view.
                mActivity.showImaSelectorDialog();
                mActivity.setImg(viewHolder.mImg);
            }
        });


        viewHolder.mAddShopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, EntryShopListActivity.class);
                // Right after the shop list is started, the activity is handed this row's business
                // TextView; the picked result arrives later through the activity's
                // onActivityResult for REQUEST_SHOP_NAME.
                mActivity.startActivityForResult(intent, REQUEST_SHOP_NAME);
                mActivity.sendShop(viewHolder.mBusiness);
            }
        });

        // Adds new watchers to the three fields of this holder on every bind.
        onTextChangedListener(viewHolder);

        // The tag is read only when a touch happens, so the touch listener created above always
        // sees the position from the latest bind of this view.
        viewHolder.mDormitory.setTag(Integer.valueOf(position));

        // Gives focus back to the row touched last and puts the cursor after its text; every other
        // row drops focus so a recycled view does not keep it.
        if (mTouchItemPosition == position) {
            viewHolder.mDormitory.requestFocus();
            viewHolder.mDormitory.setSelection(viewHolder.mDormitory.getText().length());
        } else {
            viewHolder.mDormitory.clearFocus();
        }
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public TextView mTextView;
        public TextView mDelete;
        public EditText mDormitory, mRoom, mPhone;
        public TextView mBusiness;
        public RelativeLayout mAddShopName;
        public ImageView mImgSelect;
        public SimpleDraweeView mImg;
        public RelativeLayout mRlSchool;
        public LinearLayout mContains;
    }

    /**
     * 宿舍楼 房间号 手机号吗实现更改监听
     */
    private void onTextChangedListener(ViewHolder viewHolder) {
        viewHolder.mDormitory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher takes its own field from the edited text and reads the other two
                // from the same holder, so the three values sent always come from one row.
                building = s.toString().trim();
                room = viewHolder.mRoom.getText().toString().trim();
                phone = viewHolder.mPhone.getText().toString().trim();
                sendAllEdit(building, room, phone);
            }
        });
        viewHolder.mRoom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                room = s.toString().trim();
                building = viewHolder.mDormitory.getText().toString().trim();
                phone = viewHolder.mPhone.getText().toString().trim();
                sendAllEdit(building, room, phone);
            }
        });
        viewHolder.mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString().trim();
                building = viewHolder.mDormitory.getText().toString().trim();
                room = viewHolder.mRoom.getText().toString().trim();
                sendAllEdit(building, room, phone);
            }
        });
    }

    /**
     * actitity 对宿舍楼，房间号，手机号输入的框监听改变
     *
     * @param building
     * @param room
     * @param phone
     */
    private void sendAllEdit(String building, String room, String phone) {
        // Forwards the three values to the activity's receiver unchanged.
        mActivity.receiver(building, room, phone);
    }

    /**
     * Replaces the entity list by reference and redraws, so later outside changes to that list
     * show on the next refresh.
     */
    public void setDetailsEntities(List<DetailsEntity> detailsEntities) {
        this.mDetailsEntities = detailsEntities;
        notifyDataSetChanged();
    }

    public void getAddOrderInfoList(List<AddOrderInfo> addList) {
        // The list must hold at least one element: get(0) in this log call throws on an empty list
        // before addList is replaced.
        Log.i("size___1", addList.get(0).name);
        // Every row draws its checkboxes from this one shared list.
        this.addList = addList;
        notifyDataSetChanged();
    }

    /**
     * 更新选项的View
     *
     * @param allOption
     * @param llContains
     */
    private void updateOptionsView(List<AddOrderInfo> allOption, LinearLayout llContains, int position) {
        selectedRadioGroupIndex = -1;
        // A null option list leaves the container's existing children untouched.
        if (allOption != null) {
            llContains.removeAllViews();
            int count = allOption.size();
            int rowCount = 0;
            // Two options per row, rounded up: 5 options give mod 1 and rowCount 5/2+1 = 3,
            // holding indices 0-1, 2-3 and 4; 4 options give exactly 2 rows.
            int mod = count % 2;
            Log.i("laiyuan", mod + "");
            if (mod == 0) {
                rowCount = count / 2;

            } else {
                rowCount = count / 2 + 1;
            }
            LinearLayout.LayoutParams layoutParamsWW1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // One params object with weight 1 is shared by all checkboxes; with weightSum 2 on
            // each row, every checkbox takes half the width, including a lone one in the last row.
            layoutParamsWW1.weight = 1;

            for (int i = 0; i < rowCount; i++) {
                // Each row gets its own params object, so only rows before the last get the bottom
                // margin of 24 set below.
                LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != rowCount - 1) {
                    layoutParamsWW.setMargins(0, 0, 0, 24);
                }

                LinearLayout ll = new LinearLayout(mContext);
                ll.setLayoutParams(layoutParamsWW);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setWeightSum(2);

                // k is the exclusive end of row i, so the row covers j = 2i and 2i+1; j < count
                // stops the last row after one box when count is odd.
                int k = (i + 1) * 2;

                for (int j = i * 2; j < k && j < count; j++) {
                    AddOrderInfo option = allOption.get(j);
                    // Writes the row index onto the option object itself, which all rows share, so
                    // it is rewritten on every bind.
                    option.radioGroupIndex = i;
                    Log.i("laiyuan", option.radioGroupIndex + "");
                    CheckBox checkBox = new CheckBox(mContext);
                    checkBox.setLayoutParams(layoutParamsWW1);
                    checkBox.setText(option.name);
                    checkBox.setTag(option);
                    checkBox.setButtonDrawable(R.drawable.entry_order_selector);
                    checkBox.setPadding(14, 0, 0, 0);
                    ll.addView(checkBox);
                    // The checked state is restored by id from the adapter-wide selection before
                    // the listener is attached, so this restore does not trigger onCheckedChanged.
                    if (selectedOptionItem != null && selectedOptionItem.id.equals(option.id)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Only checking reacts; the unchecks done by resetRadioBtn fire this
                            // listener with false and are ignored, which keeps that loop from
                            // recursing.
                            if (isChecked) {
                                selectedOptionItem = (AddOrderInfo) buttonView.getTag();
                                id = buttonView.getId();
                                mActivity.getCheckedItemId(selectedOptionItem.id);
                                // 其他的RadioGroup不能同时选中
                                selectedRadioGroupIndex = selectedOptionItem.radioGroupIndex;
                                // Leaves checked only the box whose option id matches the new
                                // selection, and only in this row's container; other rows follow
                                // when they are next bound.
                                resetRadioBtn(llContains);
                            }
                        }
                    });
                }

                llContains.addView(ll);
            }
        }
    }

    /**
     * 重设radioButton的状态
     *
     * @param llContains
     */
    private void resetRadioBtn(LinearLayout llContains) {
        // Walks two levels, the row layouts and then the checkboxes inside them, matching options
        // by id; setChecked(true) on the box already checked changes nothing and fires no
        // callback.
        for (int j = 0; j < llContains.getChildCount(); j++) {
            if (llContains.getChildAt(j) instanceof LinearLayout) {
                LinearLayout ll = (LinearLayout) llContains.getChildAt(j);
                for (int k = 0; k < ll.getChildCount(); k++) {
                    if (ll.getChildAt(k) instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) ll.getChildAt(k);
                        AddOrderInfo option = (AddOrderInfo) checkBox.getTag();
                        if (selectedOptionItem != null && option != null && option.id.equals(selectedOptionItem.id)) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears every RadioGroup child of llContains except the one at selectedIndex; a null
     * container does nothing.
     */
    private void resetUnselectedRadioGroupStatus(int selectedIndex, LinearLayout llContains) {
        if (llContains != null) {
            int count = llContains.getChildCount();
            for (int i = 0; i < count; i++) {
                if (i != selectedIndex) {
                    View view = llContains.getChildAt(i);
                    if (view != null && view instanceof RadioGroup) {
                        ((RadioGroup) view).clearCheck();
                    }
                }
            }
        }
    }

}

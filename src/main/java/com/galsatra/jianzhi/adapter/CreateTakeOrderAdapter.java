/*
 * Binds an editable list of take-order entries, one AddTakeOrderInfo per row, and writes every
 * edit straight back into that row's object. Each bind fills four EditTexts, swapping the
 * TextWatcher kept in each field's tag. It shows either the picked image or an add button. It also
 * rebuilds a two-per-row grid of CheckBoxes from the shared option list, so only one option per
 * order stays checked and its id lands in info.from. Deleting an order, uploading an image and
 * choosing a shop are handed to listeners the host registers; the adapter itself changes data only
 * through field edits, option checks and clearing an image.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galsatra.jianzhi.activity.PhotoWallActivity;
import com.galsatra.jianzhi.adapter.holder.BaseViewHolder;
import com.galsatra.jianzhi.entity.AddOrderInfo;
import com.galsatra.jianzhi.entity.AddTakeOrderInfo;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class CreateTakeOrderAdapter extends RecyclerBaseAdapter<AddTakeOrderInfo> {

    /**
     * Callbacks the host sets, either directly or through the setters below; each click handler
     * does nothing while its listener is null.
     */
    public OnUploadImgListenter onUploadImgListenter;
    public OnDelOrderListenter onDelOrderListenter;
    public OnSelectShopListenter onSelectShopListenter;

    /**
     * Options shown in every row; each bind reads this same list and overwrites each option's
     * radioGroupIndex. Starts empty, and a null list makes updateOptionsView skip building
     * options.
     */
    private List<AddOrderInfo> rbList = new ArrayList<>();
    /**
     * Option last checked in any row, shared by all rows; resetRadioBtn uses it to decide which
     * box stays checked.
     */
    private AddOrderInfo selectedOptionItem;
    /**
     * Grid-row index of the last checked option; reset to -1 at the start of every bind.
     */
    private int selectedRadioGroupIndex = -1;
    private int id;

    /**
     * Replaces the option list without refreshing; rows already built keep their old CheckBoxes
     * until they are bound again.
     */
    public void setRbList(List<AddOrderInfo> rbList) {
        this.rbList = rbList;
    }

    public CreateTakeOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected int createContentView(int viewType) {
        return R.layout.item_add_take_order;
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {

        if (mDatas == null) {
            return;
        }
        final AddTakeOrderInfo info = mDatas.get(position);
        if (info == null) return;
        final EditText itemOrderBuilding = (EditText) holder.findViewById(R.id.item_order_building);
        final EditText itemOrderRoom = (EditText) holder.findViewById(R.id.item_order_room);
        final EditText itemOrderReceiverTel = (EditText) holder.findViewById(R.id.item_order_mobile);
        final EditText etOrderNum = (EditText) holder.findViewById(R.id.et_orderNum);
        LinearLayout llContains = (LinearLayout) holder.findViewById(R.id.ll_contain);
        // Options are rebuilt on each bind because the container may be a recycled view still
        // showing another order's choice.
        updateOptionsView(llContains, info);
        // The delete button appears only when more than one order exists, so the last remaining
        // order cannot be removed from here.
        if (mDatas.size() > 1) {
            holder.setVisible(R.id.item_order_del, true);
        } else {
            holder.setVisible(R.id.item_order_del, false);
        }
        holder.setOnClickListener(R.id.item_order_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDelOrderListenter != null) {
                    onDelOrderListenter.onDelOrder(info);
                }
            }
        });
        // Orders are labelled from 1: position 0 shows the label followed by 1.
        holder.setText(R.id.item_order_number, "订单信息" + (position + 1));
        // The chosen shop's name shows only when both its id and its name are set; otherwise a
        // placeholder prompts the user to pick one.
        if (!TextUtil.isEmpty(info.shop_id) && !TextUtil.isEmpty(info.shopName)) {
            holder.setText(R.id.item_order_shop_name, info.shopName);
        } else {
            holder.setText(R.id.item_order_shop_name, "请选择");
        }

        // Exactly one of the image view and the add-image button is visible: the add button while
        // there is no file or its url is empty.
        if (info.file == null || TextUtil.isEmpty(info.file.url)) {
            holder.setVisible(R.id.item_order_img, false);
            holder.setVisible(R.id.item_order_add_img, true);
        } else {

            holder.setVisible(R.id.item_order_img, true).setImageUrl(R.id.item_order_img, info.file.url);
            holder.setVisible(R.id.item_order_add_img, false);


        }
        holder.setOnClickListener(R.id.item_order_add_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUploadImgListenter != null) {
                    onUploadImgListenter.onUploadImg(info);
                }
            }
        });

        holder.setOnClickListener(R.id.item_order_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to show once the file has been cleared.
                if (info.file == null) {
                    return;
                }
                Intent intent = new Intent(mContext, PhotoWallActivity.class);
                intent.putExtra("imgUrl", info.file.url);
                mContext.startActivity(intent);
            }
        });
        holder.setOnClickListener(R.id.add_order_shop_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectShopListenter != null) {
                    onSelectShopListenter.onSelectShop(info);
                }
            }
        });

        // Long-pressing the image asks for confirmation before clearing it.
        holder.setOnLongClickListener(R.id.item_order_img, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("确认删除?");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // This button drops the file; notifyDataSetChanged then rebinds every row, so this
                // one shows the add button again.
                builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        info.file = null;
                        notifyDataSetChanged();
                    }
                });
                builder.show();
                // Returning true consumes the long press, so releasing it does not also fire the
                // click that opens the photo wall.
                return true;
            }
        });

        // A recycled EditText still carries the watcher of the order it showed before. Removing
        // that watcher first keeps the text set below, and any later typing, from being written
        // into the other order.
        if (itemOrderBuilding.getTag() != null && itemOrderBuilding.getTag() instanceof TextWatcher) {
            itemOrderBuilding.removeTextChangedListener((TextWatcher) itemOrderBuilding.getTag());
        }
        if (TextUtils.isEmpty(info.building)) {
            // setTextKeepState replaces the text while keeping the cursor and selection where they
            // still fit.
            itemOrderBuilding.setTextKeepState("");
        } else {
            itemOrderBuilding.setTextKeepState(info.building);
        }
        // Empty input is stored as an empty string, not null.
        TextWatcher buildWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    info.building = "";
                } else {
                    info.building = String.valueOf(editable);
                }
            }
        };
        // The watcher is added only after the text is set, so the initial fill does not fire it.
        // It is stored in the tag so the next bind can remove it.
        itemOrderBuilding.addTextChangedListener(buildWatch);
        itemOrderBuilding.setTag(buildWatch);

        // Same remove, fill, add and tag sequence as the building field, here for the room.
        if (itemOrderRoom.getTag() != null && itemOrderRoom.getTag() instanceof TextWatcher) {
            itemOrderRoom.removeTextChangedListener((TextWatcher) itemOrderRoom.getTag());
        }
        if (TextUtils.isEmpty(info.room)) {
            itemOrderRoom.setTextKeepState("");
        } else {
            itemOrderRoom.setTextKeepState(info.room);
        }
        TextWatcher roomWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    info.room = "";
                } else {
                    info.room = String.valueOf(editable);
                }
            }
        };
        itemOrderRoom.addTextChangedListener(roomWatch);
        itemOrderRoom.setTag(roomWatch);

        // Same sequence for the receiver phone field, kept in receiver_tel.
        if (itemOrderReceiverTel.getTag() != null && itemOrderReceiverTel.getTag() instanceof TextWatcher) {
            itemOrderReceiverTel.removeTextChangedListener((TextWatcher) itemOrderReceiverTel.getTag());
        }
        if (TextUtils.isEmpty(info.receiver_tel)) {
            itemOrderReceiverTel.setTextKeepState("");
        } else {
            itemOrderReceiverTel.setTextKeepState(info.receiver_tel);
        }
        TextWatcher receiverTelWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    info.receiver_tel = "";
                } else {
                    info.receiver_tel = String.valueOf(editable);
                }
            }
        };
        itemOrderReceiverTel.addTextChangedListener(receiverTelWatch);
        itemOrderReceiverTel.setTag(receiverTelWatch);

        // Same sequence for the order-number field, kept in from_sn.
        if (etOrderNum.getTag() != null && etOrderNum.getTag() instanceof TextWatcher) {
            etOrderNum.removeTextChangedListener((TextWatcher) etOrderNum.getTag());
        }
        if (TextUtils.isEmpty(info.from_sn)) {
            etOrderNum.setTextKeepState("");
        } else {
            etOrderNum.setTextKeepState(info.from_sn);
        }
        TextWatcher orderNumWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    info.from_sn = "";
                } else {
                    info.from_sn = String.valueOf(editable);
                }
            }
        };
        etOrderNum.addTextChangedListener(orderNumWatch);
        etOrderNum.setTag(orderNumWatch);
    }

    public void setOnUploadImgListenter(OnUploadImgListenter onUploadImgListenter) {
        this.onUploadImgListenter = onUploadImgListenter;
    }

    public void setOnDelOrderListenter(OnDelOrderListenter onDelOrderListenter) {
        this.onDelOrderListenter = onDelOrderListenter;
    }

    public void setOnSelectShopListenter(OnSelectShopListenter onSelectShopListenter) {
        this.onSelectShopListenter = onSelectShopListenter;
    }

    public interface OnUploadImgListenter {
        void onUploadImg(AddTakeOrderInfo addTakeOrderInfo);
    }

    public interface OnDelOrderListenter {
        void onDelOrder(AddTakeOrderInfo addTakeOrderInfo);
    }

    public interface OnSelectShopListenter {
        void onSelectShop(AddTakeOrderInfo addTakeOrderInfo);
    }

    /**
     * 加载单选按钮
     *
     * @param llContains
     * @param info
     */
    private void updateOptionsView(LinearLayout llContains, AddTakeOrderInfo info) {

        // Cleared on every bind, so after any bind it no longer reflects an earlier check.
        selectedRadioGroupIndex = -1;
        // With a null list the container keeps whatever CheckBoxes a previous bind left in it.
        if (rbList != null) {
            llContains.removeAllViews();

            int optionsSize = rbList.size();
            // Two options per grid row, rounded up: 5 options give 5/2+1 = 3 rows, the last
            // holding one box; 4 options give 2 rows.
            int lines = (optionsSize % 2) == 0 ? (optionsSize / 2) : (optionsSize / 2 + 1);
            Log.i("laiyuan", "" + (optionsSize % 2));

            // Weight 1 in a row whose weight sum is 2 gives each box half the width, even in a
            // last row holding a single box.
            LinearLayout.LayoutParams lParamsRB = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            for (int index = 0; index < lines; index++) {
                LinearLayout.LayoutParams lParamsLL = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every row but the last gets a 24-pixel bottom margin as spacing.
                if (index != (lines - 1)) {
                    lParamsLL.setMargins(0, 0, 0, 24);
                }
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setLayoutParams(lParamsLL);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setWeightSum(2);

                // Row index covers options index*2 and index*2+1 and stops at the list end, so
                // with 5 options row 2 takes only option 4.
                for (int i = index * 2; i < (index + 1) * 2 && i < optionsSize; i++) {
                    AddOrderInfo option = rbList.get(i);
                    //从0 开始
                    option.radioGroupIndex = index;
                    Log.i("laiyuan", "" + option.radioGroupIndex);
                    final CheckBox rb = new CheckBox(mContext);
                    rb.setLayoutParams(lParamsRB);
                    rb.setText(option.name);
                    // The option object rides in the tag; the check listener and resetRadioBtn
                    // read it back to know which option a box stands for.
                    rb.setTag(option);
                    rb.setButtonDrawable(R.drawable.entry_order_selector);
                    rb.setPadding(14, 0, 0, 0);

                    linearLayout.addView(rb);

                    // A box starts checked when its option id matches this order's saved from
                    // value; option.id must be non-null for this comparison.
                    if (option != null && option.id.equals(info.from)) {
                        rb.setChecked(true);
                    } else {
                        rb.setChecked(false);
                    }
                    // The listener is attached after setChecked, so restoring the saved choice
                    // does not run it and rewrite info.from.
                    rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            // Unchecking also fires this with isChecked false. Only unchecking the
                            // row's current choice clears info.from. Only a check selects.
                            if (isChecked) {
                                selectedOptionItem = (AddOrderInfo) buttonView.getTag();
                                id = buttonView.getId();

                                selectedRadioGroupIndex = selectedOptionItem.radioGroupIndex;
                                // resetRadioBtn unchecks every other box in this order's grid,
                                // which fires their listeners with isChecked false. The box
                                // holding the old info.from clears it to an empty string before
                                // the value is written again.
                                resetRadioBtn(llContains, info);
                                // resetRadioBtn has already written the same id, so the final
                                // value is the checked option's id either way.
                                info.from = selectedOptionItem.id;
                            } else if (info.from != null && info.from.equals(((AddOrderInfo) buttonView.getTag()).id)) {
                                info.from = "";
                            }
                        }
                    });
                }
                llContains.addView(linearLayout);

            }
        }

    }

    /**
     * Walks one order's two-level grid: each horizontal row inside root, then each CheckBox in
     * that row. The box whose tag id matches selectedOptionItem stays checked and all others are
     * unchecked, so at most one choice remains per order. info.from becomes that id, or an empty
     * string when no box matches.
     */
    private void resetRadioBtn(LinearLayout root, AddTakeOrderInfo info) {

        // restore all LinearLayout
        String tempId = "";
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof LinearLayout) {
                LinearLayout ll = (LinearLayout) root.getChildAt(i);

                // restore all Inside radio button
                for (int j = 0; j < ll.getChildCount(); j++) {
                    if (ll.getChildAt(j) instanceof CheckBox) {
                        CheckBox rb = (CheckBox) ll.getChildAt(j);
                        AddOrderInfo tag = (AddOrderInfo) rb.getTag();
                        if (selectedOptionItem != null && tag != null && tag.id.equals(selectedOptionItem.id)) {
                            // The user has already checked this box, so setChecked(true) changes
                            // nothing and fires no listener.
                            rb.setChecked(true);
                            tempId = selectedOptionItem.id;
                        } else {
                            rb.setChecked(false);
                        }
                    }
                }
            }
        }
        info.from = tempId;

    }

}

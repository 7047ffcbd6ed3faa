/*
 * Lets the user pick up to 10 floors of the current school as order-taking areas and save them.
 * The screen starts from the selection passed in the intent, loads all floors through
 * GetFloorListEngine, and shows them as checkable tiles in flexBoxList, while flexBoxSelect shows
 * one removable tile per entry of selectFloorList. Checking or unchecking a tile, or deleting a
 * selected tile, edits selectFloorList and then rebuilds the views from it. Saving sends the
 * selected ids as one comma-joined string, and a success reply closes the screen. Both engines
 * call back into this activity and are unregistered in onDestroy.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.flexbox.FlexboxLayout;
import com.galsatra.jianzhi.adapter.holder.BaseViewHolder;
import com.galsatra.jianzhi.callback.GetFloorListCallback;
import com.galsatra.jianzhi.callback.SetFloorCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.FloorInfo;
import com.galsatra.jianzhi.json.GetFloorListResponseJson;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.module.GetFloorListEngine;
import com.galsatra.jianzhi.module.SetFloorEngine;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 选择楼栋
 */
public class FloorListActivity1 extends BaseActivity implements GetFloorListCallback, SetFloorCallback {
    private TopBarView topBarView;
    protected FlexboxLayout flexBoxList;
    protected FlexboxLayout flexBoxSelect;

    /**
     * Becomes null when the intent carries no list; every reader checks for null, and addFloor
     * creates the list on the first add.
     */
    private List<FloorInfo> selectFloorList = new ArrayList<>();
    private GetFloorListEngine getFloorListEngine = new GetFloorListEngine();
    private SetFloorEngine setFloorEngine = new SetFloorEngine();


    /**
     * Last non-empty list from the server, kept so the delete handler can rebuild the checkable
     * tiles.
     */
    private List<FloorInfo> floorList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_list_new);
        selectFloorList = getIntent().getParcelableArrayListExtra("selectfloorlist");
        // Removing the extra means a later read of this intent no longer returns the starting
        // selection.
        getIntent().removeExtra("selectfloorlist");
        initTopBar();
        initView();
        registers();
        // Drawn before the floor list arrives, so the starting selection is visible at once.
        setSelectFloorView();
    }

    private void initView() {
        flexBoxList = findViewById(R.id.flexBox_list);
        flexBoxSelect = findViewById(R.id.flexBox_select);
    }

    private void registers() {
        setFloorEngine.register(this);
        getFloorListEngine.register(this);
        // Both engines are registered before the request is sent, so the reply has a listener to
        // reach.
        getFloorListEngine.sendGetFloorList(SettingManager.getInstance().getCurSchoolId());
    }

    private void initTopBar() {
        topBarView = findViewById(R.id.floor_list_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("设置接单区域");
        topBarView.setTvRight("保存");
        topBarView.mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpCommit();
            }
        });
    }

    private void jumpCommit() {
        // An empty selection sends nothing and shows no message.
        if (selectFloorList == null || selectFloorList.size() == 0) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (FloorInfo floorInfo : selectFloorList) {
            stringBuffer.append(floorInfo.id);
            stringBuffer.append(",");
        }
        // Drops the trailing comma: ids 3 and 7 build "3,7," and leave "3,7".
        if (stringBuffer.length() >= 1) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }

        setFloorEngine.sendSetFloor(stringBuffer.toString());
    }

    @Override
    public void sendGetFloorList(int returnCode, String message, GetFloorListResponseJson getFloorListResponseJson) {
        if (returnCode == 1) {
            // Null or empty lists return early, leaving the previous tiles and the floorList field
            // untouched.
            if (getFloorListResponseJson == null) return;
            List<FloorInfo> floorList = getFloorListResponseJson.floorList;
            if (floorList == null || floorList.size() <= 0) return;
            showFloorListView(floorList);
            this.floorList = floorList;
        } else {
            ToastUtil.getInstance().showToast(message);
        }
    }

    private void showFloorListView(List<FloorInfo> floorList) {
        // Clearing first lets the delete handler call this again without duplicating tiles.
        flexBoxList.removeAllViews();
        if (floorList == null || floorList.size() <= 0) return;
        for (final FloorInfo floorInfo : floorList) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_floor_normal, null);
            BaseViewHolder viewHolder = new BaseViewHolder(this, view);
            viewHolder.setText(R.id.tv_title, floorInfo.name).setOnClickListener(R.id.tv_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    // A CheckBox toggles before its click listener runs, so isChecked is already
                    // the new state; at 10 selections a newly checked tile is unchecked again and
                    // only a toast is shown, while unchecking still goes through.
                    if (!isCanAddFloor()) {
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            ToastUtil.getInstance().showToast("最多设置10个区域");
                            return;
                        }
                    }
                    if (checkBox.isChecked()) {
                        addFloor(floorInfo);
                    } else {
                        removeFloor(floorInfo);
                    }
                }
            });

            flexBoxList.addView(view);
            // Pre-checks each tile whose id matches a selected floor, so after a delete and
            // rebuild the removed floor appears unchecked.
            if (selectFloorList == null || selectFloorList.size() <= 0) continue;
            for (FloorInfo selectFloor : selectFloorList) {
                if (selectFloor.id.equals(floorInfo.id)) {
                    viewHolder.setChecked(R.id.tv_title, true);
                }
            }
        }
    }

    /**
     * 是否能继续添加
     */
    public boolean isCanAddFloor() {
        // Counts selected tiles rather than list entries, which agree because every change to
        // selectFloorList is followed by setSelectFloorView.
        if (flexBoxSelect.getChildCount() >= 10)
            return false;
        return true;
    }

    /**
     * 设置已选区域
     */
    public void setSelectFloorView() {
        flexBoxSelect.removeAllViews();
        if (selectFloorList == null || selectFloorList.size() <= 0) return;
        for (final FloorInfo floorInfo : selectFloorList) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_floor_selected, null);
            BaseViewHolder viewHolder = new BaseViewHolder(this, view);
            viewHolder.setText(R.id.tv_title, floorInfo.name).setOnClickListener(R.id.img_delect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by equality with the entry this tile was built from, then rebuilds
                    // both areas so the matching checkbox is cleared too.
                    selectFloorList.remove(floorInfo);
                    showFloorListView(floorList);
                    setSelectFloorView();
                }
            });
            flexBoxSelect.addView(view);
        }
    }

    public void addFloor(FloorInfo floorInfo) {
        // Second check behind the click handler's limit, for callers that skip it.
        if (!isCanAddFloor()) return;
        if (selectFloorList == null) selectFloorList = new ArrayList<>();
        selectFloorList.add(floorInfo);
        setSelectFloorView();
    }

    public void removeFloor(FloorInfo floorInfo){
        if (selectFloorList != null && selectFloorList.size() != 0 ) {

            // Matches by id rather than by object, since a tile's FloorInfo comes from the server
            // reply while the selection may hold instances read from the intent.
            int index = 0;
            for (int i = 0; i < selectFloorList.size(); i++) {
                FloorInfo info = selectFloorList.get(i);
                if (info == null) return;
                if (info.id.equals(floorInfo.id)) {
                    index = i;
                }
            }
            selectFloorList.remove(index);

            setSelectFloorView();
        }
    }

    @Override
    protected void onDestroy() {
        unregisters();
        super.onDestroy();
    }

    private void unregisters() {
        if (getFloorListEngine != null) {
            getFloorListEngine.unregister(this);
        }
        if (setFloorEngine != null) {
            setFloorEngine.unregister(this);
        }
    }

    @Override
    public void sendSetFloor(int returnCode, String message) {
        // Return code 1 means success; any other code shows the server's message and keeps the
        // screen open.
        if (returnCode == 1) {
            ToastUtil.getInstance().showToast("设置成功");
            finish();
        } else {
            ToastUtil.getInstance().showToast(message);
        }
    }
}

/*
 * Order-taking screen for takeaway orders. It pages three TakeawayOrderFragment tabs, one each for
 * status 1, 2 and 3, with their counts shown in the tab titles. Two engines registered in onCreate
 * and unregistered in onDestroy report back through sendGetBedroomInfo and setGrapOrderStatus.
 * Both callbacks switch the screen between the accepting-orders view (bottom bar, close button in
 * the top bar) and the resting view (open-button layout). Each return after a pause reloads the
 * floor data and, after a short delay, the visible fragment. The open button checks verify_status
 * first, and the floor row and the set-floor dialog both start FloorListActivity1 with the last
 * received floor list.
 */
package com.galsatra.jianzhi.activity.other;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.activity.FloorListActivity1;
import com.galsatra.jianzhi.activity.VerifyActivity;
import com.galsatra.jianzhi.adapter.base.BaseStateFragmentAdapter;
import com.galsatra.jianzhi.callback.GetFloorInfoCallback;
import com.galsatra.jianzhi.callback.SetGrapOrderStatusCallback;
import com.galsatra.jianzhi.common.ZooerConstants;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.component.ZNViewPager;
import com.galsatra.jianzhi.entity.FloorInfo;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.fragment.other.TakeawayOrderFragment;
import com.galsatra.jianzhi.json.GetFloorInfoResponseJson;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.module.GetFloorInfoEngine;
import com.galsatra.jianzhi.module.SetGrapOrderStatusEngine;
import com.galsatra.jianzhi.response.OrderGetOrderListResponse;
import com.galsatra.jianzhi.utils.CommonDialogUtils;
import com.galsatra.jianzhi.utils.DialogUtils;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;

/**
 * @Description: 外卖订单列表
 *
 */
public class TakeawayActivity extends BaseActivity implements GetFloorInfoCallback, View.OnClickListener, SetGrapOrderStatusCallback {

    /**
     * Both engines deliver results to this activity only between register in onCreate and
     * unregister in onDestroy.
     */
    private GetFloorInfoEngine getFloorInfoEngine = new GetFloorInfoEngine();
    private SetGrapOrderStatusEngine setGrapOrderStatusEngine = new SetGrapOrderStatusEngine();

    private TextView tvFloor;

    private TabLayout tabLayout;
    private ZNViewPager viewpage;

    private BaseStateFragmentAdapter adapter;

    private LinearLayout llOpenLayout, ll_bottom_view;
    private Button btnOpen;
    private RelativeLayout reFloor;
    //接单区域
    private String curFloor;
    /**
     * Starts at 0 until the floor info arrives, so the open button shows the verify dialog until
     * then.
     */
    private int verify_status;
    /**
     * Set in onPause and cleared in onResume, so refreshing happens only on a return after a
     * pause.
     */
    private boolean resumeFromPause;
    /**
     * Index of the selected tab, kept by the tab listener; onResume refreshes this fragment.
     */
    private int curPosition;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The array length sets how many fragments initTab creates; entry i is the title of the
     * fragment for status[i].
     */
    private final String[] mTitles = {
            "待接单(0)",
            "待取货(0)",
            "待完成(0)",

    };
    //状态：1待接单 2待取货 3待完成
    private final int[] status = {1, 2, 3};


    /**
     * Both dialogs are built on first use and reused on later calls.
     */
    private ZooerConstants.TwoBtnDialogInfo verifyDialog;
    private ZooerConstants.OneBtnDialogInfo setFloorDialog;

    private TopBarView topBarView;

    /**
     * Replaced by each floor-info response and passed as-is to the floor picker.
     */
    private ArrayList<FloorInfo> selectFloorList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.new_activity_takeaway);


        initTopBar();
        initView();
        inintListener();
        initTab();

        // Registering before sending makes sure the reply to the first floor request has a
        // receiver.
        getFloorInfoEngine.register(this);
        setGrapOrderStatusEngine.register(this);
        getFloorInfoEngine.sendGetBedroomInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumeFromPause = true;
    }

    /**
     * Picks a 50 ms delay before the fragment refresh on the first resume and 10 ms afterwards.
     */
    private boolean firstOnResume = true;

    @Override
    protected void onResume() {
        int delayTime = firstOnResume ? 50 : 10;

        // The bounds check keeps adapter.getItem in range; the flag is cleared before the refresh
        // is posted, so each pause triggers at most one refresh.
        if (resumeFromPause && curPosition < adapter.getCount()) {
            // 回到界面时刷新当前页的fragment和楼层信息
            final BaseFragment fragment = (BaseFragment) adapter.getItem(curPosition);
            resumeFromPause = false;
            // Only a fragment that has already been created is asked to reload; the floor info
            // below is fetched again either way.
            if (fragment.isAlreadyOncreate()) {
                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.onPageResume(false);
                    }
                }, delayTime);
            }
            getFloorInfoEngine.sendGetBedroomInfo();
        }

        if (firstOnResume) {
            firstOnResume = false;
        }
        super.onResume();
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.topbar);
        topBarView.setActivity(this);
        topBarView.setTvRightColor(Color.parseColor("#333333"));
        // The checkbox starts from the saved speaker setting.
        if (SettingManager.getInstance().getIsOpenSpeacher()) {
            topBarView.mCbSpeacker.setChecked(true);
        } else {
            topBarView.mCbSpeacker.setChecked(false);
        }
        topBarView.mCbSpeacker.setOnClickListener(v -> {

            // The setting is flipped and then read back, so the checkbox and toast follow the
            // stored value rather than the local one.
            boolean isOpen = !SettingManager.getInstance().getIsOpenSpeacher();
            SettingManager.getInstance().setIsOpenSpeacher(isOpen);
            isOpen = SettingManager.getInstance().getIsOpenSpeacher();
            if (isOpen) {
                topBarView.mCbSpeacker.setChecked(true);
                ToastUtil.getInstance().showToast("已开启语音提示");

            } else {
                topBarView.mCbSpeacker.setChecked(false);
                ToastUtil.getInstance().showToast("已关闭语音提示");
            }
        });

        // The reply to this request arrives in setGrapOrderStatus, which updates the title and
        // layouts.
        topBarView.mTvRight.setOnClickListener(v -> {
            setGrapOrderStatusEngine.sendSetGragOrderStatus();
        });

    }


    /**
     * Fragment i gets status[i]; three fragments with an offscreen limit of 2 keep every page
     * alive from any tab.
     */
    private void initTab() {
        for (int i = 0; i < mTitles.length; i++) {
            TakeawayOrderFragment oneFragment = TakeawayOrderFragment.getInstance(status[i]);
            mFragments.add(oneFragment);
        }
        adapter = new BaseStateFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewpage.setAdapter(adapter);
        viewpage.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewpage);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the index is recorded here; the reload itself waits until onResume.
                curPosition = tab.getPosition();
                ZLog.d("select tab: " + curPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Shows a missing or empty count as "0".
     */
    private String getNum(String value) {
        if (TextUtil.isEmpty(value)) {
            return "0";
        }
        return value;
    }

    /**
     * Sets all three titles without a refresh each time and then notifies the adapter once.
     * Example: counts "4", empty and "2" give titles with 4, 0 and 2.
     */
    public void updateTabNum(OrderGetOrderListResponse.OrderNumBean orderNumBean) {

        adapter.setPageTitleNoUpdate(0, "待接单(" + getNum(orderNumBean.getOrder_num_1()) + ")");
        adapter.setPageTitleNoUpdate(1, "待取货(" + getNum(orderNumBean.getOrder_num_2()) + ")");
        adapter.setPageTitleNoUpdate(2, "待完成(" + getNum(orderNumBean.getOrder_num_3()) + ")");
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates one title, picked by order status 1 to 3, with setPageTitle instead of the no-update
     * variant; any other status changes nothing, and a null count shows as 0.
     */
    public void setTabNum(int status, String num) {
        if (num == null) {
            num = "0";
        }
        if (status == 1) {
            adapter.setPageTitle(0, "待接单(" + num + ")");
        } else if (status == 2) {
            adapter.setPageTitle(1, "待取货(" + num + ")");
        } else if (status == 3) {
            adapter.setPageTitle(2, "待完成(" + num + ")");
        }
    }

    private void initView() {
        tvFloor = findViewById(R.id.grap_order_selected_floor);
        llOpenLayout = findViewById(R.id.grap_order_ll_open);
        tabLayout = findViewById(R.id.tab_layout);
        viewpage = findViewById(R.id.viewpage);
        ll_bottom_view = findViewById(R.id.ll_bottom_view);
        btnOpen = findViewById(R.id.btn_open_graporder);
        btnOpen.setOnClickListener(this);

        reFloor = findViewById(R.id.grap_order_select_badroom);
        reFloor.setOnClickListener(this);
    }

    //获取楼层信息
    @Override
    public void sendGetBedroomInfo(int errorCode, String errorMsg, GetFloorInfoResponseJson parseJson) {
        // errorCode 1 is success; a success without a body is ignored and changes nothing.
        if (errorCode == 1) {
            if (parseJson == null) {
                return;
            }
            // An empty floor string leaves curFloor at its previous value.
            if (!TextUtil.isEmpty(parseJson.floor_str)) {
                tvFloor.setText("#接单区域: " + parseJson.floor_str);
                curFloor = parseJson.floor_str;
            } else {
                tvFloor.setText("还未设置过接单区域");
            }
            verify_status = parseJson.verify_status;
            selectFloorList = parseJson.selectFloorList;
            topBarView.showCbSpeacher();
            // Status 1 shows the accepting-orders view; any other value shows the resting view
            // with the open button.
            if (parseJson.status == 1) {
                ll_bottom_view.setVisibility(View.VISIBLE);
                llOpenLayout.setVisibility(View.GONE);
                topBarView.setTvRight("关闭抢单");
                topBarView.setTitle("接单中");
            } else {
                //抢单状态关闭了
                topBarView.setTitle("休息中");
                topBarView.hiddenTvRight();
                ll_bottom_view.setVisibility(View.GONE);
                llOpenLayout.setVisibility(View.VISIBLE);

            }
        } else {
            // On failure only the message is shown; the earlier floor data stays.
            ToastUtil.getInstance().showToast(errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the engines from calling back into a destroyed activity.
        if (getFloorInfoEngine != null) {
            getFloorInfoEngine.unregister(this);
        }
        if (setGrapOrderStatusEngine != null) {
            setGrapOrderStatusEngine.unregister(this);
        }
    }


    private void inintListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_graporder:
                // 0 sends the user to verification instead of opening order taking.
                if (verify_status == 0) {
                    //还未认证
                    showVerifyDialog();
                } else {
                    //开启抢单
                    setGrapOrderStatusEngine.sendSetGragOrderStatus();
                }
                break;
            case R.id.grap_order_select_badroom:
                //选择抢单区域
                Intent intent = new Intent(mActivity, FloorListActivity1.class);
                Bundle bundle = new Bundle();
                // The floor picker gets the floors from the latest floor-info reply under the
                // "selectfloorlist" key.
                bundle.putParcelableArrayList("selectfloorlist", selectFloorList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    private void showVerifyDialog() {
        // A cached dialog is shown again through DialogUtils; the first call builds it and shows
        // it through CommonDialogUtils.
        if (verifyDialog != null) {
            DialogUtils.show2BtnDialog(verifyDialog);
            return;
        }
        verifyDialog = new ZooerConstants.TwoBtnDialogInfo() {
            @Override
            public void onCancell() {

            }

            @Override
            public void onRightBtnClick() {
                // Only the right button acts, opening the verification screen.
                startActivity(new Intent(mActivity, VerifyActivity.class));
            }

            @Override
            public void onLeftBtnClick() {

            }
        };
        CommonDialogUtils.verifyDialogAppDialog(verifyDialog);
    }

    @Override
    public void setGrapOrderStatus(int errorCode, String errorMsg, int orderStatus) {
        // errorCode 1 is success, and orderStatus 1 means order taking is now open.
        if (errorCode == 1) {
            if (orderStatus == 1) {
                llOpenLayout.setVisibility(View.GONE);
                ll_bottom_view.setVisibility(View.VISIBLE);
                topBarView.setTvRight("关闭抢单");
                topBarView.setTitle("接单中");
                // Opening order taking with no floor area set asks for one right away.
                if (TextUtil.isEmpty(curFloor)) {
                    //需要重新设置接单的楼层信息
                    setSetFloorDialog();
                }
            } else {
                topBarView.hiddenTvRight();
                topBarView.setTitle("休息中");
                llOpenLayout.setVisibility(View.VISIBLE);
                ll_bottom_view.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.getInstance().showToast(errorMsg);
        }
    }

    //还未设置接单楼层信息
    private void setSetFloorDialog() {
        // Uses the same caching as showVerifyDialog; the single button opens the floor picker with
        // the current floor list, like a tap on the floor row.
        if (setFloorDialog != null) {
            DialogUtils.show1BtnDialog(setFloorDialog);
            return;
        }
        setFloorDialog = new ZooerConstants.OneBtnDialogInfo() {
            @Override
            public void onCancell() {

            }

            @Override
            public void onBtnClick() {
                Intent intent = new Intent(mActivity, FloorListActivity1.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selectfloorlist", selectFloorList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        CommonDialogUtils.showSetFloorDialog(setFloorDialog);
    }


}

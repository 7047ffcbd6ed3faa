/*
 * Lists staff rows for a chosen date range, 20 rows per request. The range comes from four tabs:
 * today, the last seven days, the last month, or a custom pair picked in a MenuViewHelper menu.
 * Each choice moves the dark indicator, updates the date labels, stores startTime and endTime, and
 * reloads from page 1. Pull-to-refresh also restarts at page 1, while load-more advances page;
 * both go through loadData, which sends module 1 to BaseEngineModel. The answer arrives in
 * onRequestSuccess or onRequestFailed, and page, startTime and endTime are the state the request
 * and its callbacks share.
 */
package com.galsatra.jianzhi.activity.manage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.adapter.StaffMaanageAdapter;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.StaffManageResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.MenuViewHelper;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ValuesUtil;
import com.rallenor.jianzhi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 员工信息管理
 */

public class StaffManageActivity extends BaseActivity implements OnResponseCall, View.OnClickListener {
    private TopBarView topbar;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recycler;
    private ViewStub viewStub;

    private StaffMaanageAdapter staffMaanageAdapter;
    /**
     * One-based page of the latest request. The success handler reads it to decide whether to
     * replace or append rows, and the failure handler reads it to step back.
     */
    private int page;

    RelativeLayout llFiltrate;
    private MenuViewHelper menuViewHelper;
    private View view_day, view_sevenday, view_monthday, view_wigth;
    private TextView tv_start_time, tv_end_time, tv_zhi;
    private View view_container;

    /**
     * Indicator colours, loaded in initView. The active tab's view gets color33333 and the other
     * three get colorwhite.
     */
    private int colorwhite = 0;
    private int color33333 = 0;

    private ErrorPageUtils errorUtils;

    /**
     * The range sent with every request, as yyyy-MM-dd strings taken from the date helpers or read
     * back from the labels.
     */
    private String startTime = "";
    private String endTime = "";

    /**
     * Built with this activity, which implements OnResponseCall.
     */
    private BaseEngineModel baseEngineModel = new BaseEngineModel(StaffManageActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_staff_manage);
        initView();
        inintListener();
    }

    /**
     * 初始化View
     */
    private void initView() {
        topbar = findViewById(R.id.topbar);
        topbar.setActivity(this);
        topbar.setTitle("员工管理");

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        recycler = findViewById(R.id.recycler);
        viewStub = findViewById(R.id.viewStub);

        // Each row uses new_item_staff. Rows reach the adapter only through onRequestSuccess.
        staffMaanageAdapter = new StaffMaanageAdapter(R.layout.new_item_staff);
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler.setAdapter(staffMaanageAdapter);

        colorwhite = ValuesUtil.getColorResources(this, R.color.white);
        color33333 = ValuesUtil.getColorResources(this, R.color.color333333);
        findViewById(R.id.ll_day).setOnClickListener(this);
        findViewById(R.id.ll_sevenday).setOnClickListener(this);
        findViewById(R.id.ll_mouthday).setOnClickListener(this);
        findViewById(R.id.ll_choose_time).setOnClickListener(this);
        view_day = findViewById(R.id.view_day);
        view_sevenday = findViewById(R.id.view_sevenday);
        view_monthday = findViewById(R.id.view_month);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_zhi = findViewById(R.id.tv_zhi);
        tv_end_time = findViewById(R.id.tv_end_time);
        view_wigth = findViewById(R.id.view_wigth);
        llFiltrate = findViewById(R.id.ll_filtrate);
        view_container = findViewById(R.id.view_container);
        // The menu container starts fully transparent and is handed to MenuViewHelper when the
        // custom range is opened.
        view_container.setAlpha(0);

        //设置初始时间
        view_day.setBackgroundColor(color33333);
        view_monthday.setBackgroundColor(colorwhite);
        view_sevenday.setBackgroundColor(colorwhite);
        view_wigth.setBackgroundColor(colorwhite);
        tv_start_time.setText(getToday());
        tv_zhi.setText("");
        tv_end_time.setText("");
        // The query covers today only, matching the label.
        startTime = getToday();
        endTime = getToday();

        // The first request goes out here, before inintListener has set any listeners.
        loadData(true);
    }

    /**
     * 初始化监听
     */
    private void inintListener() {
        //刷新监听
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        //点击事件
        staffMaanageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Every row opens AddAddressActivity, and the clicked position is not passed on.
            startActivity(AddAddressActivity.class);
        });
    }

    /**
     * 获取数据
     */
    public void loadData(boolean isRefresh) {
        // For example, a refresh sets page to 1, and two load-mores then request pages 2 and 3.
        if (isRefresh) {
            page = 1;
        } else {
            // The page advances before the request is answered; a failed request steps it back.
            page++;
        }
        // The arguments are the range, the page, a page size of 20 and module id 1. That id
        // selects case 1 in onRequestSuccess.
        baseEngineModel.v3AgentAgentMyStaff(startTime, endTime, page, 20, 1);
    }

    /**
     * 显示错误信息
     */
    private void showError() {
        // The error helper is created on first need and reused afterwards.
        if (errorUtils == null) {
            errorUtils = new ErrorPageUtils();
        }
        // When it is not already showing, it is initialised against viewStub and given error type
        // 1 before each display.
        if (!errorUtils.isShowing()) {
            errorUtils.init(this, viewStub).show();
            errorUtils.setErrorType(1);
        } else {
            errorUtils.show();
        }
        recycler.setVisibility(View.GONE);
    }

    /**
     * 移除错误信息
     */
    private void hiddenError() {
        // If no error has ever been shown there is nothing to hide, and the list's visibility is
        // left as it is.
        if (errorUtils == null) {
            return;
        }
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recycler.setVisibility(View.VISIBLE);
    }

    /**
     * 成功响应
     */
    @Override
    public void onRequestSuccess(String data, int module) {
        switch (module) {
            case 1:
                // Both spinners are stopped because this one handler serves both refresh and
                // load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                hiddenError();
                // An empty body stops here, with the error page hidden and the list unchanged.
                if (!data.equals("")) {
                    StaffManageResponse staffManageResponse = GsonUtils.getInstant().toObject(data, StaffManageResponse.class);
                    if (staffManageResponse != null) {
                        List<StaffManageResponse.RowsBean> rowsBeanList = staffManageResponse.getRows();
                        // No rows on page 1 shows the error page. No rows on a later page leaves
                        // the list as it was, and page keeps its advanced value.
                        if (rowsBeanList == null || rowsBeanList.size() == 0) {
                            if (page == 1) {
                                showError();
                            }
                        } else {
                            hiddenError();
                            // Page 1 replaces the adapter data, so a refresh or a new range clears
                            // the old rows; later pages append.
                            if (page == 1) {
                                staffMaanageAdapter.setNewData(rowsBeanList);
                            } else {
                                staffMaanageAdapter.addData(rowsBeanList);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 失败响应
     */
    @Override
    public void onRequestFailed(String msg, int module) {
        // Stops both spinners and steps a failed later page back; the list and the error page are
        // left unchanged.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Page 1 is never stepped below 1, so the next refresh or load-more still starts from a
        // valid page.
        if (page > 1) {
            page--;
        }
        ToastUtil.getInstance().showToast(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_time:
                // The helper is built once and reused. Each click sets a fresh callback that
                // replaces the previous one.
                if (menuViewHelper == null) {
                    menuViewHelper = new MenuViewHelper(this, llFiltrate, view_container);
                }
                // The lambda's parameters shadow the fields, hence this.startTime and
                // this.endTime. Both values are read back from the labels after trimming.
                menuViewHelper.setOnMenuViewCallListener((startTime, endTime) -> {
                    view_day.setBackgroundColor(colorwhite);
                    view_monthday.setBackgroundColor(colorwhite);
                    view_sevenday.setBackgroundColor(colorwhite);
                    view_wigth.setBackgroundColor(color33333);
                    tv_start_time.setText(startTime);
                    // The separator label appears only for two-date ranges. The today tab clears
                    // it and the end label.
                    tv_zhi.setText("至");
                    tv_end_time.setText(endTime);
                    this.startTime = tv_start_time.getText().toString().trim();
                    this.endTime = tv_end_time.getText().toString().trim();
                    loadData(true);
                });
                menuViewHelper.showMenu();
                break;
            case R.id.ll_day:
                view_day.setBackgroundColor(color33333);
                view_monthday.setBackgroundColor(colorwhite);
                view_sevenday.setBackgroundColor(colorwhite);
                view_wigth.setBackgroundColor(colorwhite);
                tv_start_time.setText(getToday());
                tv_zhi.setText("");
                tv_end_time.setText("");
                // Same as the initial state: the query covers today only, as the label shows.
                this.startTime = getToday();
                this.endTime = getToday();
                loadData(true);
                break;
            case R.id.ll_sevenday:
                view_day.setBackgroundColor(colorwhite);
                view_monthday.setBackgroundColor(colorwhite);
                view_wigth.setBackgroundColor(colorwhite);
                view_sevenday.setBackgroundColor(color33333);
                // End is today and start is seven calendar days earlier, so the range covers eight
                // dates counting both ends.
                tv_end_time.setText(getToday());
                tv_zhi.setText("至");
                tv_start_time.setText(getSevenDay());
                this.startTime = tv_start_time.getText().toString().trim();
                this.endTime = tv_end_time.getText().toString().trim();
                loadData(true);
                break;
            case R.id.ll_mouthday:
                view_day.setBackgroundColor(colorwhite);
                view_monthday.setBackgroundColor(color33333);
                view_sevenday.setBackgroundColor(colorwhite);
                view_wigth.setBackgroundColor(colorwhite);
                tv_end_time.setText(getToday());
                tv_zhi.setText("至");
                // Calendar steps the month back and clamps the day to the earlier month's length.
                // For example, day 31 following a 30-day month becomes day 30.
                tv_start_time.setText(getMontyDay());
                this.startTime = tv_start_time.getText().toString().trim();
                this.endTime = tv_end_time.getText().toString().trim();
                loadData(true);
                break;
            default:
                break;
        }
    }

    /**
     * 获取今天
     */
    public String getToday() {
        // For four-digit years the pattern gives exactly 10 characters, so substring(0, 10)
        // returns the whole string. The date follows the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date()).substring(0, 10);
    }

    /**
     * 获取7天前
     */
    public String getSevenDay() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        // Calendar.getInstance already holds the current moment, and setTime with a new Date sets
        // it again before the seven-day step.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -7);
        return dateFormat.format(calendar.getTime()).substring(0, 10);
    }

    /**
     * 获取一个月前
     */
    public String getMontyDay() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -1);
        return dateFormat.format(calendar.getTime()).substring(0, 10);
    }
}

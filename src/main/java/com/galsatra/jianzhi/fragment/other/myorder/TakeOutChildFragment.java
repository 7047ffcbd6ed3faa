/*
 * Shows one tab of paged delivery orders for an agent, with the list request chosen by the type
 * and start time passed through getInstance. onCreate builds the view, attaches the adapter and
 * refresh listeners, and onActivityCreated then loads page 1. Results arrive in onRequestSuccess
 * or onRequestFailed keyed by a numeric code, and the shared page counter and loadingMore flag
 * keep paging consistent across those callbacks. An adapter callback can open a floor picker,
 * fetched on demand; the chosen floor dispatches the stored order and the list then reloads.
 */
package com.galsatra.jianzhi.fragment.other.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.SinglePicker;

import com.galsatra.jianzhi.activity.other.OrderDateilActivity;
import com.galsatra.jianzhi.activity.other.OrderListActivity;
import com.galsatra.jianzhi.adapter.other.order.MyDeliveryOrdersAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AgentGetDormitoryResponse;
import com.galsatra.jianzhi.response.SchedulingOrderResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ValuesUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class TakeOutChildFragment extends BaseFragment implements OnResponseCall, MyDeliveryOrdersAdapter.OnOrderTypeDoingListener {

    private int type = 0;
    private static final int DYNAMIC_ROWS = 20;
    /**
     * One-based page of the latest list request: reset to 1 on refresh, raised by one on load
     * more, and lowered again if that load-more request fails.
     */
    private int DYNAMIC_PAGE = 1;
    /**
     * True only while a load-more request is pending, so onRequestFailed knows whether to undo the
     * page increment.
     */
    private boolean loadingMore;

    private ErrorPageUtils errorUtils;
    private RelativeLayout rootView;
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);
    private SmartRefreshLayout mRefreshLayout;

    private ViewStub viewStub;
    private RecyclerView recycler;
    private String startTime = "";
    private AgentGetDormitoryResponse mAgentGetDormitoryResponse;
    private SinglePicker<String> pickerSchool;
    /**
     * Order id handed over by agentDortory; the picker dispatches only when this is non-empty.
     */
    private String mOrderId = "";

    private MyDeliveryOrdersAdapter ordersAdapter;


    /**
     * getInvationDynamic reads type back from these arguments on every request, so the arguments
     * must stay set for the fragment's lifetime.
     */
    public static TakeOutChildFragment getInstance(int index, String startTime) {
        TakeOutChildFragment fragment = new TakeOutChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", index);
        bundle.putString("startTime", startTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    /*************************************************
     * LifeCycle
     **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            startTime = getArguments().getString("startTime");
        }

        // The inflated layout lives inside this container, which startCreateView clears and
        // refills.
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        startCreateView();
        ZLog.d("TakeOutChildFragment onCreate type: " + type);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData(true);
        // Type 0 also asks for the dormitory list under code 110, and a success with code 110 only
        // reloads the list from page 1.
        if (getArguments().getInt("type") == 0) {
            baseEngineModel.v3AgentGetDormitory(110);
        }
        ZLog.d("TakeOutChildFragment onActivityCreated type: " + type);
    }

    private void startCreateView() {
        // Clearing first keeps repeated calls from stacking layouts; -1, -1 makes the content
        // match the parent in both directions.
        rootView.removeAllViews();
        View contentView = createContentView();
        rootView.addView(contentView, -1, -1);

        // initView must run first because inintAdapter attaches the adapter to the recycler found
        // there.
        initView();
        inintAdapter();

    }

    private void inintAdapter() {
        ordersAdapter = new MyDeliveryOrdersAdapter(R.layout.new_item_myordertype_list, type);
        ordersAdapter.isFromManger = true;
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(ordersAdapter);
        //设置item条目点击事件
        ordersAdapter.setOnItemClickListener((adapter, view, position) -> {

            SchedulingOrderResponse.RowsBean item = (SchedulingOrderResponse.RowsBean) adapter.getData().get(position);
            if (item != null) {
                // Status 1 or 2 opens the order list screen with the order's summary fields; any
                // other status opens the detail screen keyed only by the order id.
                if (item.getStatus() == 1 || item.getStatus() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderids", item.getOrder_ids());
                    bundle.putString("ordersn", item.getOrder_sn());
                    bundle.putString("price", item.getTotal_price());
                    bundle.putString("ordernum", item.getOrder_num());
                    bundle.putString("orderID", item.getId());
                    bundle.putBoolean("isFromManager", true);
                    Intent intent = new Intent(mContext, OrderListActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("takeout_id", item.getId());
                    bundle.putBoolean("isFromManager", true);
                    Intent intent = new Intent(mContext, OrderDateilActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        ordersAdapter.setOnOrderListener(this);
    }

    private void initView() {

        mRefreshLayout = rootView.findViewById(R.id.mRefreshLayout);
        recycler = rootView.findViewById(R.id.recycler);
        viewStub = rootView.findViewById(R.id.viewStub);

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

    }


    public void refreshTime(String time) {
        ZLog.d("TakeOutChildFragment refreshTime type: " + type);

        this.startTime = time;
        // mRefreshLayout is set only once the view is built in onCreate; before that the new time
        // is just stored and the first load picks it up.
        if (mRefreshLayout != null) {
            loadData(true);
        }
    }

    public void loadData(boolean isRefresh) {
        // Before the fragment is created nothing is requested and the page counter is left
        // unchanged.
        if (!isAlreadyOncreate()) {
            return;
        }

        // For example, from page 2 a load more asks for page 3, while a pull-to-refresh asks for
        // page 1 again.
        if (isRefresh) {
            DYNAMIC_PAGE = 1;
        } else {
            DYNAMIC_PAGE += 1;
        }
        loadingMore = !isRefresh;

        // 获取列表
        getInvationDynamic();
    }

    public void getInvationDynamic() {
        // Types 1 and 2 use the order list request with trailing code 2; every other type uses the
        // take-out list with trailing code 1, matching the two codes onRequestSuccess handles as
        // list results.
        if (getArguments().getInt("type") != 1 && getArguments().getInt("type") != 2) {
            baseEngineModel.v3AgentOrderMyTakeOutList(getArguments().getInt("type"), DYNAMIC_PAGE, DYNAMIC_ROWS, "", startTime, "", 1);
        } else {
            baseEngineModel.v3AgentOrderGetOrderList(DYNAMIC_PAGE, DYNAMIC_ROWS, getArguments().getInt("type"), startTime, "", 2);
        }
    }

    @Override
    public View createContentView() {
        ZLog.d("TakeOutChildFragment createContentView type: " + type);
        return LayoutInflater.from(mContext).inflate(
                R.layout.new_fragemt_scheduling_order, null);
    }

    @Override
    public void onPageResume(boolean isResume) {
        ZLog.d("TakeOutChildFragment onPageResume type: " + type);
    }

    /**
     * The parameter shadows the type field and selects the error page style.
     */
    private void showError(int type) {
        if (errorUtils == null) {
            errorUtils = new ErrorPageUtils();
        }
        // The error page is set up from the view stub only on its first show; later calls just
        // show it again without changing the error type.
        if (!errorUtils.isShowing()) {
            errorUtils.init(getActivity(), viewStub).show();
            errorUtils.setErrorType(type);
        } else {
            errorUtils.show();
        }
        recycler.setVisibility(View.GONE);
    }

    private void hiddenError() {
        // If no error page was ever shown, the recycler is left as it is.
        if (errorUtils == null) {
            return;
        }
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recycler.setVisibility(View.VISIBLE);
    }

    private void initPickView(List<AgentGetDormitoryResponse.FloorBean> list) {
        // A null or empty floor list builds no picker, so pickerSchool stays null and the next
        // agentDortory call fetches the list again.
        if (list != null && list.size() > 0) {
            String[] array = new String[list.size()];
            int index = 0;
            for (AgentGetDormitoryResponse.FloorBean item : list) {
                array[index] = item.getName();
                index++;
            }
            pickerSchool = new SinglePicker<String>(getActivity(), array);
            pickerSchool.setCanLoop(false);//禁用循环
            pickerSchool.setTopBackgroundColor(ValuesUtil.getColorResources(mContext, R.color.white));
            pickerSchool.setTopHeight(50);
            pickerSchool.setTopLineColor(ValuesUtil.getColorResources(mContext, R.color.coloreE3E3E3));
            pickerSchool.setTopLineHeight(1);
            pickerSchool.setTitleText("请选择");
            pickerSchool.setTitleTextColor(ValuesUtil.getColorResources(mContext, R.color.color282828));
            pickerSchool.setTitleTextSize(15);
            pickerSchool.setCancelTextColor(ValuesUtil.getColorResources(mContext, R.color.color8C8C8C));
            pickerSchool.setCancelTextSize(15);
            pickerSchool.setSubmitTextColor(ValuesUtil.getColorResources(mContext, R.color.color2295FF));//确定按钮文字颜色
            pickerSchool.setSubmitTextSize(15);
            pickerSchool.setSelectedTextColor(ValuesUtil.getColorResources(mContext, R.color.color282828));//选中项文字颜色
            pickerSchool.setUnSelectedTextColor(ValuesUtil.getColorResources(mContext, R.color.color8D8D8D));//未选中项文字颜色
            pickerSchool.setWheelModeEnable(false);//是否开启3D效果
            LineConfig config = new LineConfig();
            config.setColor(ValuesUtil.getColorResources(mContext, R.color.coloreE3E3E3));//线颜色
            config.setAlpha(120);//线透明度
            pickerSchool.setLineConfig(config);
            pickerSchool.setItemWidth(750);
            pickerSchool.setBackgroundColor(ValuesUtil.getColorResources(mContext, R.color.white));
            pickerSchool.setSelectedIndex(7);
            // The picker returns the chosen name, so the floor is found by name; with duplicate
            // names the first match wins, and its id is dispatched with the stored order under
            // code 110.
            pickerSchool.setOnItemPickListener((index1, item) -> {
                for (AgentGetDormitoryResponse.FloorBean item1 : list) {
                    if (!item.equals(item1.getName())) {
                        continue;
                    }

                    if (!mOrderId.equals("")) {
                        baseEngineModel.v3AgentOrderDispath(item1.getId(), mOrderId, 110);
                    }

                    break;
                }
            });

            pickerSchool.show();

        }
    }

    @Override
    public void onRequestSuccess(String result, int what) {

        switch (what) {
            case 1:
            case 2:
                // Both animations are stopped because the same result code ends either a refresh
                // or a load more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                loadingMore = false;
                hiddenError();

                // An empty result or one that fails to parse leaves the list and page unchanged.
                if (!result.equals("")) {
                    SchedulingOrderResponse schedulingOrderResponse = GsonUtils.getInstant().toObject(result, SchedulingOrderResponse.class);
                    if (schedulingOrderResponse != null) {
                        List<SchedulingOrderResponse.RowsBean> rows = schedulingOrderResponse.getRows();

                        // The total order count is posted under code 1023 to the app-wide event
                        // dispatcher on every parsed list response, even an empty one.
                        Message orderMessage = new Message();
                        orderMessage.what = 1023;
                        orderMessage.obj = schedulingOrderResponse.getOrder_num();
                        ZooerApp.getAppSelf().getEventDispatcher().sendMessage(orderMessage);

                        if (rows != null && rows.size() > 0) {
                            hiddenError();

                            // Page 1 replaces the adapter's rows; later pages are appended.
                            if (DYNAMIC_PAGE == 1) {
                                ordersAdapter.setNewData(rows);
                            } else {
                                ordersAdapter.addData(rows);
                            }

                        } else {
                            // An empty later page keeps the rows already shown, and only an empty
                            // first page switches to the error view.
                            if (DYNAMIC_PAGE == 1) {
                                showError(1);
                            }
                        }
                    }
                }
                break;
            // Code 100 carries the floor list requested by agentDortory and builds and shows the
            // picker from it.
            case 100:
                if (!result.equals("")) {
                    AgentGetDormitoryResponse agentGetDormitoryResponse = GsonUtils.getInstant().toObject(result, AgentGetDormitoryResponse.class);
                    if (agentGetDormitoryResponse != null) {
                        initPickView(agentGetDormitoryResponse.getFloor());
                    }
                }
                break;

            // Code 110 follows a dispatch from the picker, or the type 0 request in
            // onActivityCreated, and reloads from page 1.
            case 110:
                loadData(true);
                break;

        }
    }

    @Override
    public void onRequestFailed(String result, int what) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Undoing the increment lets the next load more retry the same page: a failed request for
        // page 3 puts the counter back to 2.
        if (loadingMore) {
            DYNAMIC_PAGE -= 1;
            loadingMore = false;
        }
        ToastUtil.getInstance().showToast(result);
    }

    /**
     * Called by the adapter with an order to dispatch; the id is kept until the picker reports a
     * choice.
     */
    @Override
    public void agentDortory(String orderID) {
        mOrderId = orderID;
        // The floor list is fetched only until a picker has been built; after that the same
        // picker, with its floors from the first fetch, is shown again.
        if (pickerSchool == null) {
            baseEngineModel.v3AgentGetDormitory(100);
        } else {
            pickerSchool.show();
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onPageScrolling(float v, int i) {

    }

    @Override
    public void onPageTurnBackground() {

    }
}

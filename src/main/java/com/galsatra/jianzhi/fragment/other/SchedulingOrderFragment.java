/*
 * Shows one page of scheduling orders, where the page kind comes from the "type" argument.
 * Building the view is deferred: onCreate builds it only if isInited is already set, otherwise the
 * first onPageResume sets the flag and builds, and later resumes reload page 1. loadData moves the
 * page counter, and getInvationDynamic sends one of two baseEngineModel requests. onRequestSuccess
 * handles the reply by response code: 1 or 4 fill the list and push counts to the host activity's
 * tabs, 2 builds the floor picker, and 3 follows a dispatch. A dispatch needs agentDortory first,
 * which stores the order id and opens the picker; the pick then sends the request.
 */
package com.galsatra.jianzhi.fragment.other;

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

import com.galsatra.baselibs.utils.DateUtils;
import com.galsatra.jianzhi.activity.other.OrderDateilActivity;
import com.galsatra.jianzhi.activity.other.OrderListActivity;
import com.galsatra.jianzhi.activity.other.SchedulingOrderActivity;
import com.galsatra.jianzhi.adapter.other.order.MyDeliveryOrdersAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AgentGetDormitoryResponse;
import com.galsatra.jianzhi.response.DiaoDuSuccessResp;
import com.galsatra.jianzhi.response.SchedulingOrderResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ValuesUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class SchedulingOrderFragment extends BaseFragment implements OnResponseCall, MyDeliveryOrdersAdapter.OnOrderTypeDoingListener, UIEventListener {
    private RecyclerView recycler;
    private MyDeliveryOrdersAdapter orderAdapter;

    //刷新控件
    private SmartRefreshLayout mRefreshLayout;
    private ViewStub viewStub;
    private ErrorPageUtils errorUtils;


    /**
     * One-based page index; loadData resets or increments it, and onRequestFailed rolls back a
     * failed later page.
     */
    private int DYNAMIC_PAGE = 1;
    /**
     * True only while a next-page request is outstanding, so a failure knows whether to undo the
     * page increment.
     */
    private boolean loadingMore;
    private static final int DYNAMIC_ROWS = 20;
    /**
     * Defaults to 1 until onCreate reads the argument; it is used to configure the adapter.
     */
    private int type = 1;

    private AgentGetDormitoryResponse mAgentGetDormitoryResponse;
    private SinglePicker<String> pickerSchool;
    private BaseEngineModel baseEngineModel;
    private RelativeLayout rootView;
    /**
     * Stays empty until agentDortory stores an id, and the pick listener sends nothing while it is
     * empty.
     */
    private String mOrderId = "";

    public static SchedulingOrderFragment getInstance(int type) {
        SchedulingOrderFragment fragment = new SchedulingOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SchedulingOrderFragment() {
        // This fragment is the model's OnResponseCall, so every request's result comes back to
        // onRequestSuccess or onRequestFailed with the code passed in the call.
        baseEngineModel = new BaseEngineModel(this);
    }

    SchedulingOrderActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) type = getArguments().getInt("type");
        // The host must be a SchedulingOrderActivity, otherwise this cast throws.
        activity = (SchedulingOrderActivity) getActivity();
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        // isInited is set by onPageResume, so the view is built here only when the page has
        // already been shown; otherwise onPageResume builds it.
        if (isInited) {
            startCreateView();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only type 0 fetches the dormitory list; its reply (code 2) builds the picker that
        // agentDortory later opens.
        if (getArguments().getInt("type") == 0) {
            baseEngineModel.v3AgentGetDormitory(2);
        }
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1022, this);
    }


    /**
     * Sends nothing while detached from the activity. Types 1 and 2 use the order-list request
     * with response code 4, and every other type uses the index request with code 1. Both requests
     * pass the date from DateUtils.getmoutianMD(0) and the activity's static schoolID; for
     * example, type 2 loading page 3 calls v3AgentOrderGetOrderList(3, 20, 2, ..., 4).
     */
    public void getInvationDynamic() {
        SchedulingOrderActivity activity = (SchedulingOrderActivity) getActivity();
        if (activity != null) {
            if (getArguments().getInt("type") == 1 || getArguments().getInt("type") == 2) {
                baseEngineModel.v3AgentOrderGetOrderList(DYNAMIC_PAGE, DYNAMIC_ROWS, getArguments().getInt("type"), DateUtils.getmoutianMD(0), SchedulingOrderActivity.schoolID, 4);
            } else {
                baseEngineModel.v3AgentOrderIndex(DateUtils.getmoutianMD(0), getArguments().getInt("type"), DYNAMIC_PAGE, DYNAMIC_ROWS, "", SchedulingOrderActivity.schoolID, 1);
            }
        }
    }

    /**
     * The order matters: the views are found and the adapter set before loadData, because replies
     * write to orderAdapter, mRefreshLayout and recycler.
     */
    private void startCreateView() {
        rootView.removeAllViews();
        View mView = createContentView();
        rootView.addView(mView, -1, -1);
        initView();
        inintAdapter();
        loadData(true);
    }

    private void inintAdapter() {
        orderAdapter = new MyDeliveryOrdersAdapter(R.layout.new_item_myordertype_list, type);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener((adapter, view, position) -> {
            SchedulingOrderResponse.RowsBean mBean = (SchedulingOrderResponse.RowsBean) adapter.getData().get(position);
            if (mBean != null) {
                // Orders with status 1 or 2 open OrderListActivity with their ids, serial number,
                // price and count; every other status opens OrderDateilActivity with just the id
                // as takeout_id.
                if (mBean.getStatus() == 1 || mBean.getStatus() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderids", mBean.getOrder_ids());
                    bundle.putString("ordersn", mBean.getOrder_sn());
                    bundle.putString("price", mBean.getTotal_price());
                    bundle.putString("ordernum", mBean.getOrder_num());
                    bundle.putString("orderID", mBean.getId());
                    Intent intent = new Intent(mContext, OrderListActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("takeout_id", mBean.getId());
                    Intent mIntent = new Intent(mContext, OrderDateilActivity.class);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                }
            }
        });
        // The adapter calls back into agentDortory to start a dispatch and into onRefresh to
        // reload.
        orderAdapter.setOnOrderListener(this);
    }

    private void initView() {
        mRefreshLayout = rootView.findViewById(R.id.mRefreshLayout);
        recycler = rootView.findViewById(R.id.recycler);
        viewStub = rootView.findViewById(R.id.viewStub);

        // Pulling down reloads page 1; pulling up asks for the next page.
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

    /**
     * Ignored until the fragment has been created. Refresh sets page 1 and clears loadingMore;
     * load-more increments the page, for example from 2 to 3, and sets loadingMore.
     */
    public void loadData(boolean refresh) {
        if (!isAlreadyOncreate()) return;
        if (refresh) DYNAMIC_PAGE = 1;
        else DYNAMIC_PAGE++;
        loadingMore = !refresh;
        getInvationDynamic();
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.new_fragemt_scheduling_order, null);
    }

    @Override
    public void onPageTurnBackground() {

    }


    @Override
    public void onPageScrolling(float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageResume(boolean isFirstResume) {
        ZLog.d("onPageResume: " + isFirstResume);
        if (!isInited) {
            isInited = true;
            if (isAlreadyOncreate()) {
                //Fragment 已经创建好了
                startCreateView();
            }
        } else {
            ZLog.d("主动加载数据。。。。");
            loadData(true);
        }
    }

    /**
     * The first call initialises the error page from the ViewStub and sets its type; later calls
     * only show it again and keep the earlier type. The list is hidden in both cases.
     */
    private void showError(int type) {
        if (errorUtils == null) errorUtils = new ErrorPageUtils();
        if (!errorUtils.isShowing()) {
            errorUtils.init(getActivity(), viewStub).show();
            errorUtils.setErrorType(type);
        } else errorUtils.show();
        recycler.setVisibility(View.GONE);
    }

    private void hiddenError() {
        recycler.setVisibility(View.VISIBLE);
        if (errorUtils == null) return;
        if (errorUtils.isShowing()) errorUtils.hidden();
    }

    @Override
    public void onRequestSuccess(String json, int type) {
        switch (type) {
            // Codes 4 and 1 come from the two list requests in getInvationDynamic and share one
            // handling path.
            case 4:
            case 1:
                // Both spinners are stopped, because the reply does not say whether it answered a
                // refresh or a load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                loadingMore = false;
                hiddenError();
                // An empty body leaves the list and the tab counts unchanged.
                if (!json.equals("")) {
                    SchedulingOrderResponse result = GsonUtils.getInstant().toObject(json, SchedulingOrderResponse.class);
                    if (result != null) {
                        SchedulingOrderActivity activity = (SchedulingOrderActivity) getActivity();
                        if (activity != null) {
                            SchedulingOrderResponse.OrderNumBean mSchedulingOrderNumbean = result.getOrder_num();
                            if (mSchedulingOrderNumbean != null) {
                                // Counts go to activity tabs 0 to 5, with tab 5 taking
                                // order_num_6.
                                activity.setTabNum(0, mSchedulingOrderNumbean.getOrder_num_0());
                                activity.setTabNum(1, mSchedulingOrderNumbean.getOrder_num_1());
                                activity.setTabNum(2, mSchedulingOrderNumbean.getOrder_num_2());
                                activity.setTabNum(3, mSchedulingOrderNumbean.getOrder_num_3());
                                activity.setTabNum(4, mSchedulingOrderNumbean.getOrder_num_4());
                                activity.setTabNum(5, mSchedulingOrderNumbean.getOrder_num_6());
                            }

                        }
                        List<SchedulingOrderResponse.RowsBean> list = result.getRows();
                        if (list != null && list.size() > 0) {
                            hiddenError();
                            // Page 1 replaces the list, and any later page appends to it.
                            if (DYNAMIC_PAGE == 1) orderAdapter.setNewData(list);
                            else orderAdapter.addData(list);
                        } else {
                            // An empty later page just ends paging; an empty first page hides the
                            // list behind error type 1.
                            if (DYNAMIC_PAGE == 1) showError(1);
                        }
                    }
                }
                break;
            case 2:
                if (!json.equals("")) {
                    mAgentGetDormitoryResponse = GsonUtils.getInstant().toObject(json, AgentGetDormitoryResponse.class);
                    // Returning leaves onRequestSuccess entirely, so no picker is built.
                    if (mAgentGetDormitoryResponse == null) return;
                    List<AgentGetDormitoryResponse.FloorBean> floor = mAgentGetDormitoryResponse.getFloor();
                    if (floor == null || floor.size() <= 0) return;
                    // Names are copied in floor order, so the picker's index maps straight back to
                    // floor.get(index).
                    String[] arr = new String[floor.size()];
                    int i = 0;
                    for (AgentGetDormitoryResponse.FloorBean mDataBean : floor) {
                        arr[i] = mDataBean.getName();
                        i++;
                    }
                    pickerSchool = new SinglePicker<>(getActivity(), arr);
                    pickerSchool.setCanLoop(false);
                    pickerSchool.setTopBackgroundColor(ValuesUtil.getColorResources(mContext, R.color.white));
                    pickerSchool.setTopHeight(50);
                    pickerSchool.setTopLineColor(ValuesUtil.getColorResources(mContext, R.color.coloreE3E3E3));
                    pickerSchool.setTopLineHeight(1);
                    pickerSchool.setTitleText("请选择");
                    pickerSchool.setTitleTextColor(ValuesUtil.getColorResources(mContext, R.color.color282828));
                    pickerSchool.setTitleTextSize(15);
                    pickerSchool.setCancelTextColor(ValuesUtil.getColorResources(mContext, R.color.color8C8C8C));
                    pickerSchool.setCancelTextSize(15);
                    pickerSchool.setSubmitTextColor(ValuesUtil.getColorResources(mContext, R.color.color2295FF));
                    pickerSchool.setSubmitTextSize(15);
                    pickerSchool.setSelectedTextColor(ValuesUtil.getColorResources(mContext, R.color.color282828));
                    pickerSchool.setUnSelectedTextColor(ValuesUtil.getColorResources(mContext, R.color.color8D8D8D));
                    pickerSchool.setWheelModeEnable(false);
                    LineConfig mLineConfig = new LineConfig();
                    mLineConfig.setColor(ValuesUtil.getColorResources(mContext, R.color.coloreE3E3E3));//线颜色
                    mLineConfig.setAlpha(120);//线透明度
                    pickerSchool.setLineConfig(mLineConfig);
                    pickerSchool.setItemWidth(750);
                    pickerSchool.setBackgroundColor(ValuesUtil.getColorResources(mContext, R.color.white));
                    pickerSchool.setSelectedIndex(7);
                    // The pick is the floor at the picker's index. Dispatch (response 3) is sent
                    // only after agentDortory has stored an order id.
                    pickerSchool.setOnItemPickListener((index, item) -> {
                        if (!mOrderId.equals(""))
                            baseEngineModel.v3AgentOrderDispath(floor.get(index).getId(), mOrderId, 3);
                    });
                    break;
                }
                break;
            case 3:
                // Code 3 answers a dispatch: the list is reloaded from page 1, and a non-empty
                // body is parsed and broadcast to the app as event 1027.
                loadData(true);
                if (!TextUtil.isEmpty(json)) {
                    DiaoDuSuccessResp mdiaoduResponse = GsonUtils.getInstant().toObject(json, DiaoDuSuccessResp.class);
                    Message msg = new Message();
                    msg.what = 1027;
                    msg.obj = mdiaoduResponse;
                    ZooerApp.getAppSelf().getEventDispatcher().sendMessage(msg);
                    break;
                }
                break;

        }
    }

    @Override
    public void onRequestFailed(String errorMsg, int type) {
        // The spinners are stopped and a failed later page is retried next time; the list and
        // the error page stay as they were.
        if (loadingMore) {
            // For example, if loading page 3 fails, the page drops back to 2, so the next
            // load-more asks for 3 again.
            DYNAMIC_PAGE--;
            loadingMore = false;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        ToastUtil.getInstance().showToast(errorMsg);
    }

    @Override
    public void agentDortory(String orderId) {
        // The picker exists only after a code 2 reply, which only type 0 pages request; otherwise
        // the call does nothing and the id is not stored.
        if (pickerSchool != null) {
            pickerSchool.show();
            mOrderId = orderId;
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void handleUIEvent(Message msg) {
        if (msg.what == 1022) {
            // mRefreshLayout is null until the view is built, so a 1022 event that arrives earlier
            // is ignored.
            if (mRefreshLayout != null) loadData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the only listener, which was registered in onActivityCreated.
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1022, this);
    }
}

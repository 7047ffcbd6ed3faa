/*
 * Shows one paged list of takeaway orders. Its mode comes from the "type" argument: 1, 2 (the
 * order-taking list, which also runs per-order countdown timers) or any other value. The content
 * is built by startCreateView once both onCreate and the first onPageResume have run: it inflates
 * the layout, wires the adapter and refresh callbacks, registers for app-wide UI events and
 * fetches page 1. Each network call goes through baseEngineModel with a trailing code that
 * onRequestSuccess switches on: list codes fill or extend the adapter, action codes reload, and
 * code 110 drops one finished order. loadData and the two response callbacks share page and
 * loadingMore, so a failed load-more can be rolled back.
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

import com.galsatra.jianzhi.activity.other.OrderDateilActivity;
import com.galsatra.jianzhi.activity.other.OrderListActivity;
import com.galsatra.jianzhi.activity.other.TakeawayActivity;
import com.galsatra.jianzhi.adapter.other.order.TakeawayOrderAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AutoSendPkgResponse;
import com.galsatra.jianzhi.response.OrderGetOrderListResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.CountDownTimerManager;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Iterator;
import java.util.List;

public class TakeawayOrderFragment extends BaseFragment implements OnResponseCall, TakeawayOrderAdapter.OnOrderTypeDoingListener, UIEventListener {

    /**
     * Receives this fragment as its OnResponseCall, so results of the requests below come back to
     * onRequestSuccess or onRequestFailed.
     */
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);
    /**
     * List mode read from the arguments in onCreate; 2 turns on timers, the 1026 listener and the
     * expiry check in checkData.
     */
    private int type = 0;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 1-based number of the last requested page; loadData sets or advances it before requesting,
     * and onRequestFailed steps it back.
     */
    private int page = 1;
    /**
     * True only while a load-more request is pending, so onRequestFailed knows whether page must
     * be decremented.
     */
    private boolean loadingMore;
    private RecyclerView recycler;
    private ViewStub viewStub;
    private ErrorPageUtils errorUtils;
    private TakeawayOrderAdapter orderAdapter;
    /**
     * Page size passed to every list request.
     */
    private static final int DYNAMIC_ROWS = 20;
    private TakeawayActivity activity;
    private RelativeLayout rootView;
    /**
     * Created only in mode 2, so every use below checks it for null.
     */
    private CountDownTimerManager countDownTimerManager;

    /**
     * 创建本fragment
     *
     * @param type
     * @return
     */
    public static TakeawayOrderFragment getInstance(int type) {
        // The "type" key is read both in onCreate and again in loadData, so the mode must be set
        // through these arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        TakeawayOrderFragment fragment = new TakeawayOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // The cast throws ClassCastException if any activity other than TakeawayActivity hosts
        // this fragment.
        activity = (TakeawayActivity) getActivity();
        // Empty placeholder container; startCreateView inflates the real layout into it later, so
        // the fragment can exist before its page is first shown.
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        //如果fragment已经初始化成功，则直接加载数据..
        if (isInited) {
            // isInited is set by onPageResume, so this branch covers a page shown before onCreate
            // ran; otherwise onPageResume builds the view.
            startCreateView();
        }
        //如果是接单模式，需要创建计时器...
        if (type == 2) {
            // Created after startCreateView may already have started loading; checkData and the
            // list handler null-check it.
            countDownTimerManager = new CountDownTimerManager();
            countDownTimerManager.type = 2457;
        }
    }

    //注册控件监听
    private void register() {
        // Mode 2 also listens for timer events (1026); every mode listens for refresh broadcasts
        // (1021), both routed through handleUIEvent.
        if (type == 2)
            //注册自动取货计时器监听
            ZooerApp.getAppSelf().getEventController().addUIEventListener(1026, this);
        //注册更新UI监听
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1021, this);

    }

    //取消注册控件监听
    private void unregister() {
        if (type == 2)
            //取消注册自动取货计时器监听
            ZooerApp.getAppSelf().getEventController().removeUIEventListener(1026, this);
        //取消注册更新UI监听
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1021, this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void startCreateView() {
        // Clearing first keeps a rebuild from stacking a second content view in the container.
        rootView.removeAllViews();
        // The steps run in this order because inintAdapter needs recycler from initView, and the
        // responses to loadData call mRefreshLayout.
        View contentView = createContentView();
        // -1 is MATCH_PARENT for both width and height.
        rootView.addView(contentView, -1, -1);
        //初始化控件..
        initView();
        //初始化适配器..
        inintAdapter();
        //注册监听器
        register();
        //加载列表数据..
        loadData(true);
    }

    /**
     * 初始化适配器..
     */
    private void inintAdapter() {
        orderAdapter = new TakeawayOrderAdapter(R.layout.new_item_ordertype_list, type);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(orderAdapter);
        //添加Item的点击事件..
        orderAdapter.setOnItemClickListener((adapter, view, position) -> {
            // onRequestSuccess fills the adapter with OrderGetOrderListResponse.RowsBean items,
            // which this cast relies on.
            OrderGetOrderListResponse.RowsBean item = (OrderGetOrderListResponse.RowsBean) adapter.getData().get(position);
            if (item != null) {
                // Status 1 or 2 opens the order list screen with the order's ids, prices, mode and
                // remaining countdown; any other status opens the detail screen keyed only by the
                // takeout id.
                if (item.getStatus() == 1 || item.getStatus() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderids", item.getOrder_ids());
                    bundle.putString("ordersn", item.getOrder_sn());
                    bundle.putString("price",item.getTotal_price() );
                    bundle.putString("ordernum", item.getOrder_num());
                    bundle.putInt("type", type);
                    bundle.putString("orderID", item.getId());
                    bundle.putString("fine_price", item.getFine_price());
                    bundle.putInt("countdowntime", item.getCount_time());
                    Intent intent = new Intent(mContext, OrderListActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("takeout_id", item.getId());
                    Intent intent = new Intent(mContext, OrderDateilActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        //适配器监听..
        orderAdapter.setOnOrderListener(this);
    }

    /**
     * 初始化控件..
     */
    private void initView() {
        mRefreshLayout = rootView.findViewById(R.id.mRefreshLayout);
        recycler = rootView.findViewById(R.id.recycler);
        viewStub = rootView.findViewById(R.id.viewStub);
        // Pull-down restarts at page 1 and replaces the list; pull-up requests the next page and
        // appends to it.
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
     * 调用接口，加载数据..
     *
     * @param isClean
     */
    public void loadData(boolean isClean) {
        //如果fragment还未初始化，直接返回
        if (!isAlreadyOncreate()) {
            // Returning before page is touched keeps the counter unchanged when no request is
            // made.
            return;
        }
        if (isClean) {
            page = 1;
        } else {
            page++;
        }
        // Example: at page 3 a load-more call moves to page 4 with loadingMore true; if that
        // request fails, onRequestFailed restores 3.
        loadingMore = !isClean;
        Bundle bundle1 = getArguments();
        // The mode is re-read from the arguments, not from the type field, and without arguments
        // nothing is requested. Mode 1 sends code 1 with the current school id, mode 2 sends code
        // 2, every other mode sends code 4; all three reach the list branch of onRequestSuccess.
        if (bundle1 != null) {
            int type1 = bundle1.getInt("type");
            if (type1 == 1) {
                baseEngineModel.v3UserTakoutOrderList(SettingManager.getInstance().getCurSchoolId(), page, DYNAMIC_ROWS, 1);
            } else if (type1 == 2) {
                baseEngineModel.v3UserTakeOutGetOrderList(page, DYNAMIC_ROWS, 2);
            } else {
                baseEngineModel.v3UserTakeOutMyOrderList(0, 3, page, DYNAMIC_ROWS, "", 0, "", 4);
            }
        }
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_fragemt_takeaway_order, null);
        return view;
    }

    @Override
    public void onPageScrolling(float positionOffset, int position) {

    }

    @Override
    public void onPageTurnBackground() {

    }

    /**
     * 页面显示··
     *
     * @param isInit
     */
    @Override
    public void onPageResume(boolean isInit) {
        // The first showing builds the view if onCreate has already run; each later showing
        // reloads page 1.
        if (!isInited) {
            isInited = true;
            if (isAlreadyOncreate()) {
                startCreateView();
            }
        } else {
            ZLog.d("主动加载数据。。。。");
            loadData(true);
        }
    }

    //页面被切换走，重置当前的计时器...
    @Override
    public void onPause() {
        super.onPause();
        // Only mode 2 has timers; leaving the page resets them, and the next page-1 response adds
        // timers again through checkData.
        if (countDownTimerManager != null) {
            ZLog.d("TakeawayOrderFragment -> onPause触发了。。。。");
            countDownTimerManager.resetData();
        }
    }

    /**
     * 页面没有数据时显示..
     *
     * @param resultCode
     */
    private void showError(int resultCode) {
        if (errorUtils == null)
            errorUtils = new ErrorPageUtils();
        // The error type is set only on the first showing; later calls with another resultCode
        // just make the existing page visible again.
        if (!errorUtils.isShowing()) {
            errorUtils.init(getActivity(), viewStub).show();
            errorUtils.setErrorType(resultCode);
        } else {
            errorUtils.show();
        }
        recycler.setVisibility(View.GONE);
    }

    /**
     * 隐藏页面空数据页面..
     */
    private void hiddenError() {
        // If showError never ran, the list was never hidden, so there is nothing to undo.
        if (errorUtils == null) return;
        if (errorUtils.isShowing())
            errorUtils.hidden();
        recycler.setVisibility(View.VISIBLE);
    }

    /**
     * 检测列表数据..
     */
    public void checkData(List<OrderGetOrderListResponse.RowsBean> data) {
        //如果不是接单栏目，不进行自动取货逻辑..
        if (this.type != 2) return;
        if (data == null || data.size() <= 0) return;
        // Removes expired orders from the same list the caller then hands to the adapter, and asks
        // the server to clear each one with code 110. Example: count times 30, 0 and -5 keep one
        // row, send two requests and give one row to the timer.
        Iterator<OrderGetOrderListResponse.RowsBean> iterator = data.iterator();
        while (iterator.hasNext()) {
            OrderGetOrderListResponse.RowsBean dateStr = iterator.next();
            //计时已结束的数据进行删除..
            if (dateStr.getCount_time() <= 0) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                iterator.remove();
                if (baseEngineModel != null)
                    baseEngineModel.v3UserTakeoutCleanDispatch(true, dateStr.getId(), 110);
            }
        }
        if (countDownTimerManager != null)
            countDownTimerManager.addAutoQuhuoTimer(data);
    }

    @Override
    public void onRequestSuccess(String response, int requestCode) {
        switch (requestCode) {
            case 1:
            case 2:
            case 4://订单列表...
                // Both finish calls are made because the same handler serves pull-down and
                // pull-up.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                loadingMore = false;
                // Runs before the empty-body check, so an empty body still hides any error page
                // and leaves the list as it was.
                hiddenError();
                if (response.equals("")) {
                    return;
                }
                OrderGetOrderListResponse orderGetOrderListResponse = GsonUtils.getInstant().toObject(response, OrderGetOrderListResponse.class);
                if (orderGetOrderListResponse == null) return;
                List<OrderGetOrderListResponse.RowsBean> datas = orderGetOrderListResponse.getRows();
                //更新界面的订单数量..
                TakeawayActivity activity1 = (TakeawayActivity) getActivity();
                if (activity1 != null) {
                    OrderGetOrderListResponse.OrderNumBean ordernum = orderGetOrderListResponse.getOrder_num();
                    if (ordernum != null) {
                        // Tab counts on the host activity are refreshed by every list response
                        // that carries order_num, whatever the page.
                        activity1.updateTabNum(ordernum);
                    }
                }
                if (datas != null && datas.size() > 0) {
                    hiddenError();
                    if (page == 1) {
                        //页面第一组数据的时候，需要重置计时器...
                        if (countDownTimerManager != null) {
                            countDownTimerManager.resetData();
                        }
                        // checkData runs before setNewData or addData so rows with expired
                        // countdowns never reach the adapter.
                        checkData(datas);
                        orderAdapter.setNewData(datas);
                    } else {
                        checkData(datas);
                        orderAdapter.addData(datas);
                    }
                } else {
                    // An empty later page changes nothing on screen and leaves page advanced.
                    if (page == 1) showError(1);
                }
                break;
            case 3:
            case 5://抢单..
            case 6://执行服务..
                //刷新界面数据..
                ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1021);
                loadData(true);
                break;
            case 110:
                // Code 110 answers a clean-dispatch request from checkData or a finished timer;
                // the returned id removes that row and cancels its timer before page 1 is
                // reloaded.
                AutoSendPkgResponse autoSendPkgResponse = GsonUtils.getInstant().toObject(response, AutoSendPkgResponse.class);
                if (autoSendPkgResponse != null) {
                    if (orderAdapter != null)
                        orderAdapter.removeView(autoSendPkgResponse.getId());
                    if (countDownTimerManager != null) {
                        countDownTimerManager.cancelIdTimer(autoSendPkgResponse.getId());
                    }
                }
                //刷新数据..
                loadData(true);
                break;
        }
    }

    @Override
    public void onRequestFailed(String msg, int requestCode) {
        ToastUtil.getInstance().showToast(msg);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Only a pending load-more is rolled back; a failed refresh keeps page at 1 and failed
        // action requests leave it unchanged.
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
    }

    /**
     * @param orderId
     */
    @Override
    public void onImmediatePacket(String orderId) {
        // The result arrives as code 3 in onRequestSuccess.
        baseEngineModel.v3UserTakeOutImmediatePacket(orderId, 3);
    }

    @Override
    public void onRefresh() {
        // Adapter-triggered refresh restarts at page 1.
        loadData(true);
    }

    /**
     * 执行服务..
     *
     * @param orderId
     */
    @Override
    public void onTakeOutService(String orderId) {
        // The result arrives as code 6 and triggers a reload.
        baseEngineModel.v3UserTakeOutServiceDo(orderId, 6);
    }

    /**
     * 抢单..
     *
     * @param orderId
     */
    @Override
    public void v3UserTakeOutGetOrder(String orderId) {
        // The result arrives as code 5 and triggers a reload.
        baseEngineModel.v3UserTakeOutGetOrder(orderId, 5);
    }

    @Override
    public void handleUIEvent(Message msg) {
        if (msg.what == 1021) {
            // mRefreshLayout is only set by startCreateView, so broadcasts that arrive before the
            // view exists are ignored.
            if (mRefreshLayout != null) {
                loadData(true);
            }
        } else if (msg.what == 1026) {
            if (type != 2) return;
            // Timer events carry a CountDownTimerManager.Wrapper in msg.obj holding the order id
            // and the event kind.
            CountDownTimerManager.Wrapper wrapper = (CountDownTimerManager.Wrapper) msg.obj;
            if (wrapper == null) return;
            int eventType = wrapper.eventType;
            int id = wrapper.id;
            // 272 is a tick that redraws the remaining time on that row; 273 means the countdown
            // finished, so the order is cleared with code 110, as checkData does for orders
            // already expired.
            if (eventType == 272) {
                //更新item上的秒数..
                if (orderAdapter != null)
                    orderAdapter.updateView(id, wrapper.millisUntilFinished);
            } else if (eventType == 273) {
                //计时结束..
                if (baseEngineModel != null) {
                    baseEngineModel.v3UserTakeoutCleanDispatch(true, String.valueOf(id), 110);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both listeners from the app-wide controller so its events stop reaching this
        // destroyed fragment.
        unregister();
    }
}

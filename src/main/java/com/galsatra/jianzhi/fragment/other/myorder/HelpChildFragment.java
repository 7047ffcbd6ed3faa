/*
 * Shows one paged, pull-to-refresh list of help orders for a single order status and start time,
 * and opens an order's detail screen when it is tapped. The view is built lazily: onCreate only
 * creates an empty container, and startCreateView inflates the layout, wires the list and makes
 * the first request once both onCreate has run and onPageResume has set isInited. loadData moves
 * the shared page counter and asks BaseEngineModel for that page, and the result comes back
 * through onRequestSuccess or onRequestFailed. A successful first page also posts event 1024
 * carrying the order counts, so a listener can update its tab titles.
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
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.galsatra.jianzhi.activity.HelpDetailsActivity;
import com.galsatra.jianzhi.adapter.other.order.MyEachOrdersAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.OrderHelpListResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class HelpChildFragment extends BaseFragment implements OnResponseCall {
    /**
     * Filled from the arguments in onCreate; the request in getInvationDynamic reads "type" from
     * the arguments again rather than from this field.
     */
    private int type = 0;
    private RelativeLayout rootView;
    /**
     * Start-time filter sent with each request; empty until set from the arguments or by
     * refreshTime.
     */
    private String startTime = "";

    /**
     * Keeps type and startTime in the fragment arguments so onCreate and getInvationDynamic can
     * read them back.
     */
    public static HelpChildFragment getInstance(int type, String startTime) {
        HelpChildFragment fragment = new HelpChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("startTime", startTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            startTime = getArguments().getString("startTime");
        }
        // Only an empty container is attached here; the real layout is inflated into it by
        // startCreateView, which can run later than onCreate.
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        // isInited is set by onPageResume, so this builds the view now only when the page was
        // shown before onCreate ran; otherwise onPageResume builds it.
        if (isInited)
            startCreateView();
    }

    private void startCreateView() {
        // Clearing first stops a rebuild from stacking a second copy of the layout in the
        // container.
        rootView.removeAllViews();
        View contentView = createContentView();
        rootView.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // initView must run first: the adapter setup needs recycler, and the responses to loadData
        // use mRefreshLayout.
        initView();
        inintAdapter();
        loadData(true);
    }

    public void refreshTime(String startTime) {
        this.startTime = startTime;
        // mRefreshLayout is set only by initView, so before the view is built the new time is just
        // stored and is picked up by the first load in startCreateView.
        if (mRefreshLayout != null)
            loadData(true);
    }

    private void inintAdapter() {
        eachOrdersAdapter = new MyEachOrdersAdapter(R.layout.new_item_order_help_list);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(eachOrdersAdapter);

        // Tapping a row opens HelpDetailsActivity with that row's id and isFromManagerEnter set to
        // true.
        eachOrdersAdapter.setOnItemClickListener((adapter, view, position) -> {
            OrderHelpListResponse.RowsBean item = (OrderHelpListResponse.RowsBean) adapter.getData().get(position);
            Intent intent = new Intent(getActivity(), HelpDetailsActivity.class);
            intent.putExtra("help_id", item.getId());
            intent.putExtra("isFromManagerEnter", true);
            startActivity(intent);
        });

    }

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recycler;

    private ViewStub viewStub;
    private ErrorPageUtils errorUtils;

    private void initView() {
        mRefreshLayout = rootView.findViewById(R.id.mRefreshLayout);
        recycler = rootView.findViewById(R.id.recycler);
        viewStub = rootView.findViewById(R.id.viewStub);

        // Pull-down reloads from page 1; pull-up asks for the next page.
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
     * Page size sent with every request; DYNAMIC_PAGE is the 1-based page currently requested.
     */
    private static final int DYNAMIC_ROWS = 20;
    private int DYNAMIC_PAGE = 1;

    /**
     * Returns without a request unless isAlreadyOncreate() is true. Example: a refresh sets the
     * page to 1; two load-mores then request pages 2 and 3.
     */
    public void loadData(boolean isRefresh) {
        if (!isAlreadyOncreate())
            return;
        if (isRefresh)
            DYNAMIC_PAGE = 1;
        else
            DYNAMIC_PAGE++;
        getInvationDynamic();
    }

    public void getInvationDynamic() {
        // Sends the type from the arguments, the current page, 20 rows, an empty string, startTime
        // and 1.
        baseEngineModel.v3AgentOrderHelpList(getArguments().getInt("type"), DYNAMIC_PAGE, DYNAMIC_ROWS, "", startTime, 1);
    }

    private MyEachOrdersAdapter eachOrdersAdapter;
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);

    @Override
    public View createContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.new_fragemt_scheduling_order, null);
    }

    @Override
    public void onPageResume(boolean isGoBack) {
        ZLog.d("TakeawayOrderFragment", "TakeawayOrderFragment");
        if (!isInited) {
            isInited = true;
            if (isAlreadyOncreate()) {
                ZLog.e("TakeAwayOrderFragment", "startCreateView");
                startCreateView();
            }

        }
    }

    /**
     * The ErrorPageUtils is created once. The first show inits it on viewStub with the given type;
     * later calls only show it again, so the type set the first time stays.
     */
    private void showError(int errorType) {
        if (errorUtils == null)
            errorUtils = new ErrorPageUtils();
        if (!errorUtils.isShowing()) {
            errorUtils.init(getActivity(), viewStub).show();
            errorUtils.setErrorType(errorType);
        } else {
            errorUtils.show();
        }
        // The list is hidden while the error page covers its place.
        recycler.setVisibility(View.GONE);
    }

    private void hiddenError() {
        // If no error page was ever created, the list is left untouched.
        if (errorUtils == null)
            return;

        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestSuccess(String result, int reason) {
        // Only reason 1 is handled. Both spinners are stopped because the same callback serves
        // refresh and load-more.
        if (reason == 1) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            hiddenError();
            // An empty body skips parsing and leaves the list as it is.
            if (!result.equals("")) {
                OrderHelpListResponse response = GsonUtils.getInstant().toObject(result, OrderHelpListResponse.class);
                if (response != null) {
                    List<OrderHelpListResponse.RowsBean> rows = response.getRows();
                    if (null != rows && rows.size() > 0) {
                        hiddenError();
                        // Page 1 replaces the list and broadcasts the counts as event 1024 on the
                        // app's event dispatcher; later pages are appended.
                        if (DYNAMIC_PAGE == 1) {
                            eachOrdersAdapter.setNewData(rows);

                            Message message = new Message();
                            message.what = 1024;
                            message.obj = response.getOrder_num();
                            ZooerApp.getAppSelf().getEventDispatcher().sendMessage(message);
                        } else {
                            eachOrdersAdapter.addData(rows);
                        }
                    } else {
                        // An empty later page keeps the rows already loaded; only an empty first
                        // page shows error type 1.
                        if (DYNAMIC_PAGE == 1)
                            showError(1);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String result, int reason) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Undoes the increment made by loadData: a failed load-more of page 3 puts the counter
        // back to 2, so the next pull-up asks for page 3 again.
        if (DYNAMIC_PAGE > 1)
            DYNAMIC_PAGE--;
        ToastUtil.getInstance().showToast(result);
    }

    @Override
    public void onPageScrolling(float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageTurnBackground() {

    }
}

/*
 * Shows a paged list of orders split into two tabs, with the tab held in status (1 for the today
 * tab, 2 for the history tab), and requests go through TakeawayOrderListEngine, which answers in
 * sendGetOrderList on this fragment. The views are built only once both onCreate and the first
 * onPageResume have run, using the isInited flag shared with the base class. Every reload trigger
 * (resume, page resume, pull-to-refresh, tab click, UI event 1016, refreshData) sets page to 1 and
 * requests again, while scrolling to the bottom raises page by one. The callback reads page to
 * choose between replacing and appending rows, and rolls it back when a later page comes back
 * empty or fails. The engine and event listeners are registered while the views are built and
 * removed in onDestroy.
 */
package com.galsatra.jianzhi.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.adapter.EntryOrderListAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.TakeawayOrderListCallback;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.json.TakeawayOrderListResponseJson;
import com.galsatra.jianzhi.module.TakeawayOrderListEngine;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

/**
 * @Description : 今日订单 / 历史订单列表
 */
public class EntryOrderFragment extends BaseFragment implements TakeawayOrderListCallback, View.OnClickListener, UIEventListener {

    /**
     * Created with the fragment, so unregister can call it without a view check; it calls back
     * into sendGetOrderList only after register(this).
     */
    private TakeawayOrderListEngine takeawayOrderListEngine = new TakeawayOrderListEngine();
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EntryOrderListAdapter adapter;
    private ErrorPageUtils errorUtils;
    protected ViewStub viewStub;
    /**
     * 1-based index of the last requested page; the callback reads it to decide between replacing
     * and appending rows.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * Selected tab sent with every request; onClick switches it between 1 and 2.
     */
    private int status = 1;

    private RelativeLayout mEntryRlToday;
    private RelativeLayout mEntryRlOrder;
    private TextView mEntryTvToday;
    private TextView mEntryTvOrder;
    private ImageView mEntryLineToday;
    private ImageView mEntryLineOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        // isInited is set by onPageResume; if the page was already shown before onCreate, build
        // now, otherwise onPageResume builds it once onCreate has run.
        if (isInited) {
            startCreateView();
        }
    }

    /**
     * 创建Fragment布局
     */
    private void startCreateView() {
        // Clears any earlier content so a second build does not stack a second layout on the root.
        rootView.removeAllViews();
        View contentView = createContentView();
        rootView.addView(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // initView must find the views before initEvent attaches listeners to them, and registers
        // comes last so the first response finds the adapter and labels ready.
        initView();
        initEvent();
        registers();
    }

    private void registers() {
        // Event 1016 makes handleUIEvent reload page 1 of the current tab; onDestroy removes this
        // listener with the same code.
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1016, this);
        takeawayOrderListEngine.register(this);
        // First request, for page 1 of the current status; every request in this class passes 3 as
        // its first argument.
        takeawayOrderListEngine.sendGetOrderList(3, status, page, pagesize);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A null list means the views are not built yet, and startCreateView will send the first
        // request itself.
        if (recyclerView != null) {
            takeawayOrderListEngine.register(this);
            page = 1;
            takeawayOrderListEngine.sendGetOrderList(3, status, page, pagesize);
        }
    }


    /**
     * 初始化点击事件
     */
    private void initEvent() {
        mEntryRlToday.setOnClickListener(this);
        mEntryRlOrder.setOnClickListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Filled in by onScrolled, so the idle check uses the last position seen while the
            // list was moving.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滑动且到达底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // Only load-more status 0 lets a new page be requested; setting 1 first blocks
                    // repeat triggers until the callback sets 0 or 2. Example: with page 2 of
                    // totalpage 3 loaded, the status is 0, so reaching the bottom sets 1 and
                    // requests page 3.
                    if (adapter.getLoadMoreStatus() == 0
                            && adapter.getLoadMoreStatus() == 0) {
                        adapter.setLoadMoreStatus(1);
                        page++;
                        takeawayOrderListEngine.sendGetOrderList(3, status, page, pagesize);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from the first page, so the callback replaces the rows and stops
                // the spinner.
                page = 1;
                takeawayOrderListEngine.sendGetOrderList(3, status, page, pagesize);
            }
        });
    }

    /**
     * Public entry for a reload of page 1 of the current tab.
     */
    public void refreshData(){
        page = 1;
        takeawayOrderListEngine.sendGetOrderList(3, status, page, pagesize);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mEntryRlToday = (RelativeLayout) rootView.findViewById(R.id.entry_rl_today);
        mEntryRlOrder = (RelativeLayout) rootView.findViewById(R.id.entry_rl_order);
        mEntryTvToday = (TextView) rootView.findViewById(R.id.entry_tv_today);
        mEntryTvOrder = (TextView) rootView.findViewById(R.id.entry_tv_order);
        mEntryLineToday = (ImageView) rootView.findViewById(R.id.entry_line_today);
        mEntryLineOrder = (ImageView) rootView.findViewById(R.id.entry_line_order);
        // Handed to ErrorPageUtils in showError, which shows the error page in its place.
        viewStub = (ViewStub) rootView.findViewById(R.id.viewStub);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.entry_swipe);
        recyclerView = (RecyclerView) findViewById(R.id.entry_recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new EntryOrderListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Starts at 2 so a scroll cannot request page 2 before the first response sets 0 or 2.
        adapter.setLoadMoreStatus(2);

        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //定义加载条的颜色
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        //设置向下拉多少出现刷新
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

    }


    @Override
    public View createContentView() {
        // Inflated with no parent; startCreateView supplies MATCH_PARENT layout params when it
        // adds the view.
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_entry_order, null);
    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void onPageResume(boolean isResume) {
        ZLog.d("MineFragment", "MineFragment");
        // The first time the page is shown, it builds only if onCreate has already run; later
        // visits reload page 1 of the current tab.
        if (!isInited) {
            isInited = true;
            if (isAlreadyOncreate()) {
                startCreateView();
            }
        } else {
            page = 1;
            takeawayOrderListEngine.sendGetOrderList(3, status, page, pagesize);
        }
    }

    @Override
    public void onPageScrolling(float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entry_rl_today:
                // Switching tabs restarts at page 1, and the label colour and underline change at
                // once while the request is still pending.
                status = 1;
                page = 1;
                takeawayOrderListEngine.sendGetOrderList(3, status, page, pagesize);
                mEntryTvToday.setTextColor(getResources().getColor(R.color.green));
                mEntryLineToday.setVisibility(View.VISIBLE);
                mEntryTvOrder.setTextColor(getResources().getColor(R.color.gray_666666));
                mEntryLineOrder.setVisibility(View.INVISIBLE);
                break;
            case R.id.entry_rl_order:
                status = 2;
                page = 1;
                takeawayOrderListEngine.sendGetOrderList(3, status, page, pagesize);
                mEntryTvToday.setTextColor(getResources().getColor(R.color.gray_666666));
                mEntryLineToday.setVisibility(View.INVISIBLE);
                mEntryTvOrder.setTextColor(getResources().getColor(R.color.green));
                mEntryLineOrder.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    public void sendGetOrderList(int result, String resultDesc, TakeawayOrderListResponseJson takeawayOrderListResponseJson) {
        // Stops the pull-to-refresh spinner for every outcome, success or failure.
        swipeRefreshLayout.setRefreshing(false);
        // Result 1 is treated as success; a null body leaves the list and labels as they were.
        if (result == 1) {
            if (takeawayOrderListResponseJson == null) {
                return;
            }
            // Both tab counts are refreshed from every successful response, whichever tab asked.
            mEntryTvToday.setText("今日订单(" + takeawayOrderListResponseJson.todayNum + ")");
            mEntryTvOrder.setText("历史订单(" + takeawayOrderListResponseJson.orderNum + ")");
            if (takeawayOrderListResponseJson.orderList != null && takeawayOrderListResponseJson.orderList.size() > 0) {
                hiddenError();
                if (page == 1) {
                    adapter.setData(takeawayOrderListResponseJson.orderList);
                } else {
                    adapter.addLoadMoreData(takeawayOrderListResponseJson.orderList);
                }
                // Example: with totalpage 3, pages 1 and 2 set status 0 so scrolling can go on,
                // and page 3 sets 2, which stops further loads.
                if (page >= takeawayOrderListResponseJson.totalpage) {
                    adapter.setLoadMoreStatus(2);
                } else {
                    adapter.setLoadMoreStatus(0);
                }
            } else {
                // An empty later page keeps the rows already shown and marks loading finished. Only
                // an empty first page shows the empty-state page.
                if (page == 1) {
                    showError(1);
                } else {
                    // Example: if page 3 comes back empty, page goes back to 2, and status 2 stops
                    // more requests until a reload.
                    page--;
                    adapter.setLoadMoreStatus(2);
                }
            }
        } else {
            // A failed later page keeps the rows and can be loaded again.
            if (page > 1) {
                // Example: if page 3 fails, page goes back to 2 and the status goes back to 0, so
                // the next scroll to the bottom asks for page 3 again.
                page--;
                adapter.setLoadMoreStatus(0);
            } else {
                showError(2);
            }
            // The failure message is toasted whether or not the error page was shown.
            ToastUtil.getInstance().showToast(resultDesc);
        }
    }


    /**
     * ErrorPageUtils is created once. Init runs only when it is not showing; the type is set
     * either way.
     */
    private void showError(int errorKind) {
        // Made on the first error and reused afterwards.
        if (this.errorUtils == null) {
            this.errorUtils = new ErrorPageUtils();
        }
        if (!this.errorUtils.isShowing()) {
            errorUtils.init(getActivity(), viewStub).show();
            errorUtils.setErrorType(errorKind);
        } else {
            errorUtils.show();
            errorUtils.setErrorType(errorKind);
        }
        // Hides the list so only the error page is visible; hiddenError makes it visible again.
        this.recyclerView.setVisibility(View.GONE);
    }

    /**
     * 隐藏错误页面
     */
    private void hiddenError() {
        // The list is shown even when no error page was ever created.
        this.recyclerView.setVisibility(View.VISIBLE);
        if (this.errorUtils == null) {
            return;
        }
        if (this.errorUtils.isShowing()) {
            this.errorUtils.hidden();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no engine callback or UI event reaches this
        // fragment after destruction.
        unregister();
        super.onDestroy();
    }

    /**
     * 解除注册事件
     */
    private void unregister() {
        if (this.takeawayOrderListEngine != null) {
            this.takeawayOrderListEngine.unregister(this);
        }
        // Uses the same code 1016 that registers added.
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1016, this);
    }


    @Override
    public void handleUIEvent(Message event) {
        switch (event.what) {
            case 1016:
                page = 1;
                // Reloads page 1 with the tab that is currently selected.
                takeawayOrderListEngine.sendGetOrderList(3, status, page, pagesize);
                break;
        }
    }

}

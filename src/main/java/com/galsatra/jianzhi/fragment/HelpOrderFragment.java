/*
 * A fragment that shows a paged order list under three tabs, each tab choosing a status value of
 * 1, 2 or 3 that is sent with every request. The view tree is built only once both onCreate has
 * run and the isInited flag is true, whichever happens second. Every load calls sendGetOrderList
 * on the engine with 2, the current status, page and pagesize. The reply arrives in the callback
 * of the same name, which replaces or appends rows, refreshes the tab counts and sets the
 * adapter's load-more status. Tab clicks, pull-to-refresh, scrolling to the end, resume,
 * refreshData and UI event 1016 all start loads that share the page and status fields.
 */
package com.galsatra.jianzhi.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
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

import com.galsatra.jianzhi.adapter.HelpOrderListAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.TakeawayOrderListCallback;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.json.TakeawayOrderListResponseJson;
import com.galsatra.jianzhi.module.TakeawayOrderListEngine;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

public class HelpOrderFragment extends BaseFragment implements TakeawayOrderListCallback, View.OnClickListener, UIEventListener {
    private RecyclerView recyclerView;
    private HelpOrderListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新,上拉加载更多
    private RelativeLayout rootView;
    protected ViewStub viewStub;
    private ErrorPageUtils errorUtils ;
    private RelativeLayout takeAwayRlPrepare, takeAwayRlToday, takeAwayRlorder;
    private ImageView tvTypeOneLine, tvTypeTwoLine, tvTypeThreeLine;
    private TextView tvTypeOne, tvTypeTwo, tvTypeThree;


    /**
     * One engine carries every request. It is registered in registers and unregistered in
     * onDestroy.
     */
    private TakeawayOrderListEngine takeawayOrderListEngine = new TakeawayOrderListEngine();
    /**
     * The page is counted from 1. Scrolling raises it, each reload resets it to 1, and an empty or
     * failed later page lowers it again. For example, if page 3 fails, page becomes 2 and the next
     * scroll asks for 3 again.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * Set only by onClick to 1, 2 or 3, and passed both to the engine and to the adapter.
     */
    private int status =1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root starts empty so the inflated content can be added later by startCreateView.
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);

        // If the fragment is not yet inited, onPageResume builds the view instead.
        if(isInited){
            startCreateView();
        }
    }

    /**
     * Clearing the root first stops a second build from stacking two content views. initView must
     * run before initEvent and registers, because both use the views and the adapter it creates.
     */
    private void startCreateView(){
        rootView.removeAllViews();
        View contentView = createContentView();// 加载Content显示
        rootView.addView(contentView,ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

        initView();
        initEvent();
        registers();
    }


    private void registers() {
        //事件注册
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1016, this);
        //初始化数据
        takeawayOrderListEngine.register(this);
        // Loads the first page for the current tab.
        takeawayOrderListEngine.sendGetOrderList(2, status,page, pagesize);
        //设置监听
        adapter.initCallback();
    }

    private void initEvent() {
        takeAwayRlPrepare.setOnClickListener(this);
        takeAwayRlToday.setOnClickListener(this);
        takeAwayRlorder.setOnClickListener(this);

        //滑动到底部时加载下一页
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Written in onScrolled and read when scrolling stops.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when scrolling has stopped and the last adapter item is visible. For
                // example, with 11 items and the last visible position at 10, 10 + 1 == 11
                // triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (adapter.getLoadMoreStatus() == 0 && adapter.getLoadMoreStatus() == 0) {
                        // The status is set to 1 before the request, so later idle events fail the
                        // == 0 check and cannot request the same page twice. The callback then
                        // sets it to 0 or 2.
                        adapter.setLoadMoreStatus(1);
                        page++;
                        takeawayOrderListEngine.sendGetOrderList(2, status,page, pagesize);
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
                // Pull-to-refresh restarts at page 1, and the callback stops the spinner.
                page = 1;
                takeawayOrderListEngine.sendGetOrderList(2, status,page, pagesize);
            }
        });
    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void onPageResume(boolean front) {
        ZLog.d("MineFragment", "MineFragment");
        // On the first resume the flag is set and the view is built if onCreate has already run.
        // Every later resume reloads page 1 of the current tab.
        if(isInited==false){
            isInited= true;
            if(isAlreadyOncreate()){
                startCreateView();
            }
        }else{
            page = 1;
            takeawayOrderListEngine.sendGetOrderList(2, status,page, pagesize);
        }
    }

    /*刷新数据*/
    public void refreshData(){
        page = 1;
        takeawayOrderListEngine.sendGetOrderList(2, status,page, pagesize);
    }

    private void initView() {
        tvTypeOne = (TextView) rootView.findViewById(R.id.take_away_order_tab_one);
        tvTypeTwo = (TextView) rootView.findViewById(R.id.take_away_order_tab_two);
        tvTypeThree = (TextView) rootView.findViewById(R.id.take_away_order_tab_three);

        tvTypeOneLine = (ImageView) rootView.findViewById(R.id.order_tab_one_line);
        tvTypeTwoLine = (ImageView) rootView.findViewById(R.id.order_tab_two_line);
        tvTypeThreeLine = (ImageView) rootView.findViewById(R.id.order_tab_three_line);


        takeAwayRlPrepare = (RelativeLayout) rootView.findViewById(R.id.take_away_rl_prepare);
        takeAwayRlToday = (RelativeLayout) rootView.findViewById(R.id.take_away_rl_today);
        takeAwayRlorder = (RelativeLayout) rootView.findViewById(R.id.take_away_rl_order);

        viewStub = (ViewStub) rootView.findViewById(R.id.viewStub);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HelpOrderListAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // Starts at 2 so scrolling cannot request more before the first reply sets 0 or 2.
        adapter.setLoadMoreStatus(2);
        //设置SwipeRefreshLayout的颜色主题
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Moves the spinner's end position to 24dp, converted to pixels for this display.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    @Override
    public View createContentView() {
        // Inflated without a parent. startCreateView adds it with MATCH_PARENT in both directions.
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_takeaway_order, null);
    }

    @Override
    public void onPageScrolling(float fractionForWindow_offset, int diff) {

    }

    @Override
    public void onClick(View v) {
        // Each tab sets status, resets page and requests first, then colours its own label green
        // with a visible underline and greys the other two. The list changes only when the reply
        // arrives.
        switch (v.getId()) {
            case R.id.take_away_rl_prepare:
                status =1;
                page = 1;
                takeawayOrderListEngine.sendGetOrderList(2, status,page, pagesize);
                tvTypeOne.setTextColor(getResources().getColor(R.color.green));
                tvTypeOneLine.setVisibility(View.VISIBLE);
                tvTypeTwo.setTextColor(getResources().getColor(R.color.gray_666666));
                tvTypeTwoLine.setVisibility(View.INVISIBLE);
                tvTypeThree.setTextColor(getResources().getColor(R.color.gray_666666));
                tvTypeThreeLine.setVisibility(View.INVISIBLE);
                break;
            case R.id.take_away_rl_today:
                status =2;
                page = 1;
                takeawayOrderListEngine.sendGetOrderList(2, status,page, pagesize);
                tvTypeOne.setTextColor(getResources().getColor(R.color.gray_666666));
                tvTypeOneLine.setVisibility(View.INVISIBLE);
                tvTypeTwo.setTextColor(getResources().getColor(R.color.green));
                tvTypeTwoLine.setVisibility(View.VISIBLE);
                tvTypeThree.setTextColor(getResources().getColor(R.color.gray_666666));
                tvTypeThreeLine.setVisibility(View.INVISIBLE);
                break;
            case R.id.take_away_rl_order:
                status =3;
                page = 1;
                takeawayOrderListEngine.sendGetOrderList(2, status,page, pagesize);
                tvTypeOne.setTextColor(getResources().getColor(R.color.gray_666666));
                tvTypeOneLine.setVisibility(View.INVISIBLE);
                tvTypeTwo.setTextColor(getResources().getColor(R.color.gray_666666));
                tvTypeTwoLine.setVisibility(View.INVISIBLE);
                tvTypeThree.setTextColor(getResources().getColor(R.color.green));
                tvTypeThreeLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void sendGetOrderList(int result, String errorTxt, TakeawayOrderListResponseJson response) {
        // Stops the refresh spinner on every reply, whether it succeeds or fails.
        swipeRefreshLayout.setRefreshing(false);
        if (result == 1) {
            // A success with a null body leaves the list, counts and page unchanged.
            if(response == null){
                return;
            }
            // All three counts come from each successful reply, whichever tab is selected.
            tvTypeOne.setText("待完成("+response.unNum+")");
            tvTypeTwo.setText("今日订单("+response.todayNum+")");
            tvTypeThree.setText("历史订单("+response.orderNum+")");

            if (response.orderList != null && response.orderList.size() > 0) {
                hiddenError();
                // Page 1 replaces the rows, and any later page appends to them.
                if (page == 1) {
                    adapter.setData(response.orderList, status);
                } else {
                    adapter.addLoadMoreData(response.orderList, status);
                }
                // For example, with totalpage 3, page 3 sets 2 (finished) and page 2 sets 0 (more
                // can load).
                if (page >= response.totalpage) {
                    adapter.setLoadMoreStatus(2); //数据加载完毕
                } else {
                    adapter.setLoadMoreStatus(0);
                }
            } else {
                // An empty first page shows the empty error page; an empty later page leaves the
                // list as it is and marks loading finished.
                if(page == 1){
                    showError(1);
                } else {
                    // Drops back to the last page that had rows, so page stays in step with what
                    // is shown.
                    page--;
                    adapter.setLoadMoreStatus(2);
                }
            }
        } else {
            // A failed first page hides the list behind the error page; a failed later page can be
            // loaded again. Either way the returned text is toasted.
            if (page > 1) {
                page--;
                // Setting 0 lets the next scroll to the end retry the same page number.
                adapter.setLoadMoreStatus(0);
            } else {
                showError(2);
            }
            ToastUtil.getInstance().showToast(errorTxt);
        }
    }
    /**
     * 显示错误页面
     *
     */
    private void showError(int type) {
        // The error page is created lazily on the first error, and the same object is reused
        // afterwards.
        if(errorUtils == null){
            errorUtils = new ErrorPageUtils();
        }
        // The page is initialised only while isShowing() reports false; the type is set either way.
        if (!errorUtils.isShowing()) {
            errorUtils.init(getActivity(),viewStub).show();
            errorUtils.setErrorType(type);
        } else {
            errorUtils.show();
            errorUtils.setErrorType(type);
        }
        // The list is hidden whenever the error page shows. hiddenError makes it visible again.
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 隐藏错误页面
     */
    private void hiddenError() {
        // The list is made visible even if no error page was ever created.
        recyclerView.setVisibility(View.VISIBLE);
        if (errorUtils == null) {
            return;
        }
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the base class finishes destroying the fragment.
        unregister();
        super.onDestroy();
    }

    private void unregister() {
        if (takeawayOrderListEngine != null) {
            takeawayOrderListEngine.unregister(this);
        }
        // The adapter is assigned only in initView, so it stays null if the view was never built.
        if (adapter != null) {
            adapter.removeCallback();
        }
        // Uses the same event code 1016 that registers added.
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1016, this);

    }

    @Override
    public void handleUIEvent(Message msg) {
        // Event 1016 reloads page 1 of the current tab, just like a pull-to-refresh.
        switch (msg.what) {
            case 1016:
                page = 1;
                takeawayOrderListEngine.sendGetOrderList(2, status,page, pagesize);
                break;
        }
    }
}

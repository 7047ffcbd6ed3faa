/*
 * Shows the takeaway order list under three tabs. The list is paged and reloaded by swipe, by
 * scrolling to the end, by a tab click, by page resume or by UI event 1015. Every request goes
 * through takeawayOrderListEngine.sendGetOrderList with the shared fields status, page and
 * pagesize, and the answer comes back to this class's sendGetOrderList. That callback writes the
 * tab counts and either replaces or appends adapter rows, depending on page. The adapter's
 * load-more status gates scroll paging: a request sets it to 1, and only a response with more
 * pages left sets it back to 0.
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

import com.galsatra.jianzhi.adapter.TakeawayOrderListAdapter;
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
 * Acts as the click listener for the three tab rows, the engine's result callback and the listener
 * for UI event 1015, so each of these routes ends in a method below.
 */
public class TakeawayOrderFragment extends BaseFragment implements View.OnClickListener, TakeawayOrderListCallback, UIEventListener {
    private RelativeLayout rootView;

    /**
     * Tab labels; each successful response rewrites their text with counts, and their color marks
     * the selected tab.
     */
    private TextView tvTypeOne;
    private TextView tvTypeTwo;
    private TextView tvTypeThree;
    /**
     * Tab underlines; a tab click leaves only the chosen tab's underline VISIBLE.
     */
    private ImageView tvTypeOneLine;
    private ImageView tvTypeTwoLine;
    private ImageView tvTypeThreeLine;


    private TakeawayOrderListEngine takeawayOrderListEngine = new TakeawayOrderListEngine();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private TakeawayOrderListAdapter adapter;

    /**
     * Clickable rows that wrap each tab; onClick picks the status from their ids.
     */
    private RelativeLayout takeAwayRlPrepare;
    private RelativeLayout takeAwayRlToday;
    private RelativeLayout takeAwayRlorder;

    /**
     * Page sent with each request. Refresh paths reset it to 1, scroll paging raises it, and a
     * failed later page lowers it again. The callback compares it with 1 to choose between setData
     * and addLoadMoreData.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * Selected tab as sent to the engine: 1, 2 or 3 from onClick, starting at 1 to match the first
     * tab.
     */
    private int status = 1;

    /**
     * Created on first use by showError; null until the first error.
     */
    private ErrorPageUtils errorUtils;
    protected ViewStub viewStub;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      // Empty root; startCreateView later inflates the real content into it.
      rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        // Builds the content only if onPageResume has already set isInited; otherwise the first
        // onPageResume builds it once onCreate has run.
        if (isInited) {

            startCreateView();
        }
    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void onPageResume(boolean isBackground) {
        ZLog.d("TakeawayOrderFragment","TakeawayOrderFragment");
        // The first resume only marks the page as inited and may build the view; later resumes
        // reload page 1 of the current tab.
        if(!isInited){
            isInited = true;
            if (isAlreadyOncreate()) {
                ZLog.e("TakeAwayOrderFragment","startCreateView");
                startCreateView();
            }
        }else {
            ZLog.e("TakeAwayOrderFragment","刷新数据");
            page = 1;
            takeawayOrderListEngine.sendGetOrderList(1, status, page, pagesize);
        }
    }

    @Override
    public void onPageScrolling(float percent, int offset) {

    }

    private void startCreateView(){
        // Clearing first stops a rebuild from stacking a second content view.
        rootView.removeAllViews();
        View  content = createContentView();
        // -1, -1 is MATCH_PARENT for both width and height.
        rootView.addView(content, -1, -1);
        // Order matters: initView creates the adapter and the views that initEvent and registers
        // use.
        initView();
        initEvent();
        registers();
    }

    private void registers() {
        // Event 1015 is handled in handleUIEvent, and unregister removes this listener again.
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1015,this);
        takeawayOrderListEngine.register(this);
        // First request, for page 1 of the current status; it is sent after register(this) above.
        takeawayOrderListEngine.sendGetOrderList(1, status, page, pagesize);
        adapter.initCallback();


    }

    private void initEvent() {
        takeAwayRlPrepare.setOnClickListener(this);
        takeAwayRlToday.setOnClickListener(this);
        takeAwayRlorder.setOnClickListener(this);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // onScrolled updates this on every scroll, and it is read when scrolling stops.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only when scrolling settles with the last adapter item visible; for
                // example, with 10 items and last visible position 9, 9 + 1 == 10 triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {

                    // Status 0 allows another page. Setting 1 before the request blocks repeat
                    // triggers until the callback sets 0 or 2.
                    if (adapter.getLoadMoreStatus() == 0) {
                        if (adapter.getLoadMoreStatus() == 0) {
                            adapter.setLoadMoreStatus(1);
                            page++;
                            takeawayOrderListEngine.sendGetOrderList(1, status, page, pagesize);

                        }

                    }

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            }


        });


        // Pull-to-refresh restarts at page 1 of the current tab; the callback stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override

            public void onRefresh() {
                page = 1;
                takeawayOrderListEngine.sendGetOrderList(1, status, page, pagesize);
            }


        });


    }

    /**
     * Reloads page 1 of the current tab when called from outside the fragment.
     */
    public void refreshData(){
        page = 1;
        takeawayOrderListEngine.sendGetOrderList(1, status, page, pagesize);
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


        viewStub = (ViewStub) rootView.findViewById( R.id.viewStub );

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TakeawayOrderListAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // Starts at status 2, so scrolling cannot ask for a page until the first response sets 0.
        adapter.setLoadMoreStatus(2);

        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Places the spinner's end position 24dp down, converted to pixels for the screen's
        // density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        


    }

    @Override
    public View createContentView() {
        // Inflated without a parent; startCreateView adds it to rootView at full size.
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_takeaway_order,null);

    }

    @Override
    public void onClick(View v) {

        // Each tab sets its status, restarts at page 1 and requests. It then colors the chosen
        // label green with its underline shown, and the other two gray with their underlines
        // hidden.
        switch (v.getId()) {

            case R.id.take_away_rl_prepare:
                status = 1;
                page = 1;
                takeawayOrderListEngine.sendGetOrderList(1, status, page, pagesize);
                tvTypeOne.setTextColor(getResources().getColor(R.color.green));
                tvTypeOneLine.setVisibility(View.VISIBLE);
                tvTypeTwo.setTextColor(getResources().getColor(R.color.gray_666666));
                tvTypeTwoLine.setVisibility(View.INVISIBLE);
                tvTypeThree.setTextColor(getResources().getColor(R.color.gray_666666));
                tvTypeThreeLine.setVisibility(View.INVISIBLE);


                break;

            case R.id.take_away_rl_today:
                status = 2;
                page = 1;
                takeawayOrderListEngine.sendGetOrderList(1, status, page, pagesize);
                tvTypeOne.setTextColor(getResources().getColor(R.color.gray_666666));
                tvTypeOneLine.setVisibility(View.INVISIBLE);
                tvTypeTwo.setTextColor(getResources().getColor(R.color.green));

                tvTypeTwoLine.setVisibility(View.VISIBLE);
                tvTypeThree.setTextColor(getResources().getColor(R.color.gray_666666));
                tvTypeThreeLine.setVisibility(View.INVISIBLE);

                break;

            case R.id.take_away_rl_order:
                status = 3;
                page = 1;
                takeawayOrderListEngine.sendGetOrderList(1, status, page, pagesize);
                tvTypeOne.setTextColor(getResources().getColor(R.color.gray_666666));
                tvTypeOneLine.setVisibility(View.INVISIBLE);
                tvTypeTwo.setTextColor(getResources().getColor(R.color.gray_666666));
                tvTypeTwoLine.setVisibility(View.INVISIBLE);
                tvTypeThree.setTextColor(getResources().getColor(R.color.green));
                tvTypeThreeLine.setVisibility(View.VISIBLE);
                break;

            default:

                break;
        }
    }

    @Override
    public void sendGetOrderList(int flag, String msg, TakeawayOrderListResponseJson takeawayOrderListResponseJson) {
        // Stops the swipe spinner on every result, success or failure.
        swipeRefreshLayout.setRefreshing(false);
        // Only flag 1 takes the success path; any other value goes to the failure branch.
        if (flag == 1) {
            // A null body leaves the tabs, the list and the load-more status as they were.
            if(takeawayOrderListResponseJson == null){
                return;
            }
            // Every response carries all three counts, so every label is refreshed whichever tab
            // asked.
            tvTypeOne.setText("待完成" + "("+takeawayOrderListResponseJson.unNum+")");
            tvTypeTwo.setText("今日订单" + "("+takeawayOrderListResponseJson.todayNum+")");
            tvTypeThree.setText("历史订单" + "("+takeawayOrderListResponseJson.orderNum+")");


            if (takeawayOrderListResponseJson.orderList != null &&takeawayOrderListResponseJson.orderList.size() > 0) {
                hiddenError();
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    adapter.setData(takeawayOrderListResponseJson.orderList);
                } else {
                    adapter.addLoadMoreData(takeawayOrderListResponseJson.orderList);
                }
                //已到最后一页时隐藏加载更多
                if (page >= takeawayOrderListResponseJson.totalpage) {
                    // Example: with totalpage 3, pages 1 and 2 set status 0 and page 3 sets 2,
                    // which ends scroll paging.
                    adapter.setLoadMoreStatus(2);
                } else {
                    adapter.setLoadMoreStatus(0);
                }
            }else {
                // An empty later page keeps the rows already shown; only an empty first page shows
                // error type 1.
                if(page == 1){
                    showError(1);
                }
            }

        } else {
            // On failure, page 1 shows error page type 2 while a later page keeps the loaded rows
            // and can be requested again. The message appears as a toast.
            if (page > 1) {
                page--;
                adapter.setLoadMoreStatus(0);
            } else {
                showError(2);
            }
            ToastUtil.getInstance().showToast(msg);
        }
    }


    /**
     * On first display the error page is initialised on viewStub and given the type; if it is
     * already showing it is only shown again and keeps its earlier type. Either way the list is
     * hidden.
     */
    private void showError(int type) {
        if (null == errorUtils) {
            errorUtils = new ErrorPageUtils();
        }

        if (!errorUtils.isShowing()) {
            errorUtils.init(getActivity(), viewStub).show();
            errorUtils.setErrorType(type);
        }else {
            errorUtils.show();
        }
        recyclerView.setVisibility(View.GONE);
    }

    private void hiddenError() {
        // The list is made visible even when no error page was ever created.
        recyclerView.setVisibility(View.VISIBLE);

        if (null == errorUtils) return;
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
    }

    @Override
    public void onDestroy() {
        // Registrations are removed before the superclass teardown.
        unregister();
        super.onDestroy();

    }

    /**
     * Each step undoes one in registers; adapter is null if startCreateView never ran.
     */
    private void unregister() {
        if (takeawayOrderListEngine != null) {
            takeawayOrderListEngine.unregister(this);
        }
        if(adapter!= null){
            adapter.removeCallback();
        }
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1015,this);
    }

    @Override
    public void handleUIEvent(Message msg) {
        // Event 1015 reloads page 1 of the current tab; other codes are ignored.
        switch (msg.what){
            case 1015:
                ZLog.e("TakeawayOrderFragment","切换到 orderfragment 刷新数据");
                page = 1;
                takeawayOrderListEngine.sendGetOrderList(1, status, page, pagesize);
                break;
        }
    }
}

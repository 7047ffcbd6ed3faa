/*
 * Shows the current user's published list for one tab type, paging through it 10 items at a time.
 * The view is built only once both onCreate and the first onPageResume have run, whichever comes
 * second. MyPublishListEngine sends page requests, and its results come back through
 * sendGetMyPublishList, which either fills the adapter or shows an error page. Pull-to-refresh, UI
 * event 1017 and repeat page resumes reset page to 1. Scrolling idle at the last item requests
 * page + 1. The listener and engine registrations made in register are removed again in onDestroy.
 */
package com.galsatra.jianzhi.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.galsatra.jianzhi.adapter.MyPublishListAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.MyPublishListCallback;
import com.galsatra.jianzhi.component.ScrollSpeedLinearLayoutManger;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.json.MyPublishListResponseJson;
import com.galsatra.jianzhi.module.MyPublishListEngine;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

public class MyPublishFragment extends BaseFragment implements MyPublishListCallback, UIEventListener {
    private static final String TAG = "MyPublishFragment";
    private RecyclerView recyclerView;
    private MyPublishListAdapter adapter;
    /**
     * Tab type read from the "type" argument and sent with every request; newInstance derives it
     * from the pager position.
     */
    private int type = 0;
    private MyPublishListEngine myPublishListEngine = new MyPublishListEngine();
    /**
     * One-based page shared by refresh, load-more and the response handler, which reads it to
     * decide between replacing and appending data.
     */
    private int page = 1;
    private int pagesize = 10;
    private SwipeRefreshLayout swipeRefreshLayout;
    protected ViewStub viewStub;
    private ScrollSpeedLinearLayoutManger linearLayoutManager;
    private ErrorPageUtils errorUtils;
    private RelativeLayout rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            ZLog.e(TAG, "cur tab =" + type);
        }

        rootView = new RelativeLayout(mContext);
        setContentView(rootView);

        // If onPageResume has already marked the fragment inited, build now; otherwise
        // onPageResume builds it later.
        if (isInited) {
            startCreateView();
        }
    }

    private void startCreateView() {
        // Clears any earlier content so a repeated build does not stack layouts; -1, -1 below is
        // MATCH_PARENT in both directions.
        rootView.removeAllViews();
        View contentView = createContentView();
        rootView.addView(contentView, -1, -1);

        initView();
        // 注册回调
        register();
    }

    private void initView() {
        viewStub = (ViewStub) rootView.findViewById(R.id.viewStub);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        linearLayoutManager = new ScrollSpeedLinearLayoutManger(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setSpeedFast();
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Spinner travels from 0 to 24dp, converted to pixels for the screen; at density 3.0 that
        // is 72px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        adapter = new MyPublishListAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                myPublishListEngine.sendGetPubulishList(page, pagesize, type);
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only once scrolling stops with the last item visible, for example
                // lastVisibleItem 9 with 10 items, and while load-more status is 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() &&
                        adapter.getLoadMoreStatus() == 0 && adapter.getLoadMoreStatus() == 0) {
                    // Status 1 is set before the request so that further idle scrolls do not fire
                    // again until the response resets it.
                    adapter.setLoadMoreStatus(1);
                    page++;
                    myPublishListEngine.sendGetPubulishList(page, pagesize, type);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cached here because onScrollStateChanged has no position of its own to check
                // against the item count.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * The event listener and engine callback are set up before refreshData sends the first
     * request, so its result reaches sendGetMyPublishList.
     */
    private void register() {
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1017, this);
        myPublishListEngine.register(this);
        ZLog.e(TAG, "type=" + type);
        refreshData();
        adapter.initCallBack();
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_my_publish, null);
    }

    @Override
    public void onPageResume(boolean isDelayAdd) {
        if (!isInited) {
            isInited = true;
            if (isAlreadyOncreate()) {
                startCreateView();
            }
        } else {
            // Every resume after the first reloads page 1 and scrolls back to the top.
            refreshData();
        }
    }

    @Override
    public void onPageScrolling(float percent, int Pixels) {

    }

    @Override
    public void onPageTurnBackground() {

    }

    public void refreshData() {
        recyclerView.smoothScrollToPosition(0);
        page = 1;
        myPublishListEngine.sendGetPubulishList(page, pagesize, type);
    }

    @Override
    public void sendGetMyPublishList(int status, String msg, final MyPublishListResponseJson response) {
        swipeRefreshLayout.setRefreshing(false);
        if (status == 1) {
            if (response == null) {
                rollbackLoadMore();
                return;
            }
            if (response.publishList != null && response.publishList.size() > 0) {
                if (page == 1) {
                    hiddenError();
                    adapter.setData(response.publishList);
                } else {
                    adapter.addLoadMoreData(response.publishList);
                }
                if (page >= response.totalpage) {
                    adapter.setLoadMoreStatus(2);
                } else {
                    adapter.setLoadMoreStatus(0);
                }
            } else {
                // An empty first page shows error type 1; an empty later page just steps page
                // back.
                if (page == 1) {
                    showError(1);
                } else {
                    rollbackLoadMore();
                }
            }
        } else {
            // Any non-success status shows error type 2 on page 1, or undoes the load-more, and
            // always toasts msg.
            if (page == 1) {
                showError(2);
            } else {
                rollbackLoadMore();
            }
            ToastUtil.getInstance().showToast(msg);
        }
    }

    /**
     * Page 1 is left alone because there is no load-more to undo; otherwise the page is
     * decremented so the next scroll retries the same page.
     */
    private void rollbackLoadMore() {
        if (page > 1) {
            page--;
            adapter.setLoadMoreStatus(0);
        }
    }

    private void showError(int errorType) {
        if (errorUtils == null) {
            errorUtils = new ErrorPageUtils();
        }
        // The error view is inflated from viewStub only on the first show.
        // Later calls reuse it and update its type.
        if (!errorUtils.isShowing()) {
            errorUtils.init(rootView, viewStub).show();
            errorUtils.setErrorType(errorType);
        } else {
            errorUtils.show();
            errorUtils.setErrorType(errorType);
        }
        // The list is hidden so the error page is not drawn over it; hiddenError makes it visible
        // again.
        recyclerView.setVisibility(View.GONE);
    }

    private void hiddenError() {
        if (errorUtils == null) {
            // Nothing to hide if no error was ever shown.
            return;
        }
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    public final static MyPublishFragment newInstance(int position) {
        // Shifts pager positions to types, wrapping 4 to 0: positions 0, 1, 2, 3 give types 1, 2,
        // 3, 0.
        position = position + 1;
        if (position == 4) {
            position = 0;
        }
        MyPublishFragment mf = new MyPublishFragment();
        Bundle b = new Bundle(2);
        b.putInt("type", position);
        mf.setArguments(b);
        return mf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisters();
    }

    private void unregisters() {
        // adapter is created only in initView, so it is null if the view was never built.
        if (adapter != null) {
            adapter.removceCallBack();
        }
        if (myPublishListEngine != null) {
            myPublishListEngine.unregister(this);
        }
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1017, this);
    }

    @Override
    public void handleUIEvent(Message msg) {
        if (msg.what == 1017) {
            ZLog.e(TAG, "MyPublishFragment刷新数据");
            // Reloads page 1 without the scroll-to-top that refreshData does.
            page = 1;
            myPublishListEngine.sendGetPubulishList(page, pagesize, type);
        }
    }
}

/*
 * Shows a paged list of help posts for the school currently selected in SettingManager, fetched
 * through HelpListEngine, which answers in jumpGetHelpList. As in the order list, the views are
 * built only after both onCreate and the first onPageResume, using the isInited flag. The shared
 * page field is set to 1 by pull-to-refresh, later page resumes and refreshData, raised by one
 * when scrolling reaches the bottom, and rolled back by the callback when a later page is empty or
 * fails. The publish button goes to the login screen when no token is stored and to the publish
 * screen otherwise. The engine and the adapter callback are set up when the views are built and
 * released in onDestroy.
 */
package com.galsatra.jianzhi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.PublishHelpActivity;
import com.galsatra.jianzhi.adapter.HelpListAdapter;
import com.galsatra.jianzhi.callback.HelpListCallback;
import com.galsatra.jianzhi.component.ScrollSpeedLinearLayoutManger;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.json.HelpListResponseJson;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.module.HelpListEngine;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

/**
 * @Description : 互帮列表界面
 */
public class HelpFragment extends BaseFragment implements HelpListCallback {

    /**
     * Created with the fragment, so unregisters can call it without a view check; results reach
     * jumpGetHelpList only after register(this).
     */
    private HelpListEngine helpListEngine = new HelpListEngine();
    private ScrollSpeedLinearLayoutManger linearLayoutManager;
    private RelativeLayout rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HelpListAdapter adapter;
    private ErrorPageUtils errorUtils;
    protected ViewStub viewStub;
    private TopBarView topbarView;
    private TextView tvPublish;
    /**
     * 1-based index of the last requested page; jumpGetHelpList reads it to decide between
     * replacing and appending rows.
     */
    private int page = 1;
    private int pagesize = 10;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        // isInited is set by onPageResume; when it is already true, build now, otherwise
        // onPageResume builds it once onCreate has run.
        if (isInited) {
            startCreateView();
        }
    }

    /**
     * 创建Fragment布局
     */
    private void startCreateView() {
        // Clears earlier content so a rebuild does not add a second layout.
        rootView.removeAllViews();
        View contentView = createContentView();
        rootView.addView(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        initView();
        initTopBar();
        initEvent();
        // Runs last because it uses the adapter made in initView and sends the first request.
        register();
    }

    /**
     * 初始topbar样式
     */
    private void initTopBar() {
        topbarView = (TopBarView) findViewById(R.id.fragment_help_topbar);
        topbarView.hiddenBack();
        topbarView.setTitle("互帮");
    }

    private void register() {
        // Paired with adapter.removeCallBack in unregisters.
        adapter.initCallBack();
        helpListEngine.register(this);
        // The loading dialog appears only for this first load; jumpGetHelpList dismisses it on any
        // result.
        showLoading("正在加载");
        sendRequest();
    }


    /**
     * 初始化点击事件
     */
    private void initEvent() {
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isBack", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), PublishHelpActivity.class));
                }
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滑动且到达底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // Status 0 is the only value that allows the next page; setting 1 before the
                    // request blocks repeat triggers until the callback sets 0 or 2.
                    if (adapter.getLoadMoreStatus() == 0
                            && adapter.getLoadMoreStatus() == 0) {
                        adapter.setLoadMoreStatus(1);
                        page++;
                        sendRequest();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stored so the idle check can compare the last visible position with the
                // adapter's item count.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from page 1, so the callback replaces the rows and stops the spinner.
                page = 1;
                sendRequest();
            }
        });
    }

    /**
     * 请求数据
     */
    private void sendRequest() {
        // The school id is read again on every request, so each reload uses the current setting.
        helpListEngine.sendGetHelpList(SettingManager.getInstance().getCurSchoolId(), page, pagesize);
    }

    /**
     * 初始化View
     */
    private void initView() {
        viewStub = (ViewStub) rootView.findViewById(R.id.viewStub);
        tvPublish = (TextView) rootView.findViewById(R.id.fragment_help_publish);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        linearLayoutManager = new ScrollSpeedLinearLayoutManger(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSpeedSlow();
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HelpListAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // Starts at 2 so no next page can be requested before the first response sets 0 or 2.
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
        // Inflated with no parent; startCreateView adds it with MATCH_PARENT params.
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_help, null);
    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void onPageResume(boolean isResume) {
        ZLog.d("HelpFragment", "HelpFragment");
        // The first time the page is shown, it builds only if onCreate has already run; later
        // visits scroll to the top and reload page 1.
        if (!isInited) {
            isInited = true;
            if (isAlreadyOncreate()) {
                startCreateView();
            }
        } else {
            recyclerView.smoothScrollToPosition(0);
            page = 1;
            sendRequest();
        }
    }

    @Override
    public void onPageScrolling(float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void jumpGetHelpList(int result, String resultDesc, HelpListResponseJson helpListResponseJson) {
        // Dismisses the dialog and stops the spinner for every outcome, including responses to
        // reloads that showed no dialog.
        dismissLoading();
        swipeRefreshLayout.setRefreshing(false);
        if (result == 1) {
            if (helpListResponseJson == null) {
                return;
            }
            // On success, page 1 replaces the rows and later pages append them; a null body
            // changes nothing.
            if (helpListResponseJson.helpList != null && helpListResponseJson.helpList.size() > 0) {
                hiddenError();
                if (page == 1) {
                    adapter.setData(helpListResponseJson.helpList);
                } else {
                    adapter.addLoadMoreData(helpListResponseJson.helpList);
                }
                // Example: with totalpage 4, pages 1 to 3 set 0, and page 4 sets 2, which ends
                // scroll loading.
                if (page >= helpListResponseJson.totalpage) {
                    adapter.setLoadMoreStatus(2);
                } else {
                    adapter.setLoadMoreStatus(0);
                }
            } else {
                // An empty later page keeps the rows already shown and marks loading finished.
                if (page == 1) {
                    showError(1);
                } else {
                    // Example: an empty page 3 sets page back to 2 and marks loading finished.
                    page--;
                    adapter.setLoadMoreStatus(2);
                }
            }
        } else {
            // A failed later page keeps the rows and can be loaded again.
            if (page > 1) {
                // Example: a failed page 3 sets page back to 2 with status 0, so the next scroll
                // to the bottom retries page 3.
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
     * Public entry for reloading page 1.
     */
    public void refreshData(){
        page = 1;
        sendRequest();
    }


    private void showError(int errorKind) {
        // Created on the first error and reused afterwards.
        if (this.errorUtils == null) {
            this.errorUtils = new ErrorPageUtils();
        }
        // Init runs only when the error page is not showing; the type is set either way.
        if (!this.errorUtils.isShowing()) {
            errorUtils.init(getActivity(), viewStub).show();
            errorUtils.setErrorType(errorKind);
        } else {
            errorUtils.show();
            errorUtils.setErrorType(errorKind);
        }
        // Hides the list so only the error page shows; hiddenError restores it.
        this.recyclerView.setVisibility(View.GONE);
    }

    /**
     * 隐藏错误页面
     */
    private void hiddenError() {
        // The list becomes visible even when no error page exists.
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
        // Releases the engine and adapter callbacks before super.onDestroy.
        unregisters();
        super.onDestroy();
    }


    private void unregisters() {
        if (this.helpListEngine != null) {
            this.helpListEngine.unregister(this);
        }
        // A null adapter means the views were never built, so there is no callback to remove.
        if (adapter != null) {
            adapter.removeCallBack();
        }
    }


}

/*
 * Shows the part-time job list for the current school, with pull-to-refresh, loading on scroll and
 * a three-column drop-down filter. The view is built once both onCreate and the first onPageResume
 * have run. Building it registers this fragment with JobTypeListEngine and GetJobListEngine, shows
 * a loading dialog and sends both requests. The job-type reply fills the three option lists and
 * installs the DropMenuAdapter. Each filter choice, refresh or scroll to the bottom calls
 * sendRequest, which reads the chosen ids from the shared FilterUrl instance, and sendGetJobList
 * merges each page into the adapter or shows the error page.
 */
package com.galsatra.jianzhi.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.galsatra.jianzhi.adapter.DropMenuAdapter;
import com.galsatra.jianzhi.adapter.JobListAdapter;
import com.galsatra.jianzhi.callback.JobListCallback;
import com.galsatra.jianzhi.callback.JobSelectTypeListCallback;
import com.galsatra.jianzhi.component.ScrollSpeedLinearLayoutManger;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.FilterUrl;
import com.galsatra.jianzhi.json.JobListResponseJson;
import com.galsatra.jianzhi.json.JobTypeResponseJson;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.module.GetJobListEngine;
import com.galsatra.jianzhi.module.JobTypeListEngine;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class JobFragmentNew extends BaseFragment implements JobSelectTypeListCallback, OnFilterDoneListener, JobListCallback {

    private RelativeLayout rootView;
    private TopBarView topBarView;

    protected ViewStub viewStub;
    private DropDownMenu dropDownMenu;
    private LinearLayout mFilterContentView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ScrollSpeedLinearLayoutManger linearLayoutManager;
    private JobListAdapter adapter;
    private ErrorPageUtils errorUtils;

    private JobTypeListEngine jobTypeListEngine = new JobTypeListEngine();
    private GetJobListEngine getJobListEngine = new GetJobListEngine();

    /**
     * Filter options for the three menu columns; each starts empty and is replaced only by a
     * non-empty list from the job-type reply, so an empty list in a reply keeps the previous
     * options.
     */
    private List<JobTypeResponseJson.JobSelectInfo> publishList = new ArrayList<>();
    private List<JobTypeResponseJson.JobSelectInfo> jobTypeList = new ArrayList<>();
    private List<JobTypeResponseJson.JobSelectInfo> payTypeList = new ArrayList<>();

    private int page = 1;
    private int pagesize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        if (isInited) {
            startCreateView();
        }
    }

    private void startCreateView() {
        rootView.removeAllViews();
        View view = createContentView();
        rootView.addView(view, -1, -1);
        initTopBar();
        initView();
        initEvent();
        registers();
    }

    private void initEvent() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Bottom reached: the last visible position equals the item count minus one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (adapter.getLoadMoreStatus() == 0 || adapter.getLoadMoreStatus() == 0) {
                        // Marking status 1 first blocks repeat requests from further idle events
                        // until sendGetJobList sets 0 or 2.
                        adapter.setLoadMoreStatus(1);
                        page++;
                        sendRequest();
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
                // A refresh restarts at page 1 with the current filters, so the reply replaces the
                // adapter contents instead of appending to them.
                page = 1;
                sendRequest();
            }
        });

    }

    private void registers() {
        getJobListEngine.register(this);
        jobTypeListEngine.register(this);
        showLoading("正在加载");
        jobTypeListEngine.sendGetJobType();
        // The first list request sends empty strings for all four filter arguments; every later
        // request goes through sendRequest.
        getJobListEngine.sendGetJobList(SettingManager.getInstance().getCurSchoolId(),page,pagesize,"","","","");
    }

    private void sendRequest() {
        // Filter ids are read at call time from the FilterUrl instance, which onDestroy clears.
        getJobListEngine.sendGetJobList(SettingManager.getInstance().getCurSchoolId(),page,pagesize,"", FilterUrl.instance().publisId, FilterUrl.instance().jobTypeId, FilterUrl.instance().payTypeId);
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.job_topbar);
        topBarView.setTitle("兼职");
        topBarView.hiddenBack();
    }

    private void initView() {

        dropDownMenu = rootView.findViewById(R.id.dropDownMenu);
        mFilterContentView = rootView.findViewById(R.id.mFilterContentView);
        viewStub = rootView.findViewById(R.id.viewStub);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new ScrollSpeedLinearLayoutManger(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSpeedFast();
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new JobListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Starting at status 2 stops the scroll listener from requesting more until the first
        // reply sets 0.
        adapter.setLoadMoreStatus(2);

        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Sets the refresh spinner's end offset to 24dp, converted to pixels with this display's
        // metrics.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_job_new, null);
    }

    @Override
    public void onPageResume(boolean isCurShow) {
        ZLog.d("JobFragment", "JobFragment");
        if (!isInited) {
            isInited = true;
            if (isAlreadyOncreate()) {
                startCreateView();
            }
        } else {
            // On every resume after the first, the list scrolls smoothly back to the top.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onPageTurnBackground() {
        ZLog.e("JobFragmentNew", "JobFragmentNew 被切换走");
        if (dropDownMenu != null) {
            // Closing the menu here means no filter panel is left open while the page is not
            // shown.
            dropDownMenu.close();
        }
    }

    @Override
    public void onPageScrolling(float diff, int positionOffsetPixels) {

    }

    @Override
    public void sendGetJobTypeList(int code, String msg, JobTypeResponseJson jobTypeResponseJson) {
        // Both engine replies dismiss the loading dialog shown in registers, since either may
        // arrive first.
        dismissLoading();
        if (code == 1) {
            if (jobTypeResponseJson == null) {
                return;
            }
            if (jobTypeResponseJson.publishList != null && jobTypeResponseJson.publishList.size() > 0) {
                publishList = jobTypeResponseJson.publishList;
            }
            if (jobTypeResponseJson.jobTypeList != null && jobTypeResponseJson.jobTypeList.size() > 0) {
                jobTypeList = jobTypeResponseJson.jobTypeList;
            }

            if (jobTypeResponseJson.payTypeList != null && jobTypeResponseJson.payTypeList.size() > 0) {
                payTypeList = jobTypeResponseJson.payTypeList;
            }

            // The menu adapter is installed only after a successful reply; the option lists it
            // receives may still be empty.
            initFilterDropDownView();
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    private void initFilterDropDownView() {

        String headers[] = {"最新", "职业类型", "结算方式"};

        dropDownMenu.setMenuAdapter(new DropMenuAdapter(getActivity(), headers, this,
                publishList, jobTypeList, payTypeList));
    }

    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        // For every column other than 2, the header text comes from FilterUrl's position and
        // positionTitle, not from the callback's arguments.
        if (position != 2)
            dropDownMenu.setPositionIndicatorText(FilterUrl.instance().position, FilterUrl.instance().positionTitle);
        dropDownMenu.close();

        // A new filter restarts at page 1, so the reply replaces the list.
        page = 1;
        sendRequest();
    }


    @Override
    public void sendGetJobList(int code, String msg, JobListResponseJson jobListResponseJson) {
        dismissLoading();
        // The refresh spinner stops on every reply, success or failure, because refresh and page
        // loads share this callback.
        swipeRefreshLayout.setRefreshing(false);
        if (code == 1) {
            if (jobListResponseJson == null) {
                return;
            }
            if (jobListResponseJson.jobList != null && jobListResponseJson.jobList.size() > 0) {
                // Rows on any page hide the error page and show the list.
                hiddenError();
                if (page == 1) {
                    adapter.setData(jobListResponseJson.jobList);
                } else {
                    adapter.addLoadMoreData(jobListResponseJson.jobList);
                }
                // Example with totalpage 2: page 1 sets status 0 so scrolling fetches page 2,
                // which sets 2 and stops further loads.
                if (page >= jobListResponseJson.totalpage) {
                    adapter.setLoadMoreStatus(2);
                } else {
                    adapter.setLoadMoreStatus(0);
                }
            } else {
                ZLog.e("JobFragmentNew", "数据 is null page=" + page);
                // An empty later page leaves the list and marks loading finished.
                if (page == 1) {
                    // 显示空白
                    showError(1);
                } else {
                    // Undoing the increment leaves page at the last page that returned rows.
                    page--;
                    adapter.setLoadMoreStatus(2);
                }
            }

        } else {
            // A failed later page keeps the rows and can be loaded again.
            if (page > 1) {
                page--;
                adapter.setLoadMoreStatus(0);
            } else {
                // 显示错误页面
                showError(2);
            }
            ToastUtil.getInstance().showToast(msg);
        }
    }

    private void showError(int type) {
        if (errorUtils == null) {
            errorUtils = new ErrorPageUtils();
        }
        if (!errorUtils.isShowing()) {
            errorUtils.init(getActivity(), viewStub).show();
            errorUtils.setErrorType(type);
        } else {
            // Unlike the first show, later shows also set the type, so the page can switch between
            // the empty and error states.
            errorUtils.show();
            errorUtils.setErrorType(type);
        }
        recyclerView.setVisibility(View.GONE);
    }

    private void hiddenError() {
        // The list is made visible even when no error page was ever created.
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
        // Unregistering before super.onDestroy stops job-type replies from reaching this fragment
        // after it is destroyed.
        unregister();
        super.onDestroy();
        // FilterUrl is one shared instance that sendRequest reads, so it is cleared when this
        // fragment is destroyed.
        FilterUrl.instance().clear();
    }

    private void unregister() {
        if (jobTypeListEngine != null) {
            jobTypeListEngine.unregister(this);
        }
    }
}

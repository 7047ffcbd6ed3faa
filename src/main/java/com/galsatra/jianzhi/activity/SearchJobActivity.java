/*
 * Searches part-time jobs or shops by keyword, picking one by the text of the tvType label, and
 * shows the results in a single RecyclerView whose adapter is switched between a shop adapter and
 * a job adapter. The keyboard's search action sends a request to the matching engine, and the
 * replies arrive in sendGetShopList and sendGetJobList. Only the job list is paged: page and
 * searchKey are fields, scrolling to the last row asks for the next page, and the job adapter's
 * load-more status decides whether that can happen. As used here, 0 means ready, 1 means loading
 * and 2 means no more pages. An error page inflated from a ViewStub takes the list's place when a
 * result is empty or a request fails.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galsatra.jianzhi.adapter.JobListAdapter;
import com.galsatra.jianzhi.adapter.ShopListAdapter;
import com.galsatra.jianzhi.callback.JobListCallback;
import com.galsatra.jianzhi.callback.ShopListCallback;
import com.galsatra.jianzhi.component.ExpertPopuDialog;
import com.galsatra.jianzhi.json.JobListResponseJson;
import com.galsatra.jianzhi.json.ShopListResponseJson;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.module.GetJobListEngine;
import com.galsatra.jianzhi.module.GetShopListEngine;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class SearchJobActivity extends BaseActivity implements View.OnClickListener, ShopListCallback, JobListCallback {
    protected ViewStub viewStub;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * etInput and tvType are static so that the static curType can reach them, and onDestroy
     * clears them.
     */
    private static EditText etInput;
    private TextView tvCancle;
    private static TextView tvType;
    private ShopListAdapter shopAdapter;
    private JobListAdapter jobAdapter;
    private GetShopListEngine getShopListEngine = new GetShopListEngine();
    private GetJobListEngine getJobListEngine = new GetJobListEngine();
    private ErrorPageUtils errorUtils;
    /**
     * page is the 1-based job page being requested, and pagesize fixes each request at 10 rows.
     */
    private int page = 1, pagesize = 10;
    /**
     * Holds the keyword of the current job search, which is reused for every later page.
     */
    private String searchKey = "";
    private ExpertPopuDialog expertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_job);
        initView();
        initEvent();
        regiters();
    }

    private void regiters() {
        getShopListEngine.register(this);
        getJobListEngine.register(this);
    }

    private void initEvent() {
        tvCancle.setOnClickListener(this);
        tvType.setOnClickListener(this);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = etInput.getText().toString().trim();
                    if (TextUtil.isEmpty(search)) {
                        ToastUtil.getInstance().showToast("请先输入搜索条件");
                    } else {
                        // The label text alone decides whether shops or jobs are searched.
                        if ("商家".equals(tvType.getText().toString().trim())) {
                            page = 1;
                            recyclerView.setAdapter(shopAdapter);
                            // The shop search sends the current city id and the typed text
                            // directly, with no paging, and leaves searchKey unchanged.
                            getShopListEngine.sendGetShopList(SettingManager.getInstance().getCurCityId(), search);
                        } else {
                            page = 1;
                            recyclerView.setAdapter(jobAdapter);
                            searchKey = search;
                            // page is reset to 1 before the request, so the reply replaces the
                            // adapter data instead of adding to it.
                            sendJobListRequest();
                        }
                    }

                    return true;
                }
                return false;
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, the job adapter is the one shown and
                // the last visible position is the adapter's last item. For example, position 10
                // with 11 items qualifies.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getAdapter() == jobAdapter && lastVisibleItem + 1 == jobAdapter.getItemCount()) {
                    if (jobAdapter.getLoadMoreStatus() == 0) {
                        if (jobAdapter.getLoadMoreStatus() == 0) {
                            // Status 1 is set before page is raised, so later idle events send no
                            // second request while this one is pending. sendGetJobList sets it
                            // back to 0 or 2.
                            jobAdapter.setLoadMoreStatus(1);
                            page++;
                            sendJobListRequest();
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll so that the idle check uses the newest position.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void sendJobListRequest() {
        // The keyword is the one saved when the search was started, so follow-up pages use the
        // same keyword as the first page.
        getJobListEngine.sendGetJobList(SettingManager.getInstance().getCurSchoolId(), page, pagesize, searchKey, "", "", "");
    }

    private void initView() {
        etInput = (EditText) findViewById(R.id.job_top_input);
        tvCancle = (TextView) findViewById(R.id.job_top_cancle);
        tvType = (TextView) findViewById(R.id.job_top_type);
        viewStub = (ViewStub) super.findViewById(R.id.viewStub);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        shopAdapter = new ShopListAdapter(this);
        jobAdapter = new JobListAdapter(this);
        // Status 2 before any search means a scroll to the bottom cannot start a load.
        jobAdapter.setLoadMoreStatus(2);
        // The screen opens with error type 3 shown and the list hidden until a result arrives.
        showError(3);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.job_top_cancle) {
            finish();
        } else if (v.getId() == R.id.job_top_type) {
            showPopu();
        }
    }

    /**
     * Static switch for the type label: 0 selects jobs and any other value selects shops. Either
     * way the input is cleared, so a keyword is not carried from one type to the other.
     */
    public static void curType(int type) {
        if (type == 0) {
            tvType.setText("兼职");
            etInput.setText("");
        } else {
            tvType.setText("商家");
            etInput.setText("");
        }
    }

    private void showPopu() {
        // The dialog is built once with tvType and then reused.
        if (expertDialog == null) {
            expertDialog = new ExpertPopuDialog(SearchJobActivity.this, tvType);
        }
        if (!expertDialog.isShowing()) {
            expertDialog.show();
        }
    }

    @Override
    public void sendGetShopList(int status, String msg, ShopListResponseJson shopListResponseJson) {
        // The list is made visible first, and the branches below hide it again for an empty or
        // failed result. A null body with status 1 returns and leaves the list as it is.
        hiddenError();
        if (status == 1) {
            if (shopListResponseJson == null) return;
            if (shopListResponseJson.shopList != null && shopListResponseJson.shopList.size() > 0) {
                hiddenError();
                shopAdapter.setData(shopListResponseJson.shopList);
            } else {
                showError(1);
            }
        } else {
            showError(2);
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    public void sendGetJobList(int status, String msg, JobListResponseJson jobListResponseJson) {
        hiddenError();
        if (status == 1) {
            if (jobListResponseJson == null) return;
            if (jobListResponseJson.jobList != null && jobListResponseJson.jobList.size() > 0) {
                hiddenError();
                // Page 1 replaces the rows and later pages are appended.
                if (page == 1) {
                    jobAdapter.setData(jobListResponseJson.jobList);
                } else {
                    jobAdapter.addLoadMoreData(jobListResponseJson.jobList);
                }
                // With totalpage 3, pages 1 and 2 set status 0, and page 3 sets 2 so no further
                // loads are made.
                if (page >= jobListResponseJson.totalpage) {
                    jobAdapter.setLoadMoreStatus(2);
                } else {
                    jobAdapter.setLoadMoreStatus(0);
                }
            } else {
                // An empty page after the first keeps the rows already shown.
                if (page == 1)
                    showError(1);
            }
        } else {
            // When a later page fails, page is rolled back and status returns to 0, so the next
            // scroll to the bottom asks for the same page again. A failed first page shows error
            // type 2.
            if (page > 1) {
                page--;
                jobAdapter.setLoadMoreStatus(0);
            } else {
                showError(2);
            }
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // The statics are cleared only when they belong to this instance, so views of a newer
        // instance are not dropped.
        if (etInput != null && etInput.getContext() == this) {
            etInput = null;
            tvType = null;
        }
        if (getShopListEngine != null) {
            getShopListEngine.unregister(this);
        }
        if (getJobListEngine != null) {
            getJobListEngine.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * If the error page is already showing, it is shown again with its current type. Otherwise it
     * is set up again from the ViewStub and given errorCode. The list is hidden in both cases.
     */
    private void showError(int errorCode) {
        if (errorUtils == null) {
            errorUtils = new ErrorPageUtils();
        }
        if (!errorUtils.isShowing()) {
            errorUtils.init(this, viewStub).show();
            errorUtils.setErrorType(errorCode);
        } else {
            errorUtils.show();
        }
        recyclerView.setVisibility(View.GONE);
    }

    private void hiddenError() {
        recyclerView.setVisibility(View.VISIBLE);
        if (errorUtils == null) {
            return;
        }
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
    }
}

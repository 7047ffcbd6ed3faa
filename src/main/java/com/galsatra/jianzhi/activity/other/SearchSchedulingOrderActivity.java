/*
 * Searches scheduling orders by a typed keyword and shows them page by page in a pull-to-refresh
 * list. The commit button or a pull calls loadData, which updates page and sends one index request
 * tagged 1. onRequestSuccess handles only that tag: it replaces the list for page 1, appends for
 * later pages, and shows an error page when page 1 is empty. A failed request steps page back, so
 * the next load-more asks for the same page again.
 */
package com.galsatra.jianzhi.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.adapter.other.order.MyDeliveryOrdersAdapter;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.SchedulingOrderResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * @Description：搜索订单
 */
public class SearchSchedulingOrderActivity extends BaseActivity implements OnResponseCall {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recycler;
    private EditText etSearch;
    private TextView tv_commit;
    private ImageView mIvBack;

    private MyDeliveryOrdersAdapter ordersAdapter;
    private ViewStub viewStub;
    private ErrorPageUtils errorUtils;
    private int page;

    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.new_activity_search_order);
        // initView must run first, because the listeners and the adapter setup use the views it
        // finds.
        initView();
        inintListener();
        inintDate();
    }

    private void inintDate() {
        ordersAdapter = new MyDeliveryOrdersAdapter(R.layout.new_item_myordertype_list, 99);
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler.setAdapter(ordersAdapter);
        ordersAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // The cast matches what onRequestSuccess puts in this adapter, which is always
            // SchedulingOrderResponse rows.
            SchedulingOrderResponse.RowsBean rowsBean = (SchedulingOrderResponse.RowsBean) baseQuickAdapter.getData().get(i);
            if (rowsBean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("takeout_id", rowsBean.getId());
                Intent intent = new Intent(this, OrderDateilActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void inintListener() {
        mIvBack.setOnClickListener(v -> finish());
        tv_commit.setOnClickListener(v -> {
            String agentName = etSearch.getText().toString().trim();
            // An empty keyword sends nothing and shows no message; pulls on the refresh layout
            // call loadData directly and skip this check.
            if (agentName.equals("")) {
                return;
            }
            loadData(true);
        });
    }

    public void loadData(boolean isRefresh) {
        // No load-more flag is kept here; onRequestFailed instead relies on page being above 1.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // The keyword is read fresh on every call, 20 rows are asked for per page, and tag 1
        // routes the reply to the only branch of onRequestSuccess.
        baseEngineModel.v3AgentOrderIndex("", 99, page, 20, etSearch.getText().toString().trim(), "", 1);
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        recycler = findViewById(R.id.recycler);
        viewStub = findViewById(R.id.viewStub);
        // A pull down reloads page 1 and a pull up asks for the next page.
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
        mIvBack = findViewById(com.galsatra.baselibs.R.id.iv_back);
        etSearch = findViewById(R.id.et_search);
        tv_commit = findViewById(R.id.tv_commit);
    }
    /**
     * @Description :加载失败页面，返回的表格数据有异常
     */
    private void showError(int TYPE) {
        if (null == errorUtils) {
            errorUtils = new ErrorPageUtils();
        }
        // The first call inflates the error page from viewStub and sets its type; later calls just
        // show it again.
        if (!errorUtils.isShowing()) {
            errorUtils.init(this, viewStub).show();
            errorUtils.setErrorType(TYPE);
        } else {
            errorUtils.show();
        }
        recycler.setVisibility(View.GONE);
    }

    /**
     * @Description : 隐藏加载失败页面
     */
    private void hiddenError() {
        if (null == errorUtils) return;
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recycler.setVisibility(View.VISIBLE);
    }
    @Override
    public void onRequestSuccess(String result, int type) {
        // Replies with any other tag are ignored, and they leave the pull animations as they are.
        if (type == 1) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            hiddenError();
            // An empty reply body only stops the animations and hides the error page, and the list
            // keeps its rows.
            if (!result.equals("")) {
                SchedulingOrderResponse schedulingOrderResponse = GsonUtils.getInstant().toObject(result, SchedulingOrderResponse.class);
                if (schedulingOrderResponse != null) {
                    List<SchedulingOrderResponse.RowsBean> rowsBeans = schedulingOrderResponse.getRows();
                    if (rowsBeans != null && rowsBeans.size() > 0) {
                        hiddenError();
                        if (page == 1) {
                            ordersAdapter.setNewData(rowsBeans);
                        } else {
                            ordersAdapter.addData(rowsBeans);
                        }
                    } else {
                        // No rows on page 1 shows the error page; an empty later page leaves the
                        // list unchanged.
                        if (page == 1) {
                            showError(1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String msg, int type) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Any page above 1 steps back; for example, a failed load of page 3 returns to 2, while a
        // failed refresh stays at 1.
        if (page > 1) {
            page--;
        }
        ToastUtil.getInstance().showToast(msg);
    }

}

/*
 * Searches orders by a typed keyword and lists the results page by page in a pull-to-refresh list.
 * Intent flags read in onCreate decide which of four search requests loadData sends. Each request
 * carries a numeric tag, and onRequestSuccess switches on that tag to parse the reply into either
 * the take-out adapter or the mutual-help adapter. The shared page and loadingMore fields let a
 * failed load-more roll its page back. When the take-out adapter calls agentDortory, the activity
 * stores the order id and fetches a floor list once to build a picker. A pick then sends a
 * dispatch request whose success reloads the first page.
 */
package com.galsatra.jianzhi.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.SinglePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsatra.baselibs.utils.DateUtils;
import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.activity.HelpDetailsActivity;
import com.galsatra.jianzhi.adapter.other.OrderSpinnerAdapter;
import com.galsatra.jianzhi.adapter.other.order.MyEachOrdersAdapter;
import com.galsatra.jianzhi.adapter.other.order.SearchHomeOrderAdapter;
import com.galsatra.jianzhi.entity.other.OrderType;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AgentGetDormitoryResponse;
import com.galsatra.jianzhi.response.OrderHelpListResponse;
import com.galsatra.jianzhi.response.SchedulingOrderResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ValuesUtil;
import com.rallenor.jianzhi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * @Description：搜索订单
 */
public class SearchOrderActivity extends BaseActivity implements OnResponseCall, SearchHomeOrderAdapter.OnOrderTypeDoingListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recycler;
    private EditText etSearch;
    private TextView tv_commit;
    private ImageView mIvBack;

    private SearchHomeOrderAdapter mOrderAdapter;
    private ViewStub viewStub;
    private ErrorPageUtils errorUtils;
    /**
     * isFromMine selects the personal search mode and isDiaodu the agent index mode; loadData
     * checks isFromMine first, so it wins when both are set.
     */
    private boolean isFromMine, isDiaodu;
    /**
     * One-based page of the latest request: loadData sets it to 1 on refresh and increments it on
     * load-more, and onRequestSuccess replaces the list only when it is 1.
     */
    private int page;
    /**
     * True only while a load-more request is pending, so onRequestFailed knows whether the page
     * increment must be undone.
     */
    private boolean loadingMore;
    /**
     * Rows requested per page in every search call.
     */
    private static final int DYNAMIC_ROWS = 20;
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);
    /**
     * Order id waiting to be dispatched; while it is empty, a pick in the floor picker sends
     * nothing.
     */
    private String mOrderId = "";
    /**
     * Time filter sent with both personal-mode searches; initBunldeData sets it from the intent or
     * from DateUtils.
     */
    private String start_time = "";
    private boolean isUserSearch;

    private Spinner spinner;
    private OrderSpinnerAdapter spinnerAdapter;
    /**
     * Spinner selection: "1" lists take-out orders in mOrderAdapter, and any other value lists
     * help orders in eachOrdersAdapter.
     */
    private String type = "1";
    private MyEachOrdersAdapter eachOrdersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.new_activity_search_order);
        // Order matters: the flags must be read before initView and initAdatper use them, and
        // initAdatper needs the recycler that initView finds.
        initBunldeData();
        initView();
        initAdatper();
        inintListener();

    }

    /*初始化数据*/
    private void initBunldeData() {
        isFromMine = getIntent().getBooleanExtra("isFromMine", false);
        isDiaodu = getIntent().getBooleanExtra("isDiaodu", false);
        isUserSearch = getIntent().getBooleanExtra("isUserSearch", false);
        if (isFromMine) {
            start_time = getIntent().getStringExtra("time");
        } else {
            start_time = DateUtils.getmoutianMD(0);
        }
    }

    private void initAdatper() {
        mOrderAdapter = new SearchHomeOrderAdapter(R.layout.new_item_myordertype_list);
        mOrderAdapter.isFromManger = isFromMine;
        mOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast matches what this adapter is given, since onRequestSuccess only ever
                // puts SchedulingOrderResponse rows into mOrderAdapter.
                SchedulingOrderResponse.RowsBean rowsBean = (SchedulingOrderResponse.RowsBean) adapter.getData().get(position);
                if (rowsBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("takeout_id", rowsBean.getId());
                    bundle.putBoolean("isFromManager", isFromMine);
                    Intent intent = new Intent(SearchOrderActivity.this, OrderDateilActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Lets the adapter's dispatch action reach agentDortory on this activity.
        mOrderAdapter.setOnOrderListener(this);
        // The help-order adapter is created only in personal mode, which is also the only mode
        // that sets up the spinner able to switch to it.
        if (isFromMine) {
            eachOrdersAdapter = new MyEachOrdersAdapter(R.layout.new_item_order_help_list);
            eachOrdersAdapter.setOnItemClickListener((adapter, view, position) -> {
                OrderHelpListResponse.RowsBean rowsBean = (OrderHelpListResponse.RowsBean) adapter.getData().get(position);
                Intent intent = new Intent(this, HelpDetailsActivity.class);
                intent.putExtra("help_id", rowsBean.getId());
                intent.putExtra("isFromManagerEnter", isFromMine);
                startActivity(intent);
            });
        }
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // The take-out list is attached first, matching the default type "1".
        recycler.setAdapter(mOrderAdapter);
    }

    public void switchAdapter() {
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        if (type.equals("1")) {
            // Clearing the target adapter before attaching it keeps results from a search in the
            // other category off screen until the next load.
            mOrderAdapter.setNewData(null);
            recycler.setAdapter(mOrderAdapter);
        } else {
            eachOrdersAdapter.setNewData(null);
            recycler.setAdapter(eachOrdersAdapter);
        }
    }

    private void initView() {
        spinner = findViewById(R.id.type_spinner);
        ImageView searchICON = findViewById(R.id.searchICON);
        // Only personal mode without dispatch offers the take-out/help spinner; all other modes
        // hide it and show the search icon instead.
        if (isFromMine && !isDiaodu) {
            searchICON.setVisibility(View.GONE);
            getSpinner();
        } else {
            searchICON.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
        }
        mIvBack = findViewById(com.galsatra.baselibs.R.id.iv_back);
        etSearch = findViewById(R.id.et_search);
        // Only the hint changes for user search; loadData sends the typed text unchanged as the
        // keyword.
        if (isUserSearch) {
            etSearch.setHint("请输入手机号后四位");
        }
        tv_commit = findViewById(R.id.tv_commit);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        // A pull down reloads page 1 and a pull up asks for the next page, both through loadData,
        // which refuses an empty keyword.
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
     * Built on the first floor-list reply and reused by agentDortory for every later dispatch.
     */
    private SinglePicker<String> pickerSchool;

    private void initPickView(List<AgentGetDormitoryResponse.FloorBean> list) {
        // A null or empty floor list leaves pickerSchool null, so the next agentDortory call
        // requests the list again.
        if (list != null && list.size() > 0) {
            // Names are copied in list order, so picker index i refers to list.get(i).
            String[] arraySchool = new String[list.size()];
            int i = 0;
            for (AgentGetDormitoryResponse.FloorBean areaBean : list) {
                arraySchool[i] = areaBean.getName();
                i++;
            }
            pickerSchool = new SinglePicker<>(this, arraySchool);
            pickerSchool.setCanLoop(false);
            pickerSchool.setTopBackgroundColor(ValuesUtil.getColorResources(this, R.color.white));
            pickerSchool.setTopHeight(50);
            pickerSchool.setTopLineColor(ValuesUtil.getColorResources(this, R.color.coloreE3E3E3));
            pickerSchool.setTopLineHeight(1);
            pickerSchool.setTitleText("请选择");
            pickerSchool.setTitleTextColor(ValuesUtil.getColorResources(this, R.color.color282828));
            pickerSchool.setTitleTextSize(15);
            pickerSchool.setCancelTextColor(ValuesUtil.getColorResources(this, R.color.color8C8C8C));
            pickerSchool.setCancelTextSize(15);
            pickerSchool.setSubmitTextColor(ValuesUtil.getColorResources(this, R.color.color2295FF));
            pickerSchool.setSubmitTextSize(15);
            pickerSchool.setSelectedTextColor(ValuesUtil.getColorResources(this, R.color.color282828));
            pickerSchool.setUnSelectedTextColor(ValuesUtil.getColorResources(this, R.color.color8D8D8D));
            pickerSchool.setWheelModeEnable(false);
            LineConfig config = new LineConfig();
            config.setColor(ValuesUtil.getColorResources(this, R.color.coloreE3E3E3));
            config.setAlpha(120);//线的透明度
            pickerSchool.setLineConfig(config);
            pickerSchool.setItemWidth(750);
            pickerSchool.setBackgroundColor(ValuesUtil.getColorResources(this, R.color.white));
            pickerSchool.setSelectedIndex(7);
            pickerSchool.setOnItemPickListener((index, item) -> {
                // The picker index matches the list position, so the floor at that index is
                // dispatched.
                if (!mOrderId.equals("")) {
                    // mOrderId is read when the pick happens, so a reused picker dispatches the
                    // most recently chosen order; the reply comes back with tag 110.
                    baseEngineModel.v3AgentOrderDispath(list.get(index).getId(), mOrderId, 110);
                }
            });
            pickerSchool.show();
        }
    }

    private void getSpinner() {
        // Two fixed entries; the type string of the selected entry becomes the type field.
        List<OrderType> orderTypes = new ArrayList();
        OrderType waimaiOrder = new OrderType("外卖", "1");
        OrderType helpOrder = new OrderType("互帮", "2");
        orderTypes.add(waimaiOrder);
        orderTypes.add(helpOrder);

        spinnerAdapter = new OrderSpinnerAdapter(mActivity, orderTypes);
        spinner.setAdapter(spinnerAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                if (null == orderTypes || orderTypes.size() == 0) {
                    return;
                }
                // Position i indexes orderTypes; for example, position 1 sets type "2" and
                // switchAdapter attaches the help adapter.
                type = orderTypes.get(i).type;
                switchAdapter();
                // The search reruns at once only when a keyword is already typed; otherwise the
                // cleared list waits for the next search.
                if (!etSearch.getText().toString().trim().equals("")) {
                    loadData(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Restores the take-out default that matches the adapter attached in initAdatper.
        type = "1";
    }

    private void inintListener() {
        mIvBack.setOnClickListener(v -> finish());
        // The commit button always starts a fresh search from page 1.
        tv_commit.setOnClickListener(v -> {
            loadData(true);
        });
    }

    /**
     * @Description :加载失败页面，返回的表格数据有异常
     */
    private void showError(int TYPE) {
        if (null == errorUtils) {
            errorUtils = new ErrorPageUtils();
        }
        // The first call inflates the error page from viewStub and sets its type; later calls just
        // show it again and keep the first type.
        if (!errorUtils.isShowing()) {
            errorUtils.init(this, viewStub).show();
            errorUtils.setErrorType(TYPE);
        } else {
            errorUtils.show();
        }
        // The recycler is hidden so the error page takes its place; hiddenError reverses this.
        recycler.setVisibility(View.GONE);
    }

    /**
     * @Description : 隐藏加载失败页面
     */
    private void hiddenError() {
        // If the error page was never created there is nothing to hide, and the recycler keeps its
        // current visibility.
        if (null == errorUtils) return;
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * @Description : 加载数据
     */
    public void loadData(boolean isRefresh) {
        String agentName = etSearch.getText().toString().trim();
        // With an empty keyword, both pull animations are stopped so a pull does not stay
        // spinning, no request is sent, and page is left unchanged.
        if (agentName.equals("")) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            ToastUtil.getInstance().showToast("请输入搜索关键字");
            return;
        }
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // Recorded so that onRequestFailed can undo the increment; for example, a failed move from
        // page 2 to page 3 returns page to 2.
        loadingMore = !isRefresh;
        // Personal mode sends tag 1 for take-out or tag 3 for help orders, chosen by the spinner;
        // other modes send tag 4 for the dispatch index or tag 2 for the home search. The last
        // argument of each call is its tag.
        if (isFromMine) {
            if (type.equals("1")) {
                baseEngineModel.v3AgentOrderMyTakeOutList(99, page, DYNAMIC_ROWS, "", start_time, agentName, 1);
            } else {
                baseEngineModel.v3SearchOrderHelpList(99, page, DYNAMIC_ROWS, agentName, start_time, 3);
            }
        } else {
            if (isDiaodu) {
                baseEngineModel.v3AgentOrderIndex(getToday(), 99, page, DYNAMIC_ROWS, agentName, "", 4);
            } else {
                baseEngineModel.v3UserTakeOutMyOrderListForHomeSearch(-1, 99, page, DYNAMIC_ROWS, agentName, -1, getToday(), 2);
            }
        }
    }


    /**
     * @Description : 获取今天日期
     */
    public String getToday() {
        // The full timestamp is cut to its first ten characters, leaving only the yyyy-MM-dd part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        return time.substring(0, 10);
    }

    @Override
    public void onRequestSuccess(String result, int type) {
        // Tags 1 and 2 both parse SchedulingOrderResponse rows into mOrderAdapter.
        if (type == 1 || type == 2) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            loadingMore = false;
            hiddenError();
            // An empty reply body only stops the animations, and the list keeps its rows.
            if (!result.equals("")) {
                SchedulingOrderResponse schedulingOrderResponse = GsonUtils.getInstant().toObject(result, SchedulingOrderResponse.class);
                if (schedulingOrderResponse != null) {
                    List<SchedulingOrderResponse.RowsBean> rowsBeans = schedulingOrderResponse.getRows();
                    if (rowsBeans != null && rowsBeans.size() > 0) {
                        hiddenError();
                        // The first page replaces the list and later pages are appended.
                        if (page == 1) {
                            mOrderAdapter.setNewData(rowsBeans);
                        } else {
                            mOrderAdapter.addData(rowsBeans);
                        }
                    } else {
                        // No rows on page 1 shows the error page; no rows on a later page leaves
                        // the list as it is.
                        if (page == 1) {
                            showError(1);
                        }
                    }
                }
            }
        } else if (type == 3) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            loadingMore = false;
            hiddenError();
            if (!result.equals("")) {
                OrderHelpListResponse orderHelpListResponse = GsonUtils.getInstant().toObject(result, OrderHelpListResponse.class);
                if (orderHelpListResponse != null) {
                    List<OrderHelpListResponse.RowsBean> rowsBeans = orderHelpListResponse.getRows();
                    if (rowsBeans != null && rowsBeans.size() > 0) {
                        hiddenError();
                        if (page == 1) {
                            eachOrdersAdapter.setNewData(rowsBeans);
                        } else {
                            eachOrdersAdapter.addData(rowsBeans);
                        }
                    } else {
                        if (page == 1) {
                            showError(1);
                        }
                    }
                }
            }
        } else if (type == 4) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            loadingMore = false;
            hiddenError();
            if (!result.equals("")) {
                SchedulingOrderResponse schedulingOrderResponse = GsonUtils.getInstant().toObject(result, SchedulingOrderResponse.class);
                if (schedulingOrderResponse != null) {
                    List<SchedulingOrderResponse.RowsBean> rowsBeans = schedulingOrderResponse.getRows();
                    if (rowsBeans != null && rowsBeans.size() > 0) {
                        hiddenError();
                        if (page == 1) {
                            mOrderAdapter.setNewData(rowsBeans);
                        } else {
                            mOrderAdapter.addData(rowsBeans);
                        }
                    } else {
                        if (page == 1) {
                            showError(1);
                        }
                    }
                }
            }
        } else if (type == 100) {
            if (!result.equals("")) {
                AgentGetDormitoryResponse agentGetDormitoryResponse = GsonUtils.getInstant().toObject(result, AgentGetDormitoryResponse.class);
                if (agentGetDormitoryResponse != null) {
                    initPickView(agentGetDormitoryResponse.getFloor());
                }
            }
        } else if (type == 110) {
            loadData(true);
        }
    }

    @Override
    public void onRequestFailed(String msg, int type) {
        // This runs for every tag, including 100 and 110, so any failure stops the animations and
        // shows the server message.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Only a failed load-more rolls page back; a failed refresh leaves page at 1.
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
        ToastUtil.getInstance().showToast(msg);
    }

    @Override
    public void agentDortory(String orderId) {
        mOrderId = orderId;
        // The first dispatch fetches the floor list, and its tag-100 reply builds and shows the
        // picker; later dispatches reopen the same picker, whose listener reads the mOrderId
        // stored above.
        if (null == pickerSchool) {
            baseEngineModel.v3AgentGetDormitory(100);
        } else {
            pickerSchool.show();
        }
    }
}

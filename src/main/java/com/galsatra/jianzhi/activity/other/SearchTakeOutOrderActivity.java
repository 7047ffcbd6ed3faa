/*
 * Searches one of three order kinds by keyword and shows the results in a single RecyclerView. The
 * spinner sets the shared field type to "1", "2" or "3". That value picks the adapter that
 * switchAdapter attaches and the BaseEngineModel request that loadData sends, with the same number
 * passed as the request flag. Results come back through onRequestSuccess, which switches on that
 * flag, parses the JSON into the matching response class, and either replaces the list (page 1) or
 * appends to it. The page field is reset by a refresh, advanced by load-more and stepped back on
 * failure, and an empty first page swaps the list for the ViewStub error page.
 */
package com.galsatra.jianzhi.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.activity.HelpOrderDetailsActivity;
import com.galsatra.jianzhi.adapter.EntrySearchOrderListAdapter;
import com.galsatra.jianzhi.adapter.RecyclerFooterAdapter;
import com.galsatra.jianzhi.adapter.other.OrderSpinnerAdapter;
import com.galsatra.jianzhi.adapter.other.order.MySearchHBAdapter;
import com.galsatra.jianzhi.adapter.other.order.SearchHomeOrderAdapter;
import com.galsatra.jianzhi.entity.other.OrderType;
import com.galsatra.jianzhi.json.TakeawayResponseJson;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.SchedulingOrderResponse;
import com.galsatra.jianzhi.response.SearchHBResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 	搜索活动
 * 外卖，互帮，录入单
 */
public class SearchTakeOutOrderActivity extends BaseActivity implements OnResponseCall {

    /**
     * Page size sent with every search request, whatever the order type.
     */
    private static final int DYNAMIC_ROWS = 20;
    private OrderSpinnerAdapter spinnerAdapter;
    /**
     * Built with this activity as its callback, so each request answers through onRequestSuccess
     * or onRequestFailed; the flag passed with the request comes back as the switch key.
     */
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);

    private Spinner spinner;
    private SearchHomeOrderAdapter listAdapter;
    //下拉刷新
    private SmartRefreshLayout mRefreshLayout;
    //重新加载布局
    private ViewStub viewStub;
    /**
     * Created lazily by showError; hiddenError treats null as nothing shown yet.
     */
    private ErrorPageUtils errorUtils; //展示错误的数据，网络的问题
    //分页的问题信息
    private int page;
    //新的外卖接单列表
    private RecyclerView recycler;
    /**
     * Adapter for type "2"; listAdapter serves type "1" and adapter below serves type "3".
     */
    private MySearchHBAdapter searchHBAdapter;
    /**
     * Unlike the other two, this adapter is emptied with setData and extended with
     * addLoadMoreData, and it keeps its own footer load-more status.
     */
    private EntrySearchOrderListAdapter adapter;

    //返回
    private ImageView ivBack;
    private EditText etSearch;
    //搜索
    private TextView tv_commit;
    //请求的类型
    private String type;
    /**
     * Set together with type from the spinner selection.
     */
    private String type_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        super.setContentView(R.layout.new_activity_search_task_out_order);
        initView();
        initAdatper();
        inintListener();
    }

    /**
     * Builds all three adapters once and attaches the type "1" adapter first; switchAdapter later
     * swaps between these same instances rather than creating new ones.
     */
    private void initAdatper() {
        listAdapter = new SearchHomeOrderAdapter(R.layout.new_item_ordertype_list);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because only onRequestSuccess case 1 fills listAdapter, and it
                // fills it with SchedulingOrderResponse rows.
                SchedulingOrderResponse.RowsBean mRows = (SchedulingOrderResponse.RowsBean) adapter.getData().get(position);
                if (mRows != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("takeout_id", mRows.getId());
                    // The detail screen gets only the order id, under the "takeout_id" key.
                    Intent intent = new Intent(SearchTakeOutOrderActivity.this, OrderDateilActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler.setAdapter(listAdapter);
        searchHBAdapter = new MySearchHBAdapter(R.layout.item_my_publish);
        searchHBAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows in this adapter come from SearchHBResponse in onRequestSuccess case 2, so
                // the cast matches them.
                SearchHBResponse.MyRowsBean myRowsBean = (SearchHBResponse.MyRowsBean) adapter.getData().get(position);
                Intent intent = new Intent(SearchTakeOutOrderActivity.this, HelpOrderDetailsActivity.class);
                intent.putExtra("help_id", myRowsBean.getId());
                startActivity(intent);
            }
        });
        adapter = new EntrySearchOrderListAdapter(mActivity);
        // Taps on entry-order rows do nothing.
        adapter.setOnItemClickListener(new RecyclerFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

            }
        });

    }

    /**
     * Empties the target adapter before attaching it, so rows from an earlier search of another
     * type never show under the new type. Any type other than "1", "2" or "3" keeps the current
     * adapter and only replaces the layout manager.
     */
    public void switchAdapter() {
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        //切换界面
        if (type.equals("1")) {
            listAdapter.setNewData(null);
            recycler.setAdapter(listAdapter);
        } else if (type.equals("2")) {
            searchHBAdapter.setNewData(null);
            recycler.setAdapter(searchHBAdapter);
        } else if (type.equals("3")) {
            adapter.setData(null);
            recycler.setAdapter(adapter);
        }
    }

    /**
     * The list order fixes the spinner positions: position 0 gives type "1", 1 gives "2" and 2
     * gives "3".
     */
    private void getSpinner() {
        List<OrderType> orderTypes = new ArrayList<>();
        OrderType type = new OrderType("外卖", "1");
        OrderType type2 = new OrderType("互帮", "2");
        OrderType type3 = new OrderType("录入", "3");
        orderTypes.add(type);
        orderTypes.add(type2);
        orderTypes.add(type3);
        spinnerAdapter = new OrderSpinnerAdapter(mActivity, orderTypes);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // orderTypes is the local list captured by this listener, so position indexes the
                // same three entries the spinner shows.
                if (orderTypes != null && orderTypes.size() != 0) {
                    // Qualified with the class name because the local OrderType variable named
                    // type hides the field here.
                    SearchTakeOutOrderActivity.this.type = orderTypes.get(position).type;
                    type_name = orderTypes.get(position).name;
                    //开始切换界面
                    switchAdapter();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void inintListener() {
        ivBack.setOnClickListener(view -> {
            finish();
        });
        // The search button always starts again from page 1.
        tv_commit.setOnClickListener(view -> {
            loadData(true);
        });

    }

    //refresh or loadmore
    public void loadData(boolean isRefresh) {
        //搜索的内容
        String keywords = etSearch.getText().toString().trim();
        // An empty or blank keyword stops both refresh indicators, so a pull gesture does not keep
        // spinning, and leaves page unchanged.
        if (keywords.equals("")) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            ToastUtil.getInstance().showToast("请输入搜索关键字");
            return;
        }
        // Example: a search sets page to 1, and two load-more pulls then ask for pages 2 and 3.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // The last argument of each call is the flag that onRequestSuccess switches on, so it must
        // match the case for that type.
        if (type.equals("1")) {
            baseEngineModel.v3UserTakeOutMyOrderList(-1, 99, page, DYNAMIC_ROWS, keywords, 0, "", 1);
        } else if (type.equals("2")) {
            baseEngineModel.userOrderHelplist("99", page, DYNAMIC_ROWS, keywords, 2);
        } else if (type.equals("3")) {
            //录入
            baseEngineModel.jianzhiOrderEntryList(page, DYNAMIC_ROWS, keywords, 3);
        }

    }

    /**
     * Runs before initAdatper, so recycler is found here before any adapter is attached to it.
     */
    private void initView() {
        spinner = (Spinner) findViewById(R.id.type_spinner);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mRefreshLayout);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        //设置下拉刷新的状态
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

        //返回
        ivBack = (ImageView) findViewById(com.galsatra.baselibs.R.id.iv_back);
        etSearch = (EditText) findViewById(R.id.et_search);

        //搜索
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        //初始化 spinner
        getSpinner();
    }

    @Override
    public void onRequestSuccess(String jsonStr, int flag) {
        // Both indicators are stopped, because the response does not record which gesture started
        // the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Clears any earlier empty-result page first; an empty first page below shows it again.
        hiddenError();
        switch (flag) {
            case 1:
                // An empty body leaves the current list untouched.
                if (!jsonStr.equals("")) {

                    SchedulingOrderResponse response = GsonUtils.getInstant().toObject(jsonStr, SchedulingOrderResponse.class);
                    if (response != null) {
                        List<SchedulingOrderResponse.RowsBean> listRows = response.getRows();
                        if (listRows != null && listRows.size() > 0) {
                            //有数据
                            hiddenError();
                            // Page 1 replaces the rows and later pages append; an empty later page
                            // changes nothing and shows no error.
                            if (page == 1) {
                                listAdapter.setNewData(listRows);
                            } else {
                                listAdapter.addData(listRows);
                            }
                        } else {
                            //没有数据
                            if (page == 1) {
                                showError(1);
                            }
                        }
                    }
                }
                break;
            case 2:
                // Returning here has the same effect as break, because nothing follows the switch.
                if (jsonStr.equals("")) {
                    return;
                }
                // Parsed into a different class than case 1, matching the rows that
                // searchHBAdapter shows.
                SearchHBResponse response = GsonUtils.getInstant().toObject(jsonStr, SearchHBResponse.class);
                if (response != null) {
                    List<SearchHBResponse.MyRowsBean> responseList = response.getRows();
                    if (responseList != null && responseList.size() > 0) {
                        hiddenError();
                        if (page == 1) {
                            searchHBAdapter.setNewData(responseList);
                        } else {
                            searchHBAdapter.addData(responseList);
                        }
                    } else {
                        //没有数据 展示空布局
                        if (page == 1) {
                            showError(1);
                        }
                    }
                }
                break;
            case 3:
                if (!jsonStr.equals("")) {
                    TakeawayResponseJson responseJson = GsonUtils.getInstant().toObject(jsonStr, TakeawayResponseJson.class);
                    if (responseJson.getRows() != null && responseJson.getRows().size() > 0) {
                        hiddenError();
                        if (page == 1) {
                            adapter.setData(responseJson.getRows());
                        } else {
                            adapter.addLoadMoreData(responseJson.getRows());
                        }
                        // Example: on page 3 of totalpage 3 the footer status becomes 2; on page 2
                        // of 3 it becomes 0.
                        if (page >= responseJson.getTotalpage()) {
                            adapter.setLoadMoreStatus(2);
                        } else {
                            adapter.setLoadMoreStatus(0);
                        }
                    } else {
                        // As in the other cases, only an empty first page shows the error page.
                        if (page == 1) {
                            showError(1);
                        }
                    }
                }
                break;
        }
    }




    /**
     * toggleSoftInput hides the keyboard if it is showing and shows it otherwise; nothing happens
     * unless the input method manager reports itself active.
     */
    public void showOrHide() {
        //切换软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {

            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    @Override
    public void onRequestFailed(String errorMsg, int errorCode) {
        // A failed load-more gives back its page, so the next pull asks for the same page again.
        if (page > 1) {
            page--;
        }
        // Stops both indicators whichever gesture failed, and leaves the list contents as they
        // were.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.getInstance().showToast(errorMsg);
    }


    /**
     * @param type 错误页类型
     */
    private void showError(int type) {
        // The first call creates the helper, inflates the page from the ViewStub and sets the
        // error type. Later calls only show it again, so the type given on the first call stays in
        // use.
        if (this.errorUtils == null) {
            errorUtils = new ErrorPageUtils();
        }
        if (!errorUtils.isShowing()) {
            errorUtils.init(this, viewStub).show();
            errorUtils.setErrorType(type);
        } else {
            errorUtils.show();
        }
        // The list is hidden so only the error page is visible; hiddenError makes it visible
        // again.
        recycler.setVisibility(View.GONE);

    }

    /**
     * Returning early when the helper was never created is enough, because only showError hides
     * the list.
     */
    private void hiddenError() {
        if (errorUtils == null) {
            return;
        }
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recycler.setVisibility(View.VISIBLE);
    }


}

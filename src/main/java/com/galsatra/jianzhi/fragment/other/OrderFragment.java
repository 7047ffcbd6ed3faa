/*
 * Shows one kind of takeout order list, chosen by the type argument, and lets an agent dispatch an
 * order to a floor. onCreate builds the views, asks for floors as request type 4 and loads page 1.
 * loadData sends request type 1, 2 or 3 depending on the type, and all three arrive in
 * onRequestSuccess, which replaces or appends rows according to page. The floor response builds a
 * picker; agentDortory stores an order id and shows the picker, and a pick sends a dispatch as
 * type 5, whose success reloads page 1.
 */
package com.galsatra.jianzhi.fragment.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.SinglePicker;

import com.galsatra.jianzhi.activity.other.OrderDateilActivity;
import com.galsatra.jianzhi.adapter.other.order.TakeOutAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AgentGetDormitoryResponse;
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
import java.util.Date;
import java.util.List;

/**
 * Receives every network result from baseEngineModel, told apart by its request type number, and
 * dispatch requests from the adapter through agentDortory.
 */
public class OrderFragment extends BaseFragment implements OnResponseCall, TakeOutAdapter.OnOrderTypeDoingListener {

    private static final int DYNAMIC_ROWS = 20;
    private RelativeLayout rootView;
    private RecyclerView recycler;
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);
    /**
     * Current page: 1 after a refresh, raised by load more and lowered by a failed later page.
     */
    private int page = 1;
    /**
     * True while a load-more request is pending, so a failure can undo its page++.
     */
    private boolean loadingMore;
    /**
     * Copied from the arguments in onCreate; loadData reads the argument again rather than this
     * field.
     */
    private int type = 0;
    private ErrorPageUtils errorUtils;
    private TakeOutAdapter orderAdapter;
    private ViewStub viewStub; //错误提示的viewStub
    private SmartRefreshLayout mRefreshLayout; //下拉加载列表
    private AgentGetDormitoryResponse mAgentGetDormitoryResponse;
    /**
     * Null until a floor response with at least one floor arrives, so agentDortory does nothing
     * before then.
     */
    private SinglePicker<String> pickerSchool;
    /**
     * Order waiting for dispatch; while it is empty, a pick is ignored.
     */
    private String mOrderId="";


    /**
     * Stores type in the arguments bundle, which onCreate and loadData both read back.
     */
    public static OrderFragment getInstance(int type) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        // The views must exist before the requests below, because their callbacks use
        // mRefreshLayout, recycler and the adapter.
        startCreateView();
        // 请求网络
       baseEngineModel.v3AgentGetDormitory(4);
        // Loads page 1 of the list for this fragment's type.
        loadData(true);

    }

    private void startCreateView() {
        rootView.removeAllViews();
        View content = createContentView();
        rootView.addView(content, -1, -1);
        initView();
        // Built after initView because it needs recycler.
        inintAdapter();
    }

    private void inintAdapter() {
        orderAdapter =new TakeOutAdapter(R.layout.new_item_myordertype_list);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(orderAdapter);
        orderAdapter.setOnOrderListener(this);
        //点击item 进入派单详情
        orderAdapter.setOnItemClickListener((adapter,vew,position)->{


            // Takes the row at the clicked position from the adapter's data and casts it; its id
            // goes to OrderDateilActivity under takeout_id.
            SchedulingOrderResponse.RowsBean rowsBean = (SchedulingOrderResponse.RowsBean) adapter.getData().get(position);

            if (rowsBean!=null){

                Bundle bundle=new Bundle();
                bundle.putString("takeout_id",rowsBean.getId());
                Intent intent=new Intent(getContext(), OrderDateilActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initView() {

        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.mRefreshLayout);
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        viewStub = (ViewStub) rootView.findViewById(R.id.viewStub);
        // Pulling down reloads page 1, and pulling up asks for the next page.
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

    @Override
    public void onPageTurnBackground() {
    }

    @Override
    public void onPageResume(boolean status) {
    }

    @Override
    public void onPageScrolling(float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onRefresh() {
    }

    public void loadData(boolean refresh){
        // Does nothing until onCreate has run, since the callbacks use the views.
        if (!isAlreadyOncreate()) return;
        if (refresh) {
            page =1;
        } else {
            page++;
        }
        // Set before the request, so onRequestFailed knows whether to undo the page++.
        loadingMore = !refresh;
        //V3用户外卖订单
        int my_type = getArguments().getInt("type");
        // The last argument is the request type echoed back to onRequestSuccess. Type 3 sends 3
        // and request 1; type 4 sends 99 with today's date and request 2; any other type sends 99
        // with a 1 flag and request 3. Each asks for 20 rows per page.
        if (my_type==3){
            //待完成
            baseEngineModel.v3UserTakeOutMyOrderList(0,my_type,page,20, "", 0, "",1);
        }else if (my_type==4){
            //获取今日订单
            String today = getToday();
            baseEngineModel.v3UserTakeOutMyOrderList(0,99,page,20, "", 0, today,2);
        }else {
            baseEngineModel.v3UserTakeOutMyOrderList(0,99,page,20, "", 1, "",3);
        }
    }

    //获取系统当前日期
    public  String getToday(){
        // Formats the current time as date and time, then keeps the first 10 characters, which are
        // the yyyy-MM-dd part.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String today = simpleDateFormat.format(date);
        return today.substring(0,10);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.new_fragemt_scheduling_order,null);
    }


    /**
     * Always error type 1. The first time it is initialised on rootView; after that it is shown
     * again. The list is hidden in both cases.
     */
    private void showError() {
        if (null == errorUtils) {
            errorUtils = new ErrorPageUtils();
        }
        if (!errorUtils.isShowing()) {
            errorUtils.init(rootView, viewStub).show();
            errorUtils.setErrorType(1);
        }else {
            errorUtils.show();
        }
        recycler.setVisibility(View.GONE);
    }
    private void hiddenError() {

        // Returns without touching the list when no error page exists; only showError hides the
        // list, and it creates the error page first.
        if (null == errorUtils) return;
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recycler.setVisibility(View.VISIBLE);
    }

    /**
     * 成功回调
     *
     * @param result      结果
     * @param requestType 请求类型
     */
    @Override
    public void onRequestSuccess(String result, int requestType) {
        // Types 1 to 3 are the three list requests from loadData, 4 is the floor list and 5 is a
        // dispatch.
        switch (requestType){
            case 1:
            case 2:
            case 3:
                // Stops both indicators, whichever gesture started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                loadingMore = false;
                hiddenError();
                // An empty body leaves the list as it was.
                if (!result.equals("")) {
                    SchedulingOrderResponse schedulingOrderResponse = GsonUtils.getInstant().toObject(result, SchedulingOrderResponse.class);
                    if (schedulingOrderResponse != null) {
                        List<SchedulingOrderResponse.RowsBean> rowsBeans = schedulingOrderResponse.getRows();
                        if (rowsBeans != null && rowsBeans.size() > 0) {
                            hiddenError();
                            // Page 1 replaces the rows and posts event 1023 carrying the
                            // response's order count; later pages append.
                            if (page == 1) {

                                orderAdapter.setNewData(rowsBeans);
                                Message message=new Message();
                                message.what=1023;
                                message.obj=schedulingOrderResponse.getOrder_num();
                                ZooerApp.getAppSelf().getEventDispatcher().sendMessage(message);
                            } else {
                                orderAdapter.addData(rowsBeans);

                            }
                        } else {
                            // An empty later page adds nothing; only an empty first page shows the
                            // error.
                            if (page == 1)
                                showError();

                        }
                    }

                }
                break;
            case 4:
                //获取楼栋信息
                if (!result.equals("")) {
                    mAgentGetDormitoryResponse = GsonUtils.getInstant().toObject(result, AgentGetDormitoryResponse.class);
                    if (mAgentGetDormitoryResponse != null) {
                        List<AgentGetDormitoryResponse.FloorBean> floors = mAgentGetDormitoryResponse.getFloor();
                        if (floors!=null&&floors.size()>0){
                            // Copies the floor names in list order, so picker index i matches
                            // floors.get(i) in the pick handler.
                            String[] floor = new String[floors.size()];
                            int i_floor=0;

                            for (AgentGetDormitoryResponse.FloorBean floorBean : floors) {
                                floor[i_floor++]=floorBean.getName();
                            }
                            // Each floor response builds a new picker that replaces any earlier
                            // one.
                            pickerSchool = new SinglePicker<>(getActivity(),floor);
                            pickerSchool.setCanLoop(false);//禁用循环
                            pickerSchool.setTopBackgroundColor(ValuesUtil.getColorResources(mContext,R.color.white));
                            pickerSchool.setTopHeight(50);
                            pickerSchool.setTopLineColor(ValuesUtil.getColorResources(mContext,R.color.coloreE3E3E3));
                            pickerSchool.setTopLineHeight(1);
                            pickerSchool.setTitleText("请选择");
                            pickerSchool.setTitleTextColor(ValuesUtil.getColorResources(mContext,R.color.color282828));
                            pickerSchool.setTitleTextSize(15);
                            pickerSchool.setCancelTextColor(ValuesUtil.getColorResources(mContext,R.color.color8C8C8C));
                            pickerSchool.setCancelTextSize(15);
                            pickerSchool.setSubmitTextColor(ValuesUtil.getColorResources(mContext,R.color.color2295FF));
                            pickerSchool.setSubmitTextSize(15);
                            pickerSchool.setSelectedTextColor(ValuesUtil.getColorResources(mContext,R.color.color282828));//文字选中的颜色
                            pickerSchool.setUnSelectedTextColor(ValuesUtil.getColorResources(mContext,R.color.color8D8D8D));//文字没选中的颜色
                            pickerSchool.setWheelModeEnable(false);
                            LineConfig config = new LineConfig();
                            config.setColor(ValuesUtil.getColorResources(mContext,R.color.coloreE3E3E3));//线颜色
                            config.setAlpha(120);//线透明度
                            pickerSchool.setLineConfig(config);
                            pickerSchool.setItemWidth(750);
                            pickerSchool.setBackgroundColor(ValuesUtil.getColorResources(mContext,R.color.white));
                            //设置默认选中项
                            pickerSchool.setSelectedIndex(7);
                            // The pick is the floor at the picker's index. Dispatch runs only once
                            // agentDortory has stored an order id. Its response type 5 reloads page 1.
                            pickerSchool.setOnItemPickListener((index, item)-> {
                                //回调选择成功的数据
                                //执行派单
                                if (!mOrderId.equals(""))
                                    baseEngineModel.v3AgentOrderDispath(floors.get(index).getId(), mOrderId, 5);
                            } );


                        }

                    }
                }
                break;
            // A successful dispatch reloads the list from page 1.
            case 5:
                //刷新数据
                loadData(true);
                break;
        }

    }
    /**
     * 失败回调
     *
     * @param result      结果
     * @param requestType 请求类型
     */
    @Override
    public void onRequestFailed(String result, int requestType) {
        // Any failed request stops both indicators and shows the result text as a toast. The list
        // keeps its values, and a failed later page steps page back so it is asked for again.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
        ToastUtil.getInstance().showToast(result);
    }

    @Override
    public void agentDortory(String orderId) {

        // Only when the picker exists does this show it and keep orderId; before floors arrive,
        // the call is dropped and mOrderId keeps its old value.
        if (pickerSchool!=null){
            pickerSchool.show();
            mOrderId=orderId;
        }
    }
}

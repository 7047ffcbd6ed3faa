/*
 * Lists order packages under the school name saved at agent login, sending full packages
 * automatically and counting down the rest. Every network call goes through baseEngineModel, which
 * reports back to onRequestSuccess or onRequestFailed with a request code: 1 loads the list, 2
 * sends a package automatically, 4 sends one the user chose, and 3 sends all.
 * CountDownTimerManager starts a timer for each remaining package and posts UI event 1025 carrying
 * a Wrapper; handleUIEvent turns ticks into row updates and a finished timer into an automatic
 * send. The list reloads on pull-to-refresh and when the screen resumes after a pause, and pausing
 * resets all timers.
 */
package com.galsatra.jianzhi.activity.other;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.adapter.other.OrderBoxListAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AgentLoginResponse;
import com.galsatra.jianzhi.response.AutoSendPkgResponse;
import com.galsatra.jianzhi.response.OrderBoxListRes;
import com.galsatra.jianzhi.response.OrderBoxListResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.CountDownTimerManager;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.galsatra.jianzhi.utils.SharepreferecesUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Iterator;
import java.util.List;

public class OrderBoxListActivity extends BaseActivity implements OnResponseCall,
        OrderBoxListAdapter.OnOrderBoxListener , UIEventListener {
    private TopBarView topBarView;
    private SmartRefreshLayout mRefreshLayout;
    private TextView tvSchoolName;
    private RecyclerView recycler;
    private TextView tv_commit;
    private ViewStub viewStub;
    private ErrorPageUtils errorUtils;
    private OrderBoxListAdapter listAdapter;
    private CountDownTimerManager countDownTimerManager;
    /**
     * Passes this activity as the callback, so every request made through it ends in
     * onRequestSuccess or onRequestFailed with the code given at the call.
     */
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);
    /**
     * Set by onPause and consumed by onResume, so only a resume that follows a pause reloads the
     * list.
     */
    private boolean resumeFromPause;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.new_activity_order_box_list);
        initTopBar();
        initView();
        initListener();
        inintDate();
        countDownTimerManager = new CountDownTimerManager();
        countDownTimerManager.type = 0x888;
        loadData();
    }

    private void inintDate() {
        // The login result is stored as JSON; only a non-empty value is parsed, and the school
        // name is shown only if parsing yields an object.
        String user = SharepreferecesUtils.getSharedPreferences(this, "agent_login_result");
        if(!user.equals("")){
            AgentLoginResponse result = GsonUtils.getInstant().toObject(user, AgentLoginResponse.class);
            if(result != null){
                tvSchoolName.setText(result.getSchool_name());
            }
        }
        listAdapter = new OrderBoxListAdapter(R.layout.new_item_order_box_list);
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler.setAdapter(listAdapter);
        listAdapter.setOnOrderBoxListener(this);
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the 1025 listener added in initListener, so timer events stop reaching a
        // destroyed activity.
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1025, this);
    }

    private void initTopBar() {
        topBarView = findViewById(R.id.topbar);

        topBarView.setActivity(this);
        topBarView.setTitle("订单包列表");
    }

    private void initListener() {
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1025, this);
        tv_commit.setOnClickListener(v -> {
            // Sending all packages is refused with a toast when the list is empty; otherwise
            // request 3 goes out with an empty id, and its success clears the rows and timers.
            if (listAdapter == null || listAdapter.getData() == null || listAdapter.getData().size() <= 0) {
                ToastUtil.getInstance().showToast("暂无订单包");
                return;
            }
            baseEngineModel.v3AgentOrderGoDisoath("", 3);
        });

        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

    }

    @Override
    protected void onResume() {
        // The first load comes from onCreate, so the first resume, with resumeFromPause still
        // false, loads nothing; the 50 ms delay applies only while firstOnResume is true, and
        // every later resume waits 10 ms.
        int sendTime = firstOnResume ? 50 : 10;
        if (resumeFromPause){
            resumeFromPause = false;
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, sendTime);
        }
        if (firstOnResume){
            firstOnResume = false;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumeFromPause = true;
        // Stops all package timers while the screen is hidden; the reload on resume restarts them
        // from fresh data.
        countDownTimerManager.resetData();
    }

    public void loadData() {
        baseEngineModel.v3AgentOrderGetDispath(1);
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        tvSchoolName = findViewById(R.id.tv_school_name);
        tv_commit = findViewById(R.id.tv_commit);
        recycler = findViewById(R.id.recycler);
        viewStub = findViewById(R.id.viewStub);
    }

    //1:显示空 2:显示网络错误
    private void showError(int errorType) {
        if (errorUtils == null) {
            errorUtils = new ErrorPageUtils();
        }
        if (!errorUtils.isShowing()) {//第一次显示
            // The first showing inflates the error page from the ViewStub; later ones reuse it and
            // only change its type.
            errorUtils.init(this, viewStub).show();
            errorUtils.setErrorType(errorType);
        } else {
            errorUtils.show();
            errorUtils.setErrorType(errorType);
        }
        recycler.setVisibility(View.GONE);
    }

    private void hiddenError() {
        if (errorUtils == null) {
            return;
        }
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recycler.setVisibility(View.VISIBLE);
    }

    private boolean firstOnResume = true;
    //add id countDownTime
    private void checkIfOrderBagFullAndAutoSend(List<OrderBoxListResponse> list) {
        // Removes from the list each package whose order count equals its capacity and sends it
        // with request 2, then starts timers for the packages left; the caller then shows this
        // trimmed list. For example, order_num "5" with order_package_num 5 is sent at once, while
        // "3" with 5 stays and gets a timer.
        if(list == null || list.size() <= 0){
            return;
        }
        Iterator<OrderBoxListResponse> it = list.iterator();
        while(it.hasNext()){
            OrderBoxListResponse x = it.next();
            int packageNum = 0;
            try{
                // An unparsable order_num leaves packageNum at 0, so such a package counts as full
                // only when its capacity is also 0.
                packageNum = Integer.parseInt(x.getOrder_num());
            }catch(Exception e){
                e.printStackTrace();
            }
            int size = x.getOrder_package_num();
            if(packageNum == size){
                it.remove();
                baseEngineModel.v3AgentOrderGoDisoath(x.getId()+"", 2);
            }
        }
        countDownTimerManager.addAutoStartTimer(list);
    }

    /**
     * 请求成功
     *
     * @param backMsg
     * @param what    请求标识
     */
    @Override
    public void onRequestSuccess(String backMsg, int what) {
        dismissLoading();
        switch (what){
            case 1:
                mRefreshLayout.finishRefresh();
                OrderBoxListRes autoSendPkgResponse = GsonUtils.getInstant().toObject(backMsg, OrderBoxListRes.class);
                if(autoSendPkgResponse != null){
                    List<OrderBoxListResponse> list = autoSendPkgResponse.getDispatch_list();
                    if(list != null && list.size() > 0){
                        hiddenError();
                        // Old timers are cleared before new ones are added, so a refresh never
                        // leaves a timer running for a package no longer listed.
                        countDownTimerManager.resetData();
                        checkIfOrderBagFullAndAutoSend(list);
                        listAdapter.setNewData(list);
                    }else{
                        // An empty or missing list clears the rows and timers and shows the empty
                        // page (type 1); a response that parses to null changes nothing besides
                        // ending the refresh.
                        countDownTimerManager.resetData();
                        listAdapter.setNewData(null);
                        showError(1);
                    }
                }
                break;
            case 2:// order bag full , send out !!! auto
            case 4:

                // Automatic (2) and manual (4) sends succeed the same way: the response id names
                // the package whose row is removed and whose timer is cancelled.
                AutoSendPkgResponse response = GsonUtils.getInstant().toObject(backMsg, AutoSendPkgResponse.class);
                if (response != null) {
                    if(listAdapter != null){
                        listAdapter.removeView(response.getId());
                    }
                    countDownTimerManager.cancelIdTimer(response.getId());
                }
                break;
            case 3:
                countDownTimerManager.resetData();
                if(listAdapter != null){
                    listAdapter.setNewData(null);
                }
                break;
        }
    }

    /**
     * 请求失败
     *
     * @param errorCode
     * @param what      请求标识
     */
    @Override
    public void onRequestFailed(String errorCode, int what) {
        // Only a failed list load (code 1) ends the refresh and shows the network-error page; a
        // failed send only shows the toast.
        ToastUtil.getInstance().showToast(errorCode);
        if(what == 1){
            mRefreshLayout.finishRefresh();
            showError(2);
        }
    }

    @Override
    public void onSendPackage(int id) {
        baseEngineModel.v3AgentOrderGoDisoath(id+"", 4);
    }

    @Override
    public void handleUIEvent(Message msg) {
        if (msg.what == 1025) {
            CountDownTimerManager.Wrapper wrapper = (CountDownTimerManager.Wrapper) msg.obj;
            if(wrapper != null){
                int type = wrapper.eventType;
                int id = wrapper.id;
                switch (type) {
                    case 272:// timer tick
                        // Each tick updates the countdown shown in the row with this package id.
                        long time = wrapper.millisUntilFinished;
                        if(listAdapter != null){
                            listAdapter.updateView(id , (int) time);
                        }
                        break;
                    case 273:// timer finished
                        if (baseEngineModel != null){
                            // A finished countdown sends the package as if it were full (request
                            // 2), and the success of that request removes its row.
                            baseEngineModel.v3AgentOrderGoDisoath(id + "",2);
                        }
                        break;
                }
            }
        }
    }
}

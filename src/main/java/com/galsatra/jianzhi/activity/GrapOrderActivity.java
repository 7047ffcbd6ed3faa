/*
 * Shows delivery orders the user can take. Each onResume asks the floor-info engine for the user's
 * area, verification state and whether order-taking is on, and that callback chooses between the
 * "open" panel and the pull-to-refresh order list. While order-taking is on, the list engine
 * fetches the orders, and pushes arriving as UI event 1006 are parsed from nested JSON and put at
 * the front unless their id is already listed. The top bar's right text, and the open button once
 * verified, both call the status engine, whose callback swaps the panels. Engines and the event
 * listener are registered in onCreate and removed in onDestroy.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.adapter.GrapOrderListAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.GetFloorInfoCallback;
import com.galsatra.jianzhi.callback.GetGrapOrderListCallback;
import com.galsatra.jianzhi.callback.SetGrapOrderStatusCallback;
import com.galsatra.jianzhi.common.ZooerConstants;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.FloorInfo;
import com.galsatra.jianzhi.entity.GrapOrderInfo;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.json.GetFloorInfoResponseJson;
import com.galsatra.jianzhi.json.GrapOrderListResponseJson;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.module.GetFloorInfoEngine;
import com.galsatra.jianzhi.module.GetGrapOrderListEngine;
import com.galsatra.jianzhi.module.SetGrapOrderStatusEngine;
import com.galsatra.jianzhi.utils.CommonDialogUtils;
import com.galsatra.jianzhi.utils.DialogUtils;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GrapOrderActivity extends BaseActivity implements  GetGrapOrderListCallback, GetFloorInfoCallback, SetGrapOrderStatusCallback, View.OnClickListener,
                                                                UIEventListener{

    private RecyclerView recyclerView;
    private TopBarView topBarView;
    private LinearLayout llOpenLayout;
    private Button btnOpen;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ErrorPageUtils errorUtils;

    private GrapOrderListAdapter adapter;//列表adapter

    private ZooerConstants.OneBtnDialogInfo setFloorDialog;//去设置
    private ZooerConstants.TwoBtnDialogInfo verifyDialog;//验证弹窗

    protected ViewStub viewStub;//虚拟容器
    private LinearLayoutManager linearLayoutManager;

    private GetGrapOrderListEngine getGrapOrderListEngine = new GetGrapOrderListEngine();
    private GetFloorInfoEngine getFloorInfoEngine = new GetFloorInfoEngine();
    private SetGrapOrderStatusEngine setGrapOrderStatusEngine = new SetGrapOrderStatusEngine();
    /**
     * Replaced by each floor-info response and handed to FloorListActivity1 under
     * "selectfloorlist"; until the first response it is an empty list.
     */
    private ArrayList<FloorInfo> selectFloorList = new ArrayList<>();

    private RelativeLayout reFloor;
    private TextView tvFloor;
    /**
     * Stays 0 until floor info arrives, so a tap on the open button before then shows the verify
     * dialog.
     */
    private  int verify_status;//验证状态
    /**
     * Only assigned when the response has a non-empty floor_str and never cleared, so an earlier
     * non-empty value survives a later empty one.
     */
    private String curFloor;

    //抢单列表
    private List<GrapOrderInfo> grapOrderList = new ArrayList<>();


    /**
     * initView must run before registers, because registers calls adapter.initCallBack() and the
     * adapter is only created in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grap_order);
        initTopBar();
        initView();
        initEvent();
        registers();
    }

    private void initEvent() {
        btnOpen.setOnClickListener(this);
        reFloor.setOnClickListener(this);
    }

    /**
     * Subscribes to UI event 1006, the order push that handleUIEvent parses, and to the callbacks
     * of all three engines.
     */
    private void registers() {
        //注册消息
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1006, this);
        setGrapOrderStatusEngine.register(this);
        getFloorInfoEngine.register(this);
        getGrapOrderListEngine.register(this);
        adapter.initCallBack();
    }


    /**
     * Floor info is fetched on every resume, so coming back from FloorListActivity1 or
     * VerifyActivity refreshes the area, verify_status and the on/off layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ZLog.e("GrapOrderActivity","onResume()");
        getFloorInfoEngine.sendGetBedroomInfo();
    }

    /**
     * 初始化topBar
     */
    private void initTopBar() {
        topBarView = (TopBarView)findViewById(R.id.grap_order_topbar);
        topBarView.setActivity(this);
        topBarView.setTvRightColor(Color.parseColor("#333333"));
        // The speaker checkbox starts out matching the stored setting.
        if ( SettingManager.getInstance().getIsOpenSpeacher()) {
            topBarView.mCbSpeacker.setChecked(true);
        } else {
            topBarView.mCbSpeacker.setChecked(false);
        }
        topBarView.mCbSpeacker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored flag, inverts it and saves it, then reads it back to set the
                // checkbox and pick the toast. If the flag was true it becomes false, the checkbox
                // is unchecked and the "closed" toast shows.
                boolean isOpenSpeacher =  SettingManager.getInstance().getIsOpenSpeacher();
                isOpenSpeacher = !isOpenSpeacher;
                SettingManager.getInstance().setIsOpenSpeacher(isOpenSpeacher);
                if ( SettingManager.getInstance().getIsOpenSpeacher()) {
                    topBarView.mCbSpeacker.setChecked(true);
                    ToastUtil.getInstance().showToast("已开启语音提示");
                } else {
                    topBarView.mCbSpeacker.setChecked(false);
                    ToastUtil.getInstance().showToast("已关闭语音提示");
                }
            }
        });
        // The request carries no target state, so the resulting state is only known from the
        // status value in setGrapOrderStatus.
        topBarView.mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭抢单
                setGrapOrderStatusEngine.sendSetGragOrderStatus();
            }
        });
    }

    private void initView() {
        reFloor = (RelativeLayout)findViewById(R.id.grap_order_select_badroom);
        tvFloor = (TextView)findViewById(R.id.grap_order_selected_floor);
        llOpenLayout = (LinearLayout)findViewById(R.id.grap_order_ll_open);
        btnOpen = (Button)findViewById(R.id.btn_open_graporder);
        viewStub = (ViewStub) super.findViewById(R.id.viewStub);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe);
        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.holo_red_light,android.R.color.holo_orange_light,android.R.color.holo_green_light);
        // The refresh spinner travels from 0 to 24dp, converted to pixels with the display's
        // density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,getResources().getDisplayMetrics()));

        adapter = new GrapOrderListAdapter(this, this);

        recyclerView.setAdapter(adapter);
        // Pull-to-refresh re-requests the list for the current school id, and sendGetGrapOrderList
        // stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGrapOrderListEngine.sendGetGrapOrderList(SettingManager.getInstance().getCurSchoolId());
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData(){
        // Same request as pull-to-refresh but without a loading dialog; the result arrives in
        // sendGetGrapOrderList.
        getGrapOrderListEngine.sendGetGrapOrderList(SettingManager.getInstance().getCurSchoolId());
    }

    //获取抢单列表回调
    @Override
    public void sendGetGrapOrderList(int code, String msg ,GrapOrderListResponseJson grapOrderListResponseJson) {
        // Both indicators are cleared before any check, so they end on success, on failure and on
        // a null body alike.
        dismissLoading();
        swipeRefreshLayout.setRefreshing(false);
        if (code == 1){
            if(grapOrderListResponseJson == null){
                return;
            }

            // A non-empty result replaces grapOrderList with the response's own list, which is
            // also what the adapter gets, so later pushes modify that same list. A null or empty
            // result shows error type 1 (no data).
            if(grapOrderListResponseJson.grapList != null && grapOrderListResponseJson.grapList.size() > 0){
                hiddenError();
                grapOrderList = grapOrderListResponseJson.grapList;
                adapter.setData(grapOrderListResponseJson.grapList);
            } else {
                grapOrderList.clear();
                showError(1);
            }

        } else {
            // A failed request shows error type 2 (load failed) together with the server message.
            showError(2);
            ToastUtil.getInstance().showToast(msg);
        }
    }

    //获取寝室信息回调
    @Override
    public void sendGetBedroomInfo(int code, String msg, GetFloorInfoResponseJson getFloorInfoResponseJson) {
        if ( code == 1){
            if ( getFloorInfoResponseJson == null){
                return;
            }
            if (!TextUtil.isEmpty(getFloorInfoResponseJson.floor_str)){
                // The area label gets the "#接单区域: " prefix; without a floor_str a "not set" text
                // shows and curFloor keeps its earlier value.
                tvFloor.setText("#接单区域: "+getFloorInfoResponseJson.floor_str);
                curFloor = getFloorInfoResponseJson.floor_str;

            } else {
                tvFloor.setText("还未设置过接单区域");
            }

            verify_status = getFloorInfoResponseJson.verify_status;
            selectFloorList = getFloorInfoResponseJson.selectFloorList;
            topBarView.showCbSpeacher();
            // Status 1 means order-taking is on: hide the open panel, show the list with a loading
            // dialog and fetch it. Any other value shows the open panel and hides the right text.
            if ( getFloorInfoResponseJson.status == 1){//如果抢单了

                llOpenLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);//显示recycleview
                // sendGetGrapOrderList dismisses this dialog whatever the result.
                showLoading("正在加载");
                getGrapOrderListEngine.sendGetGrapOrderList(SettingManager.getInstance().getCurSchoolId());//拉去抢单列表
                topBarView.setTvRight("关闭抢单");
                topBarView.setTitle("接单中");

            } else {//没有抢单
                topBarView.setTitle("休息中");
                topBarView.hiddenTvRight();
                swipeRefreshLayout.setVisibility(View.GONE);
                llOpenLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    //设置抢单状态回调
    @Override
    public void setGrapOrderStatus(int code, String msg ,int status) {
        // Status 1 switches to the list layout as in sendGetBedroomInfo, but without a loading
        // dialog. If no area is known yet (curFloor empty), it also asks the user to set one.
        if (code == 1){
            if(status == 1){//开启了抢单
                llOpenLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);//显示recycleview
                getGrapOrderListEngine.sendGetGrapOrderList(SettingManager.getInstance().getCurSchoolId());//拉去抢单列表
                topBarView.setTvRight("关闭抢单");
                topBarView.setTitle("接单中");

                //检查floor
                if ( TextUtil.isEmpty(curFloor)){
                    setSetFloorDialog();
                }

            } else {//关闭了抢单
                topBarView.hiddenTvRight();
                topBarView.setTitle("休息中");
                llOpenLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    /**
     * The open button only sends the status request when verify_status is non-zero; at 0 it offers
     * verification instead. The floor row opens FloorListActivity1 with the current
     * selectFloorList.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_open_graporder:
                if ( verify_status == 0){//未验证
                    showVerifyDialog();
                } else {
                    setGrapOrderStatusEngine.sendSetGragOrderStatus();
                }
                break;

            case R.id.grap_order_select_badroom:
                Intent intent = new Intent(this, FloorListActivity1.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selectfloorlist",selectFloorList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;


        }
    }




    /**
     * msg.obj must be a JSON string whose "txt" holds an object, or a string containing one, with
     * an "order_info" that again holds the order object. optString yields "" for a missing key and
     * new JSONObject("") throws, so any missing level lands in the catch and nothing changes.
     */
    @Override
    public void handleUIEvent(Message msg) {
        super.handleUIEvent(msg);
        if (msg.what == 1006){
            String mResult = (String) msg.obj;
            ZLog.e("GrapOrderActivity", mResult);
            if(TextUtil.isEmpty(mResult)) return;
            try {
                JSONObject objectAll = new JSONObject(mResult);
                String content = objectAll.optString("txt");
                JSONObject object = new JSONObject(content);
                String order_info = object.optString("order_info");
                JSONObject orderObject = new JSONObject(order_info);
                String id = orderObject.optString("id");//ID
                String desc = orderObject.optString("desc");//详情
                String time = orderObject.optString("time");//时间
                String from = orderObject.optString("from");//从哪取餐
                String price = orderObject.optString("price");

                // The new entry is built with 0 as its fifth argument, in the argument order shown
                // (desc, id, from, price, 0, time).
                GrapOrderInfo orderInfo = new GrapOrderInfo(desc,id,from,price,0,time);
                boolean isNeedAdd = true;
                if ( grapOrderList == null){
                   return;
                }
                ZLog.e("GrapOrderActivity","当前列表个数为"+grapOrderList.size());
                // A non-empty list is scanned for the pushed id, and a repeat push is ignored. For
                // example, with ids ["12","9"], a push of "9" changes nothing, and a push of "15"
                // gives ["15","12","9"].
                if (grapOrderList.size() != 0){

                    for ( int i=0;i<grapOrderList.size();i++){
                        GrapOrderInfo grapOrderInfo = grapOrderList.get(i);
                        if ( grapOrderInfo.id.equals(id)){
                            ZLog.e("GrapOrderActivity","集合 id"+grapOrderInfo.id+"= 当前推送的id"+id);
                            isNeedAdd = false;
                            break;
                        }
                    }

                    if ( isNeedAdd){
                        SettingManager.getInstance().getIsOpenSpeacher();
                        ToastUtil.getInstance().showToast("收到订单啦");

                        grapOrderList.add(0,orderInfo);
                        adapter.setData(grapOrderList);
                    }

                    return;
                } else {

                    // With an empty list the order is appended and the error page from an earlier
                    // empty fetch is hidden, so the list becomes visible.
                    ToastUtil.getInstance().showToast("收到订单啦");
                    grapOrderList.add(orderInfo);
                    adapter.setData(grapOrderList);
                    hiddenError();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 显示验证的dialog
     */
    private void showVerifyDialog() {
        // The dialog info is built once and cached. The first show goes through
        // CommonDialogUtils.verifyDialogAppDialog and later shows through
        // DialogUtils.show2BtnDialog. Only the right button acts, opening VerifyActivity, and
        // onResume re-reads verify_status on return.
        if(verifyDialog != null){
            DialogUtils.show2BtnDialog(verifyDialog);
            return;
        }
        verifyDialog = new ZooerConstants.TwoBtnDialogInfo() {
            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onRightBtnClick() {
                Intent intent = new Intent(GrapOrderActivity.this, VerifyActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancell() {

            }
        };
        CommonDialogUtils.verifyDialogAppDialog(verifyDialog);
    }

    /**
     * Cached the same way as the verify dialog. The button reads selectFloorList when clicked, so
     * it passes the latest list from floor info.
     */
    private void setSetFloorDialog(){
        if ( setFloorDialog != null){
            DialogUtils.show1BtnDialog(setFloorDialog);
            return;
        }
        setFloorDialog = new ZooerConstants.OneBtnDialogInfo() {
            @Override
            public void onBtnClick() {
                Intent intent = new Intent(GrapOrderActivity.this, FloorListActivity1.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selectfloorlist",selectFloorList);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onCancell() {

            }
        };

        CommonDialogUtils.showSetFloorDialog(setFloorDialog);
    }



    /**
     * Registrations are removed before super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        unregisters();
        super.onDestroy();
    }

    /**
     * Undoes each registration made in registers(), including the event 1006 listener and the
     * adapter's callback.
     */
    private void unregisters() {
        //解注册
        if(getGrapOrderListEngine != null){
            getGrapOrderListEngine.unregister(this);
        }

        if ( getFloorInfoEngine != null){
            getFloorInfoEngine.unregister(this);
        }

        if ( setGrapOrderStatusEngine != null){
            setGrapOrderStatusEngine.unregister(this);
        }

        if ( adapter != null){
            adapter.removceCallBack();
        }
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1006,this);
    }

    /**
     * 页面数据为空 显示对应的页面
     * 页面数据请求失败 会显示页面错误提示
     * @param type
     * 1.没有数据
     * 2.加载失败
     */
    private void showError(int type){
        // When the error page isn't showing, it is initialised on viewStub before show; when it
        // is, it is only shown again. In both cases the type is set after show and the list is
        // hidden.
        if(errorUtils == null){
            errorUtils = new ErrorPageUtils();
        }
        if(!errorUtils.isShowing()){
            errorUtils.init(this, viewStub).show();
            errorUtils.setErrorType(type);
        } else {
            errorUtils.show();
            errorUtils.setErrorType(type);
        }
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 隐藏错误页
     */
    private void hiddenError(){
        // Returns at once if no error page was ever created, in which case the list's visibility
        // is left as it is.
        if(errorUtils == null){
            return;
        }
        if(errorUtils.isShowing()){
            errorUtils.hidden();
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

}

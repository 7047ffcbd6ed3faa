/*
 * Detail screen for one takeout order. It reads takeout_id from the launching intent, registers
 * both engines, requests the order details at once and fills the text views from the response. The
 * top bar's right text opens TakeawayPicActivity with the picture from the last details response.
 * The confirm button sends a grab request for the same id and closes the screen on success. Both
 * engines are unregistered in onDestroy.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galsatra.jianzhi.callback.GrapOrderCallback;
import com.galsatra.jianzhi.callback.OrderDetailsCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.OrderInfo;
import com.galsatra.jianzhi.json.OrderDetailsResponseJson;
import com.galsatra.jianzhi.module.GrapOrderEngine;
import com.galsatra.jianzhi.module.OrderDetailsEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

/**
 * 抢单订单详情
 */
public class GrapOrderDeatilsActivity extends BaseActivity implements OrderDetailsCallback, GrapOrderCallback{

    private TopBarView topBarView;
    private TextView tvDesc,tvGetAddress,tvPrice,tvStatus;

    /**
     * pic stays null until details arrive, so tapping the receipt text earlier passes a null "pic"
     * extra.
     */
    private String takeout_id,pic;
    private OrderDetailsEngine orderDetailsEngine = new OrderDetailsEngine();
    private GrapOrderEngine grapOrderEngine = new GrapOrderEngine();
    private Button btnSure;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grap_order_details);
        takeout_id = getIntent().getStringExtra("takeout_id");
        initTopBar();
        initView();
        registers();
    }

    /**
     * Registration comes before the details request, and takeout_id has already been read from the
     * intent in onCreate.
     */
    private void registers() {
        grapOrderEngine.register(this);
        orderDetailsEngine.register(this);
        orderDetailsEngine.sendGetOrderDetails(takeout_id,"","");
    }

    private void initView() {
        tvDesc = (TextView)findViewById(R.id.order_details_desc);
        tvGetAddress = (TextView)findViewById(R.id.order_details_get_address);
        tvPrice = (TextView)findViewById(R.id.order_details_price);
        tvStatus = (TextView)findViewById(R.id.order_details_status);
        btnSure = (Button)findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the id from the intent, so a grab works even if the details request failed.
                grapOrderEngine.sendGrapOrder(takeout_id);
            }
        });
    }

    /**
     * 初始化topBar
     */
    private void  initTopBar(){
        topBarView = (TopBarView)findViewById(R.id.order_details_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("订单详情");
        topBarView.setTvRight("查看小票");
        topBarView.setTvRightTextSize(14);
        topBarView.mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GrapOrderDeatilsActivity.this,TakeawayPicActivity.class);
                intent.putExtra("pic",pic);
                startActivity(intent);
            }
        });

    }

    //订单详情回调
    @Override
    public void sendGetOrderDetails(int code, String msg, OrderDetailsResponseJson orderDetailsResponseJson) {
        // A null body or null orderInfo leaves the views as the layout set them; a failure shows
        // only the server message.
        if ( code == 1){
            if(orderDetailsResponseJson == null){
                return;
            }
            if ( orderDetailsResponseJson.orderInfo == null){
                return;
            }
            setData(orderDetailsResponseJson.orderInfo);
        } else {
            ToastUtil.getInstance().showToast(msg);
        }

    }

    /**
     * Each text is only written when non-empty, so a missing field keeps its layout default. A
     * price of "5" shows as "5元", and the status gets a "订单" prefix. pic is copied even when
     * empty.
     */
    private void setData(OrderInfo orderInfo){
        if ( orderInfo == null){
            return;
        }

        pic = orderInfo.picture;
        if ( !TextUtil.isEmpty(orderInfo.desc)){
            tvDesc.setText(orderInfo.desc);
        }
        if ( !TextUtil.isEmpty(orderInfo.price)){
            tvPrice.setText(orderInfo.price+"元");
        }
        if ( !TextUtil.isEmpty(orderInfo.status_name)){
            tvStatus.setText("订单"+orderInfo.status_name);
        }

        if ( !TextUtil.isEmpty(orderInfo.take_address)){
            tvGetAddress.setText("-取餐点: "+orderInfo.take_address);
        }
    }

    /**
     * Success toasts and closes the screen; on failure the screen stays open so the button can be
     * tapped again.
     */
    @Override
    public void sendGrapOrder(int code, String msg) {
        if ( code == 1){
            ToastUtil.getInstance().showToast("抢单成功");
            finish();
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        unregisters();
        super.onDestroy();
    }

    /**
     * Mirrors registers(), removing this activity from both engines.
     */
    private void unregisters() {
        if(grapOrderEngine != null){
            grapOrderEngine.unregister(this);
        }
        if(orderDetailsEngine != null){
            orderDetailsEngine.unregister(this);
        }
    }
}

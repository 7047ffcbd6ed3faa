/*
 * Shows one takeaway order, fetched by the id passed in the "takeout_id" extra, and lets the
 * courier move it to its next status. onCreate looks up views, registers this activity with two
 * engines, then requests the details. The reply arrives in sendGetOrderDetails, which fills the
 * views and uses the order status to decide whether the bottom bar appears and what its button
 * says. Pressing that button maps its label back to a target status and posts it through the
 * operation engine, whose callback closes the screen on success. onDestroy undoes both
 * registrations.
 */
package com.galsatra.jianzhi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.callback.OrderDetailsCallback;
import com.galsatra.jianzhi.callback.TakeawayOrderOperaCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.OrderInfo;
import com.galsatra.jianzhi.json.OrderDetailsResponseJson;
import com.galsatra.jianzhi.module.OrderDetailsEngine;
import com.galsatra.jianzhi.module.TakeawayOrderOperaEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 外卖订单详情
 */

public class TakeawayOrderDetailsActivity extends BaseActivity implements OrderDetailsCallback,TakeawayOrderOperaCallback,View.OnClickListener{
    private TopBarView topBarView;
    private TextView tvDesc;
    private TextView tvGetAddress;
    private TextView tvPrice;
    private TextView tvStatus;
    private TextView tvName;
    private TextView tvMobile;
    private TextView tvAddress;
    private RelativeLayout reBottom;
    private Button btnSure;
    /**
     * Read once from the launching intent and reused for the details request and every status
     * change.
     */
    private String takeout_id;
    private TextView tvShopName;
    private TextView tvTime;
    /**
     * Both engines are created with the fields, so they exist before registers() and are still set
     * when unregisters() runs.
     */
    private OrderDetailsEngine orderDetailsEngine = new OrderDetailsEngine();
    private TakeawayOrderOperaEngine takeawayOrderOperaEngine = new TakeawayOrderOperaEngine();
    /**
     * Filled by setData from the order; until the details arrive it is null, and that is what the
     * receipt screen receives.
     */
    private String pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_order_details);
        takeout_id = getIntent().getStringExtra("takeout_id");
        initTopBar();
        initView();
        initEvent();
        // Called last because it sends the request, and the reply writes into views that initView
        // must already have looked up.
        registers();
    }

    private void initEvent() {
        btnSure.setOnClickListener(this);
        tvMobile.setOnClickListener(this);
    }

    private void registers() {
        takeawayOrderOperaEngine.register(this);
        orderDetailsEngine.register(this);
        // Only the order id is given; the other two arguments are passed as empty strings.
        orderDetailsEngine.sendGetOrderDetails(takeout_id,"","");
    }

    private void initView() {
        tvDesc = findViewById(R.id.order_details_desc);
        tvGetAddress = findViewById(R.id.order_details_get_address);
        tvPrice = findViewById(R.id.order_details_price);
        tvStatus = findViewById(R.id.order_details_status);
        tvName = findViewById(R.id.order_details_name);
        tvMobile = findViewById(R.id.order_details_mobile);
        tvAddress = findViewById(R.id.order_details_order_address);
        reBottom = findViewById(R.id.order_details_bottom);
        btnSure = findViewById(R.id.btn_sure);
        tvShopName = findViewById(R.id.order_details_shop_name);
        tvTime = findViewById(R.id.order_details_time);
    }

    private void initTopBar() {
        topBarView = findViewById(R.id.order_details_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("订单详情");
        topBarView.setTvRight("查看小票");
        topBarView.setTvRightTextSize(14);
        topBarView.mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TakeawayOrderDetailsActivity.this,TakeawayPicActivity.class);
                intent.putExtra("pic",pic);
                startActivity(intent);
            }
        });
    }

    @Override
    public void sendGetOrderDetails(int code, String msg, OrderDetailsResponseJson json) {
        // Code 1 counts as success. A null body or null order is ignored silently and leaves the
        // layout's default texts in place.
        if (code == 1) {
            if (json ==null){
                return;
            }
            if (json.orderInfo ==null){
                return;
            }
            setData(json.orderInfo);
        }else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    private void setData(OrderInfo orderInfo) {
        if (orderInfo ==null){
            return;
        }
        // Each field is checked on its own, so an empty value leaves that view as it was instead
        // of blanking it.
        if (!TextUtil.isEmpty(orderInfo.desc)){
            tvDesc.setText(orderInfo.desc);
        }
        if (!TextUtil.isEmpty(orderInfo.price)){
            tvPrice.setText(orderInfo.price+"元");
        }
        if (!TextUtil.isEmpty(orderInfo.status_name)){
            tvStatus.setText("订单"+orderInfo.status_name);
        }
        if (!TextUtil.isEmpty(orderInfo.take_address)){
            tvGetAddress.setText("取餐点: "+orderInfo.take_address);
        }
        if (!TextUtil.isEmpty(orderInfo.receiver_name)){
            tvName.setText(orderInfo.receiver_name);
        }
        if (!TextUtil.isEmpty(orderInfo.receiver_tel)){
            tvMobile.setText(orderInfo.receiver_tel);
        }
        if (!TextUtil.isEmpty(orderInfo.address)){
            tvAddress.setText("收货地址: "+orderInfo.address);
        }
        if (!TextUtil.isEmpty(orderInfo.shop_name)){
            tvShopName.setText("商家名称: "+orderInfo.shop_name);
        }
        if (!TextUtil.isEmpty(orderInfo.createTime)){
            // createTime is parsed as whole seconds and multiplied by 1000 for Date. For example,
            // "1600000000" becomes 1600000000000 ms and is then formatted in the device's default
            // time zone.
            tvTime.setText("接单时间: "+getFormatedDateTime("yyyy/MM/dd HH:mm:ss",Long.parseLong(orderInfo.createTime)*1000));
        }
        pic = orderInfo.picture;
        // Status 1 and status 2 each show the bar with their own button label, and any other
        // status hides it. onClick compares these exact labels, so the label text doubles as the
        // order state.
        if (orderInfo.status==1){
            btnSure.setText("已取货");
            reBottom.setVisibility(View.VISIBLE);
        }else if (orderInfo.status==2){
            btnSure.setText("已送达");
            reBottom.setVisibility(View.VISIBLE);
        }else {
            reBottom.setVisibility(View.GONE);
        }
    }

    public String getFormatedDateTime(String pattern, long dateTime) {
        // A new formatter is built on each call, using the default locale and time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        return sDateFormat.format(new Date(dateTime));
    }

    @Override
    public void sendTakeawayOrderOpera(int code, String msg) {
        // On success the screen closes instead of reloading the details.
        if (code ==1){
            ToastUtil.getInstance().showToast("操作成功");
            finish();
        }else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // The button's label chooses the next status: the status-1 label sends 2 and the
                // status-2 label sends 3. Changing the labels in setData without changing these
                // strings would make the button do nothing.
                if ("已取货".equals(btnSure.getText().toString().trim())){
                    takeawayOrderOperaEngine.sendTakeawayOrderOpera(takeout_id,2);
                }else if ("已送达".equals(btnSure.getText().toString().trim())){
                    takeawayOrderOperaEngine.sendTakeawayOrderOpera(takeout_id,3);
                }
                break;
            case R.id.order_details_mobile:
                call();
                break;
        }
    }
    private void call() {
        // The number is read back from the view, so it is whatever setData last wrote there or the
        // layout's default text.
        final String mobile = tvMobile.getText().toString().trim();
        if (TextUtil.isEmpty(mobile)){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!TextUtil.isEmpty(mobile)) {
            builder.setMessage("拨打电话\n" + mobile);
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + mobile));
                startActivity(intent);
            }
        }).setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops the engines from delivering results to this activity
        // during teardown.
        unregisters();
        super.onDestroy();
    }

    private void unregisters() {
        if (orderDetailsEngine !=null){
            orderDetailsEngine.unregister(this);
        }
        if (takeawayOrderOperaEngine !=null){
            takeawayOrderOperaEngine.unregister(this);
        }
    }
}

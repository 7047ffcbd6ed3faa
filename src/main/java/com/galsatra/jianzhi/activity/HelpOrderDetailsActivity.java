/*
 * Shows a help order and lets the user confirm completion or open the evaluation. onCreate binds
 * the views, then registers() subscribes to both engines and only afterwards requests the details
 * by help_id. The reply lands in sendGetOrderDetails and then setData. setData sets btnSure's
 * label from the order status, and the click handler decides what to do by reading that label
 * back. Confirming completion goes through ResponseHelpEngine, and sendResponseJsonHelp receives
 * the reply. Both engines are unregistered in onDestroy.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsatra.jianzhi.callback.OrderDetailsCallback;
import com.galsatra.jianzhi.callback.ResponseHelpCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.OrderInfo;
import com.galsatra.jianzhi.json.OrderDetailsResponseJson;
import com.galsatra.jianzhi.module.OrderDetailsEngine;
import com.galsatra.jianzhi.module.ResponseHelpEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.TimeUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class HelpOrderDetailsActivity extends BaseActivity implements OrderDetailsCallback,
        ResponseHelpCallback {

    private OrderDetailsEngine orderDetailsEngine = new OrderDetailsEngine();
    private ResponseHelpEngine responseHelpEngine = new ResponseHelpEngine();
    private TextView tvDesc;
    private TextView tvPrice;
    private TextView tvStatus;
    private TextView tvVerifyStatus;
    private TextView tvName;
    private TextView tvMobile;
    private RelativeLayout reBottom;
    private Button btnSure;
    private String help_id;
    protected TextView tvStartTime;
    protected TextView tvEndTime;
    protected RelativeLayout layout;
    protected TopBarView helpOrderDetailsTopbar;
    private TopBarView topBarView;
    protected ScrollView scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_order_details);

        help_id = getIntent().getStringExtra("help_id");
        initTopBar();
        initView();
        registers();
    }

    private void registers() {
        responseHelpEngine.register(this);
        orderDetailsEngine.register(this);
        // Sent after both registrations so the detail callback already has its listener; only
        // help_id is filled in.
        orderDetailsEngine.sendGetOrderDetails("", help_id, "");
    }

    private void initView() {
        tvDesc = (TextView) findViewById(R.id.help_order_details_desc);
        tvPrice = (TextView) findViewById(R.id.help_order_details_price);
        tvStatus = (TextView) findViewById(R.id.help_order_details_status);
        tvVerifyStatus = (TextView) findViewById(R.id.help_order_details_verifystatus);
        tvName = (TextView) findViewById(R.id.help_order_details_name);
        tvMobile = (TextView) findViewById(R.id.help_order_details_mobile);
        reBottom = (RelativeLayout) findViewById(R.id.order_details_bottom);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "确认完成" 只有响应状态下显示，状态为1
                if ("确认完成".equals(btnSure.getText().toString().trim())) {
                    // The "2" argument is the completion action; the reply arrives in
                    // sendResponseJsonHelp.
                    responseHelpEngine.sendResponseHelp(help_id, "2");
                } else {
                    Intent intent = new Intent(HelpOrderDetailsActivity.this, MyEvaluationActivity.class);
                    intent.putExtra("help_id", help_id);
                    startActivity(intent);
                }
            }
        });
        tvMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the displayed text, so nothing happens until setData has
                // filled it.
                final String mobile = tvMobile.getText().toString().trim();
                if (TextUtil.isEmpty(mobile)) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(HelpOrderDetailsActivity.this);
                if (!TextUtil.isEmpty(mobile)) {
                    builder.setMessage("拨打电话\n" + mobile);
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call.
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mobile));
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", null);
                builder.show();
            }
        });
        helpOrderDetailsTopbar = (TopBarView) findViewById(R.id.help_order_details_topbar);

        layout = (RelativeLayout) findViewById(R.id.layout);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.help_order_details_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("订单详情");
    }

    @Override
    public void sendGetOrderDetails(int code, String msg, OrderDetailsResponseJson json) {
        // Any code other than 1 shows msg. A missing body or orderInfo leaves the screen
        // unchanged.
        if (code == 1) {
            if (json == null) {
                return;
            }
            if (json.orderInfo == null) {
                return;
            }
            setData(json.orderInfo);
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    /**
     * Nothing is masked here, unlike HelpDetailsActivity; empty fields keep their previous text.
     */
    private void setData(OrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        if (!TextUtil.isEmpty(orderInfo.desc)) {
            tvDesc.setText(orderInfo.desc);
        }
        if (!TextUtil.isEmpty(orderInfo.price)) {
            tvPrice.setText(orderInfo.price + "元");
        }
        if (!TextUtil.isEmpty(orderInfo.status_name)) {
            tvStatus.setText("订单" + orderInfo.status_name);
        }
        if (!TextUtil.isEmpty(orderInfo.name)) {
            tvName.setText(orderInfo.name);
        }
        if (!TextUtil.isEmpty(orderInfo.tel)) {
            tvMobile.setText(orderInfo.tel);
        }
        //开始时间结束时间
        if (orderInfo.status >= 1 && orderInfo.grab_time != 0) {
            tvStartTime.setText("响应时间: " + TimeUtils.timeFormart_s(orderInfo.grab_time));
        }
        if (orderInfo.status >= 2 && orderInfo.success_time != 0) {
            tvEndTime.setText("完成时间: " + TimeUtils.timeFormart_s(orderInfo.success_time));
        }
        // Status 1 offers completion and status 3 offers the evaluation; every other status hides
        // the bottom bar.
        if (orderInfo.status == 1) {
            btnSure.setText("确认完成");
            reBottom.setVisibility(View.VISIBLE);
        } else if (orderInfo.status == 3) {//已评价
            btnSure.setText("查看评价");
            reBottom.setVisibility(View.VISIBLE);
        } else {
            reBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void sendResponseJsonHelp(int code, String msg) {
        // Code 1 means completion was accepted, so the screen closes. Any other code shows the
        // server message.
        if (code == 1) {
            ToastUtil.getInstance().showToast("该订单已完成");
            finish();
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from both engines registered in registers().
        unregister();
        super.onDestroy();
    }

    private void unregister() {
        if (responseHelpEngine != null) {
            responseHelpEngine.unregister(this);
        }
        if (orderDetailsEngine != null) {
            orderDetailsEngine.unregister(this);
        }
    }

}

/*
 * Shows one help order fetched by its help_id and lets the user grab it or open its evaluation.
 * onCreate reads the intent extras, binds the views, registers with ResponseHelpEngine and asks
 * BaseEngineModel for the detail under request code 1. onRequestSuccess parses the body with Gson
 * and hands the result to setData, which fills the views and keeps the order in getOrderInfo for
 * the button handler. A grab goes through ResponseHelpEngine, and its reply arrives in
 * sendResponseJsonHelp. The registration is undone in onDestroy.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.callback.ResponseHelpCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.module.ResponseHelpEngine;
import com.galsatra.jianzhi.response.OrderHelpDetailsResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.CallUtils;
import com.galsatra.jianzhi.utils.ConverterUtil;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.StringUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.TimeUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class HelpDetailsActivity extends BaseActivity implements ResponseHelpCallback, OnResponseCall {

    private TextView tvDesc;
    private TextView tvPrice;
    private TextView tvStatus;
    private TextView tvVerifyStatus;
    private TextView tvName;
    private TextView tvMobile;
    private RelativeLayout reBottom;
    private Button btnSure;
    /**
     * Engine used to grab the order; this activity registers as its callback in registers() and is
     * removed again in unregisters().
     */
    private ResponseHelpEngine responseHelpEngine = new ResponseHelpEngine();
    private String help_id;
    private TopBarView topBarView;
    /**
     * Chooses between two layouts in setData. When true, setData shows the publish, response and
     * completion times and shows the bottom bar only for status 3. When false, the bottom bar is
     * always shown.
     */
    private boolean isFromManagerEnter;
    private TextView tv_fabu_time;
    private TextView tv_jiedan_time;
    private TextView tv_wancheng_time;
    private TextView tv_jianzhi_name;
    private LinearLayout jiedanView;
    /**
     * Last order passed to setData. It stays null until the detail arrives, so until then a
     * logged-in tap on btnSure does nothing.
     */
    OrderHelpDetailsResponse.ResultBean getOrderInfo;
    /**
     * Built with this activity, which implements OnResponseCall; onRequestSuccess picks the detail
     * reply out by the request code passed to v3AgentHelpDetail.
     */
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_details);
        // May be null if the caller sent no extra; it is passed unchanged to both the detail
        // request and the grab request.
        help_id = getIntent().getStringExtra("help_id");
        // 是否显示评价按钮
        isFromManagerEnter = getIntent().getBooleanExtra("isFromManagerEnter", false);
        // Views are bound before the request is sent so that they exist when setData runs.
        initTopBar();
        initView();
        registers();
        // Request code 1 is the only one onRequestSuccess handles, so changing it here means
        // changing the check there too.
        baseEngineModel.v3AgentHelpDetail(help_id, 1);
    }

    private void registers() {
        responseHelpEngine.register(this);
    }

    private void initView() {
        tvDesc = (TextView) findViewById(R.id.help_order_details_desc);
        tvPrice = (TextView) findViewById(R.id.help_order_details_price);
        tvStatus = (TextView) findViewById(R.id.help_order_details_status);
        tvVerifyStatus = (TextView) findViewById(R.id.help_order_details_verifystatus);
        tvName = (TextView) findViewById(R.id.help_order_details_name);
        tvMobile = (TextView) findViewById(R.id.help_order_details_mobile);
        tv_fabu_time = (TextView) findViewById(R.id.tv_fabu_time);
        reBottom = (RelativeLayout) findViewById(R.id.order_details_bottom);
        btnSure = (Button) findViewById(R.id.btn_sure);
        tv_jiedan_time = (TextView) findViewById(R.id.tv_jiedan_time);
        tv_wancheng_time = (TextView) findViewById(R.id.tv_wancheng_time);
        tv_jianzhi_name = (TextView) findViewById(R.id.tv_jianzhi_name);
        jiedanView = (LinearLayout) findViewById(R.id.jiedanView);
        btnSure.setOnClickListener(view -> {
            // Without a token, the tap opens LoginActivity with isBack=true instead of acting on
            // the order.
            if (TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
                Intent intent = new Intent(HelpDetailsActivity.this, LoginActivity.class);
                intent.putExtra("isBack", true);
                startActivity(intent);
            } else {
                if (getOrderInfo != null) {
                    // Status 3 opens the evaluation screen and status 0 grabs the order; any other
                    // status ignores the tap.
                    if (getOrderInfo.getStatus() == 3) {
                        Intent intent = new Intent(HelpDetailsActivity.this, MyEvaluationActivity.class);
                        intent.putExtra("help_id", help_id);
                        startActivity(intent);
                    } else if (getOrderInfo.getStatus() == 0) {//抢单
                        // The "1" argument is the grab action; the result comes back through
                        // sendResponseJsonHelp.
                        responseHelpEngine.sendResponseHelp(help_id, "1");
                    }
                }
            }

        });
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.help_order_details_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("订单详情");
    }

    /**
     * Fills the views from the server result. For status 0 the description, name and phone are
     * masked. Every text field is skipped when empty, leaving its previous text.
     */
    private void setData(OrderHelpDetailsResponse.ResultBean orderInfo) {
        if (orderInfo == null) {
            return;
        }
        getOrderInfo = orderInfo;
        if (!TextUtil.isEmpty(orderInfo.getDesc())) {
            if (orderInfo.getStatus() == 0) {
                tvDesc.setText(StringUtils.toStringPwd(orderInfo.getDesc()));
            } else {
                tvDesc.setText(orderInfo.getDesc());
            }

        }
        if (!TextUtil.isEmpty(orderInfo.getPrice())) {
            tvPrice.setText(orderInfo.getPrice() + "元");
        }
        if (!TextUtil.isEmpty(orderInfo.getStatus_name())) {
            tvStatus.setText("订单" + orderInfo.getStatus_name());
        }
        if (!TextUtil.isEmpty(orderInfo.getName())) {
            if (orderInfo.getStatus() == 0) {
                // 未响应时只显示姓名首字，其余用*代替
                if (orderInfo.getName().length() > 1) {
                    String name = orderInfo.getName().substring(0, 1);
                    for (int i = 0; i < orderInfo.getName().length() - 1; i++) {
                        name = name + "*";
                    }
                    tvName.setText(name);
                } else {
                    tvName.setText(orderInfo.getName());
                }

            } else {
                tvName.setText(orderInfo.getName());
            }

        }
        if (!TextUtil.isEmpty(orderInfo.getTel())) {
            if (orderInfo.getStatus() == 0) {
                tvMobile.setText(phoneHideFormat(orderInfo.getTel()));
            } else {
                tvMobile.setText(orderInfo.getTel());
            }

        }
        // The listener is replaced on each setData call and reads this orderInfo. A status-0 order
        // shows a toast instead of dialing.
        tvMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderInfo.getStatus() == 0) {
                    ToastUtil.getInstance().showToast("响应订单以后，查看详情");
                } else {
                    CallUtils.call(orderInfo.getTel(), HelpDetailsActivity.this);
                }

            }
        });
        if (isFromManagerEnter) {
            if (orderInfo.getStatus() == 3) {
                reBottom.setVisibility(View.VISIBLE);
                btnSure.setText("查看评价");
            } else {
                reBottom.setVisibility(View.GONE);
            }
            tv_fabu_time.setVisibility(View.VISIBLE);
            // The creation time goes through ConverterUtil.getLong before TimeUtils.timeFormart_s
            // formats it.
            tv_fabu_time.setText("发布时间：" + TimeUtils.timeFormart_s(ConverterUtil.getLong(orderInfo.getCreatetime())));
            // Status 1 or higher shows the taker row and the response time. The completion time is
            // shown for status 2 or higher, and --- is shown otherwise.
            if (orderInfo.getStatus() >= 1) {//已响应
                tv_jiedan_time.setVisibility(View.VISIBLE);
                tv_jiedan_time.setText("响应时间：" + TimeUtils.timeFormart_s(ConverterUtil.getLong(orderInfo.getGrab_time())));

                jiedanView.setVisibility(View.VISIBLE);
                tv_jianzhi_name.setText(orderInfo.getTake_user_name() + "   " + orderInfo.getTake_user_tel());
                tv_jianzhi_name.setOnClickListener(v -> {
                    CallUtils.call(orderInfo.getTake_user_tel(), mActivity);
                });
                tv_wancheng_time.setVisibility(View.VISIBLE);
                if (orderInfo.getStatus() >= 2) {
                    tv_wancheng_time.setText("完成时间：" + TimeUtils.timeFormart_s(ConverterUtil.getLong(orderInfo.getSuccess_time())));
                } else {
                    tv_wancheng_time.setText("---");
                }
            }
        } else {
            // Outside the manager path the bottom bar is always visible and btnSure keeps whatever
            // text it already has.
            reBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 电话号码脱敏{3}和{4}中间的保留改为*
     */
    public static String phoneHideFormat(String mobile) {
        // Null or empty input is returned as it is.
        if (TextUtils.isEmpty(mobile)) {
            return mobile;
        } else {
            // Masks the middle four of eleven consecutive digits, e.g. 12345678901 becomes
            // 123****8901. A string without eleven consecutive digits comes back unchanged.
            return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }

    }

    @Override
    public void sendResponseJsonHelp(int code, String msg) {
        // Code 1 means the grab succeeded, so the screen closes. Code -110 shows nothing, and any
        // other code shows the server message.
        if (code == 1) {
            ToastUtil.getInstance().showToast("响应成功");
            finish();
        } else if (code == -110) {

        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from ResponseHelpEngine, the counterpart of registers().
        unregisters();
        super.onDestroy();
    }

    private void unregisters() {
        if (responseHelpEngine != null) {
            responseHelpEngine.unregister(this);
        }
    }

    @Override
    public void onRequestSuccess(String body, int requestCode) {
        // Only request code 1, the detail call from onCreate, is handled. A null parse result
        // leaves the screen as it is.
        if (requestCode == 1) {
            OrderHelpDetailsResponse orderHelpDetailsResponse = GsonUtils.getInstant().toObject(body, OrderHelpDetailsResponse.class);
            if (orderHelpDetailsResponse != null) {
                OrderHelpDetailsResponse.ResultBean resultBean = orderHelpDetailsResponse.getResult();
                if (orderHelpDetailsResponse != null) {
                    setData(resultBean);
                }
            }
        }

    }

    @Override
    public void onRequestFailed(String msg, int requestCode) {
        // Any failed request only shows its message.
        ToastUtil.getInstance().showToast(msg);
    }
}

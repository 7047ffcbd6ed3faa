/*
 * Shows the details of one transaction. The id and the isManager flag come in as intent extras and
 * go to BaseEngineModel with request code 1. onRequestSuccess then parses a
 * UserPriceDetailResponse and fills the labels. from_type chooses payment or collection wording
 * for the account rows. order_type decides whether the source block llview is shown and how its
 * two labels read. Without extras no request is sent and the screen stays as laid out.
 */
package com.galsatra.jianzhi.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.UserPriceDetailResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.ConverterUtil;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.TimeUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

//交易详情
public class DealDetailActivity extends BaseActivity implements OnResponseCall {

    private TopBarView topbar;
    private TextView tv_desc, tv_get_name, tv_get_name_text, tv_tv_get_tel_text, tv_get_tel, tv_price;
    private LinearLayout llview;
    private TextView tv_from, tv_from_text, tv_shop_mobile_text, tv_shop_mobile, tv_createtime, tv_serial_number;

    /**
     * Built with this activity as its callback, so the detail reply comes back to onRequestSuccess
     * below.
     */
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_deal_detail);
        initView();
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        topbar.setActivity(this);
        topbar.setTitle("交易详情");
        tv_desc = findViewById(R.id.tv_desc);
        tv_get_name = findViewById(R.id.tv_get_name);
        tv_get_name_text = findViewById(R.id.tv_get_name_text);
        tv_tv_get_tel_text = findViewById(R.id.tv_tv_get_tel_text);
        tv_get_tel = findViewById(R.id.tv_get_tel);
        tv_price = findViewById(R.id.tv_price);
        llview = findViewById(R.id.llview);
        tv_from = findViewById(R.id.tv_from);
        tv_from_text = findViewById(R.id.tv_from_text);
        tv_shop_mobile_text = findViewById(R.id.tv_shop_mobile_text);
        tv_shop_mobile = findViewById(R.id.tv_shop_mobile);
        tv_createtime = findViewById(R.id.tv_createtime);//交易时间
        tv_serial_number = findViewById(R.id.tv_serial_number);//交易流水号

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // isManager is false when the extra is absent. getString gives null for a missing
                // id, and that value is passed on unchanged.
                boolean isManager = bundle.getBoolean("isManager", false);
                String id = bundle.getString("id");
                baseEngineModel.v3UserPriceDetail(isManager, id, 1);
            }
        }

    }


    @Override
    public void onRequestSuccess(String data, int requestCode) {
        switch (requestCode) {
            case 1:
                // Only code 1 is handled. A null parse leaves every label as it was.
                UserPriceDetailResponse priceDetailResponse = GsonUtils.getInstant().toObject(data, UserPriceDetailResponse.class);
                if (priceDetailResponse != null) {
                    tv_desc.setText(priceDetailResponse.getDesc());


                    // When from_type is "1", the two rows are labelled as payment method and
                    // payment account. Any other value labels them as collection method and
                    // collection account.
                    if (priceDetailResponse.getFrom_type().equals("1")) {
                        tv_get_name_text.setText("支付方式");
                        tv_tv_get_tel_text.setText("支付账户");
                    } else {
                        tv_get_name_text.setText("收款方式");
                        tv_tv_get_tel_text.setText("收款账户");
                    }

                    tv_get_name.setText(priceDetailResponse.getGet_name());
                    tv_get_tel.setText(priceDetailResponse.getGet_tel());
                    tv_price.setText(priceDetailResponse.getPrice());
                    // Order types 3 and 4 hide the whole source block, and every other type shows
                    // it.
                    if (priceDetailResponse.getOrder_type() == 3 || priceDetailResponse.getOrder_type() == 4) {
                        llview.setVisibility(View.GONE);
                    } else {
                        llview.setVisibility(View.VISIBLE);
                        // Types 1, 2 and 5 each set their own pair of labels: order source and
                        // merchant account, package number and package total, or mutual-help order
                        // number and publishing account. Any other visible type keeps the labels
                        // it already had, but the two values below are still filled in.
                        if (priceDetailResponse.getOrder_type() == 1) {
                            tv_from_text.setText("订单来源");
                            tv_shop_mobile_text.setText("商家账户");
                        } else if (priceDetailResponse.getOrder_type() == 2) {
                            tv_from_text.setText("订单包编号");
                            tv_shop_mobile_text.setText("订单包总额");
                        } else if (priceDetailResponse.getOrder_type() == 5) {
                            tv_from_text.setText("互帮订单编号");
                            tv_shop_mobile_text.setText("发布账户");
                        }

                        tv_from.setText(priceDetailResponse.getFrom());
                        tv_shop_mobile.setText(priceDetailResponse.getShop_mobile());
                    }
                    tv_serial_number.setText(priceDetailResponse.getSerial_number());
                    // createtime arrives as a string, is converted to a long by ConverterUtil, and
                    // is then formatted by TimeUtils for display.
                    tv_createtime.setText(TimeUtils.timeFormart_s(ConverterUtil.getLong(priceDetailResponse.getCreatetime())));
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String errMsg, int requestCode) {
        // A failed request only shows a toast, and the labels keep whatever they showed before.
        ToastUtil.getInstance().showToast(errMsg);
    }
}

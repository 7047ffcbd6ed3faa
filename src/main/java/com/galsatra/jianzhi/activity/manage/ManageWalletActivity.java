/*
 * Shows the agent's wallet. Each resume requests price data with tag 1, and a successful reply
 * writes this month's income and the settled amount into two labels. The balance row opens
 * BalanceListActivity and the withdraw button opens WithDrawActivity, each with the boolean extra
 * "isManager" set to true. Failures toast the server message.
 */
package com.galsatra.jianzhi.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BalanceListActivity;
import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.activity.WithDrawActivity;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.UserMyPriceResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class ManageWalletActivity extends BaseActivity implements View.OnClickListener , OnResponseCall {
    private TopBarView wallettopbar;
    private TextView tvwithdraw;
    private RelativeLayout walletrebalance;
    private TextView tvwithdrawacc, textView2, tv_mouth_price;
    private BaseEngineModel baseEngineModel= new BaseEngineModel(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_wallet);

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested in onResume rather than onCreate, so the figures reload each time the user
        // comes back from the balance or withdraw screens.
        baseEngineModel.v3UserMyPrice(1);
    }

    private void initView() {
        walletrebalance = findViewById(R.id.wallet_re_balance);
        tvwithdraw = findViewById(R.id.tv_withdraw);
        tvwithdrawacc = findViewById(R.id.tv_withdraw_acc);
        textView2 = findViewById(R.id.textView2);
        wallettopbar = findViewById(R.id.wallet_topbar);
        tvwithdraw.setOnClickListener(this);
        walletrebalance.setOnClickListener(this);
        wallettopbar.setActivity(this);
        wallettopbar.setTitle("我的钱包");
        // Looked up in onCreate, before onResume sends the request whose reply fills it.
        tv_mouth_price = findViewById(R.id.tv_mouth_price);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wallet_re_balance:
                Intent intent = new Intent(this, BalanceListActivity.class);
                intent.putExtra("isManager",true);
                startActivity(intent);
                break;
            case R.id.tv_withdraw:
                 Intent  intent1 = new Intent(this, WithDrawActivity.class);
                 intent1.putExtra("isManager",true);
                 // The copy keeps the component and the "isManager" extra of intent1, so starting
                 // it opens the same screen with the same data.
                 Intent wintent1 = new Intent(intent1);
                 startActivity(wintent1);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String rspData, int classify) {
        if(classify == 1){
            UserMyPriceResponse rsp = GsonUtils.getInstant().toObject(rspData, UserMyPriceResponse.class);
            if(rsp != null){
                // Adding the value to "" makes a String, so a numeric value is shown as text
                // instead of being sent to the resource-id overload of setText.
                tv_mouth_price.setText(""+rsp.getMonth_total_income());//本月收益
                tvwithdrawacc.setText(rsp.getWithdraw_acc());//累计结算
            }
        }
    }

    @Override
    public void onRequestFailed(String rspData, int classify) {
        ToastUtil.getInstance().showToast(rspData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

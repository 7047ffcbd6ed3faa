/*
 * Collects an authorization code, checks it locally and sends it to the agent login request with
 * tag 1. A non-empty success reply opens SchedulingOrderActivity, stores the raw reply under
 * "agent_login_result" for ManageActivity to read back, and closes this screen. Failure replies
 * are shown as a toast.
 */
package com.galsatra.jianzhi.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.activity.other.SchedulingOrderActivity;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.SharepreferecesUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class ManageLoginActivity extends BaseActivity implements OnResponseCall {


    private TextView btnlogin;
    private ImageView imgback;
    private EditText editcode;


    private BaseEngineModel baseEngineModel= new BaseEngineModel(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_manage_login);
        initView();
    }

    private void initView() {
        btnlogin = (TextView) findViewById(R.id.btn_login);
        editcode = findViewById(R.id.edit_code);
        imgback = findViewById(R.id.img_back);
        imgback.setOnClickListener(view -> {finish();});
        btnlogin.setOnClickListener(view -> {
            String authCode = editcode.getText().toString();
            // Empty input, or input shorter than six characters, is refused with a toast before
            // any request is sent: "12345" is refused and "123456" is sent. Only the length is
            // checked, not the characters.
            if(TextUtil.isEmpty(authCode)){
                ToastUtil.getInstance().showToast("请输入授权码");
                return;
            }
            if(authCode.length() < 6){
                ToastUtil.getInstance().showToast("授权码不小于6位");
                return;
            }
            baseEngineModel.v3AgentLogin(authCode, 1);
        });
    }

    @Override
    public void onRequestSuccess(String rspData, int classify) {
        // Only tag 1 is handled, matching the single request sent from the login button. An empty
        // body counts as no login: nothing is stored and the screen stays open.
        if(classify == 1){
            if(!rspData.equals("")){
                Intent intent = new Intent(mActivity, SchedulingOrderActivity.class);
                startActivity(intent);

                //保存登录信息
                SharepreferecesUtils.setSharedPreferences(mActivity, "agent_login_result", rspData);
                finish();
            }
        }
    }

    @Override
    public void onRequestFailed(String rspData, int classify) {
        ToastUtil.getInstance().showToast(rspData);
    }
}

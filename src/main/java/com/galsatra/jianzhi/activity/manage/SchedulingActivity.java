/*
 * Shows the signed-in profile: portrait, name with school, and mobile number, with a back action
 * and a re_switch_user action. onCreate binds the views first and then fills them. The portrait is
 * first taken from UserInfoManager's userInfo and is then replaced by the one in the stored agent
 * login result, if that result has one. The re_switch_user action writes identity type "0" through
 * SettingManager, asks AppManager to finish SchedulingOrderActivity, and then finishes this
 * screen.
 */
package com.galsatra.jianzhi.activity.manage;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.activity.other.SchedulingOrderActivity;
import com.galsatra.jianzhi.entity.UserInfo;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.response.AgentLoginResponse;
import com.galsatra.jianzhi.utils.AppManager;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.SharepreferecesUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

public class SchedulingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private SimpleDraweeView mineMsgHead;
    private TextView mineUsername;
    private TextView tvUserAccount;
    private RelativeLayout reSwitchUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_scheduling);
        // initView must run before setData, because setData writes into the views that initView
        // binds.
        initView();
        setData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        imgBack = findViewById(R.id.img_back);
        mineMsgHead = findViewById(R.id.mine_msg_head);
        mineUsername = findViewById(R.id.mine_username);
        tvUserAccount = findViewById(R.id.tv_user_account);
        reSwitchUser = findViewById(R.id.re_switch_user);
        imgBack.setOnClickListener(this);
        tvUserAccount.setOnClickListener(this);
        reSwitchUser.setOnClickListener(this);

        // A null userInfo or an empty portrait leaves the layout's default image. Any exception
        // from parsing or setting the URI is caught and printed, so the screen still opens.
        UserInfo userInfo = UserInfoManager.getInstance().userInfo;
        if (userInfo != null) {
            try {
                if (!TextUtil.isEmpty(userInfo.portrait)) {
                    mineMsgHead.setImageURI(Uri.parse(userInfo.portrait));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.re_switch_user:
                SettingManager.getInstance().setIdentityType("0");
                // The AppManager call happens before this activity's own finish, so both screens
                // are asked to close in one click.
                AppManager.getInstance().finishActivity(SchedulingOrderActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    private void setData() {
        // Reads the agent login result saved as JSON under "agent_login_result". An empty string
        // skips the rest, leaving every label as laid out.
        String agentLoginResultStr = SharepreferecesUtils.getSharedPreferences(this, "agent_login_result");
        String userName = "";
        if (!agentLoginResultStr.equals("")) {
            AgentLoginResponse agentLoginResponse = GsonUtils.getInstant().toObject(agentLoginResultStr, AgentLoginResponse.class);
            if (agentLoginResponse != null) {
                if (!TextUtil.isEmpty(agentLoginResponse.getName())) {
                    userName = agentLoginResponse.getName();
                }
                if (!TextUtil.isEmpty(agentLoginResponse.getSchool_name())) {
                    // For name N and school S the label becomes "N(S)". With only a school it is
                    // "(S)", and with neither it stays empty.
                    userName = userName + "(" + agentLoginResponse.getSchool_name() + ")";
                }
                mineUsername.setText(userName);
                tvUserAccount.setText(agentLoginResponse.getMobile());
                // Only a null portrait is skipped here. Unlike in initView, an empty string is
                // still parsed and set.
                if (agentLoginResponse.getPortrait() != null) {
                    mineMsgHead.setImageURI(Uri.parse(agentLoginResponse.getPortrait()));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

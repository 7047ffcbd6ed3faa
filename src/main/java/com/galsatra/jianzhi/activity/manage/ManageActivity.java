/*
 * Shows an agent's management home screen. On creation it fills the header first from the cached
 * user info and then from a saved agent-login JSON string. On each resume it asks BaseEngineModel
 * for price data, and a successful reply refreshes only the balance label. Clicks are sent to
 * other screens by view id, except the switch-user row, which resets the identity type to "0" and
 * closes both the scheduling screen and this one.
 */
package com.galsatra.jianzhi.activity.manage;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.activity.IntegralListActivity;
import com.galsatra.jianzhi.activity.other.MyOrderListActivity;
import com.galsatra.jianzhi.activity.other.SchedulingOrderActivity;
import com.galsatra.jianzhi.entity.UserInfo;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AgentLoginResponse;
import com.galsatra.jianzhi.response.UserMyPriceResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.AppManager;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.SharepreferecesUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

public class ManageActivity extends BaseActivity implements View.OnClickListener , OnResponseCall {
    private ImageView imgBack;
    private TextView tvAuthorizationCode;
    private SimpleDraweeView mineMsgHead;
    private TextView mineUsername;
    private TextView tvUserAccount;
    private LinearLayout mineLlBalance;
    private LinearLayout mineLlIntegral;
    private RelativeLayout reMineWallet;
    private RelativeLayout reMineOrder;
    private RelativeLayout reShopManage;
    private RelativeLayout reDataSelect;
    private RelativeLayout reStaffManage;
    private RelativeLayout reTakeAddress;
    private RelativeLayout reSwitchUser;
    private TextView mine_balance;
    private TextView mine_integal;
    /**
     * Built while the activity object is constructed, before onCreate, with this activity (which
     * also implements OnResponseCall) as its argument; requests are only issued later, from
     * onResume.
     */
    private BaseEngineModel baseEngineModel= new BaseEngineModel(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_manage);
        initView();

        // Must follow initView, because it writes into the views that initView looks up; calling
        // it first would leave those fields null.
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent again on every resume, so the balance refreshes after returning from the wallet or
        // any other screen opened here; tag 1 is passed as classify, but onRequestSuccess here
        // does not check it.
        baseEngineModel.v3UserMyPrice(1);
    }

    private void initView(){
        imgBack=findViewById(R.id.img_back);
        tvAuthorizationCode=findViewById(R.id.tv_authorization_code);
        mineMsgHead=findViewById(R.id.mine_msg_head);
        mineUsername=findViewById(R.id.mine_username);
        tvUserAccount=findViewById(R.id.tv_user_account);
        mineLlBalance=findViewById(R.id.mine_ll_balance);
        mineLlIntegral=findViewById(R.id.mine_ll_integral);
        reMineWallet=findViewById(R.id.re_mine_wallet);
        reMineOrder=findViewById(R.id.re_mine_order);
        reShopManage=findViewById(R.id.re_shop_manage);
        reDataSelect=findViewById(R.id.re_data_select);
        reStaffManage=findViewById(R.id.re_staff_manage);
        reTakeAddress=findViewById(R.id.re_take_address);
        reSwitchUser=findViewById(R.id.re_switch_user);
        mine_balance = findViewById(R.id.mine_balance);
        mine_integal = findViewById(R.id.mine_integal);
        imgBack.setOnClickListener(this);
        tvAuthorizationCode.setOnClickListener(this);
        tvUserAccount.setOnClickListener(this);
        mineLlBalance.setOnClickListener(this);
        mineLlIntegral.setOnClickListener(this);
        reMineWallet.setOnClickListener(this);
        reMineOrder.setOnClickListener(this);
        reShopManage.setOnClickListener(this);
        reDataSelect.setOnClickListener(this);
        reStaffManage.setOnClickListener(this);
        reTakeAddress.setOnClickListener(this);
        reSwitchUser.setOnClickListener(this);

        // The cached user's portrait is applied first; setData may later overwrite it with the
        // portrait from the saved login response.
        UserInfo userInfo = UserInfoManager.getInstance().userInfo;
        if (userInfo != null) {
            if (!TextUtil.isEmpty(userInfo.portrait)) {
                // A failure while parsing or setting the portrait is printed and swallowed, so a
                // bad portrait string does not stop the screen from opening.
                try {
                    mineMsgHead.setImageURI(Uri.parse(userInfo.portrait));
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each handled id opens one screen; ids without a case do nothing. The balance block and
        // the wallet row both open ManageWalletActivity.
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_authorization_code://授权码
                startActivity(AuthCodeActivity.class);
                break;
            case R.id.tv_user_account://用户账号
                startActivity(ManageLoginActivity.class);
                break;
            case R.id.mine_ll_balance://余额
                startActivity(ManageWalletActivity.class);
                break;
            case R.id.mine_ll_integral://积分
                startActivity(IntegralListActivity.class);
                break;
            case R.id.re_mine_wallet://我的钱包
                startActivity(ManageWalletActivity.class);
                break;
            case R.id.re_mine_order://我的工单
                startActivity(MyOrderListActivity.class);
                break;
            case R.id.re_shop_manage://商家管理
                startActivity(MerchantActivity.class);
                break;
            case R.id.re_data_select://数据查询
                startActivity(DataSelectActivity.class);
                break;
            case R.id.re_staff_manage:
                startActivity(StaffManageActivity.class);
                break;
            case R.id.re_take_address:
                startActivity(AddressManageActivity.class);
                break;
            case R.id.re_switch_user:
                // Resets the identity type to "0", finishes any open SchedulingOrderActivity
                // through AppManager, and then closes this screen.
                SettingManager.getInstance().setIdentityType("0");
                AppManager.getInstance().finishActivity(SchedulingOrderActivity.class);
                finish();
                break;
        }
    }

    private void setData(){
        // Reads the raw JSON that ManageLoginActivity saves under "agent_login_result"; the equals
        // check relies on the helper returning a non-null string when nothing is stored.
        String loginRsp = SharepreferecesUtils.getSharedPreferences(this, "agent_login_result");
        if(!loginRsp.equals("")){
            AgentLoginResponse rsp = GsonUtils.getInstant().toObject(loginRsp, AgentLoginResponse.class);
            if(rsp != null){
                // Builds the label from name and school: name "A" with school "B" gives "A(B)", a
                // school alone gives "(B)", and neither gives an empty label.
                String name = "";
                if(!TextUtil.isEmpty(rsp.getName())){
                    name = rsp.getName();
                }
                if(!TextUtil.isEmpty(rsp.getSchool_name())){
                    name = name +"("+ rsp.getSchool_name() + ")";
                }
                mineUsername.setText(name);
                tvUserAccount.setText(rsp.getMobile());

                // Balance and points come from the cached login data here; the balance is later
                // replaced by the fresh value from onRequestSuccess.
                mine_balance.setText(rsp.getTotal_acc());
                mine_integal.setText(rsp.getPoints());
                // Only null is checked here, unlike the empty-string check in initView, so an
                // empty portrait string is still parsed and set.
                if(rsp.getPortrait() != null){
                    mineMsgHead.setImageURI(Uri.parse(rsp.getPortrait()));
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestSuccess(String rspData, int classify) {
        // Empty replies are skipped, and classify is not checked, so any successful reply to this
        // activity is parsed as UserMyPriceResponse and only its balance is shown.
        if(!TextUtil.isEmpty(rspData)){
            UserMyPriceResponse rsp = GsonUtils.getInstant().toObject(rspData, UserMyPriceResponse.class);
            if(mine_balance != null && rsp != null){
                mine_balance.setText(rsp.getTotal_acc());
            }
        }
    }

    /**
     * Failures are ignored, so the balance keeps the cached value written by setData.
     */
    @Override
    public void onRequestFailed(String rspData, int classify) {

    }
}

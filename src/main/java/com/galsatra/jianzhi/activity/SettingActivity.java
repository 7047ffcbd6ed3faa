/*
 * Settings screen that links to the login-mobile, login-password and pay-password pages, shows and
 * clears the size of the common cache folder, and logs the user out after a two-button
 * confirmation. onCreate reads pay_pwd_status from the launching Intent before building views,
 * because initView uses it to choose between the set-password row and the modify/find group. A
 * successful SetPayPwdActivity result later switches that choice. Measuring and deleting the cache
 * both run as Runnables posted to the shared main handler. The LogoutEngine is registered in
 * onCreate and unregistered in onDestroy, with this activity as its callback.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.LogoutCallBack;
import com.galsatra.jianzhi.common.ZooerConstants;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.jpush.JPushUtils;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.module.LogoutEngine;
import com.galsatra.jianzhi.utils.CommonDialogUtils;
import com.galsatra.jianzhi.utils.DialogUtils;
import com.galsatra.jianzhi.utils.FileUtils;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener, LogoutCallBack {
    private TopBarView topBarView;// 头部工具栏
    private RelativeLayout reModifyLoginMobile;// 修改登录手机号码
    private RelativeLayout reModifyLoginPwd;// 修改登录密码
    private RelativeLayout reModifyPayPwd;// 修改支付密码
    private RelativeLayout reCleareCache;// 清理缓存
    private Button btnLogout;// 退出
    private RelativeLayout reSetPayPwd;// 设置支付密码
    private RelativeLayout reFindPayPwd;//找回支付密码
    private LinearLayout llUpdatePayPwd;//修改或者找回支付密码
    private TextView tvCurCache;// 当前缓存大小
    /**
     * Built on the first logout tap and reused afterwards, so later taps show the same dialog
     * object.
     */
    private ZooerConstants.TwoBtnDialogInfo logoutDialog;// 退出登录
    private LogoutEngine logoutEngine = new LogoutEngine();

    /**
     * Read once from the Intent extra. A value of 1 means a pay password exists; any other value,
     * including the default 0 when the extra is absent, shows the set row instead.
     */
    private int pay_pwd_status;//支付密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        pay_pwd_status = getIntent().getIntExtra("pay_pwd_status",0);
        initTopBar();
        initView();
        initEvent();
        registers();
    }

    /**
     * 注册事件
     */
    private void registers() {
        logoutEngine.register(this);
    }

    private void initEvent() {
        reModifyLoginMobile.setOnClickListener(this);
        reModifyLoginPwd.setOnClickListener(this);
        reSetPayPwd.setOnClickListener(this);
        reModifyPayPwd.setOnClickListener(this);
        reFindPayPwd.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        reCleareCache.setOnClickListener(this);
    }

    private void initView() {
        reCleareCache = (RelativeLayout) findViewById(R.id.re_clear_cache);
        tvCurCache = (TextView) findViewById(R.id.tv_cur_cache);
        btnLogout = (Button) findViewById(R.id.btn_logout);
        reModifyLoginMobile = (RelativeLayout) findViewById(R.id.re_modify_login_mobile);
        reModifyLoginPwd = (RelativeLayout) findViewById(R.id.re_modify_login_pwd);
        reSetPayPwd = (RelativeLayout) findViewById(R.id.re_set_pay_pwd);
        reModifyPayPwd = (RelativeLayout) findViewById(R.id.re_modify_pay_pwd);
        reFindPayPwd = (RelativeLayout) findViewById(R.id.re_find_pay_pwd);
        llUpdatePayPwd = (LinearLayout) findViewById(R.id.ll_update_pay_pwd);

        // Exactly one of the two pay-password areas is visible: either the group holding modify
        // and find, or the single set row.
        if(pay_pwd_status == 1){   //pay_pwd_status:1 已设置支付密码
            llUpdatePayPwd.setVisibility(View.VISIBLE);
            reSetPayPwd.setVisibility(View.GONE);
        }else {
            reSetPayPwd.setVisibility(View.VISIBLE);
            llUpdatePayPwd.setVisibility(View.GONE);
        }

        // Posts the size calculation to the handler instead of measuring inline.
        getCache();
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.setting_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("设置");
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Only this row expects a result. The other pay-password pages are started without a
            // request code, so returning from them leaves the rows as they are.
            case R.id.re_set_pay_pwd:
                intent = new Intent(this, SetPayPwdActivity.class);
                startActivityForResult(intent, SELECT_SET_PAY_REQUEST_CODE);
                break;
            case R.id.re_modify_pay_pwd://修改支付密码
                intent = new Intent(this, ModifyPayPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.re_find_pay_pwd://找回支付密码
                intent = new Intent(this, FindPayPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            case R.id.re_clear_cache:
                clearCache();
                break;
            case R.id.re_modify_login_mobile:
                intent = new Intent(this, ModifyLoginMobileActivity.class);
                startActivity(intent);
                break;
            case R.id.re_modify_login_pwd:
                intent = new Intent(this, ModifyLoginPwdActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void clearCache() {
        // The deletion runs inside a Runnable posted to the shared handler. On success it calls
        // getCache, which posts a second Runnable that re-measures the folder and refreshes the
        // label.
        HandlerUtils.getMainZooerHandler().post(new Runnable() {
            @Override
            public void run() {
                File folder = new File(FileUtils.getCommonRootDir());
                try {
                    // getCache is requested only when deleteDir reports success; a false return or
                    // an exception leaves the shown size unchanged.
                    if (FileUtils.deleteDir(folder)) {
                        getCache();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Drops any still-queued post of this same Runnable object from the handler,
                    // whether the deletion succeeded or threw.
                    HandlerUtils.getMainZooerHandler().removeCallbacks(this);
                }
            }
        });
    }

    /**
     * Each call posts a new Runnable that measures the common root folder and writes the formatted
     * size into tvCurCache.
     */
    public void getCache() {
        HandlerUtils.getMainZooerHandler().post(new Runnable() {
            @Override
            public void run() {
                File folder = new File(FileUtils.getCommonRootDir());
                // When the folder does not exist, nothing is measured and the label keeps whatever
                // text it already had.
                if (folder.exists()) {
                    try {
                        long folderSize = FileUtils.getFolderSize(folder);
                        tvCurCache.setText(FileUtils.formatFolderSize(folderSize));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        HandlerUtils.getMainZooerHandler().removeCallbacks(this);
                    }
                }
            }
        });
    }

    /**
     * Request code that onActivityResult matches to recognise the return from SetPayPwdActivity.
     */
    private static final int SELECT_SET_PAY_REQUEST_CODE = 1004;//设置支付密码的请求码

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SELECT_SET_PAY_REQUEST_CODE://设置支付密码
                // The swap needs both RESULT_OK and a non-null data Intent; a result without data
                // leaves the set row visible.
                if (data != null) {
                    try {
                        llUpdatePayPwd.setVisibility(View.VISIBLE); //设置成功显示
                        reSetPayPwd.setVisibility(View.GONE);//设置成功显示
                    } catch (Exception e) {
                        dismissLoading();
                        ToastUtil.getInstance().showToast("该图片有问题，请重新选择", Toast.LENGTH_SHORT);
                    }
                }
                break;

            default:
                break;
        }
    }

    private void showLogoutDialog() {
        // Second and later taps go through DialogUtils.show2BtnDialog with the cached info, while
        // the first tap shows it through CommonDialogUtils.exitAppDialog.
        if (logoutDialog != null) {
            DialogUtils.show2BtnDialog(logoutDialog);
            return;
        }
        logoutDialog = new ZooerConstants.TwoBtnDialogInfo() {
            // Cancel and the left button run no logout step; only the right button does.
            @Override
            public void onCancell() {

            }

            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onRightBtnClick() {
                // Everything below runs on the confirming tap without waiting for the engine's
                // jumpLogout callback, which this activity leaves empty. The activity finishes at
                // the end regardless of that result.
                logoutEngine.jumpLoginOut();
                ZooerApp.getAppSelf()
                        .getEventDispatcher()
                        .sendEmptyMessage(1020);
                UserInfoManager.getInstance().delUserInfo();
                // Unlike the previous event, this one carries obj = 0 together with what = 1014,
                // so it needs a full Message rather than sendEmptyMessage.
                Message message = new Message();
                message.what = 1014;
                message.obj = 0;
                ZooerApp.getAppSelf().getEventDispatcher().sendMessage(message);
                SettingManager.getInstance().setIsOpenSpeacher(true);
                // 退出登录的时候把别名设置为 null
                JPushUtils.setAlias("null");
                ToastUtil.getInstance().showToast("您已成功退出");

                finish();
            }

        };
        CommonDialogUtils.exitAppDialog(logoutDialog);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means the engine no longer holds this finishing
        // activity as its callback.
        unregisters();
        super.onDestroy();
    }

    private void unregisters() {
        if (logoutEngine != null) {
            logoutEngine.unregister(this);
        }
    }

    @Override
    public void jumpLogout(int errCode, String errMsg) {

    }
}

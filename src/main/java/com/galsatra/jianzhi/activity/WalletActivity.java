/*
 * Shows the user's wallet: the withdrawable and checking balances at the top, and a two-page
 * horizontal pager with this month's income breakdown and expense breakdown. The activity
 * registers with a WalletEngine in onCreate and asks it for data in every onResume. The engine
 * answers through sendWallet, which fills the text views that refreshWallet bound. Because the
 * breakdown views live inside pages inflated at runtime, refreshWallet must run before any
 * sendWallet answer arrives. Two dots under the pager track the visible page, and two click
 * targets open the balance list and the withdraw screen.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.callback.WalletCallback;
import com.galsatra.jianzhi.component.HorizonScrollLayout;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.WalletInfo;
import com.galsatra.jianzhi.module.WalletEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

public class WalletActivity extends BaseActivity implements View.OnClickListener, WalletCallback {
    private TopBarView                 topBarView;
    /**
     * Holds two inflated pages. Page 0 is income and page 1 is expenses, fixed by the order in
     * which refreshWallet adds them.
     */
    private HorizonScrollLayout        mHorizonScrollLayout = null;
    private TextView                   tv_withdraw_acc;                               // 可提现金额

    private TextView                   tv_checking_balance;

    private TextView                   tv_month_total_consume;                        // 本月总支出

    private TextView                   tv_month_total_income;                         // 本月总收入

    // 收入
    private TextView                   tv_month_order_income;                         // 兼职收入

    private TextView                   tv_month_order_reward;                         // 订单奖励

    private TextView                   tv_month_recharge;                             // 钱包充值

    private TextView                   tv_month_other_income;                         // 本月其他收入

    // 支出
    private TextView                   tv_month_order_consume;                        // 发布支出

    private TextView                   tv_month_violation_consume;                    // 违规扣除

    private TextView                   tv_month_withdraw_consume;                     // 提现

    private TextView                   tv_month_other_consume;                        // 本月其他支出

    private RelativeLayout             reBalance;
    private TextView                   tvWithdraw;
    /**
     * Pager dots: imgSelcted stands for page 0 and imgNormal for page 1. onScreenChange swaps
     * which of them shows the selected drawable.
     */
    private ImageView                  imgSelcted;
    private ImageView                  imgNormal;
    /**
     * Registered with this activity in onCreate and unregistered in onDestroy.
     */
    private WalletEngine               walletEngine         = new WalletEngine();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Order matters here. initView finds the pager before initEvent attaches listeners to it.
        // refreshWallet then fills the pager and binds the breakdown views before registers and
        // the first onResume request let sendWallet write to them.
        initTopBar();
        initView();
        initEvent();
        refreshWallet();
        registers();
    }

    private void registers() {
        walletEngine.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests fresh wallet data each time the screen comes to the front, so the figures
        // reload after returning from the balance or withdraw screens. The result arrives in
        // sendWallet.
        walletEngine.sendWallet();
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.wallet_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("我的钱包");
    }

    private void initView() {
        reBalance = (RelativeLayout) findViewById(R.id.wallet_re_balance);
        tv_withdraw_acc = (TextView) findViewById(R.id.tv_withdraw_acc);
        tv_checking_balance = (TextView) findViewById(R.id.tv_checking_balance);
        tvWithdraw = (TextView) findViewById(R.id.tv_withdraw);
        imgSelcted = (ImageView) findViewById(R.id.img_selected);
        imgNormal = (ImageView) findViewById(R.id.img_normal);
        mHorizonScrollLayout = (HorizonScrollLayout) findViewById(R.id.wallet_layout);
        // The pager settings are applied before refreshWallet adds any pages: overscroll is turned
        // off and a scroll slop of 1.75 is set.
        mHorizonScrollLayout.setEnableOverScroll(false);
        mHorizonScrollLayout.setLockAllWhenTouch(true);
        mHorizonScrollLayout.setScrollSlop(1.75F);
    }

    private void initEvent() {
        reBalance.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        mHorizonScrollLayout.setOnTouchScrollListener(new HorizonScrollLayout.OnTouchScrollListener() {
            @Override
            public void onScrollStateChanged(int whatScreen, int currentScreen) {
                ZLog.e("WalletActivity", "currentScreem=" + currentScreen);
            }

            @Override
            public void onScreenChange(int displayScreen) {
                ZLog.e("WalletActivity", "displayScreem=" + displayScreen);
                // Page 0 (income) marks the first dot as selected. Any other page, which in
                // practice is page 1 (expenses), marks the second dot as selected.
                if (displayScreen == 0) {
                    imgSelcted.setImageResource(R.drawable.wallet_dot_selected);
                    imgNormal.setImageResource(R.drawable.wallet_dot_normal);

                } else {
                    imgSelcted.setImageResource(R.drawable.wallet_dot_normal);
                    imgNormal.setImageResource(R.drawable.wallet_dot_selected);
                }
            }

            @Override
            public void onScroll(View view, float left, float top) {
            }
        });
    }

    private void refreshWallet() {
        // Clearing first keeps the pager at exactly two pages if this runs again. The pages are
        // inflated without a parent, so their views are looked up on each page before the page is
        // added.
        mHorizonScrollLayout.removeAllViews();
        View viewZhi = LayoutInflater.from(this).inflate(R.layout.wallet_include_pay, null);
        View viewShou = LayoutInflater.from(this).inflate(R.layout.wallet_include_income, null);
        tv_month_total_income = (TextView) viewShou.findViewById(R.id.tv_month_total_income);
        tv_month_order_reward = (TextView) viewShou.findViewById(R.id.tv_month_order_reward);
        tv_month_recharge = (TextView) viewShou.findViewById(R.id.tv_month_recharge);
        tv_month_other_income = (TextView) viewShou.findViewById(R.id.tv_month_other_income);
        tv_month_order_income = (TextView) viewShou.findViewById(R.id.tv_month_order_income);
        tv_month_total_consume = (TextView) viewZhi.findViewById(R.id.tv_month_total_consume);
        tv_month_violation_consume = (TextView) viewZhi.findViewById(R.id.tv_month_violation_consume);
        tv_month_withdraw_consume = (TextView) viewZhi.findViewById(R.id.tv_month_withdraw_consume);
        tv_month_order_consume = (TextView) viewZhi.findViewById(R.id.tv_month_order_consume);
        tv_month_other_consume = (TextView) viewZhi.findViewById(R.id.tv_month_other_consume);
        // Income is added before expenses, which makes income page 0 and drives the dot logic in
        // onScreenChange.
        mHorizonScrollLayout.addView(viewShou);
        mHorizonScrollLayout.addView(viewZhi);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Both targets get isManager set to false. WithDrawActivity passes that flag into its
            // engine requests.
            case R.id.wallet_re_balance:
                intent = new Intent(this, BalanceListActivity.class);
                intent.putExtra("isManager", false);
                startActivity(intent);
                break;
            case R.id.tv_withdraw:
                intent = new Intent(this, WithDrawActivity.class);
                intent.putExtra("isManager", false);
                startActivity(new Intent(intent));
                break;
        }
    }

    @Override
    public void sendWallet(int code, String message, WalletInfo walletInfo) {
        // Code 1 means success. Any other code shows the server message as a toast and leaves the
        // figures unchanged. A null payload on success is ignored.
        if (code == 1) {
            if (walletInfo == null) {
                return;
            }
            // Each field is written only when it is non-empty, so a missing value keeps the
            // previous text instead of blanking it. For example, a month_order_reward of "12.00"
            // shows as the reward label followed by 12.00.
            if (!TextUtil.isEmpty(walletInfo.withdraw_acc)) {
                tv_withdraw_acc.setText(walletInfo.withdraw_acc);
            }
            if (!TextUtil.isEmpty(walletInfo.checking_balance)) {
                tv_checking_balance.setText(walletInfo.checking_balance);
            }
            if (!TextUtil.isEmpty(walletInfo.month_total_income)) {
                tv_month_total_income.setText(walletInfo.month_total_income);
            }
            if (!TextUtil.isEmpty(walletInfo.month_order_income)) {
                tv_month_order_income.setText("兼职收入  \t" + walletInfo.month_order_income);
            }
            if (!TextUtil.isEmpty(walletInfo.month_order_reward)) {
                tv_month_order_reward.setText("订单奖励    " + walletInfo.month_order_reward);
            }
            if (!TextUtil.isEmpty(walletInfo.month_recharge)) {
                tv_month_recharge.setText("钱包充值    " + walletInfo.month_recharge);
            }
            if (!TextUtil.isEmpty(walletInfo.month_other_income)) {
                // The "other" income and expense lines are parsed as HTML, so the character
                // entities in their label prefix render instead of appearing as literal text.
                tv_month_other_income.setText(Html.fromHtml("其他&#12288;&#12288;&nbsp;&nbsp;&nbsp;&nbsp;" + walletInfo.month_other_income));
            }
            if (!TextUtil.isEmpty(walletInfo.month_total_consume)) {
                tv_month_total_consume.setText(walletInfo.month_total_consume);
            }
            if (!TextUtil.isEmpty(walletInfo.month_order_consume)) {
                tv_month_order_consume.setText("发布支出    " + walletInfo.month_order_consume);
            }
            if (!TextUtil.isEmpty(walletInfo.month_violation_consume)) {
                tv_month_violation_consume.setText("违规扣除    " + walletInfo.month_violation_consume);
            }
            if (!TextUtil.isEmpty(walletInfo.month_withdraw_consume)) {
                tv_month_withdraw_consume.setText("提现金额    " + walletInfo.month_withdraw_consume);
            }
            if (!TextUtil.isEmpty(walletInfo.month_other_consume)) {
                tv_month_other_consume.setText(Html.fromHtml("其他&#12288;&#12288;&nbsp;&nbsp;&nbsp;&nbsp;" + walletInfo.month_other_consume));
            }
        } else {
            ToastUtil.getInstance().showToast(message);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the engine before the activity is torn down.
        unregisters();
        super.onDestroy();
    }

    private void unregisters() {
        if (walletEngine != null) {
            walletEngine.unregister(this);
        }
    }

}

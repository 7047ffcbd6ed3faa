/*
 * Lets the user request a withdrawal to a bank account. On every resume it asks WithDrawEngine for
 * the bank list, real name, daily limit, withdrawable amount and payment-password status;
 * senWithDraw stores these and fills the spinner and labels. Pressing submit checks the inputs
 * against that data, stages them on WithDrawSubmitEngine, and opens KeyBoardPwdActivity for the
 * payment password. onActivityResult hashes the returned password with MD5 and sends the request.
 * The submit result then shows a success dialog that closes the screen, opens SetPayPwdActivity
 * for code -112, or shows the server message.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsatra.jianzhi.adapter.BankSpinnerAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.WithDrawSubmitCallback;
import com.galsatra.jianzhi.callback.WithdrawCallback;
import com.galsatra.jianzhi.common.ZooerConstants;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.json.WithdrawResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.module.WithDrawEngine;
import com.galsatra.jianzhi.module.WithDrawSubmitEngine;
import com.galsatra.jianzhi.utils.CashierInputFilter;
import com.galsatra.jianzhi.utils.CommonDialogUtils;
import com.galsatra.jianzhi.utils.DialogUtils;
import com.galsatra.jianzhi.utils.SecureUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class WithDrawActivity extends BaseActivity implements WithdrawCallback, WithDrawSubmitCallback, View.OnClickListener {
    private ZooerConstants.OneBtnDialogInfo applySuccessDialog;
    /**
     * There are two engines: one loads withdraw info and one submits the request. Both are
     * registered in onCreate and unregistered in onDestroy.
     */
    private WithDrawEngine                  withDrawEngine          = new WithDrawEngine();
    private WithDrawSubmitEngine            withDrawSubmitEngine    = new WithDrawSubmitEngine();
    private TopBarView                      topBarView;
    private TextView                        tvForgetPwd;
    private TextView                        tvName;
    private EditText                        etBankNo;
    private EditText                        etPrice;
    private EditText                        etPwd;
    private Button                          btnCommit;
    private TextView                        tvOne;
    private TextView                        tvTwo;
    private Spinner                         spinner;
    private WithdrawResponseJson            responseJson;
    private BankSpinnerAdapter              spinnerAdapter;
    /**
     * Starts empty and is replaced by the server's list in senWithDraw. Spinner positions index
     * into this list to pick bank_id.
     */
    private List<WithdrawResponseJson.BanInfo> bankList             = new ArrayList<WithdrawResponseJson.BanInfo>();
    private String                             bank_id;
    /**
     * Stays 0 until the first successful load, so pressing submit before data arrives sends the
     * user to set a payment password.
     */
    private int                             pay_pwd_status;                                                             // 支付密码状态(0为未设置)

    /**
     * Kept as the server's strings and parsed with Double.parseDouble only at submit time.
     */
    private String                          withdraw_acc;                                                               // 可提现金额
    private String                          withdraw_limit;                                                             // 每日提现上限

    private boolean                         isManager;
    /**
     * Ties the KeyBoardPwdActivity result back to onActivityResult.
     */
    private static final int REQUEST_CODE_PASSWORD = 1001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initTopBar();
        initView();
        initEvent();
        registers();
        // initData runs last in onCreate but still before onResume, so isManager is set before the
        // first sendWithDraw request.
        initData();
    }

    private void initData() {
        isManager = getIntent().getBooleanExtra("isManager", false);

    }

    private void initEvent() {
        btnCommit.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps bank_id in step with the spinner. The size check avoids indexing an empty
                // list before the server list arrives.
                if (bankList != null && bankList.size() != 0) {
                    bank_id = bankList.get(position).id;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void initView() {

        tvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tvOne = (TextView) findViewById(R.id.tv_one);
        tvTwo = (TextView) findViewById(R.id.tv_two);

        spinner = (Spinner) findViewById(R.id.withdraw_type_spinner);
        tvName = (TextView) findViewById(R.id.withdraw_name);
        etBankNo = (EditText) findViewById(R.id.withdraw_bank_no);
        etPrice = (EditText) findViewById(R.id.withdraw_price);
        // 设置输入规则
        InputFilter[] filters = { new CashierInputFilter() };
        etPrice.setFilters(filters);
        etPwd = (EditText) findViewById(R.id.withdraw_pwd);
        btnCommit = (Button) findViewById(R.id.btn_commit);
    }

    private void registers() {
        withDrawSubmitEngine.register(this);
        withDrawEngine.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads withdraw info on every resume, for example after returning from setting or
        // recovering the payment password, so pay_pwd_status, the limit and the balance stay
        // current.
        withDrawEngine.sendWithDraw(isManager);
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.withdraw_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("提现申请");
        topBarView.setTvRight("提现规则");
        topBarView.setTvRightTextSize(13f);
        topBarView.setTvRightColor(getResources().getColor(R.color.green));
        topBarView.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithDrawActivity.this, ZooerBrowserActivity.class);
                // The rule page URL is built from the API host plus the user's token as a query
                // parameter. The extras tell the browser activity to show a title.
                intent.putExtra("com.rallenor.jianzhi.BROWSER_URL",
                        ZooerApp.api_host + "h5/withdraw-rule.html?token=" + UserInfoManager.getInstance().getToken());
                intent.putExtra("com.rallenor.jianzhi.activity.showTitle", true);
                intent.putExtra("com.zooernet.amll.activity.title", "提现规则");
                startActivity(intent);
            }
        });

    }

    @Override
    public void senWithDraw(int code, String message, WithdrawResponseJson withdrawResponseJson) {
        if (code == 1) {
			// A success without a bank list returns early, leaving bank_id, pay_pwd_status and the
			// labels at their previous values.
			if (withdrawResponseJson == null || withdrawResponseJson.bankList == null) {
				return;
            }
            bankList = withdrawResponseJson.bankList;
            responseJson = withdrawResponseJson;
            // setData runs before the adapter is set, so bank_id already points at the first bank.
            // Setting the adapter may then report a selection that sets the same id again.
            setData();
            spinnerAdapter = new BankSpinnerAdapter(this, bankList);
            spinner.setAdapter(spinnerAdapter);
        } else {
            ToastUtil.getInstance().showToast(message);
        }
    }

    private void setData() {
        if (bankList != null && bankList.size() > 0) {
            bank_id = bankList.get(0).id;
        }
        pay_pwd_status = responseJson.pay_pwd_status;
        withdraw_acc = responseJson.withdraw_acc;
        withdraw_limit = responseJson.withdraw_limit;
        tvOne.setText("为保障财产,每日提现上限为" + withdraw_limit + "元!");
        tvTwo.setText("可提现金额" + withdraw_acc + "元");
        if (!TextUtil.isEmpty(responseJson.real_name)) {
            tvName.setText(responseJson.real_name);
        }
    }

    @Override
    public void sendWithDrawSubmit(int code, String msg) {
        // Code 1 shows the success dialog. Code -112 opens SetPayPwdActivity instead of a toast.
        // Anything else shows the server message.
        if (code == 1) {
            showDialog();
        } else if (code == -112) {
            startActivity(new Intent(this, SetPayPwdActivity.class));
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, FindPayPwdActivity.class));
                break;
            case R.id.btn_commit:
                String real_name = tvName.getText().toString().trim();
                String card = etBankNo.getText().toString().trim();
                String price = etPrice.getText().toString().trim();
                etPwd.getText().toString().trim();

                // The checks run in this order and stop at the first failure: password set, fields
                // filled, balance above zero, amount within balance, amount above zero. For
                // example, with withdraw_acc "50", a price of "80" stops at the range check. A
                // price of "0" passes the range check (50 >= 0) but stops at the positive-amount
                // check.
                if (pay_pwd_status == 0) {
                    ToastUtil.getInstance().showToast("请先设置支付密码");
                    startActivity(new Intent(this, SetPayPwdActivity.class));
                    return;
                }
                if (TextUtil.isEmpty(real_name) || TextUtil.isEmpty(card) || TextUtil.isEmpty(price)) {
                    ToastUtil.getInstance().showToast("请输入完整信息");
                    return;
                }
                if (TextUtil.isEmpty(withdraw_acc) || Double.parseDouble(withdraw_acc) == 0) {
                    ToastUtil.getInstance().showToast("可提现金额为0元");
                    return;
                }
                if (!TextUtil.isEmpty(withdraw_acc) && !TextUtil.isEmpty(price) && Double.parseDouble(withdraw_acc) < Double.parseDouble(price)) {
                    ToastUtil.getInstance().showToast("请在可提现范围类进行提现");
                    return;
                }
                if (Double.parseDouble(price) <= 0) {
                    ToastUtil.getInstance().showToast("请提现大于0的金额");
                    return;
                }
                // The submit parameters are staged on the engine now because the request itself is
                // sent only from onActivityResult, after the password keyboard returns.
                withDrawSubmitEngine.bank_id = bank_id;
                withDrawSubmitEngine.real_name = real_name;
                withDrawSubmitEngine.card = card;
                withDrawSubmitEngine.price = price;
                startActivityForResult(new Intent(this,KeyBoardPwdActivity.class),REQUEST_CODE_PASSWORD);
                break;
        }
    }

    private void showDialog() {
        // The dialog info is built once. The first success shows it through
        // CommonDialogUtils.showWithdrawSuccessDialog, and later successes reuse it through
        // DialogUtils.show1BtnDialog. Its button closes this screen.
        if (applySuccessDialog != null) {
            DialogUtils.show1BtnDialog(applySuccessDialog);
            return;
        }
        applySuccessDialog = new ZooerConstants.OneBtnDialogInfo() {

            @Override
            public void onCancell() {

            }

            @Override
            public void onBtnClick() {
                finish();
            }
        };
        CommonDialogUtils.showWithdrawSuccessDialog(applySuccessDialog);
    }

    @Override
    protected void onDestroy() {
        unregisters();
        super.onDestroy();
    }

    private void unregisters() {
        if (withDrawEngine != null) {
            withDrawEngine.unregister(this);
        }
        if (withDrawSubmitEngine != null) {
            withDrawSubmitEngine.unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result that carries data submits. Cancelling the keyboard leaves the
        // staged fields on the engine for the next attempt.
        if (requestCode == REQUEST_CODE_PASSWORD && resultCode == RESULT_OK && data != null){
            String password = data.getStringExtra("password");
            // The plain password is MD5-encoded before it is set on the engine, and the request
            // reuses the isManager flag read in initData.
            withDrawSubmitEngine.pay_password = SecureUtils.md5Encode(password);
            withDrawSubmitEngine.sendWithDrawSubmit(isManager);

        }
    }
}

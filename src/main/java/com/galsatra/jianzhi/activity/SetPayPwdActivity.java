/*
 * Collects a payment password twice, checks it locally and submits it through SetPayPwdEngine. On
 * success it returns RESULT_OK with an empty intent and closes; on failure it shows the server
 * message and stays open.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galsatra.jianzhi.callback.SetPayPwdCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.module.SetPayPwdEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class SetPayPwdActivity extends BaseActivity implements SetPayPwdCallback {

    private TopBarView topBarView;
    private EditText etPwd, etRepwd;
    private Button btnCommit;
    private SetPayPwdEngine setPayPwdEngine = new SetPayPwdEngine();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_paypwd);
        initTopBar();
        initView();
        registers();
    }

    private void registers() {
        setPayPwdEngine.register(this);
    }

    private void initView() {
        etPwd = findViewById(R.id.set_paypwd_pwd);
        etRepwd = findViewById(R.id.set_paypwd_repwd);
        btnCommit = findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so surrounding spaces are neither counted nor sent.
                String pwd = etPwd.getText().toString().trim();
                String repwd = etRepwd.getText().toString().trim();
                // Checks run in order: both fields filled, first field at least six characters,
                // then an exact match. The first failing check shows its toast and stops.
                if (TextUtil.isEmpty(pwd) || TextUtil.isEmpty(repwd)) {
                    ToastUtil.getInstance().showToast("请输入完整信息");
                    return;
                }
                // For example, "12345" is rejected here, while "1234567" passes this check.
                if (pwd.length() < 6) {
                    ToastUtil.getInstance().showToast("请设置6位数字支付密码");
                    return;
                }
                if (!pwd.equals(repwd)) {
                    ToastUtil.getInstance().showToast("两次输入的支付密码不相同");
                    return;
                }
                // The trimmed first entry is sent; it equals the second one at this point.
                setPayPwdEngine.sendSetPayPwd(pwd);
            }
        });
    }

    private void initTopBar() {
        topBarView = findViewById(R.id.set_paypwd_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("设置支付密码");
    }

    @Override
    public void sendSetPayPwd(int code, String result) {
        if (code == 1) {
            ToastUtil.getInstance().showToast("设置成功");
            // The result carries no extras, so callers learn only that a password was set.
            setResult(RESULT_OK,new Intent());
            finish();
        } else {
            ToastUtil.getInstance().showToast(result);
        }

    }

    @Override
    protected void onDestroy() {
        unregisters();
        super.onDestroy();
    }

    private void unregisters() {
        // Unregistered on destroy so that a late reply does not reach a finished activity.
        if (setPayPwdEngine != null) {
            setPayPwdEngine.unregister(this);
        }
    }
}

/*
 * Lets the user change the payment password. The commit handler checks the old, new and repeated
 * entries and passes the old and new values to ModifyPayPwdEngine, which replies through
 * sendModifyPayPwd. The callback is registered in onCreate and unregistered in onDestroy.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galsatra.jianzhi.callback.ModifyPayPwdCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.module.ModifyPayPwdEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class ModifyPayPwdActivity extends BaseActivity implements
		ModifyPayPwdCallback {

	private TopBarView topBarView;

	private EditText etOldPwd;
	private EditText etNewPwd;
	private EditText etRePwd;
	private Button btnCommit;

	/**
	 * Created when the field is initialised, so registers() and unregisters() can use it directly.
	 */
	private ModifyPayPwdEngine modifyPayPwdEngine = new ModifyPayPwdEngine();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_paypwd);

		initTopBar();
		initView();

		registers();
	}

	private void registers() {
		modifyPayPwdEngine.register(this);
	}

	private void initView() {
		etOldPwd = (EditText) findViewById(R.id.modify_paypwd_oldpwd);
		etNewPwd = (EditText) findViewById(R.id.modify_paypwd_newpwd);
		etRePwd = (EditText) findViewById(R.id.modify_paypwd_repwd);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldPwd = etOldPwd.getText().toString().trim();
				String newPwd = etNewPwd.getText().toString().trim();
				String rePwd = etRePwd.getText().toString().trim();
				// All three entries are trimmed before the blank check, so input made only of
				// spaces is rejected.
				if (TextUtil.isEmpty(oldPwd) || TextUtil.isEmpty(newPwd)
						|| TextUtil.isEmpty(rePwd)) {
					ToastUtil.getInstance().showToast("请输入完整信息");
					return;
				}
				// Only the length is tested in this handler; for example, a 5-character entry is
				// rejected.
				if (newPwd.length() < 6) {
					ToastUtil.getInstance().showToast("请设置6位数字支付密码");
					return;
				}
				// The repeated entry must match the new one exactly after trimming.
				if (!newPwd.equals(rePwd)) {
					ToastUtil.getInstance().showToast("两次输入的支付密码不相同");
					return;
				}
				// Sends both values as trimmed text; the result arrives in sendModifyPayPwd.
				modifyPayPwdEngine.sendModifyPayPwd(oldPwd, newPwd);
			}
		});
	}

	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.modify_paypwd_topbar);
		topBarView.setActivity(this);
		topBarView.setTitle("修改支付密码");
	}

	@Override
	public void sendModifyPayPwd(int code, String msg) {
		// A code of 1 closes the screen; any other code shows the message from the engine.
		if (code == 1) {
			ToastUtil.getInstance().showToast("修改成功");
			finish();
		} else {
			ToastUtil.getInstance().showToast(msg);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super so a late reply cannot reach the finished activity.
		unregisters();
		super.onDestroy();
	}

	private void unregisters() {
		if (null != modifyPayPwdEngine) {
			modifyPayPwdEngine.unregister(this);
		}
	}
}

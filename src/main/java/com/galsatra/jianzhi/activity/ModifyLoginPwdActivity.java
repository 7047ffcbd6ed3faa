/*
 * Lets the user change the login password. The commit handler checks the three fields and passes
 * the old and new passwords to ModifyLoginPwdEngine. The engine replies through modifyLoginPwd,
 * which either closes the screen or shows the server message. The callback is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galsatra.jianzhi.callback.ModifyLoginPwdCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.module.ModifyLoginPwdEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class ModifyLoginPwdActivity extends BaseActivity implements ModifyLoginPwdCallback{

	private TopBarView topBarView;
	
	private EditText etOldPwd;
	private EditText etNewPwd;
	private EditText etRePwd;
	private Button btnCommit;
	
	/**
	 * Created when the field is initialised, so it is ready for registers() in onCreate and
	 * non-null in unregisters().
	 */
	private ModifyLoginPwdEngine modifyLoginPwdEngine = new ModifyLoginPwdEngine();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_login_pwd);
		
		initTopBar();
		initView();
		
		registers();
	}

	private void registers() {
		modifyLoginPwdEngine.register(this);
	}

	private void initView() {
		etOldPwd = (EditText) findViewById(R.id.modify_login_pwd_oldpwd);
		etNewPwd = (EditText) findViewById(R.id.modify_login_pwd_newpwd);
		etRePwd = (EditText) findViewById(R.id.modify_login_pwd_repwd);
		
		btnCommit = (Button) findViewById(R.id.btn_commit);
		btnCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String oldPwd = etOldPwd.getText().toString().trim();
				String newPwd = etNewPwd.getText().toString().trim();
				String rePwd = etRePwd.getText().toString().trim();
				// Each field is trimmed first, so input made only of spaces counts as empty.
				if (TextUtil.isEmpty(oldPwd)
						|| TextUtil.isEmpty(newPwd)
						|| TextUtil.isEmpty(rePwd)) {
					ToastUtil.getInstance().showToast("请输入完整信息");
					return;
				}
				// Only a minimum of 6 characters is checked in this handler; for example, "12345"
				// is rejected.
				if (newPwd.length() < 6) {
					ToastUtil.getInstance().showToast("密码长度为6-16位");
					return;
				}
				// Compares the trimmed strings, so "abcdef " and "abcdef" count as the same.
				if (!newPwd.equals(rePwd)) {
					ToastUtil.getInstance().showToast("两次密码设置不同");
					return;
				}
				// Both passwords are passed as trimmed text. Nothing is hashed in this activity.
				modifyLoginPwdEngine.sendModifyLoginPwd(oldPwd, newPwd);
			}
		});
	}

	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.modify_login_pwd_topbar);
		topBarView.setActivity(this);
		topBarView.setTitle("修改登录密码");
	}
	
	@Override
	public void modifyLoginPwd(int code, String msg) {
		// A code of 1 is success and closes the screen; any other code shows the message text from
		// the engine.
		if (code == 1) {
			ToastUtil.getInstance().showToast("设置成功");
			finish();
		} else {
			ToastUtil.getInstance().showToast(msg);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering before super stops a late reply from reaching the finished activity.
		unregisters();
		super.onDestroy();
	}
	
	private void unregisters() {
		if (null != modifyLoginPwdEngine) {
			modifyLoginPwdEngine.unregister(this);
		}
	}
}

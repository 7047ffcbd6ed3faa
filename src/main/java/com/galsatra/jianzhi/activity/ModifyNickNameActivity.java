/*
 * Edits one profile field per launch, chosen by the intentKey extra: "nickname", "floor_number" or
 * "room_number", with any other value, including none, meaning the student number. The same
 * three-way test picks the title, the hint and the ModifyPersonalMsgEngine field to set, so a new
 * field type needs a branch in every one of these places. The INTENTVALUE extra carries the
 * current value in and the saved value back to the caller through setResult.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galsatra.jianzhi.callback.ModifyPersonalMsgCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.module.ModifyPersonalMsgEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class ModifyNickNameActivity extends BaseActivity implements
		ModifyPersonalMsgCallback {

	/**
	 * Extra key that selects which field is edited.
	 */
	public static final String intentKey = "intentKey";
	/**
	 * Extra key that carries the field value, both in the launching intent and in the result.
	 */
	public static final String INTENTVALUE = "intentValue";

	private TopBarView topBarView;

	private EditText etInput;

	private ModifyPersonalMsgEngine modifyPersonalMsgEngine = new ModifyPersonalMsgEngine();
	
	private String intentValue;
	private String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickname);

		// If the extra is missing this is null, so every equals check fails and the student-number
		// branches run.
		intentValue = getIntent().getStringExtra(intentKey);
		value = getIntent().getStringExtra(INTENTVALUE);
		initTopBar();
		initView();

		registers();
	}

	private void registers() {
		modifyPersonalMsgEngine.register(this);
	}

	private void initView() {
		etInput = (EditText) findViewById(R.id.modify_name);
		// A current value is prefilled for editing; a hint is shown only when there is nothing to
		// prefill.
		if (!TextUtil.isEmpty(value)) {
			etInput.setText(value);
		} else {
			if ("nickname".equals(intentValue)) {
				etInput.setHint("请输入昵称");
			} else if ("floor_number".equals(intentValue)) {
				etInput.setHint("请输入寝室楼");
			} else if ("room_number".equals(intentValue)) {
				etInput.setHint("请输入寝室号");
			} else {
				etInput.setHint("请输入学号");
			}
		}
	}

	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.modify_nickname_topbar);
		topBarView.setActivity(this);
		if ("nickname".equals(intentValue)) {
			topBarView.setTitle("修改昵称");
		} else if ("floor_number".equals(intentValue)) {
			topBarView.setTitle("修改寝室楼");
		} else if ("room_number".equals(intentValue)) {
			topBarView.setTitle("修改寝室号");
		} else {
			topBarView.setTitle("修改学号");
		}

		topBarView.setTvRight("保存");
		// Saving goes through the top bar's right-hand text, not a button in the layout.
		topBarView.mTvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String input = etInput.getText().toString().trim();
				if (TextUtil.isEmpty(input)) {
					ToastUtil.getInstance().showToast("请输入信息");
					return;
				}
				// Only the field that matches intentValue is set before the engine sends the
				// change.
				if ("nickname".equals(intentValue)) {
					modifyPersonalMsgEngine.nickname = input;
				} else if ("floor_number".equals(intentValue)) {
					modifyPersonalMsgEngine.floor_number = input;
				} else if ("room_number".equals(intentValue)) {
					modifyPersonalMsgEngine.room_number = input;
				} else {
					modifyPersonalMsgEngine.student_number = input;
				}
				modifyPersonalMsgEngine.sendModifyPersonalMsg();
			}
		});
	}

	@Override
	public void sendModifyMsg(int code, String msg) {
		if (code == 1) {
			ToastUtil.getInstance().showToast("设置成功");
			// Reuses the launching intent, so its extras go back to the caller with INTENTVALUE
			// replaced by the trimmed saved text.
			Intent intent = getIntent();
			intent.putExtra(INTENTVALUE, etInput.getText().toString().trim());
			setResult(RESULT_OK, intent);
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
		if (null != modifyPersonalMsgEngine) {
			modifyPersonalMsgEngine.unregister(this);
		}
	}
}

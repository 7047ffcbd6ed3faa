/*
 * Form for publishing a help request. onCreate builds the top bar, views and spinner listener,
 * then registers the callbacks and requests the list of help types. getHelpTypeConfig fills the
 * spinner and defaults the chosen type to the first entry; after that, spinner selections update
 * type and type_name. Commit checks that the four text fields are non-empty and sends everything
 * through PublishHelpEngine. Its reply in sendPublishHelp either opens payment, routes the user to
 * set a pay password, or shows the message.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.galsatra.jianzhi.adapter.HelpTypeSpinnerAdapter;
import com.galsatra.jianzhi.callback.HelpTypeConfigCallback;
import com.galsatra.jianzhi.callback.PublishHelpCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.json.HelpTypeConfigResponseJson;
import com.galsatra.jianzhi.module.HelpTypeConfigEngine;
import com.galsatra.jianzhi.module.PublishHelpEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class PublishHelpActivity extends BaseActivity implements View.OnClickListener,PublishHelpCallback,HelpTypeConfigCallback{
	private HelpTypeSpinnerAdapter spinnerAdapter;
	private Button btnCommit;
	private EditText etDesc,etName,etPrice,etTel;
	private Spinner spinner;
	private TopBarView topBarView;
	private PublishHelpEngine publishHelpEngine = new PublishHelpEngine();
	private HelpTypeConfigEngine helpTypeConfigEngine = new HelpTypeConfigEngine();
	/**
	 * Id and name of the chosen help type. Both stay null until the type list arrives, and they
	 * are sent as they are on commit.
	 */
	private String type;
	private String type_name;
	/**
	 * Starts empty and is replaced by the fetched list. Spinner positions index directly into it
	 * because the adapter is built from the same list.
	 */
	private List<HelpTypeConfigResponseJson.HelpTypeInfo> typeList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_help);
		initTopBar();
		initView();
		initEvent();
		registers();
	}

	private void initEvent() {
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Until the type list arrives, the list is empty and any selection is ignored.
				if(typeList == null || typeList.size() == 0){
					return;
				}
				type = typeList.get(position).id;
				type_name = typeList.get(position).name;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initView() {
		spinner = (Spinner) findViewById(R.id.publish_type_spinner);
		etDesc = (EditText) findViewById(R.id.publis_help_desc);
		etName = (EditText) findViewById(R.id.publis_help_name);
		etPrice= (EditText) findViewById(R.id.publis_help_price);
		etTel = (EditText) findViewById(R.id.publis_help_tel);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		btnCommit.setOnClickListener(this);
	}

	private void registers() {
		helpTypeConfigEngine.register(this);
		// The type request is sent right after registering, so its reply has a listener. The
		// publish engine is needed only once commit is pressed.
		helpTypeConfigEngine.sendGetHelpTypeConfig();
		publishHelpEngine.register(this);
	}

	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.publish_helptopbar);
		topBarView.setActivity(this);
		topBarView.setTitle("发布");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_commit:
				// Fields are trimmed, so whitespace-only input counts as empty. The chosen type is
				// not part of this check.
				String desc = etDesc.getText().toString().trim();
				String name = etName.getText().toString().trim();
				String tel = etTel.getText().toString().trim();
				String price = etPrice.getText().toString().trim();
				if(TextUtil.isEmpty(desc) || TextUtil.isEmpty(name)
						|| TextUtil.isEmpty(tel) || TextUtil.isEmpty(price)){
					ToastUtil.getInstance().showToast("请输入完整信息");
					return;
				}
				// The price is sent as the raw trimmed text, with no numeric parsing.
				publishHelpEngine.sendPublishHelp(desc,type,type_name,name,tel,price);
				break;
			default:
				break;
		}
	}

	@Override
	public void sendPublishHelp(int code, String msg, String helpId) {
		// Code 1 is success. Code -110 produces neither a toast nor navigation. Code -112 means no
		// pay password is set, and any other code shows msg.
		if(code ==1){
			Intent intent = new Intent(this,PaySelectActivity.class);
			intent.putExtra("help_id",helpId);
			startActivity(intent);
			// Finishing means that going back from payment does not land on the filled form.
			finish();
		}else if (code == -110){
		} else if (code ==-112){
			ToastUtil.getInstance().showToast("请先设置支付密码");
			// The form stays open underneath, so the user can come back after setting the password
			// and commit again.
			startActivity(new Intent(this,SetPayPwdActivity.class));
		} else{
			ToastUtil.getInstance().showToast(msg);
		}
	}

	@Override
	public void getHelpTypeConfig(int code, String msg, HelpTypeConfigResponseJson helpTypeConfigResponseJson) {
		if(code == 1){
			if(helpTypeConfigResponseJson == null)
				return;
			// An empty type list returns early and leaves the spinner without an adapter.
			if(helpTypeConfigResponseJson.typeList == null || helpTypeConfigResponseJson.typeList.size() == 0)
				return;
			// Defaults are taken from the first entry directly, so type and type_name have values
			// even before any selection callback runs.
			type = helpTypeConfigResponseJson.typeList.get(0).id;
			type_name = helpTypeConfigResponseJson.typeList.get(0).name;
			typeList = helpTypeConfigResponseJson.typeList;
			spinnerAdapter = new HelpTypeSpinnerAdapter(this,helpTypeConfigResponseJson.typeList);
			spinner.setAdapter(spinnerAdapter);
		}else {
			ToastUtil.getInstance().showToast(msg);
		}
	}

	@Override
	protected void onDestroy() {
		// Listeners are removed before super.onDestroy so late replies from either engine do not
		// reach this activity.
		unregisters();
		super.onDestroy();
	}

	private void unregisters() {
		if(helpTypeConfigEngine!=null){
			helpTypeConfigEngine.unregister(this);
		}
		if(publishHelpEngine!=null){
			publishHelpEngine.unregister(this);
		}
	}
}

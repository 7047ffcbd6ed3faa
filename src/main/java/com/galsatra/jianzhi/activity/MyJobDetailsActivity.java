/*
 * Shows one job's details, picked by the "pluralism_id" intent extra. The request is sent with the
 * current user token from UserInfoManager. The result comes back through sendGetJobDetails and is
 * handed to showData. The description starts collapsed to three lines and grows when the open link
 * is tapped. Tapping the contact number asks for confirmation, then opens the dialer.
 */
package com.galsatra.jianzhi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galsatra.jianzhi.callback.JobDetailsCallback;
import com.galsatra.jianzhi.component.ExpandTextView;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.JobInfo;
import com.galsatra.jianzhi.json.JobDetailsResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.module.JobDetailsEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

/**
 * 兼职详情
 * 
 */
public class MyJobDetailsActivity extends BaseActivity implements JobDetailsCallback {
	private TopBarView	topBarView;
	private TextView	tvTitle;
	private TextView	tvType;
	private TextView	tvTime;
	private ExpandTextView tvDesc;
	private TextView tvRegisterTime;
	private TextView tvWorkTime;
	private TextView tvName;
	private TextView tvMobile;
	private TextView tvCompany;
	private TextView tvPrice;
	private Button	btnApply;
	private TextView tvOpen;
	private JobDetailsEngine jobDetailsEngine = new JobDetailsEngine();
	/**
	 * Read from the intent in onCreate before registers() sends the request with it.
	 */
	private String pluralism_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_job_details);
		pluralism_id = getIntent().getStringExtra("pluralism_id");
		initTopBar();
		initView();
		registers();
	}
	private void initView() {
		tvTitle = (TextView)findViewById(R.id.job_details_title);
		tvType = (TextView)findViewById(R.id.job_details_type);
		tvTime = (TextView)findViewById(R.id.job_details_time);
		tvDesc = (ExpandTextView)findViewById(R.id.job_details_desc);
		tvRegisterTime = (TextView)findViewById(R.id.job_details_register_time);
		tvWorkTime = (TextView)findViewById(R.id.job_details_work_time);
		tvName = (TextView)findViewById(R.id.job_details_name);
		tvMobile = (TextView)findViewById(R.id.job_details_mobile);
		tvCompany = (TextView)findViewById(R.id.job_details_company);
		tvPrice = (TextView)findViewById(R.id.job_details_price);
		btnApply = (Button)findViewById(R.id.btn_apply);
		tvOpen = (TextView)findViewById(R.id.tv_open);

		// tvOpen hides itself after expanding, so the description can be expanded only once per
		// screen.
		tvDesc.setTextMaxLine(3);
		tvOpen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tvDesc.expand();
				tvOpen.setVisibility(View.GONE);
			}
		});
		tvMobile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				call();
			}
		});
	}
	private void registers() {
		jobDetailsEngine.register(this);
		// The token is read at request time, so it reflects whoever is logged in when the screen
		// opens.
		jobDetailsEngine.sendGetJobDetails(pluralism_id, UserInfoManager.getInstance().getToken());
	}
	/**
	 * 创建titlebar
	 */
	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.job_details_topbar);
		topBarView.setActivity(this);
		topBarView.setTitle("兼职详情");
	}
	@Override
	public void sendGetJobDetails(int status, String message, JobDetailsResponseJson response) {
		// A successful status with no response or no jobInfo is ignored silently, with no toast.
		if(status == 1){
			if(response ==null)
				return;
			if(response.jobInfo ==null)
				return;
			showData(response.jobInfo);
		}else{
			ToastUtil.getInstance().showToast(message);
		}
	}
	private void showData(JobInfo jobInfo) {
		if(jobInfo ==null)
			return;
		// Each text is set only when its guard field is non-empty; otherwise the layout's text
		// stays.
		if(!TextUtil.isEmpty(jobInfo.title))
			tvTitle.setText(jobInfo.title);
		// Only type_name is checked; settlement_type and address are joined to it with two spaces
		// regardless.
		if(!TextUtil.isEmpty(jobInfo.type_name))
			tvType.setText(jobInfo.type_name+"  "+jobInfo.settlement_type+"  "+jobInfo.address);
		// For example, view_nums 12 gives "12人看过  " followed by the time.
		if(!TextUtil.isEmpty(jobInfo.time))
			tvTime.setText(jobInfo.view_nums+"人看过  "+jobInfo.time);
		if(!TextUtil.isEmpty(jobInfo.desc))
			tvDesc.setText(jobInfo.desc);
		// Both time ranges are written without any check, as "start-end".
		tvRegisterTime.setText("报名时间: "+jobInfo.register_time_start+"-"+jobInfo.register_time_end);
		tvWorkTime.setText("工作时间: "+jobInfo.work_time_start+"-"+jobInfo.work_time_end);
		if(!TextUtil.isEmpty(jobInfo.contact_name))
			tvName.setText(jobInfo.contact_name);
		if(!TextUtil.isEmpty(jobInfo.contact_tel))
			tvMobile.setText(jobInfo.contact_tel);
		if(!TextUtil.isEmpty(jobInfo.company))
			tvCompany.setText(jobInfo.company);
		// The price and price_type are joined with no separator between them.
		if(!TextUtil.isEmpty(jobInfo.price))
			tvPrice.setText(jobInfo.price+jobInfo.price_type);
		// Only the label comes from the server; no click listener is attached to this button here.
		if(!TextUtil.isEmpty(jobInfo.apply_status_name))
			btnApply.setText(jobInfo.apply_status_name);
	}
	private void call(){
		// The number is read back from the view, so it is whatever showData wrote or the layout
		// default.
		final String mobile = tvMobile.getText().toString().trim();
		if(TextUtil.isEmpty(mobile))
			return;
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(!TextUtil.isEmpty(mobile)){
			builder.setMessage("拨打电话\n" + mobile);
		}
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				i.setData(Uri.parse("tel:" + mobile));
				startActivity(i);
			}
		}).setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy() stops the engine from calling back into a
		// destroyed activity.
		unregisters();
		super.onDestroy();
	}
	private void unregisters() {
		if (jobDetailsEngine != null) {
			jobDetailsEngine.unregister(this);
		}
	}
}

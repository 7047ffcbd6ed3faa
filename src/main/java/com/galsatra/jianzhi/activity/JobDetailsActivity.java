/*
 * Shows the details of one part-time job fetched by id, and lets the user apply for it or dial its
 * contact number. onCreate reads the "pluralism_id" extra, binds the views, then registers this
 * activity with both engines before requesting the details, so the sendGetJobDetails and sendApply
 * callbacks have a receiver. onDestroy unregisters both engines. A details reply with resultCode 1
 * fills the views through showData, and an apply reply with resultCode 1 shows a one-button
 * dialog. Any other code shows resultMsg as a toast.
 */
package com.galsatra.jianzhi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galsatra.jianzhi.callback.ApplyCallback;
import com.galsatra.jianzhi.callback.JobDetailsCallback;
import com.galsatra.jianzhi.common.ZooerConstants;
import com.galsatra.jianzhi.component.ExpandTextView;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.JobInfo;
import com.galsatra.jianzhi.json.JobDetailsResponseJson;
import com.galsatra.jianzhi.module.ApplyEngine;
import com.galsatra.jianzhi.module.JobDetailsEngine;
import com.galsatra.jianzhi.utils.CommonDialogUtils;
import com.galsatra.jianzhi.utils.DialogUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class JobDetailsActivity extends BaseActivity implements JobDetailsCallback, ApplyCallback {
    private TextView tvTitle,tvType,tvType2,tvType3,tvTime,tvRegisterTime,tvWorkTime,tvName,tvMobile,tvCompany,tvPrice,tvOpen;
    private ExpandTextView tvDesc;
    private Button btnApply;

    private JobDetailsEngine jobDetailsEngine = new JobDetailsEngine();
    private ApplyEngine applyEngine=new ApplyEngine();

    private TopBarView topBarView;
    /**
     * Built lazily on the first successful apply and kept for reuse. Later successes show the same
     * object through DialogUtils.show1BtnDialog instead of building a new one.
     */
    private ZooerConstants.OneBtnDialogInfo applySuccessDialog;
    /**
     * Job id taken from the launching intent and sent with both the details request and the apply
     * request; getStringExtra yields null when the extra is absent.
     */
    private String pluralism_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);
        // Must be read before registers(), which sends the details request with this id.
        pluralism_id=getIntent().getStringExtra("pluralism_id");
        initTopBar();
        initView();
        registers();
    }

    private void initView() {
        tvTitle= (TextView) findViewById(R.id.job_details_title);
        tvType= (TextView) findViewById(R.id.job_details_type);
        tvType2= (TextView) findViewById(R.id.job_details_type_2);
        tvType3= (TextView) findViewById(R.id.job_details_type_3);
        tvTime= (TextView) findViewById(R.id.job_details_time);
        tvDesc= (ExpandTextView) findViewById(R.id.job_details_desc);
        tvRegisterTime= (TextView) findViewById(R.id.job_details_register_time);
        tvWorkTime= (TextView) findViewById(R.id.job_details_work_time);
        tvName= (TextView) findViewById(R.id.job_details_name);
        tvMobile= (TextView) findViewById(R.id.job_details_mobile);
        tvCompany= (TextView) findViewById(R.id.job_details_company);
        tvPrice= (TextView) findViewById(R.id.job_details_price);

        btnApply= (Button) findViewById(R.id.btn_apply);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        // The description starts collapsed to four lines. Tapping tvOpen expands it and hides
        // tvOpen, so it cannot be collapsed again.
        tvDesc.setTextMaxLine(4);
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDesc.expand();
                tvOpen.setVisibility(View.GONE);
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is checked here. The outcome arrives asynchronously in sendApply.
                applyEngine.sendApply(pluralism_id);
            }
        });
        tvMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // call() dials whatever text tvMobile shows: the contact_tel set by showData, or
                // the layout's initial text if that was empty.
                call();
            }
        });
    }

    private void call() {
        final String mobile=tvMobile.getText().toString().trim();
        // An empty number returns without showing any dialog.
        if (TextUtil.isEmpty(mobile)){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!TextUtil.isEmpty(mobile)) {
            builder.setMessage("拨打电话\n" + mobile);
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call.
                intent.setData(Uri.parse("tel:" + mobile));
                startActivity(intent);
            }
        }).setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Both engines are registered before the request goes out, so the reply has a listener. The
     * loading indicator shown here is dismissed in sendGetJobDetails.
     */
    private void registers() {
        applyEngine.register(this);
        jobDetailsEngine.register(this);
        showLoading("正在加载数据");
        jobDetailsEngine.sendGetJobDetails(pluralism_id,"");
    }


    private void initTopBar() {
        topBarView= (TopBarView) findViewById(R.id.job_details_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("兼职详情");
    }

    @Override
    public void sendGetJobDetails(int resultCode, String resultMsg, JobDetailsResponseJson jobDetailsResponseJson) {
        // Dismissed first so the indicator goes away on every outcome, including the silent
        // returns below.
        dismissLoading();
        if (resultCode== 1){
            // A success code with a null body or null jobInfo leaves the layout's defaults in
            // place and shows no message.
            if (jobDetailsResponseJson==null){
                return;
            }
            if (jobDetailsResponseJson.jobInfo==null){
                return;
            }
            showData(jobDetailsResponseJson.jobInfo);
        }else {
           ToastUtil.getInstance().showToast(resultMsg);
        }
    }

    /**
     * Each text field is overwritten only when its value is non-empty, so empty values keep
     * whatever the layout shows.
     */
    private void showData(JobInfo jobInfo) {
        if (jobInfo==null){
            return;
        }
        if (!TextUtil.isEmpty(jobInfo.title)){
            tvTitle.setText(jobInfo.title);
        }
        // Only type_name is tested. settlement_type and address are written whenever type_name is
        // non-empty, even if they are empty themselves.
        if (!TextUtil.isEmpty(jobInfo.type_name)){
            tvType.setText(jobInfo.type_name);
            tvType2.setText(jobInfo.settlement_type);
            tvType3.setText(jobInfo.address);
        }
        if (!TextUtil.isEmpty(jobInfo.time)){
            // For example, view_nums 12 and time "T" give "12人看过    T".
            tvTime.setText(jobInfo.view_nums+"人看过    "+jobInfo.time);
        }
        if (!TextUtil.isEmpty(jobInfo.desc)){
            tvDesc.setText(jobInfo.desc);
        }

        // The end times are read without an emptiness check. An end time containing "1970" shows
        // the fixed 长期有效 text; otherwise the label shows "start-end".
        if (jobInfo.register_time_end.contains("1970")){
            tvRegisterTime.setText("报名时间: 长期有效");
        }else {
            tvRegisterTime.setText("报名时间: "+jobInfo.register_time_start+"-"+jobInfo.register_time_end);
        }
        if (jobInfo.work_time_end.contains("1970")) {
            tvWorkTime.setText("工作时间: 长期有效");
        }else {
            tvWorkTime.setText("工作时间: "+jobInfo.work_time_start+"-"+jobInfo.work_time_end);
        }
        if (!TextUtil.isEmpty(jobInfo.contact_name)){
            tvName.setText(jobInfo.contact_name);
        }
        if (!TextUtil.isEmpty(jobInfo.contact_tel)){
            tvMobile.setText(jobInfo.contact_tel);
        }
        if (!TextUtil.isEmpty(jobInfo.company)){
            tvCompany.setText(jobInfo.company);
        }
        if (!TextUtil.isEmpty(jobInfo.price)){
            // The amount is wrapped in <big> so Html.fromHtml renders it larger than the unit that
            // follows. For example, price "100" and price_type "/day" become "<big>100</big>/day".
            tvPrice.setText(Html.fromHtml("<big>" + jobInfo.price + "</big>" + jobInfo.price_type));
        }
    }

    @Override
    public void sendApply(int resultCode, String resultMsg) {
        // 1 is the only success code; everything else is reported through the toast.
        if (resultCode==1){
            showClearDialog();
        }else {
            ToastUtil.getInstance().showToast(resultMsg);
        }
    }


    private void showClearDialog() {
        if (applySuccessDialog != null) {
            DialogUtils.show1BtnDialog(applySuccessDialog);
            return;
        }
        applySuccessDialog = new ZooerConstants.OneBtnDialogInfo() {
            @Override
            public void onBtnClick() {
                Intent intent=new Intent(JobDetailsActivity.this,MyApplyListActivity.class);
                startActivity(intent);
                // Finishing here means Back from the apply list does not return to this job.
                finish();
            }

            @Override
            public void onCancell() {
            }
        };

        CommonDialogUtils.showApplySuccessDialog(applySuccessDialog);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the engines stop calling back into the finished
        // activity.
        unregisters();
        super.onDestroy();
    }

    private void unregisters() {
        if (jobDetailsEngine!=null){
            jobDetailsEngine.unregister(this);
        }
        if (applyEngine!=null){
            applyEngine.unregister(this);
        }
    }

}

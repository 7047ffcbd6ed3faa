/*
 * Shows the result of a real-name verification. onCreate reads four string extras from the
 * launching Intent, sets up the top bar, and then copies each non-empty extra into its matching
 * TextView. Any extra that is missing or empty leaves the layout's own text in that view.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

public class VerifyResultActivity extends BaseActivity {

	private TopBarView topBarView;
	private TextView tvName;
	private TextView tvIdCard;
	private TextView tvSchoolName;
	private TextView tvStatus;
	private String real_name;
	private String idcard;
	private String school_name;
	private String verify_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_result);
        // These fields are read before initView runs, because initView only copies them into the
        // views. An absent extra yields null, and each value passes through TextUtil.isEmpty
        // before any text is set.
        real_name = getIntent().getStringExtra("real_name");
        idcard  = getIntent().getStringExtra("idcard");
        school_name = getIntent().getStringExtra("school_name");
        verify_name = getIntent().getStringExtra("verify_name");
        initTopBar();
        initView();
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.verify_result_name);
        tvIdCard = (TextView) findViewById(R.id.verify_result_idcard);
        tvSchoolName = (TextView) findViewById(R.id.verify_result_school_name);
        tvStatus = (TextView) findViewById(R.id.verify_result_status);
        if (!TextUtil.isEmpty(real_name)) {
			tvName.setText(real_name);
		}
        if (!TextUtil.isEmpty(idcard)) {
			tvIdCard.setText(idcard);
		}
        if (!TextUtil.isEmpty(school_name)) {
			tvSchoolName.setText(school_name);
		}
        if (!TextUtil.isEmpty(verify_name)) {
        	tvStatus.setText(verify_name);
		}
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.verify_result_topbar);
        topBarView.setActivity(this);
        // The title is fixed here and does not depend on the verification status shown below it.
        topBarView.setTitle("实名认证");
		
	}
}

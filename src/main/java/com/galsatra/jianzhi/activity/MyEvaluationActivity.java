/*
 * Shows one evaluation, picked by the "help_id" intent extra. On creation the activity registers
 * with GetEvaluationInfoEngine and asks for that evaluation. The result comes back through
 * getEevaluationInfo, which fills the good/poor checkboxes, the star rating, the score text and
 * the description.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galsatra.jianzhi.callback.GetEvaluationInfoCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.module.GetEvaluationInfoEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class MyEvaluationActivity extends BaseActivity implements GetEvaluationInfoCallback{
	private TopBarView	topBarView;
	private AppCompatRatingBar	ratingBar;
	private CheckBox	cbGood;
	private CheckBox	cbPoor;
	private TextView tvDesc;
	private TextView tvScore;
	private String help_id;
	private GetEvaluationInfoEngine getEvaluationInfoEngine = new GetEvaluationInfoEngine();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_evaluation);
		// Read before registers(), because the request uses it; it is null if the extra was not
		// supplied.
		help_id = getIntent().getStringExtra("help_id");
		initTopBar();
		initView();
		registers();
	}

	private void initView() {
		ratingBar = (AppCompatRatingBar)findViewById(R.id.ratebar);
		cbGood = (CheckBox)findViewById(R.id.cb_good);
		cbPoor = (CheckBox)findViewById(R.id.cb_poor);
		tvDesc = (TextView)findViewById(R.id.evaluation_desc);
		tvScore = (TextView)findViewById(R.id.evaluation_score);
	}

	private void registers() {
		getEvaluationInfoEngine.register(this);
		getEvaluationInfoEngine.getEvaluationInfo(help_id);
	}

	/**
	 * 创建titlebar
	 */
	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.evaluation_topbar);
		topBarView.setActivity(this);
		topBarView.setTitle("我的点评");
	}
	@Override
	public void getEevaluationInfo(int status, String message, int type, int score, String desc) {
		// Type 1 checks the good box and type 2 the poor box; any other type leaves both
		// unchecked. The score is shown twice, so 4 gives the text "4星" and four rating stars.
		if(status ==1){
			if(type ==1)
				cbGood.setChecked(true);
			else if(type ==2)
				cbPoor.setChecked(true);
			tvScore.setText(score+"星");
			ratingBar.setRating(score);
			// An empty description is replaced by a placeholder, so the field never stays blank
			// after a successful result.
			if(!TextUtil.isEmpty(desc))
				tvDesc.setText(desc);
			else
				tvDesc.setText("暂无评价内容");
		}else{
			// On failure only a toast appears; the views keep their layout defaults.
			ToastUtil.getInstance().showToast(message);
		}
	}
	@Override
	protected void onDestroy() {
		unregisters();
		super.onDestroy();
	}
	private void unregisters() {
		if (getEvaluationInfoEngine != null) {
			getEvaluationInfoEngine.unregister(this);
		}
	}
}

/*
 * Lets the user rate and review a helper's task order, identified by the "help_id" intent extra,
 * along with "portrait", "school_name" and "name" for the header. initView sets up a 5-star rating
 * bar and fills the header; initEvent wires the two mutually unchecking good/poor boxes, the
 * commit button and the rating listener. Commit requires a rating, then sends help_id, a star
 * flag, the text and the score through EvaluationEngine. sendEvaluation toasts the result and
 * closes the screen on success. The top bar's right button opens ComplaintsActivity for the same
 * help_id.
 */
package com.galsatra.jianzhi.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.callback.EvaluationCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.module.EvaluationEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

/**
 * 点评
 */
public class EvaluationActivity extends BaseActivity implements EvaluationCallback, View.OnClickListener {

    private EvaluationEngine evaluationEngine=new EvaluationEngine();

    private TopBarView topBarView;
    private Button btnCommit;
    private EditText etDesc;
    private CheckBox cbGood;
    private CheckBox cbPoor;
    private SimpleDraweeView img;
    private TextView tvSchoolName;
    private TextView tvName;
    public String portrait;
    public String school_name;
    public String name;
    private AppCompatRatingBar ratingBar;
    /**
     * Stays null until the user touches the rating bar, which is how commit detects that no rating
     * was given.
     */
    private String score;
    public String help_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        portrait = getIntent().getStringExtra("portrait");
        school_name = getIntent().getStringExtra("school_name");
        name = getIntent().getStringExtra("name");
        // Extras are read before initView because setData, called at its end, shows portrait,
        // school_name and name.
        help_id = getIntent().getStringExtra("help_id");

        initTopBar();
        initView();
        initEvent();
        registers();
    }

    private void initEvent() {
        cbPoor.setOnClickListener(this);
        cbGood.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // getRating returns a float, so with step size 1 a four-star rating is stored as
                // "4.0".
                score = String.valueOf(ratingBar.getRating());
            }
        });
    }

    /**
     * 注册点评接口监听
     */
    private void registers() {
        evaluationEngine.register(this);
    }

    /**
     * 绑定控件
     */
    private void initView() {
        etDesc = (EditText) findViewById(R.id.evaluation_desc);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        cbGood = (CheckBox) findViewById(R.id.cb_good);
        cbPoor = (CheckBox) findViewById(R.id.cb_poor);

        img = (SimpleDraweeView) findViewById(R.id.evaluation_img);
        tvSchoolName = (TextView) findViewById(R.id.evaluation_school);
        tvName = (TextView) findViewById(R.id.evaluation_name);
        ratingBar = (AppCompatRatingBar) findViewById(R.id.ratebar);
        // Setting the bar non-indicator makes it editable; step size 1 allows only whole stars
        // from 1 to 5.
        ratingBar.setIsIndicator(false);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        setData();
    }

    private void setData() {
        // Each header value is shown only when present; missing extras leave the layout's
        // defaults.
        if (!TextUtil.isEmpty(portrait)) {
            img.setImageURI(Uri.parse(portrait));
        }
        if (!TextUtil.isEmpty(school_name)) {
            tvSchoolName.setText(school_name);
        }
        if (!TextUtil.isEmpty(name)) {
            tvName.setText(name);
        }
    }

    /**
     * 设置ToPBar
     */
    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.evaluation_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("点评");
        topBarView.setTvRight("投诉");
        topBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id",help_id);
                // Sends help_id under the key "id" to the complaint screen.
                startActivity(ComplaintsActivity.class, bundle);
            }
        });
    }

    @Override
    public void sendEvaluation(int code, String msg) {
        if (code == 1) {
            ToastUtil.getInstance().showToast("评价成功");
            // Closes the screen only on success; on failure the user's input stays for another
            // try.
            finish();
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                if(TextUtil.isEmpty(score)) {
                    ToastUtil.getInstance().showToast("您还未评分");
                    return;
                }

                boolean isGood = cbGood.isChecked();
                // star is 1 unless the poor box is checked, in which case it is 2; with neither
                // box checked the value stays 1.
                int star = 1;
                if (cbPoor.isChecked()) {
                    star = 2;
                }

                String msg = etDesc.getText().toString().trim();
                // An empty description is replaced with "好评!" so a text is always sent.
                if (TextUtil.isEmpty(msg)) {
                    msg = "好评!";
                }
                //评价任务订单
                evaluationEngine.sendEvaluation(help_id, star, msg, score);

                break;
            case R.id.cb_good:
                // Checking either box unchecks the other, so at most one of them is checked at a
                // time.
                cbPoor.setChecked(false);
                break;
            case R.id.cb_poor:
                cbGood.setChecked(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unregisters();
        super.onDestroy();
    }
    /**
     * 解绑监听
     */
    private void unregisters() {
        if(evaluationEngine != null) {
            evaluationEngine.unregister(this);
        }
    }
}

/*
 * Lets the user write a complaint about an item whose id comes from the launching intent's "id"
 * extra and submit it through EvaluationEngine. onCreate finds the views, sets up the top bar
 * whose right button submits, reads the id and registers this activity as the engine's callback;
 * onDestroy unregisters it. sendEvaluation closes the screen on success or shows the server's
 * message otherwise.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galsatra.jianzhi.callback.EvaluationCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.module.EvaluationEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class ComplaintsActivity extends BaseActivity implements EvaluationCallback {


    protected EditText evDesc;
    protected TopBarView jobTopbar;

    private String help_id;
    private EvaluationEngine evaluationEngine = new EvaluationEngine();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_complaints);
        // initView must run first because initTitle configures the top bar it finds.
        initView();
        initTitle();
        initData();
        registers();
    }

    private void registers() {
        evaluationEngine.register(this);
    }

    private void initData() {
        // Without extras the screen closes at once; with extras but no "id" key help_id stays
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        help_id = bundle.getString("id");
    }

    private void initTitle() {
        jobTopbar.setTitle("投诉");
        jobTopbar.setTvRight("提交");
        jobTopbar.setActivity(this);
        jobTopbar.setTvRightColor(getResources().getColor(R.color.gray_666666));
        jobTopbar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty and closes the
                // screen without sending anything.
                String content = evDesc.getText().toString().trim();
                if (TextUtil.isEmpty(content)) {
                    finish();
                } else {
                    // Sends the complaint text for help_id with the fixed arguments 3 and "1"; the
                    // reply arrives in sendEvaluation.
                    evaluationEngine.sendEvaluation(help_id, 3, content, "1");
                }
            }
        });
    }

    private void initView() {
        jobTopbar = (TopBarView) findViewById(R.id.job_topbar);
        evDesc = (EditText) findViewById(R.id.ev_desc);
    }

    @Override
    public void sendEvaluation(int resultCode, String msg) {
        // Success shows a fixed confirmation and closes; failure keeps the screen open so the text
        // can be sent again.
        if (resultCode == 1) {
            ToastUtil.getInstance().showToast("投诉已提交");
            finish();
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class is destroyed so the engine no longer holds this
        // activity as its callback.
        unregisters();
        super.onDestroy();
    }

    private void unregisters() {
        if (evaluationEngine != null) {
            evaluationEngine.unregister(this);
        }
    }
}

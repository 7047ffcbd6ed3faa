/*
 * Lets the user pick one of two sex values and saves it through ModifyPersonalMsgEngine. Tapping a
 * row sets the value and shows only that row's check image. The top-bar "save" button sends the
 * value. A successful reply returns it to the caller under the keys "intentKey" and "intentValue"
 * and closes the page.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsatra.jianzhi.callback.ModifyPersonalMsgCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.module.ModifyPersonalMsgEngine;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class SelectSexActivity extends BaseActivity implements View.OnClickListener, ModifyPersonalMsgCallback {
    private TopBarView topBarView;
    private RelativeLayout reMan;
    private RelativeLayout reWoman;
    private ImageView imgMan;
    private ImageView imgWoman;
    /**
     * Default sent if the user saves without tapping a row; it matches the value set by the
     * rex_man row.
     */
    private String sex = "1";
    private ModifyPersonalMsgEngine modifyPersonalMsgEngine = new ModifyPersonalMsgEngine();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sex);
        // Registered before the save button exists, so every request can reach sendModifyMsg.
        registers();
        initTopBar();
        initView();
        initEvent();
    }

    private void registers() {
        modifyPersonalMsgEngine.register(this);
    }

    private void initEvent() {
        reMan.setOnClickListener(this);
        reWoman.setOnClickListener(this);
    }

    private void initView() {
        reMan = findViewById(R.id.rex_man);
        reWoman = findViewById(R.id.re_woman);
        imgMan = findViewById(R.id.img_man);
        imgWoman = findViewById(R.id.img_woman);
    }

    private void initTopBar() {
        topBarView = findViewById(R.id.sex_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("选择性别");
        topBarView.setTvRight("保存");
        topBarView.mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only the sex field of the engine, using the value held when save is
                // pressed.
                modifyPersonalMsgEngine.sex = sex;
                modifyPersonalMsgEngine.sendModifyPersonalMsg();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the two row ids are handled; the two images are toggled so that exactly one is
        // shown after a tap.
        switch (v.getId()) {
            case R.id.rex_man:
                sex = "1";
                imgMan.setVisibility(View.VISIBLE);
                imgWoman.setVisibility(View.INVISIBLE);
                break;
            case R.id.re_woman:
                sex = "2";
                imgWoman.setVisibility(View.VISIBLE);
                imgMan.setVisibility(View.INVISIBLE);
                break;


        }
    }

    @Override
    public void sendModifyMsg(int code, String result) {
        if (code == 1) {
            ToastUtil.getInstance().showToast("设置成功");
            Intent intent = new Intent();
            intent.putExtra("intentKey", "sex");
            // Reports the value that was sent. Because a failure keeps the page open, the user can
            // retry.
            intent.putExtra("intentValue", sex);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.getInstance().showToast(result);
        }
    }

    @Override
    protected void onDestroy() {
        unregisters();
        super.onDestroy();
    }

    private void unregisters() {
        // Removes this callback so the engine holds no reference after destruction.
        if (modifyPersonalMsgEngine != null) {
            modifyPersonalMsgEngine.unregister(this);
        }
    }
}

/*
 * Shows the withdrawal request screen, whose only behaviour is its top bar. The bar gets this
 * activity and a title. It also gets a green right-hand "withdrawal rules" label at text size 13,
 * and tapping that label shows a toast with the same text.
 */
package com.galsatra.jianzhi.activity.manage;

import android.os.Bundle;
import android.view.View;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

public class ManageWithdrawalActivity extends BaseActivity {


    private TopBarView withdrawtopbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_withdraw);

        initView();
    }

    private void initView() {
        withdrawtopbar = findViewById(R.id.withdraw_topbar);
        withdrawtopbar.setActivity(this);
        withdrawtopbar.setTitle("提现申请");
        withdrawtopbar.setTvRight("提现规则");
        withdrawtopbar.setTvRightTextSize(13f);
        withdrawtopbar.setTvRightColor(getResources().getColor(R.color.green));
        withdrawtopbar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ToastUtil.getInstance().showToast("提现规则");
            }
        });
    }


}

/*
 * Order-detail screen that looks up its text views for description, price, status, customer, times
 * and worker. The "更多" top-bar button opens a drop-down popup menu built from menu_popup.
 */
package com.galsatra.jianzhi.activity.other;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.component.TopBarView;
import com.rallenor.jianzhi.R;

public class EachOrderDetailActivity extends BaseActivity {
    private TopBarView topBarView;
    private PopupWindow popupWindow;
    private TextView mOrderDetailsDesc;
    private TextView mOrderDetailsPrice;
    private TextView mOrderDetailsStatus;
    private TextView mTvKehuName;
    private TextView mTvJiedanTime;
    private TextView mTvWanchengTime;
    private TextView mTvJianzhiName;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(R.layout.new_activity_each_order_details);
        initTopBar();
        initView();
        inintDate();
    }

    private void initTopBar() {
        topBarView = findViewById(R.id.topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("订单详情");
        topBarView.setTvRight("更多");
        topBarView.setTvRightColor(Color.parseColor("#333333"));
        // Each tap on "更多" builds a new popup, and the field keeps only the most recent one.
        topBarView.setRightOnClickListener(view -> {
            popupOverflowMenu();
        });
    }

    /**
     * 右上角弹出更多按钮
     */
    public void popupOverflowMenu() {
        @SuppressLint("InflateParams") View menuView = getLayoutInflater().inflate(R.layout.menu_popup, null);
        popupWindow = new PopupWindow(menuView, RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup has a non-null background and is outside-touchable, so a tap outside it
        // dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Transparent
        // background
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // The popup is anchored below the top bar's right-hand text and shifted 25 pixels upward.
        popupWindow.showAsDropDown(topBarView.mTvRight, 0, -25);

        TextView tv_dongjie = menuView.findViewById(R.id.tv_dongjie);
        TextView tv_zhuan = menuView.findViewById(R.id.tv_zhuan);

        // Only the tv_dongjie item is shown, and tv_zhuan is hidden.
        tv_dongjie.setVisibility(View.VISIBLE);
        tv_zhuan.setVisibility(View.GONE);
        tv_dongjie.setOnClickListener(v -> {
        });
    }

    private void initView() {
        mOrderDetailsDesc = findViewById(R.id.order_details_desc);
        mOrderDetailsPrice = findViewById(R.id.order_details_price);
        mOrderDetailsStatus = findViewById(R.id.order_details_status);
        mTvKehuName = findViewById(R.id.tv_kehu_name);
        mTvJiedanTime = findViewById(R.id.tv_jiedan_time);
        mTvWanchengTime = findViewById(R.id.tv_wancheng_time);
        mTvJianzhiName = findViewById(R.id.tv_jianzhi_name);
    }

    private void inintDate() {
    }
}

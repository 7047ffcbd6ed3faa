/*
 * Fetches the agent's figures for a date range and fills five TextViews with them: agent price,
 * order count, delivery price, price and platform price. Four tabs choose the range: today, the
 * last seven days, the last month, or a custom range picked through MenuViewHelper. Each tab marks
 * its own underline in the 333333 color, turns the other three white, writes the range into the
 * start, "至" and end labels, and then calls queryData. Every request uses code 1, and the reply is
 * parsed as AgentQueryDataResponse. The preset ranges are "yyyy-MM-dd" strings taken from the
 * device clock.
 */
package com.galsatra.jianzhi.activity.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AgentQueryDataResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.MenuViewHelper;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ValuesUtil;
import com.rallenor.jianzhi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//数据查询
public class DataSelectActivity extends BaseActivity implements OnResponseCall, View.OnClickListener {

    private TopBarView topbar;

    private TextView tv_start_time, tv_zhi, tv_end_time,
            tv_agent_price, tv_order_num, delivery_price,
            tv_price, tv_platform_price;

    /**
     * One underline per tab: view_day, view_sevenday and view_monthday for the presets, and
     * view_wigth for the custom range. Each tab branch gives exactly one of them the selected
     * color.
     */
    private View view_day, view_sevenday, view_monthday, view_wigth;

    //选择时间范围控件
    private View view_container;
    //时间选择
    private MenuViewHelper menuViewHelper;
    //日历布局
    RelativeLayout llFiltrate;

    //白色
    private int colorwhite = 0;
    //选中的颜色
    private int color33333 = 0;

    /**
     * Built with this activity as its callback, so every query reply comes back to
     * onRequestSuccess or onRequestFailed.
     */
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_data_select);
        initView();
    }

    private void initView() {
        // Both colors are resolved here, before any highlighting below uses them; until then both
        // fields are 0.
        colorwhite = ValuesUtil.getColorResources(this, R.color.white);
        color33333 = ValuesUtil.getColorResources(this, R.color.color333333);

        topbar = findViewById(R.id.topbar);
        topbar.setActivity(this);
        topbar.setTitle("数据查询");

        findViewById(R.id.ll_day).setOnClickListener(this);
        findViewById(R.id.ll_sevenday).setOnClickListener(this);
        findViewById(R.id.ll_mouthday).setOnClickListener(this);

        findViewById(R.id.ll_choose_time).setOnClickListener(this);

        view_day = findViewById(R.id.view_day);
        view_sevenday = findViewById(R.id.view_sevenday);
        view_monthday = findViewById(R.id.view_month);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_zhi = findViewById(R.id.tv_zhi);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_agent_price = findViewById(R.id.tv_agent_price);
        tv_order_num = findViewById(R.id.tv_order_num);
        delivery_price = findViewById(R.id.tv_delivery_price);
        tv_price = findViewById(R.id.tv_price);
        tv_platform_price = findViewById(R.id.tv_platform_price);
        view_wigth = findViewById(R.id.view_wigth);
        llFiltrate = findViewById(R.id.ll_filtrate);
        view_container = findViewById(R.id.view_container);

        //默认按天查询
        view_container.setAlpha(0);
        // The day tab's state is set up by hand here rather than through onClick. The picker
        // container starts fully transparent, and the separator and end labels are blank, so only
        // today's date appears.
        tv_zhi.setText("");
        tv_end_time.setText("");

        view_day.setBackgroundColor(color33333);
        view_monthday.setBackgroundColor(colorwhite);
        view_sevenday.setBackgroundColor(colorwhite);
        view_wigth.setBackgroundColor(colorwhite);

        tv_start_time.setText(getToday());
        tv_zhi.setText("");
        tv_end_time.setText("");

        // The day request covers today only, matching the date that is displayed.
        queryData(getToday(), getToday());

    }


    @Override
    public void onRequestSuccess(String data, int requestCode) {
        switch (requestCode) {
            case 1:
                // Only code 1 is handled. A null parse keeps the previous figures on screen.
                AgentQueryDataResponse agentQueryDataResponse = GsonUtils.getInstant().toObject(data, AgentQueryDataResponse.class);
                if (agentQueryDataResponse != null) {
                    tv_agent_price.setText(agentQueryDataResponse.getAgent_price() + "");
                    tv_order_num.setText(String.valueOf(agentQueryDataResponse.getOrder_num()));
                    delivery_price.setText(String.valueOf(agentQueryDataResponse.getDelivery_price()));
                    tv_price.setText(String.valueOf(agentQueryDataResponse.getPrice()));
                    tv_platform_price.setText(String.valueOf(agentQueryDataResponse.getPlatform_price()));
                }
                break;
        }
    }

    /**
     * Sends both bounds as given. The reply arrives in onRequestSuccess with code 1, and a failure
     * shows only a toast.
     */
    public void queryData(String startTime, String endTime) {
        dismissLoading();
        baseEngineModel.v3AgentAgentQueryData(startTime, endTime, 1);
    }


    @Override
    public void onRequestFailed(String errMsg, int requestCode) {
        ToastUtil.getInstance().showToast(errMsg);
    }



    /**
     * The "yyyy-MM-dd" pattern already gives exactly 10 characters, so substring(0, 10) returns
     * the whole string.
     */
    public String getToday() {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        String endStr = dft.format(new Date()).substring(0, 10);
        return endStr;
    }

    public String getSevenDay() {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        // Calendar.add carries across month and year boundaries, so the 3rd of a month becomes a
        // day near the end of the previous month.
        date.add(Calendar.DATE, -7);
        String endStr = dft.format(date.getTime()).substring(0, 10);
        return endStr;
    }

    public String getMontyDay() {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        // When the previous month is shorter, Calendar clamps the day: the 31st becomes the 30th
        // or the last day of February.
        date.add(Calendar.MONTH, -1);
        String endStr = dft.format(date.getTime()).substring(0, 10);
        return endStr;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_day:
                view_day.setBackgroundColor(color33333);
                view_monthday.setBackgroundColor(colorwhite);
                view_sevenday.setBackgroundColor(colorwhite);
                view_wigth.setBackgroundColor(colorwhite);
                tv_start_time.setText(getToday());
                tv_zhi.setText("");
                tv_end_time.setText("");

                queryData(getToday(), getToday());
                break;
            case R.id.ll_sevenday:
                view_day.setBackgroundColor(colorwhite);
                view_monthday.setBackgroundColor(colorwhite);
                view_wigth.setBackgroundColor(colorwhite);
                view_sevenday.setBackgroundColor(color33333);

                // The labels are filled first, and queryData then reads them back, so the range
                // that is queried is exactly the one on screen.
                tv_end_time.setText(getToday());
                tv_zhi.setText("至");
                tv_start_time.setText(getSevenDay());

                queryData(tv_start_time.getText().toString().trim(), tv_end_time.getText().toString().trim());

                break;
            case R.id.ll_mouthday:

                view_day.setBackgroundColor(colorwhite);
                view_monthday.setBackgroundColor(color33333);
                view_sevenday.setBackgroundColor(colorwhite);
                view_wigth.setBackgroundColor(colorwhite);
                tv_end_time.setText(getToday());
                tv_zhi.setText("至");
                tv_start_time.setText(getMontyDay());

                queryData(tv_start_time.getText().toString().trim(), tv_end_time.getText().toString().trim());

                break;
            case R.id.ll_choose_time:

                // The helper is created on the first open and reused after that. The range
                // listener is set again on every open and replaces the previous one.
                if (menuViewHelper == null) {
                    menuViewHelper = new MenuViewHelper(this, llFiltrate, view_container);
                }
                // When a range is confirmed, the custom tab is marked and the two strings from the
                // helper are shown and queried as they are, without reformatting.
                menuViewHelper.setOnMenuViewCallListener((startTime, endTime) -> {

                    view_day.setBackgroundColor(colorwhite);
                    view_monthday.setBackgroundColor(colorwhite);
                    view_sevenday.setBackgroundColor(colorwhite);
                    view_wigth.setBackgroundColor(color33333);

                    tv_start_time.setText(startTime);
                    tv_zhi.setText("至");
                    tv_end_time.setText(endTime);
                    queryData(tv_start_time.getText().toString().trim(), tv_end_time.getText().toString().trim());
                });
                menuViewHelper.showMenu();
                break;
        }
    }
}

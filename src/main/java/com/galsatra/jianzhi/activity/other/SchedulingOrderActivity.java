/*
 * Shows dispatch orders in six status tabs, each a SchedulingOrderFragment built from the status
 * code at the same index as its title, and lets the user filter by shop or open related screens.
 * The selected tab index is tracked so that returning from another screen, or picking a shop,
 * reloads only the visible fragment through a delayed onPageResume(false). The chosen shop id is
 * kept in the static schoolID and cleared in onDestroy. Event 1027 carries a DiaoDuSuccessResp
 * that may show a ten-second order-package banner. The 1027 listener is added during setup and
 * removed in onDestroy along with any pending banner timer.
 */
package com.galsatra.jianzhi.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.activity.MessageActivity;
import com.galsatra.jianzhi.activity.manage.ManageActivity;
import com.galsatra.jianzhi.activity.manage.SchedulingActivity;
import com.galsatra.jianzhi.adapter.base.BaseStateFragmentAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.component.ZNViewPager;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.fragment.other.SchedulingOrderFragment;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.response.AgentGetShopResponse;
import com.galsatra.jianzhi.response.DiaoDuSuccessResp;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;

/**
 *   调度订单页面
 */

public class SchedulingOrderActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private ImageView ivRen;
    private ImageView ivSearch;
    private TabLayout tabLayout;
    private ZNViewPager viewpage;
    private ImageView ivMsg;
    private TextView tv_create_order_btn;  //创建订单
    private TextView tvOrderDialog;       //订单消息对话框
    private TextView tvOrderBoxBtn;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private BaseStateFragmentAdapter adapter;
    /**
     * Titles and status codes are paired by index, so both arrays must keep the same length of
     * six; the status code at index 5 is 6, not 5.
     */
    private final String[] mTitles = new String[]{"待调度(0)", "待接单(0)", "待取货(0)", "配送中(0)", "已完成(0)", "已冻结(0)"};
    private final int[] status = new int[]{0, 1,2,3,4,6};
    private TextView tv_shop_shaixuan;
    /**
     * Public static, so it outlives this instance; onDestroy resets it so a later instance starts
     * with no shop filter.
     */
    public static String schoolID="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.new_activity_scheduling_order);
        // initView must run first because both later steps use the views it looks up.
        initView();
        inintListener();
        initTab();
    }
    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < mTitles.length; i++) {
            SchedulingOrderFragment instance = SchedulingOrderFragment.getInstance(status[i]);
            mFragments.add(instance);
        }
        adapter = new BaseStateFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewpage.setAdapter(adapter);
        // ViewPager keeps up to four pages on each side of the current one, so with six tabs the
        // page at the far end of the current one can be released.
        viewpage.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewpage);
        tabLayout.addOnTabSelectedListener(this);
    }
    /**
     * Used only by onResume to choose the reload delay.
     */
    private boolean firstOnResume=true;
    /**
     * Set on every pause so the next onResume reloads the visible fragment, unless
     * onActivityResult has already done so and reset it.
     */
    private boolean resumeFromPause=false;
    @Override
    protected void onPause() {//页面被覆盖
        super.onPause();
        resumeFromPause=true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        schoolID="";
        HandlerUtils.getMainZooerHandler().removeCallbacks(delayRunable);
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1027, this);
    }

    @Override
    public void handleUIEvent(Message msg) {
        super.handleUIEvent(msg);
        switch (msg.what) {
            case 1027://调度成功，展示订单包提示
            {
                DiaoDuSuccessResp resp = (DiaoDuSuccessResp) msg.obj;
                if (resp != null) {
                    showBagView(resp);
                }
            }
        }
    }/**
     * 返回键响应
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK，直接拦截
            // Returning true consumes the back key, so it never reaches the default handling that
            // would close this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
        // The delay is 50 ms while firstOnResume is still true and 10 ms afterwards.
        int delay = 10;
        if (firstOnResume) {//首次onResume
            delay = 50;//延时触发
        }
        // The bounds check keeps getItem from running with an index the adapter does not have.
        if (resumeFromPause&&currentPostion<adapter.getCount()) {//从暂停状态恢复
            final BaseFragment fragment = (BaseFragment)adapter.getItem(currentPostion);
            resumeFromPause=false;
            // The reload is skipped if the fragment has not finished its own creation yet.
            if (fragment.isAlreadyOncreate()) {
                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.onPageResume(false);//触发页面加载
                    }
                }, delay);
            }
        }
        if (firstOnResume) {
            firstOnResume = false;
        }
        super.onResume();
    }

    /**
     * Rewrites one tab title with a count, for example setTabNum(2, "7") gives "待取货(7)"; a null
     * count shows as 0, and a position outside 0 to 5 changes no title.
     */
    public void setTabNum(int position, String name) {
        if (name == null) {
            name = "0";
        }
        if (position == 0) {
            adapter.setPageTitle(0, "待调度(" + name + ")");
        } else if (position == 1) {
            adapter.setPageTitle(1, "待接单(" + name + ")");
        } else if (position == 2) {
            adapter.setPageTitle(2, "待取货(" + name + ")");
        } else if (position == 3) {
            adapter.setPageTitle(3, "配送中(" + name + ")");
        } else if (position == 4) {
            adapter.setPageTitle(4, "已完成(" + name + ")");
        } else if (position == 5) {
            adapter.setPageTitle(5, "已冻结(" + name + ")");
        }
        // Binding the pager again makes the tabs read the new page titles.
        tabLayout.setupWithViewPager(viewpage);
    }
    private void initView() {
        ivRen = (ImageView) findViewById(R.id.iv__ren);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivMsg = (ImageView) findViewById(R.id.iv__msg);
        tabLayout=(TabLayout)findViewById(R.id.tab_layout);
        viewpage = (ZNViewPager) findViewById(R.id.viewpage);
        tv_create_order_btn = (TextView) findViewById(R.id.tv_create_order_btn);
        tvOrderDialog = (TextView) findViewById(R.id.tv_order_dialog);
        // The banner starts hidden and appears only through showBagView.
        tvOrderDialog.setVisibility(View.GONE);
        tvOrderBoxBtn = (TextView) findViewById(R.id.tv_order_box_btn);
        tv_shop_shaixuan=(TextView)findViewById(R.id.tv_shop_shaixuan);
    }

    /**
     * 展示订单提示框
     * @param resp
     */
    public void showBagView(DiaoDuSuccessResp resp) {
        if(resp==null){
            return;//订单包为空，直接返回
        }
        //判断是否生成新的订单包，并满足显示的规则
        int flag = 0;
        boolean fulled = false;
        if (resp.getOrder_package_num()>0){//订单包总数量大于0
            if (resp.getOrder_package_num() == resp.getOrder_index()){//最后一个订单包，展示已满
                flag = 1;
                fulled = true;
            }else {
                if (resp.getOrder_index() == 1&&resp.getOrder_index()<resp.getOrder_package_num()){//第一个订单包,总数大于1
                    flag = 1;
                }
            }
        }
        if (flag==0){
            return;
        }
        //有新的订单包生成
        if (tvOrderDialog.getVisibility() == View.VISIBLE) {//正在显示订单提示，先移除定时器
            HandlerUtils.getMainZooerHandler().removeCallbacks(delayRunable);
        }
        tvOrderDialog.setVisibility(View.VISIBLE);
        String content = "";
        if (!fulled) {
            content = String.format("新订单包%s已生成", resp.getDispatch_sn());
        }else {
            content = String.format("订单包%s已满", resp.getDispatch_sn());
        }
        tvOrderDialog.setText(content);
        HandlerUtils.getMainZooerHandler().postDelayed(delayRunable, 10*1000);//提示显示时间
    }

    /**
     * Hides the banner; it is posted on the same handler that showBagView and onDestroy use to
     * cancel it.
     */
    private Runnable delayRunable = new Runnable() {
        @Override
        public void run() {
            tvOrderDialog.setVisibility(View.GONE);
        }
    };

    private void inintListener() {
        // Registers this activity for event 1027, which onDestroy must remove again.
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1027, this);
        // Read once at setup, so the click handler below keeps this value until the activity is
        // created again.
        int identityType = SettingManager.getInstance().getIdentityType();

        ivRen.setOnClickListener(v -> {//管理
            // Type 1 opens ManageActivity, type 2 opens SchedulingActivity, and any other type
            // makes the click do nothing.
            if (identityType == 1) {//管理
                startActivity(ManageActivity.class);
            }else if(identityType == 2){//调度
                startActivity(SchedulingActivity.class);
            }
        });
        ivSearch.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // This flag is passed to SearchOrderActivity together with the request.
            bundle.putBoolean("isDiaodu",true);
            startActivity(SearchOrderActivity.class,bundle);
        });
        tv_create_order_btn.setOnClickListener(v->{
            startActivity(CreateOrderActivity.class);
        });

        tv_shop_shaixuan.setOnClickListener(v -> {//选择商家
            Intent intent = new Intent(mActivity, ChooseShopActivity.class);
            intent.putExtra("showAll",true);
            // Request code 99 is the one onActivityResult checks for the shop choice.
            startActivityForResult(intent, 99);
        });
        tvOrderBoxBtn.setOnClickListener(v->{
            startActivity(OrderBoxListActivity.class);
        });

        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(SchedulingOrderActivity.this,MessageActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, for example after a cancel, leaves the filter unchanged.
        if (requestCode == 99 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            // The result is a JSON string of AgentGetShopResponse. An empty string means the user
            // chose all shops, so the filter is cleared in the else branch.
            String result = bundle.getString("result", "");
            if (!result.equals("")) {
                AgentGetShopResponse response = GsonUtils.getInstant().toObject(result, AgentGetShopResponse.class);
                if (response == null) return;
                tv_shop_shaixuan.setText(response.getShop_name());
                schoolID=response.getShop_id();
                final BaseFragment fragment = (BaseFragment)adapter.getItem(currentPostion);
                // onActivityResult runs before the following onResume, so clearing the flag here
                // stops that onResume from reloading the same fragment a second time.
                resumeFromPause=false;
                if (fragment.isAlreadyOncreate()) {
                    HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragment.onPageResume(false);//触发页面加载
                        }
                    }, 30);
                }
            }else {
                // Clears the shop filter and then reloads the visible fragment in the same way as
                // the branch above.
                tv_shop_shaixuan.setText("全部商家");
                schoolID="";
                final BaseFragment fragment = (BaseFragment)adapter.getItem(currentPostion);
                resumeFromPause=false;
                if (fragment.isAlreadyOncreate()) {
                    HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragment.onPageResume(false);//触发页面加载
                        }
                    }, 30);
                }
            }
        }
    }
    /**
     * Updated only by onTabSelected, so it starts at 0 and still points at the first tab until a
     * tab is chosen.
     */
    private int currentPostion=0;
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        currentPostion=tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}

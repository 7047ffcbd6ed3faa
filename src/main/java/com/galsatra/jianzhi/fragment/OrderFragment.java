/*
 * Hosts the order screen: a non-swipeable pager with three pages chosen by title tabs, plus a
 * login prompt shown instead when there is no token. As in the other fragments, the layout is
 * built only after both onCreate and the first onPageResume have run. On each later resume,
 * dealWithToken toggles between the pager and the login prompt. When logged in, it sends event
 * 1015 or 1016 through the app dispatcher to tell the visible page to refresh. A search icon opens
 * SearchTakeOutOrderActivity. onDetach clears the support Fragment's child manager field by
 * reflection.
 */
package com.galsatra.jianzhi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.other.SearchTakeOutOrderActivity;
import com.galsatra.jianzhi.adapter.OrderTypePagerAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.component.ZNViewPager;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.lang.reflect.Field;

public class OrderFragment extends BaseFragment implements View.OnClickListener {
    private Button btnLogin;
    private ZNViewPager viewPager;
    private TextView titleEntry;
    private TextView titleTakeAway;
    private RelativeLayout reNoLoginLayout;
    private TextView titleHelp;

    private OrderTypePagerAdapter orderTypePagerAdapter;

    private RelativeLayout rootView;//根布局

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = new RelativeLayout(mContext);
        setContentView(rootView);

        // Builds now only if onPageResume already ran first; otherwise onPageResume does it.
        if (isInited) {
            startCreateView();
        }
    }
    private void startCreateView() {
        rootView.removeAllViews();
        View contentView = createContentView();
        rootView.addView(contentView, -1, -1);

        initView();
        initViewPager();
        initEvent();
    }
    private void initEvent() {
        titleEntry.setOnClickListener(this);
        titleHelp.setOnClickListener(this);
        titleTakeAway.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    private void initView() {
        btnLogin = (Button) rootView.findViewById(R.id.btn_login);
        reNoLoginLayout = (RelativeLayout) rootView.findViewById(R.id.layout_no_login);
        viewPager = (ZNViewPager) rootView.findViewById(R.id.order_viewpager);
        titleEntry = (TextView) rootView.findViewById(R.id.title_entry_order);
        titleTakeAway = (TextView) rootView.findViewById(R.id.title_take_away);
        titleHelp = (TextView) rootView.findViewById(R.id.title_order_help);
        // Runs before initViewPager sets the adapter, so the current item reads as 0 and event
        // 1016 is sent if logged in.
        dealWithToken();
        //查询外卖专送订单
        rootView.findViewById(R.id.iv_search).setOnClickListener(view ->
                startActivity(new Intent(mContext, SearchTakeOutOrderActivity.class)));
    }

    private void initViewPager() {
        viewPager.setScrollEnable(false); //不可左右滑动,只能相互切换。
        // The child fragment manager is used because the pages are nested inside this fragment.
        orderTypePagerAdapter = new OrderTypePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(orderTypePagerAdapter);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_order, null);
    }

    @Override
    public void onPageResume(boolean isDelayAdd) {
        ZLog.d("OrderFragment", "OrderFragment");
        if (!isInited) {
            isInited = true;
            if (isAlreadyOncreate()) {
                startCreateView();
            }
        } else {
            // Repeat resumes recheck the token, since login may have happened on another screen.
            dealWithToken();

        }
    }

    @Override
    public void onPageScrolling(float percent, int Pixels) {

    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both views exist only after startCreateView, so resuming before the first page resume
        // skips the token check.
        if (viewPager != null && reNoLoginLayout != null) {
            dealWithToken();
        }
    }

    private void dealWithToken() {
        // An empty token means logged out: the pager is hidden and the login prompt is shown.
        if (TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
            viewPager.setVisibility(View.GONE);
            reNoLoginLayout.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            reNoLoginLayout.setVisibility(View.GONE);
            // 通知当前页刷新
            if (viewPager.getCurrentItem() == 0) {
                ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1016);
            } else if (viewPager.getCurrentItem() == 1) {
                ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1015);
            } else {
                ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1016);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // Passes isBack true to LoginActivity.
                intent.putExtra("isBack", true);
                startActivity(intent);
                break;
            case R.id.title_entry_order:
                // Each tab selects its pager page (entry 0, take-away 1, help 2), then restyles
                // all three titles. The selected one gets title_tv_color with the
                // order_title_select background, and the others get green text on title_color.
                viewPager.setCurrentItem(0);
                titleEntry.setTextColor(getResources().getColor(R.color.title_tv_color));
                titleEntry.setBackgroundResource(R.drawable.order_title_select);

                titleTakeAway.setTextColor(getResources().getColor(R.color.green));
                titleTakeAway.setBackgroundResource(R.color.title_color);
                titleHelp.setTextColor(getResources().getColor(R.color.green));
                titleHelp.setBackgroundResource(R.color.title_color);
                break;
            case R.id.title_order_help:
                viewPager.setCurrentItem(2);

                titleEntry.setTextColor(getResources().getColor(R.color.green));
                titleEntry.setBackgroundResource(R.color.title_color);
                titleTakeAway.setTextColor(getResources().getColor(R.color.green));
                titleTakeAway.setBackgroundResource(R.color.title_color);
                titleHelp.setTextColor(getResources().getColor(R.color.title_tv_color));
                titleHelp.setBackgroundResource(R.drawable.order_title_select);
                break;
            case R.id.title_take_away:
                viewPager.setCurrentItem(1);
                titleEntry.setTextColor(getResources().getColor(R.color.green));
                titleEntry.setBackgroundResource(R.color.title_color);
                titleTakeAway.setTextColor(getResources().getColor(R.color.title_tv_color));
                titleTakeAway.setBackgroundResource(R.drawable.order_title_select);
                titleHelp.setTextColor(getResources().getColor(R.color.green));
                titleHelp.setBackgroundResource(R.color.title_color);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 清除子 FragmentManager 引用
        try {
            // Looks the private field up on the support Fragment class. If the field is absent or
            // cannot be set, the RuntimeException thrown below crashes the app.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Hosts three tabbed order lists, each backed by an OrderFragment. onCreate builds the view at
 * once, and initTab creates one OrderFragment per title, passing the status code at the same
 * index. A BaseFragmentAdapter then binds those fragments to the ViewPager and TabLayout. Once the
 * activity exists, the fragment listens on the app event controller for events 1023 and 1015.
 * Event 1023 carries counts that rewrite the tab titles through setTabNum, and 1015 calls
 * loadData(true) on every child. Both listeners are removed in onDestroy.
 */
package com.galsatra.jianzhi.fragment.other;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsatra.jianzhi.adapter.base.BaseFragmentAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.component.ZNViewPager;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.response.SchedulingOrderResponse;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;

public class OrderHomeFragment extends BaseFragment implements UIEventListener {

    private int type = 0;
    private RelativeLayout rootView;
    private TabLayout tabLayout;
    private ZNViewPager viewpage;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private BaseFragmentAdapter adapter;
    //默认请求的标题
    private final String[] mTitles = {"待完成(0)", "今日订单(0)", "历史订单(0)"};

    /**
     * Status codes handed to OrderFragment.getInstance, matched to mTitles by index; initTab loops
     * over mTitles.length and indexes this array, so the two must keep the same length.
     */
    private final int[] status = {3, 4, 5};

    /**
     * The type goes into the arguments Bundle, which the framework restores with the fragment, and
     * onCreate reads it back from there.
     */
    public static OrderHomeFragment getInstance(int type) {
        OrderHomeFragment fragment = new OrderHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        // Building the view here, before onActivityCreated registers the listeners, ensures
        // adapter and tabLayout exist before any 1023 event can reach setTabNum.
        startCreateView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1023, this);
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1015, this);
    }

    private void startCreateView() {
        rootView.removeAllViews();
        View view = createContentView();
        // -1 is MATCH_PARENT for both width and height, which is needed because the layout is
        // inflated without a parent.
        rootView.addView(view, -1, -1);
        initView();
        initTab();
    }

    private void initView() {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewpage = rootView.findViewById(R.id.viewpage);
    }

    private void initTab() {
        for (int i = 0; i < mTitles.length; i++) {
            OrderFragment mFragment = OrderFragment.getInstance(status[i]);
            mFragments.add(mFragment);
        }
        adapter = new BaseFragmentAdapter(getChildFragmentManager(), mFragments, mTitles);
        viewpage.setAdapter(adapter);
        // A limit of 3 keeps all three pages alive (two neighbours are enough), so every child is
        // built and can handle the reload sent on event 1015.
        viewpage.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewpage);

    }

    /**
     * Maps num 1..3 to tab index 0..2 and wraps the count in that tab's label, with null shown as
     * "0"; for example num=2 and title "5" gives tab 1 the label "今日订单(5)". Any other num changes
     * no title but still rebuilds the tabs.
     */
    public void setTabNum(int num, String title) {
        if (title == null) title = "0";
        if (num == 1)
            adapter.setPageTitle(0, "待完成(" + title + ")");
        else if (num == 2)
            adapter.setPageTitle(1, "今日订单(" + title + ")");
        else if (num == 3)
            adapter.setPageTitle(2, "历史订单(" + title + ")");
        // setupWithViewPager recreates the tabs from the adapter's titles, which is what makes the
        // new label visible.
        tabLayout.setupWithViewPager(viewpage);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.new_fragment_order_home, null);
    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void onPageScrolling(float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageResume(boolean isFirstResume) {

    }

    @Override
    public void handleUIEvent(Message msg) {
        if (msg.what == 1023) {
            // The message object must be an OrderNumBean; the three counts fill tabs 0, 1 and 2 in
            // turn.
            SchedulingOrderResponse.OrderNumBean mSchedulingOrderNumbean = (SchedulingOrderResponse.OrderNumBean) msg.obj;
            setTabNum(1, mSchedulingOrderNumbean.getOrder_num_3());
            setTabNum(2, mSchedulingOrderNumbean.getOrder_num_today());
            setTabNum(3, mSchedulingOrderNumbean.getOrder_num_old());
        } else if (msg.what == 1015) {
            // The cast holds because initTab only ever adds OrderFragment instances to mFragments.
            for (Fragment f : mFragments) ((OrderFragment) f).loadData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1023, this);
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1015, this);
    }
}

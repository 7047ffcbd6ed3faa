/*
 * Hosts a tabbed pager of HelpChildFragment pages, one for each help-order status, under a shared
 * start-time field. After both onCreate and onPageResume have run, startCreateView inflates the
 * layout, finds the tab bar, pager and time field, and creates the children with the time
 * currently shown. Picking a new time pushes it to the host activity and to every child. Each
 * child's successful first page posts event 1024 with per-status counts, which handleUIEvent
 * writes into the tab titles; the listener is registered in onActivityCreated and removed in
 * onDestroy.
 */
package com.galsatra.jianzhi.fragment.other.myorder;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.other.MyOrderListActivity;
import com.galsatra.jianzhi.adapter.base.BaseFragmentAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.component.ZNViewPager;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.response.OrderHelpListResponse;
import com.galsatra.jianzhi.utils.TimeSelectDialog;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;

public class MyOrderHelpFragment extends BaseFragment implements UIEventListener {
    private int type = 0;
    private TabLayout tabLayout;
    private ZNViewPager viewpage;
    private BaseFragmentAdapter adapter;
    private RelativeLayout rootView;

    private EditText tv_time;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Parallel to status: tab i lists orders of status[i], e.g. tab 0 uses 99 for all orders and
     * tab 1 uses 0. The "(0)" counts are placeholders until event 1024 arrives.
     */
    private final String[] mTitles = {"全部订单(0)", "待响应(0)", "响应中(0)", "已完成(0)", "已评价(0)", "已投诉(0)","已冻结(0)"};
    private final int[] status = {99, 0, 1, 2, 3, 4,5};

    public static MyOrderHelpFragment getInstance(int type) {
        MyOrderHelpFragment fragment = new MyOrderHelpFragment();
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
        // Same lazy build as the children: only an empty container here, with the layout filled in
        // once both onCreate and onPageResume have run.
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        if (isInited)
            startCreateView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listens for the count events that HelpChildFragment posts after loading its first page.
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1024, this);
    }

    private void startCreateView() {
        rootView.removeAllViews();

        View contentView = createContentView();
        rootView.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initView();

        // initTab must follow initView because it reads the start time from tv_time.
        initTab();
    }

    private void initView() {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewpage = rootView.findViewById(R.id.viewpage);

        tv_time = rootView.findViewById(R.id.tv_time);
        tv_time.setOnClickListener(v -> {
            // A throwaway TextView is passed to the picker; the chosen time is applied in the
            // callback.
            TimeSelectDialog.chooseDisTime(new TextView(getActivity()), getActivity(), time -> {
                tv_time.setText(time);
                ((MyOrderListActivity) getActivity()).time = time;
                // initTab adds only HelpChildFragment instances, so the cast holds for each entry;
                // each child reloads page 1 if its view is already built.
                for (Fragment f : mFragments) {
                    HelpChildFragment fg = (HelpChildFragment) f;
                    fg.refreshTime(time);
                }
            });
        });
    }

    private void initTab() {
        for (int i = 0; i < mTitles.length; i++) {
            // Each child gets its status code and the trimmed text of the time field as its start
            // time.
            HelpChildFragment instance = HelpChildFragment.getInstance(status[i], tv_time.getText().toString().trim());
            mFragments.add(instance);
        }
        // Titles are passed with the fragments so setTabNum can change them later by tab index.
        adapter = new BaseFragmentAdapter(getChildFragmentManager(), mFragments, mTitles);
        viewpage.setAdapter(adapter);
        viewpage.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewpage);
    }

    /**
     * Maps a status code to its tab index and rewrites that title; for example type 0 with num "3"
     * makes tab 1 read "待响应(3)". A null count shows as 0, and an unmatched code changes no title.
     */
    public void setTabNum(int type, String num) {
        if (num == null)
            num = "0";
        if (type == 99) {
            adapter.setPageTitle(0, "全部订单(" + num + ")");
        } else if (type == 0) {
            adapter.setPageTitle(1, "待响应(" + num + ")");
        } else if (type == 1) {
            adapter.setPageTitle(2, "响应中(" + num + ")");
        } else if (type == 2) {
            adapter.setPageTitle(3, "已完成(" + num + ")");
        } else if (type == 3) {
            adapter.setPageTitle(4, "已评价(" + num + ")");
        } else if (type == 4) {
            adapter.setPageTitle(5, "已投诉(" + num + ")");
        }else if (type == 5) {
            adapter.setPageTitle(6, "已冻结(" + num + ")");
        }
        // Runs the setup again so the tab bar picks up the changed title from the adapter.
        tabLayout.setupWithViewPager(viewpage);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.new_fragment_my_order_list_home, null);
    }

    @Override
    public void onPageResume(boolean isGoBack) {
        ZLog.d("TakeawayOrderFragment", "TakeawayOrderFragment");
        if (!isInited) {
            isInited = true;
            if (isAlreadyOncreate()) {
                ZLog.e("TakeAwayOrderFragment", "startCreateView");
                startCreateView();
            }

        }
    }

    @Override
    public void handleUIEvent(Message msg) {
        if (msg.what == 1024) {
            // The event object is the order_num value a child sent; a null value leaves the titles
            // unchanged.
            OrderHelpListResponse.OrderNumBean item = (OrderHelpListResponse.OrderNumBean) msg.obj;
            if (item != null) {

                // All seven status codes in status are updated, so each tab's count follows the
                // latest event.
                setTabNum(99, item.getOrder_num_99());

                setTabNum(0, item.getOrder_num_0());

                setTabNum(1, item.getOrder_num_1());

                setTabNum(2, item.getOrder_num_2());

                setTabNum(3, item.getOrder_num_3());

                setTabNum(4, item.getOrder_num_4());

                setTabNum(5, item.getOrder_num_5());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onActivityCreated so the controller holds no reference
        // to a destroyed fragment.
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1024, this);
    }

    @Override
    public void onPageScrolling(float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageTurnBackground() {

    }
}

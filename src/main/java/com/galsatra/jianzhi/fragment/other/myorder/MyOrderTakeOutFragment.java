/*
 * Hosts a tabbed pager of TakeOutChildFragment pages, one for each takeout-order status, under a
 * shared start-time field. After both onCreate and onPageResume have run, startCreateView inflates
 * the layout, finds the tab bar, pager and time field, and creates one child per status with the
 * time currently shown. Picking a new time stores it on the host activity and passes it to every
 * child through refreshTime. Event 1023 carries per-status counts that handleUIEvent writes into
 * the tab titles; the listener is added in onActivityCreated and removed in onDestroy.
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
import com.galsatra.jianzhi.adapter.base.BaseStateFragmentAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.component.ZNViewPager;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.response.SchedulingOrderResponse;
import com.galsatra.jianzhi.utils.TimeSelectDialog;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;

public class MyOrderTakeOutFragment extends BaseFragment implements UIEventListener {
    private int type = 0;
    private TabLayout tabLayout;
    private ZNViewPager viewpage;
    private BaseStateFragmentAdapter adapter;
    private RelativeLayout rootView;

    private EditText tv_time;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Parallel to status: tab i lists orders of status[i], so the last tab uses code 6, not 5. The
     * "(0)" counts stay until event 1023 arrives.
     */
    private final String[] mTitles = {"全部订单(0)", "待接单(0)", "待取货(0)", "配送中(0)", "已完成(0)", "已冻结(0)"};
    private final int[] status = {0, 1, 2, 3, 4, 6};

    public static MyOrderTakeOutFragment getInstance(int type) {
        MyOrderTakeOutFragment fragment = new MyOrderTakeOutFragment();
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
        // Only an empty container is made here; the layout is inflated into it when both onCreate
        // and onPageResume have run.
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        if (isInited)
            startCreateView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for the count event; the object carried by that event is read as
        // SchedulingOrderResponse.OrderNumBean.
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1023, this);
    }

    private void startCreateView() {
        rootView.removeAllViews();

        View contentView = createContentView();
        rootView.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initView();

        // initTab runs after initView because it reads the start time from tv_time.
        initTab();
    }

    private void initView() {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewpage = rootView.findViewById(R.id.viewpage);

        tv_time = rootView.findViewById(R.id.tv_time);
        tv_time.setOnClickListener(v -> {
            // The picker is handed a throwaway TextView; the chosen time is applied in the
            // callback.
            TimeSelectDialog.chooseDisTime(new TextView(getActivity()), getActivity(), time -> {
                tv_time.setText(time);
                ((MyOrderListActivity) getActivity()).time = time;
                // initTab puts only TakeOutChildFragment instances in mFragments, so each cast
                // holds.
                for (Fragment f : mFragments) {
                    TakeOutChildFragment fg = (TakeOutChildFragment) f;
                    fg.refreshTime(time);
                }
            });
        });
    }

    private void initTab() {
        for (int i = 0; i < mTitles.length; i++) {
            // Each child gets its status code and the trimmed text of the time field as its start
            // time.
            TakeOutChildFragment instance = TakeOutChildFragment.getInstance(status[i], tv_time.getText().toString().trim());
            mFragments.add(instance);
        }
        // Uses BaseStateFragmentAdapter with the same fragment list and titles, so setPageTitle
        // can change a title by tab index.
        adapter = new BaseStateFragmentAdapter(getChildFragmentManager(), mFragments, mTitles);
        viewpage.setAdapter(adapter);
        viewpage.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewpage);
    }

    /**
     * Maps a status code to its tab index and rewrites that title; for example type 6 with num "2"
     * makes tab 5 read "已冻结(2)". A null count shows as 0, and codes 5 and 99 match no branch, so
     * no title changes.
     */
    public void setTabNum(int type, String num) {
        if (num == null)
            num = "0";
        if (type == 0) {
            adapter.setPageTitle(0, "全部订单(" + num + ")");
        } else if (type == 1) {
            adapter.setPageTitle(1, "待接单(" + num + ")");
        } else if (type == 2) {
            adapter.setPageTitle(2, "待取货(" + num + ")");
        } else if (type == 3) {
            adapter.setPageTitle(3, "配送中(" + num + ")");
        } else if (type == 4) {
            adapter.setPageTitle(4, "已完成(" + num + ")");
        }else if (type == 6) {
            adapter.setPageTitle(5, "已冻结(" + num + ")");
        }
        // Runs the setup again so the tab bar shows the changed title.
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
        if (msg.what == 1023) {
            // Unlike the help-order screen, the event object is used without a null check, so it
            // must be present.
            SchedulingOrderResponse.OrderNumBean item = (SchedulingOrderResponse.OrderNumBean) msg.obj;

            // All eight counts are passed, but only codes 0 to 4 and 6 have tabs; the calls for 5
            // and 99 leave the titles as they are.
            setTabNum(0, item.getOrder_num_0());

            setTabNum(1, item.getOrder_num_1());

            setTabNum(2, item.getOrder_num_2());

            setTabNum(3, item.getOrder_num_3());

            setTabNum(4, item.getOrder_num_4());

            setTabNum(5, item.getOrder_num_5());

            setTabNum(6, item.getOrder_num_6());

            setTabNum(99, item.getOrder_num_99());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onActivityCreated, so the event controller drops this
        // fragment once it is destroyed.
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1023, this);
    }

    @Override
    public void onPageScrolling(float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageTurnBackground() {

    }
}

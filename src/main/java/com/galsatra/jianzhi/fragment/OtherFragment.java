/*
 * Shows a refreshable list for a given type, using a SmartRefreshLayout around a RecyclerView with
 * an error page inflated from a ViewStub. Its layout is built once both onCreate and the first
 * onPageResume have run. Building it wires pull-to-refresh and load-more to loadData, which resets
 * page to 1 or advances it by one.
 */
package com.galsatra.jianzhi.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class OtherFragment extends BaseFragment {
    private static final String TYPE = "type";
    private RelativeLayout rootView;
    private ErrorPageUtils errorUtils;
    private ViewStub viewStub;
    private int type = 0;
    private int page = 1;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recycler;

    /**
     * Stores type unchanged under the "type" key, which onCreate reads back.
     */
    public static OtherFragment getInstance(int type) {
        OtherFragment fragment = new OtherFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE);
        }
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        // Builds immediately only if onPageResume already marked the fragment inited.
        if (isInited) {
            startCreateView();
        }
    }
    private void startCreateView() {
        rootView.removeAllViews();
        View contentView = createContentView();
        rootView.addView(contentView, -1, -1);
        initView();
        inintAdapter();
        // The first build counts as a refresh, so page starts at 1.
        loadData(true);
    }

    private void initView() {
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.mRefreshLayout);
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        viewStub = (ViewStub) rootView.findViewById(R.id.viewStub);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
    }

    public void loadData(boolean isRefresh) {
        // Returns before touching page if onCreate has not run yet.
        if (!isAlreadyOncreate()) {
            return;
        }
        if (isRefresh) {//刷新
            page = 1;
        } else {//加载更多
            page++;
        }
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.new_fragemt_scheduling_order, null);
    }

    @Override
    public void onPageResume(boolean isDelayAdd) {
        ZLog.d("TakeawayOrderFragment", "TakeawayOrderFragment");
        // Unlike the other fragments, a repeat resume does nothing here.
        if (!isInited) {
            isInited = true;
            if (isAlreadyOncreate()) {
                ZLog.e("TakeAwayOrderFragment", "startCreateView");
                startCreateView();
            }
        }
    }
    @Override
    public void onPageScrolling(float percent, int Pixels) {
    }

    @Override
    public void onPageTurnBackground() {

    }

    private void showError() {
        if (errorUtils == null) {
            errorUtils = new ErrorPageUtils();
        }
        // The first show inflates from viewStub and sets error type 1; later shows reuse the view
        // and keep whatever type it already has.
        if (!errorUtils.isShowing()) {
            errorUtils.init(rootView, viewStub).show();
            errorUtils.setErrorType(1);
        } else {
            errorUtils.show();
        }
        // The list is hidden while the error page shows; hiddenError restores it.
        recycler.setVisibility(View.GONE);
    }

    private void hiddenError() {
        if (errorUtils == null) {
            return;
        }
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recycler.setVisibility(View.VISIBLE);
    }

    private void inintAdapter() {
    }
}

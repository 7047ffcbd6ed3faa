/*
 * Shows a paged list of balance records in a RecyclerView, filtered by a type, a day string and a
 * manager flag taken from the fragment arguments. The view is built lazily: onCreate only sets an
 * empty container. The layout is inflated and the first page requested once the page becomes
 * visible through onPageResume, or in onCreate if the page was already marked inited. Each request
 * goes through BaseEngineModel with this fragment as callback. onRequestSuccess replaces the list
 * on page 1 and appends on later pages, and an idle scroll to the last item asks for the next
 * page. The page counter is the state shared by scroll, refresh, success and failure.
 */
package com.galsatra.jianzhi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.galsatra.jianzhi.adapter.BalanceListAdapter;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.UserMyPriceListResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.List;

/**
 * 收入明细
 */

public class BalanceFragment extends BaseFragment implements OnResponseCall {
    private RelativeLayout rootView;
    protected ViewStub viewStub;
    private RecyclerView recyclerView;
    /**
     * 1-based number of the page last requested; a response for page 1 replaces the adapter's data
     * instead of appending.
     */
    private int page = 1;
    private int pagesize = 10;
    private int type = 0;
    private String date_time = "";
    private BalanceListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ErrorPageUtils errorUtils;
    private boolean isManager;
    /**
     * Created with this fragment as callback, so results come back in onRequestSuccess and
     * onRequestFailed tagged with the index passed in.
     */
    private BaseEngineModel baseEngineModel=new BaseEngineModel(this);
    /**
     * Tag sent with each list request and matched in onRequestSuccess; a response with any other
     * index is ignored there.
     */
    private final int MYPRICE_LIST_INDEX=1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0, the day stays empty and the manager flag stays false.
        if(getArguments() != null){
            type = getArguments().getInt("type");
            date_time = getArguments().getString("time");
            isManager=getArguments().getBoolean("isManager");
            ZLog.e("MyPublishFragment" ,"cur tab =" + type);
        }
        // An empty container becomes the content view now, and startCreateView later adds the real
        // layout into it, so the view handed to the framework stays the same object.
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);

        // isInited is false on a new instance, so the build normally waits for onPageResume. This
        // branch covers a page that was marked inited before onCreate ran.
        if (isInited) {
            startCreateView();
        }
    }

    private void startCreateView(){
        // Clearing first keeps a repeated build from stacking two copies of the layout.
        rootView.removeAllViews();
        View  v = createContentView();
        rootView.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // initView has to follow addView because it looks up views inside rootView, and loadData
        // has to follow initView because the response handler uses the adapter.
        initView();
        loadData();
    }

    private void initView(){
        viewStub = (ViewStub) rootView.findViewById(R.id.viewStub);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BalanceListAdapter(getActivity());//adapter的上下文
        adapter.isManager=isManager;
        recyclerView.setAdapter(adapter);

        // Pages forward only when scrolling settles with the last adapter item visible and the
        // adapter in state 0. Setting state 1 before the request keeps another settle from sending
        // a duplicate page while one is in flight.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll event so the idle check uses the latest value; with an item
            // count of 11, the check passes when position 10 is the last visible one.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                // load-more status: 0 = can load more, 1 = loading more, 2 = all loaded
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && adapter.getLoadMoreStatus() == 0) {
                    if (adapter.getLoadMoreStatus() == 0) {//去加载更多
                        adapter.setLoadMoreStatus(1);
                        // The page number goes up before the request so that loadData sends the
                        // new number; onRequestFailed lowers it again if the request fails.
                        page++;
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onPageScrolling(float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageTurnBackground() {

    }
    public void loadData(){//加载数据信息
        // Sends the current filters and page number; the result arrives later through the
        // OnResponseCall methods.
        baseEngineModel.v3UserMyPriceList(isManager,page,pagesize,date_time,type,MYPRICE_LIST_INDEX);
    }

    /**
     * Going back to page 1 makes the next response replace the list instead of appending to it. A
     * page whose view is not built yet keeps the day and loads it when it is first shown.
     */
    public void refresh(String date_time){//调用后台刷新
        this.date_time = date_time;
        // Resetting the page leaves the adapter's load-more status alone; only a non-empty page-1
        // response sets it again.
        page = 1;
        if (adapter != null) loadData();
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_my_balance, null);
    }

    @Override
    public void onPageResume(boolean idLauch) {
        // The build runs at most once per instance. The first visible call marks the page inited
        // and builds if onCreate has already run; otherwise onCreate builds because it sees
        // isInited.
        if(!isInited){
            isInited = true;
            if (isAlreadyOncreate()) {
                startCreateView();
            }
        }
    }

    /**
     * When the error page is not showing, it is initialised on rootView and viewStub and given the
     * type. When it already shows, it is only shown again and keeps its current type. The list is
     * hidden in both cases.
     */
    private void showError(int type){
        if(errorUtils == null) errorUtils = new ErrorPageUtils();

        if(!errorUtils.isShowing()){
            errorUtils.init(rootView, viewStub).show();
            errorUtils.setErrorType(type);
        }else{
            errorUtils.show();
        }

        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Does nothing before the first error; otherwise it hides the error page if it is shown and
     * makes the list visible again.
     */
    private void hiddenError(){
        if(errorUtils == null) return;
        if(errorUtils.isShowing()) errorUtils.hidden();
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The 2 passed to Bundle is only a capacity hint, so all three values still fit. onCreate
     * reads these same keys back.
     */
    public static final BalanceFragment newInstance(int type ,String time,boolean isManager) {

        BalanceFragment f = new BalanceFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("type", type);
        bundle.putString("time",time);
        bundle.putBoolean("isManager",isManager);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onRequestSuccess(String data, int index) {
        switch (index){
            case MYPRICE_LIST_INDEX:
                // A null parse result is dropped with no message, and the adapter state stays as
                // it was.
                UserMyPriceListResponse response= GsonUtils.getInstant().toObject(data,UserMyPriceListResponse.class);
                if(response!=null){
                    List<UserMyPriceListResponse.RowsBean> list = response.getRows();
                    // An empty or missing row list on a later page changes nothing; on page 1 it
                    // shows error page type 1.
                    if(list != null && list.size() > 0){
                        if(page == 1) {
                            hiddenError();
                            adapter.setData(list);
                        }else{
                            adapter.addLoadMoreData(list);
                        }
                        // Status 2 stops further paging once the last page is reached: page 3 of 3
                        // gives 2, and page 2 of 3 gives 0.
                        if(page >= response.getTotalpage()){
                            adapter.setLoadMoreStatus(2);
                        }else{
                            adapter.setLoadMoreStatus(0);
                        }
                    }else if(page == 1){
                        showError(1);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String msg, int index) {
        ToastUtil.getInstance().showToast(msg);
        // Only a failed load-more (page above 1 with status 1) is rolled back: page returns to the
        // one shown, and status 0 lets the next idle scroll retry. A failed first page keeps page
        // at 1 and shows only the toast.
        if (page > 1 && adapter.getLoadMoreStatus() == 1) {
            page--;
            adapter.setLoadMoreStatus(0);
        }
    }
}

/*
 * Shows a paged, vertically scrolling list of balance entries for one tab type, fetched through
 * GetIntegralListEngine. The content view is built lazily: onCreate or the first onPageResume
 * calls startCreateView, whichever runs second. That call inflates the layout, wires the
 * RecyclerView and registers this fragment as the engine's callback before requesting the first
 * page. Scrolling to the last row while idle requests the next page. sendGetBalanceList merges
 * each reply into the adapter and switches between the list and an error page built from the
 * layout's ViewStub.
 */
package com.galsatra.jianzhi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.galsatra.jianzhi.adapter.IntegralListAdapter;
import com.galsatra.jianzhi.callback.GetBalanceListCallback;
import com.galsatra.jianzhi.json.GetBalanceListResponseJson;
import com.galsatra.jianzhi.module.GetIntegralListEngine;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

public class IntegralFragment extends BaseFragment implements GetBalanceListCallback{

    private RelativeLayout rootView;
    protected ViewStub viewStub;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private IntegralListAdapter adapter;
    private ErrorPageUtils errorUtils;

    /**
     * Request filter read from the "type" argument, kept at 0 when no arguments are set;
     * newInstance shows how a tab position becomes this value.
     */
    private int type = 0;
    /**
     * Page currently requested, starting at 1; the scroll listener advances it before a load-more
     * request and the failure path rolls it back.
     */
    private int page = 1;
    private int pagesize = 10;

    private GetIntegralListEngine getIntegralListEngine = new GetIntegralListEngine();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            type = getArguments().getInt("type");
            ZLog.e("MyPublishFragment","cur tab =" + type);
        }
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        // isInited is set by onPageResume; if the page was shown before onCreate ran, build the
        // view now, otherwise onPageResume builds it.
        if(isInited){
            startCreateView();
        }
    }

    @Override
    public void onPageScrolling(float diff, int positionOffsetPixels) {

    }

    @Override
    public void onPageTurnBackground() {

    }

    private void startCreateView() {
        rootView.removeAllViews();
        View view = createContentView();
        // Both -1 values are MATCH_PARENT, so the inflated layout fills the root in width and
        // height.
        rootView.addView(view, -1, -1);
        initView();
        register();
    }

    private void initView() {
        viewStub = rootView.findViewById(R.id.viewStub);
        recyclerView = rootView.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new IntegralListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The bottom is reached when the last visible position is the final adapter
                // position, e.g. 10 items with position 9 on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (adapter.getLoadMoreStatus() == 0 || adapter.getLoadMoreStatus() == 0) {
                        // Status 1 is set before sending, so later idle events at the bottom send
                        // nothing until the reply sets 0 or 2.
                        adapter.setLoadMoreStatus(1);
                        page++;
                        getIntegralListEngine.sendGetIntegralList(page,pagesize,type);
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

    private void register() {
        getIntegralListEngine.register(this);
        ZLog.e("MyPublishFragment","type="+type);
        // Sends the current page, which is 1 on the first build.
        getIntegralListEngine.sendGetIntegralList(page,pagesize,type);
    }


    @Override
    public View createContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_my_balance, null);
    }

    @Override
    public void onPageResume(boolean isCurShow) {
        if(!isInited){
            isInited = true;

            if(isAlreadyOncreate()){
                startCreateView();
            }
        }
    }


    @Override
    public void sendGetBalanceList(int code, String msg, GetBalanceListResponseJson json) {
        // Code 1 is handled as success; any other code is a failure whose msg is toasted.
        if(code ==1){
            if(json == null){
                return;
            }
            if(json.balanceList!=null&&json.balanceList.size()> 0){
                if(page == 1){
                    hiddenError();
                    adapter.setData(json.balanceList);
                }else {
                    adapter.addLoadMoreData(json.balanceList);
                }
                // Example with totalpage 3: pages 1 and 2 set status 0 so scrolling can fetch
                // more, page 3 sets 2, and the listener only fetches at status 0.
                if(page >= json.totalpage){
                    adapter.setLoadMoreStatus(2);
                }else{
                    adapter.setLoadMoreStatus(0);
                }
            }else if(page == 1){
                // 显示空白
                showError(1);
            }

        }else{
            // 显示错误页面
            if(page == 1){
                // The error page replaces the list only on page 1. A failure on a later page
                // toasts, keeps the loaded items and lets the same page be requested again.
                showError(2);
            }else{
                page--;
                adapter.setLoadMoreStatus(0);
            }
            ToastUtil.getInstance().showToast(msg);
        }
    }

    private void showError(int type) {
        if(errorUtils == null){
            errorUtils = new ErrorPageUtils();
        }
        // Only the first show initializes the error page with the root view and stub and sets its
        // type; later calls show it again with the type unchanged.
        if(!errorUtils.isShowing()){
            errorUtils.init(rootView,viewStub).show();
            errorUtils.setErrorType(type);
        }else{
            errorUtils.show();
        }
        recyclerView.setVisibility(View.GONE);
    }
    private void hiddenError() {
        if(errorUtils== null){
            return;
        }
        if(errorUtils.isShowing()){
            errorUtils.hidden();
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    public static final IntegralFragment newInstance(int position) {
        // Maps tab position to type: positions 0, 1 and 2 give types 1, 2 and 3, and position 3
        // gives type 0.
        int type = position+1;
        if(type == 4){
            type = 0;
        }
        IntegralFragment fragment = new IntegralFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

}

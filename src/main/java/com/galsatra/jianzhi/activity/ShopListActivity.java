/*
 * Shop list screen for the city currently chosen in SettingManager, shown in a vertical
 * RecyclerView. It requests the list once in onCreate behind a loading dialog, and again on each
 * pull-to-refresh. Every reply comes back through sendGetShopList, which stops both the refresh
 * spinner and the loading dialog. It then either fills the adapter or swaps the list for an error
 * page inflated lazily from a ViewStub. The engine is created in the constructor, registered in
 * onCreate and unregistered in onDestroy.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.galsatra.jianzhi.adapter.ShopListAdapter;
import com.galsatra.jianzhi.callback.ShopListCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.json.ShopListResponseJson;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.module.GetShopListEngine;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

/**
 * 商家列表
 */
public class ShopListActivity extends BaseActivity implements ShopListCallback{
    private TopBarView topBarView;// 头部工具栏
    private ShopListAdapter adapter;//列表适配器
    private GetShopListEngine getShopListEngine;//商家列表对象
    private RecyclerView recyclerView;//列表组件
    private LinearLayoutManager linearLayoutManager;//列表管理
    private SwipeRefreshLayout swipeRefreshLayout;//刷新
    private ErrorPageUtils errorUtils;//缺省页
    /**
     * Handed to ErrorPageUtils the first time an error page is needed.
     */
    protected ViewStub viewStub;

    public ShopListActivity() {
        getShopListEngine = new GetShopListEngine();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        initTopBar();
        registers();
        initView();
        initEvent();
    }

    private void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the initial request with the current city id and the
                // same empty second argument, but without the loading dialog.
                getShopListEngine.sendGetShopList(SettingManager.getInstance()
                        .getCurCityId(), "");
            }
        });
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        viewStub = (ViewStub) super.findViewById(R.id.viewStub);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ShopListAdapter(this);
        recyclerView.setAdapter(adapter);

        //刷新
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner's end offset is 24 dp converted to pixels: at density 2.0 it starts at 0 and
        // stops 48 px below the top.
        float density = getResources().getDisplayMetrics().density;
        float offSet = 24 * density;
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) offSet);
    }

    /**
     * 注册事件
     */
    private void registers() {
        getShopListEngine.register(this);
        showLoading("正在加载");
        getShopListEngine.sendGetShopList(SettingManager.getInstance()
                .getCurCityId(), "");
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.shop_list_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("商家列表");
    }

    @Override
    public void sendGetShopList(int errCode, String errMsg, ShopListResponseJson json) {
        swipeRefreshLayout.setRefreshing(false);
        dismissLoading();
        if (errCode == 1) {
            // A success with a null body changes nothing, leaving any earlier list or error page
            // on screen.
            if (json == null) {
                return;
            }
            //请求success,列表不为空
            if (json.shopList != null && json.shopList.size() > 0) {
                hiddenError();
                adapter.setData(json.shopList);
            } else {
                showError(1);
            }
        } else {
            showError(2);
            ToastUtil.getInstance().showToast(errMsg);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means the engine drops this activity as its
        // callback.
        if (getShopListEngine != null) {
            getShopListEngine.unregister(this);
        }
        super.onDestroy();
    }

    private void showError(int errorType) {
        // Created on first use, so no error page exists until some reply needs one.
        if (errorUtils == null) {
            errorUtils = new ErrorPageUtils();
        }
        // Only the first showing calls init with the ViewStub; later ones just show the existing
        // page again.
        if (!errorUtils.isShowing()) {
            // 没有显示，显示缺省页
            errorUtils.init(this, viewStub).show();
            errorUtils.setErrorType(errorType);
        } else {
            errorUtils.show();
            errorUtils.setErrorType(errorType);
        }
        // The list is hidden whenever an error page is shown, and hiddenError makes it visible
        // again.
        recyclerView.setVisibility(View.GONE);
    }

    private void hiddenError() {
        recyclerView.setVisibility(View.VISIBLE);
        // If no error page was ever created there is nothing to hide, though the list has already
        // been made visible.
        if (errorUtils == null) {
            return;
        }
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
    }
}

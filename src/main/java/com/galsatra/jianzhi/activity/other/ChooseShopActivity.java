/*
 * Shows a list of shops fetched through BaseEngineModel and returns the one the user taps to the
 * calling screen. The request is tagged with type 1, and its reply comes back through
 * onRequestSuccess or onRequestFailed. A tapped shop is serialized to JSON under the "result"
 * extra with result code 1. When the caller passes the "showAll" extra, a top-bar button returns
 * an empty "result" instead. A reply that parses to no items hides the list and shows an error
 * page inflated from a ViewStub.
 */
package com.galsatra.jianzhi.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.adapter.other.ChooseShopListAdapter;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AgentGetShopResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.List;

public class ChooseShopActivity extends BaseActivity implements OnResponseCall {
    private TopBarView topBarView;
    private RecyclerView recycler;
    /**
     * The model gets this activity as its callback, so each request's reply arrives in
     * onRequestSuccess with the type number the request was started with.
     */
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);
    private ChooseShopListAdapter listAdapter;
    /**
     * Comes from the "showAll" intent extra and defaults to false. Only when it is true does the
     * top bar get the "全部商家" button.
     */
    private boolean showAll;
    private ViewStub viewStub;
    private ErrorPageUtils errorUtils;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(R.layout.new_activity_choose_shop);
        // This must be read before initTopBar, because initTopBar decides from it whether to add
        // the right-hand button.
        showAll = getIntent().getBooleanExtra("showAll", false);
        initTopBar();
        // initView has to run before inintDate, because inintDate attaches the adapter to the
        // recycler that initView looks up.
        initView();
        inintListener();
        inintDate();
    }

    private void inintDate() {
        listAdapter = new ChooseShopListAdapter(R.layout.new_item_choose_shop_list);
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler.setAdapter(listAdapter);
        // The tapped item is re-serialized to JSON, and CreateOrderActivity parses it back with
        // the same GsonUtils instance. Result code 1 is sent rather than RESULT_OK.
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            AgentGetShopResponse response = (AgentGetShopResponse) adapter.getData().get(position);
            if (response != null) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", GsonUtils.getInstant().toJson(response));
                data.putExtras(bundle);
                setResult(1, data);
                finish();
            }
        });
        // The type 1 passed here is the value onRequestSuccess checks to recognise the shop-list
        // reply.
        baseEngineModel.v3AgentGetShop(1);
    }

    private void inintListener() {
    }

    private void initTopBar() {
        topBarView = findViewById(R.id.topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("选择商家");
        if (showAll) {
            topBarView.setTvRight("全部商家");
            topBarView.setTvRightColor(getResources().getColor(R.color.green));
            topBarView.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    // An empty "result" means no single shop. CreateOrderActivity skips empty
                    // results, so its current shop stays as it was.
                    bundle.putString("result", "");
                    data.putExtras(bundle);
                    setResult(1, data);
                    finish();
                }
            });
        }
    }

    private void initView() {
        recycler = findViewById(R.id.recycler);
        viewStub = findViewById(R.id.viewStub);
    }


    /**
     * 显示错误信息
     */
    private void showError() {
        // The helper is created lazily. On the first display it is initialised against the
        // ViewStub, and the error type is set afterwards. Later calls only show it again.
        if (errorUtils == null) {
            errorUtils = new ErrorPageUtils();
        }
        if (!errorUtils.isShowing()) {
            errorUtils.init(ChooseShopActivity.this, viewStub).show();
            errorUtils.setErrorType(1);
        } else {
            errorUtils.show();
        }
        recycler.setVisibility(View.GONE);
    }

    /**
     * 隐藏错误页面
     */
    private void hiddenError() {
        // If the error page was never created there is nothing to hide, so the recycler's
        // visibility is left as it is.
        if (errorUtils == null) {
            return;
        }
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestSuccess(String result, int type) {
        if (type == 1) {
            //获取商家列表
            if (result.equals("") || result.equals("{}")) {
                ToastUtil.getInstance().showToast("未获取到合作商家");
                return;
            }
            // addData appends rather than replaces, so every successful reply adds its shops after
            // those already listed. A null or empty parsed list switches to the error page.
            List<AgentGetShopResponse> list = GsonUtils.getInstant().toList(result, AgentGetShopResponse.class);
            if (list != null && list.size() > 0) {
                listAdapter.addData(list);
            } else {
                showError();
            }

        }
    }

    @Override
    public void onRequestFailed(String error, int errorType) {
        // Network or server failures only show a toast, and the list stays in whatever state it
        // was in.
        ToastUtil.getInstance().showToast(error);
    }
}

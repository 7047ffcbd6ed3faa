/*
 * Lists the agent's partner shops. initView sets up a RecyclerView with MerchantAdapter and at
 * once requests the shop list with tag 1. The success reply either fills the adapter or swaps the
 * list for an error page held in a ViewStub. Tapping a row opens MerchantDetailActivity with that
 * row's id under "shopId". showError and hiddenError share one error helper, which is created on
 * first use, and toggle the list's visibility.
 */
package com.galsatra.jianzhi.activity.manage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.adapter.other.MerchantAdapter;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AgentShopListResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.List;

public class MerchantActivity extends BaseActivity implements OnResponseCall{

    private TopBarView topbar;
    private RecyclerView recycler;
    private MerchantAdapter merchantAdapter;
    private ViewStub viewStub;
    private ErrorPageUtils errorUtils;
    private int page;
    private BaseEngineModel baseEngineModel= new BaseEngineModel(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_merchant);
        initView();
        // Must run after initView, because merchantAdapter is created there; in the other order it
        // would meet a null adapter.
        inintListener();
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        topbar.setActivity(this);
        topbar.setTitle("合作商家");
        recycler = (RecyclerView) findViewById(R.id.recycler);
        viewStub = (ViewStub) findViewById(R.id.viewStub);

        merchantAdapter = new MerchantAdapter(R.layout.new_item_merchant);
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler.setAdapter(merchantAdapter);
        // Sent only once the adapter is attached, so the reply always finds an adapter to fill.
        baseEngineModel.v3AgentShopList(1);
    }

    private void inintListener() {
        merchantAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the adapter's current data at the tapped position, so it
                // matches the last list given to setNewData.
                AgentShopListResponse item = (AgentShopListResponse) adapter.getData().get(position);
                if (item != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", item.getId());
                    startActivity(MerchantDetailActivity.class, bundle);
                }
            }
        });
    }

    private void showError() {
        if (errorUtils == null) {
            errorUtils = new ErrorPageUtils();
        }
        // When the page is not showing, the helper is set up with this activity and the stub,
        // shown, and given error type 1; when it already shows, show is called again. The list is
        // hidden in both cases.
        if (!errorUtils.isShowing()) {
            errorUtils.init(this, viewStub).show();
            errorUtils.setErrorType(1);
        } else {
            errorUtils.show();
        }
        recycler.setVisibility(View.GONE);
    }

    private void hiddenError() {
        // Returns early when showError has never run, leaving the list's visibility as it is.
        if (errorUtils == null) {
            return;
        }
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestSuccess(String rspData, int classify) {
        if(classify == 1){
            // A null or empty list shows the error page: "[]" gives size 0 and calls showError.
            // Any earlier data stays in the adapter behind the hidden list.
            List<AgentShopListResponse> list =  GsonUtils.getInstant().toList(rspData, AgentShopListResponse.class);
            if(list != null && list.size() > 0){
                hiddenError();
                merchantAdapter.setNewData(list);
            }else{
                showError();
            }
        }
    }

    @Override
    public void onRequestFailed(String rspData, int classify) {
        // Failures only toast, so the current list or error page stays as it is.
        ToastUtil.getInstance().showToast(rspData);
    }
}

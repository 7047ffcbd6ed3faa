/*
 * Lists the agent's addresses in a RecyclerView and lets the user edit one through the adapter's
 * editor callback. Requests go through BaseEngineModel, which answers on this activity's
 * onRequestSuccess and onRequestFailed with the request code it was given: 1 loads the list and 2
 * submits an edit. After an edit succeeds, the list is requested again with code 1, so the screen
 * shows the server's data after each change. When no addresses come back, the RecyclerView is
 * hidden and an error page tied to the ViewStub is shown in its place.
 */
package com.galsatra.jianzhi.activity.manage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.adapter.AddressManagerAdapter;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AddressManageRes;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.List;

/**
 * 地址管理界面
 */
public class AddressManageActivity extends BaseActivity implements OnResponseCall, AddressManagerAdapter.onClickEditorListener {

    private RecyclerView recycler;
    private ViewStub viewStub;
    private TopBarView topbar;

    private ErrorPageUtils errorUtils;

    /**
     * Built with this activity as its callback, so every response from this model lands in the two
     * request callbacks below.
     */
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);
    private AddressManagerAdapter addressManagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_merchant);
        initView();
        inintListener();
    }

    /**
     * 事件处理
     */
    private void inintListener() {

    }


    private void initView() {
        topbar = findViewById(R.id.topbar);
        topbar.setActivity(this);
        topbar.setTitle("地址管理");
        recycler = findViewById(R.id.recycler);
        viewStub = findViewById(R.id.viewStub);


        addressManagerAdapter = new AddressManagerAdapter(R.layout.new_item_address);
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler.setAdapter(addressManagerAdapter);
        //1 查询地址 2 编辑地址
        baseEngineModel.v3AgentAgentGetAddress(1);
        addressManagerAdapter.setOnClickEditorListener(this);

    }

    /**
     * 数据为空时显示错误页面
     */
    private void showError() {
        // The error helper is created once and reused.
        if (errorUtils == null) {
            errorUtils = new ErrorPageUtils();
        }
        // init with the ViewStub runs only while the page is not showing, and error type 1, the
        // empty-data type, is set after it; if the page is already showing it is just shown again.
        // In both cases the list is hidden.
        if (!errorUtils.isShowing()) {
            errorUtils.init(this, viewStub).show();
            //错误类型 1-数据为空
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
        // If no error page was ever created, this returns early and leaves the RecyclerView's
        // visibility as it is.
        if (errorUtils == null) {
            return;
        }
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recycler.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRequestSuccess(String data, int requestCode) {
        switch (requestCode) {
            case 1:
                List<AddressManageRes> addressManageRes = GsonUtils.getInstant().toList(data, AddressManageRes.class);
                // A null parse result and an empty list are both treated as no addresses and show
                // the error page. A non-empty list hides the error page and replaces the adapter's
                // data.
                if (addressManageRes != null && addressManageRes.size() > 0) {
                    hiddenError();
                    addressManagerAdapter.setNewData(addressManageRes);
                } else {
                    showError();
                }
                break;
            case 2:
                // A successful edit reloads the list with code 1, so the fresh result goes through
                // case 1 above.
                baseEngineModel.v3AgentAgentGetAddress(1);
                break;
        }
    }

    @Override
    public void onRequestFailed(String errMsg, int requestCode) {
        // A failure of either request only shows its message as a toast, and the current list or
        // error page stays as it is.
        ToastUtil.getInstance().showToast(errMsg);
    }

    //编辑地址
    @Override
    public void onClickEditor(String address_id) {
        //1 查询地址 2 编辑地址
        baseEngineModel.v3AgentAgentSetAddress(address_id, 2);
    }
}

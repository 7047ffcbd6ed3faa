/*
 * Shows one shop's details. initView reads "shopId" from the launching intent's extras and
 * requests shop info with tag 1, then looks up the views. The success reply fills the logo, name,
 * certification badge, phone, address, price and a school list. The call button passes the phone
 * text shown at tap time to CallUtils.call, so before the reply it passes whatever the label holds
 * from the layout. Failures toast the server message.
 */
package com.galsatra.jianzhi.activity.manage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.adapter.MerchantDelAdapter;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AgentShopInfoResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.CallUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.List;

public class MerchantDetailActivity extends BaseActivity implements OnResponseCall{

    private TopBarView topbar;
    private RecyclerView recycler;
    private TextView tv_shopName;
    private TextView tv_mobile;
    private TextView tv_address;
    private TextView tv_money;
    private SimpleDraweeView imv_logo;
    private ImageView shop_renzheng;
private BaseEngineModel baseEngineModel= new BaseEngineModel(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_merchant_detail);
        initView();
    }

    private void initView() {
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.setActivity(this);
        topbar.setTitle("商家详情");
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                String shop_id = bundle.getString("shopId");
                // Without extras no request is made and the labels keep their layout text. The
                // labels below are looked up after this call, so filling them relies on the reply
                // arriving after initView has returned.
                baseEngineModel.v3AgentAgentShopInfo(shop_id, 1);
            }
        }

        imv_logo = (SimpleDraweeView) findViewById(R.id.imv_logo);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        shop_renzheng = (ImageView) findViewById(R.id.shop_renzheng);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_money = (TextView) findViewById(R.id.tv_money);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        findViewById(R.id.tv_call_phone).setOnClickListener(v -> CallUtils.call(tv_mobile.getText().toString().trim(), this));

    }

    @Override
    public void onRequestSuccess(String rspData, int classify) {
        if(classify == 1){
            AgentShopInfoResponse rsp = GsonUtils.getInstant().toObject(rspData, AgentShopInfoResponse.class);
            if(rsp != null){
                imv_logo.setImageURI(Uri.parse(rsp.getLogo()));
                tv_shopName.setText(rsp.getShop_name());
                // Status 1 selects the certified badge; any other value, 0 included, selects the
                // uncertified one.
                if (rsp.getStatus() == 1){
                    shop_renzheng.setBackgroundResource(R.drawable.ic_certified);
                }else {
                    shop_renzheng.setBackgroundResource(R.drawable.ic_uncertified);
                }
                tv_mobile.setText(rsp.getMobile());
                tv_address.setText(rsp.getAddress());
                // Puts the yuan sign before the price: a price of 12.5 shows as "￥12.5".
                tv_money.setText("￥"+rsp.getPrice());
                List<AgentShopInfoResponse.SchoolListBean> list = rsp.getSchool_list();
                // A null school list leaves the recycler with no adapter. Otherwise a new adapter
                // and layout manager are set on every successful reply.
                if(list != null){
                    MerchantDelAdapter merchantDelAdapter = new MerchantDelAdapter(R.layout.item_merchantdel);
                    recycler.setLayoutManager(new LinearLayoutManager(mActivity));
                    recycler.setAdapter(merchantDelAdapter);
                    merchantDelAdapter.setNewData(list);
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String rspData, int classify) {
        ToastUtil.getInstance().showToast(rspData);
    }
}

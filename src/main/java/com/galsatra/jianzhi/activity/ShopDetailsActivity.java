/*
 * Shop detail screen that fetches one shop by the shop_id extra and fills in the title,
 * descriptions and picture banner. It opens the shop's link in the in-app browser and keeps a
 * collect checkbox in step with the server. Both engines are created in the constructor,
 * registered with this activity as callback in onCreate, and unregistered in onDestroy. The
 * details request is sent once from onCreate, while the collection state is queried again in every
 * onResume for a logged-in user, so returning from the login page refreshes the checkbox. Server
 * answers arrive through sendGetShopDetails or sendSetCollection, where errCode 1 marks success.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatra.jianzhi.callback.SetCollectionCallback;
import com.galsatra.jianzhi.callback.ShopDetailsCallback;
import com.galsatra.jianzhi.component.ShopDetailsBanner;
import com.galsatra.jianzhi.entity.ShopInfo;
import com.galsatra.jianzhi.json.ShopDetailsResponseJson;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.module.SetCollectionEngine;
import com.galsatra.jianzhi.module.ShopDetailsEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.List;

/**
 * 商家详情
 */
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener, ShopDetailsCallback,
        SetCollectionCallback{
    private ShopDetailsEngine shopDetailsEngine;
    private ImageView imgBack;//返回键
    private TextView tvTitle;//头部标题
    private CheckBox collectCheckBox;//收藏
    private String shop_id;//详情id
    private ShopDetailsBanner homePageBanner;//广告条
    private TextView tvActivityDesc;//活动描述
    private TextView tvShopDesc;//商家描述
    private SetCollectionEngine setCollectionEngine;
    /**
     * Starts true in the constructor and is cleared after the first successful collection
     * response.
     */
    private boolean isFirst;//首次布局加载
    private Button btnOk;//去这里
    /**
     * Null until a successful details response stores it; the go-there button passes whatever
     * value it holds at tap time.
     */
    private String link;//h5链接
    /**
     * Last collection state the server confirmed. It starts false and is what the checkbox falls
     * back to when a request fails.
     */
    private boolean isCollected;//服务器确认的收藏状态

    public ShopDetailsActivity() {
        shopDetailsEngine = new ShopDetailsEngine();
        setCollectionEngine = new SetCollectionEngine();
        isFirst = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopdetails);
        shop_id = getIntent().getStringExtra("shop_id");
        initView();
        initEvent();
        registers();
    }

    private void registers() {
        setCollectionEngine.register(this);
        shopDetailsEngine.register(this);
        // Both engines are registered before the request is sent, so the reply has a callback to
        // reach. The loading dialog opened here is closed in sendGetShopDetails on success and
        // failure alike.
        showLoading("正在加载数据");
        shopDetailsEngine.sendGetShopDetails(shop_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
            //判断是否已经登陆 并且已经登录则进行获取是否收藏
            setCollectionEngine.sendSetCollection(shop_id, 1);
        }
    }

    private void initEvent() {
        imgBack.setOnClickListener(this);
        collectCheckBox.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.shop_details_back);
        tvTitle = (TextView) findViewById(R.id.shop_details_title);
        collectCheckBox = (CheckBox) findViewById(R.id.shop_details_collect);
        homePageBanner = (ShopDetailsBanner) findViewById(R.id.shop_details_banner);
        tvActivityDesc = (TextView) findViewById(R.id.shop_details_activity_desc);
        tvShopDesc = (TextView) findViewById(R.id.shop_details_shop_desc);
        btnOk = (Button) findViewById(R.id.btn_ok);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                Intent shopintent = new Intent(this, ZooerBrowserActivity.class);
                shopintent.putExtra("com.rallenor.jianzhi.BROWSER_URL",
                        link);//h5链接
                shopintent.putExtra(
                        "com.rallenor.jianzhi.activity.showTitle",
                        true);
                shopintent.putExtra(
                        "com.rallenor.jianzhi.activity.title.nocontent",
                        true);
                startActivity(shopintent);
                break;
            case R.id.shop_details_back:
                finish();
                break;
            case R.id.shop_details_collect:
                if (TextUtil.isEmpty(UserInfoManager.getInstance()
                        .getToken())) {
                    // A CheckBox toggles itself before the click listener runs, so a tap without
                    // login has to undo the tick here before sending the user to LoginActivity.
                    collectCheckBox.setChecked(false);
                    ToastUtil.getInstance().showToast("请先登录");
                    Intent intent = new Intent(this,
                            LoginActivity.class);
                    // After the user returns with a token, onResume repeats the collection query.
                    intent.putExtra("isBack", true);
                    startActivity(intent);
                } else {
                    // The checkbox already shows the requested state; sendSetCollection then
                    // confirms it or rolls it back.
                    setCollectionEngine.sendSetCollection(shop_id, 0);
                }
                break;
        }
    }

    @Override
    public void sendGetShopDetails(int errCode, String errMsg, ShopDetailsResponseJson json) {
        dismissLoading();
        if (errCode == 1) {
            //请求success并且不空
            if (json != null && json.shopInfo != null) {
                link = json.shopInfo.link;
                setData(json.shopInfo);
            }
        } else {
            ToastUtil.getInstance().showToast(errMsg);
        }
    }

    //赋值页面
    private void setData(ShopInfo shopInfo) {
        if (shopInfo == null) {
            return;
        }
        // Each text field is written only when non-empty, so an empty value keeps the layout's
        // default text.
        if (!TextUtil.isEmpty(shopInfo.name)) {
            tvTitle.setText(shopInfo.name);
        }
        if (!TextUtil.isEmpty(shopInfo.activity_desc)) {
            tvActivityDesc.setText(shopInfo.activity_desc);
        }
        if (!TextUtil.isEmpty(shopInfo.desc)) {
            tvShopDesc.setText(shopInfo.desc);
        }
        if(shopInfo.picList!=null && shopInfo.picList.size()>0){
            showBanner(shopInfo.picList);//放入滚动banner
        }
    }

    /**
     * 显示广告条
     *
     * @param MyAdList 图片列表
     */
    private void showBanner(List<String> MyAdList) {
        if (MyAdList != null && MyAdList.size() > 0) {
            homePageBanner.refreshBanner(MyAdList);
        }
    }


    @Override
    protected void onDestroy() {
        // The engines drop this callback before the activity is torn down.
        unregister();
        super.onDestroy();
    }

    private void unregister() {
        if (shopDetailsEngine != null) {
            shopDetailsEngine.unregister(this);
        }
        if (setCollectionEngine != null) {
            setCollectionEngine.unregister(this);
        }
    }

    @Override
    public void sendSetCollection(int errCode, String errMsg, boolean isAdd) {
        // Example: isCollected is false and a tap ticks the box. A success with isAdd true stores
        // true, while an error re-applies false and shows errMsg.
        if (errCode == 1) {
            // On failure, the checkbox returns to the last state the server confirmed.
            isCollected = isAdd;
            collectCheckBox.setChecked(isAdd);
            if (isFirst)
                isFirst = false;
        } else {
            collectCheckBox.setChecked(isCollected);
            ToastUtil.getInstance().showToast(errMsg);
        }
    }
}

/*
 * Lists shops to choose from for an order and filters them as the user types. onCreate registers
 * with EntryOrderShopEngine and sends a first request with an empty keyword, then builds a
 * RecyclerView whose ShopAdapter, SuspensionDecoration and IndexBar all work from one shop list.
 * Each change to the search box sends a new request with the trimmed text. sendOrderShop gives the
 * returned list to all three together, or falls back to the activity's addOrderList when nothing
 * came back. The engine listener is removed in onDestroy.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.galsatra.jianzhi.IndexBar.widget.IndexBar;
import com.galsatra.jianzhi.adapter.ShopAdapter;
import com.galsatra.jianzhi.callback.EntryOrderShopCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.AddOrderInfo;
import com.galsatra.jianzhi.json.EntryOrderShopResponseJson;
import com.galsatra.jianzhi.module.EntryOrderShopEngine;
import com.galsatra.jianzhi.suspension.SuspensionDecoration;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单-店家列表页
 */
public class EntryShopListActivity extends BaseActivity implements EntryOrderShopCallback {

    private EntryOrderShopEngine mEntryOrderShopEngine=new EntryOrderShopEngine();
    private TopBarView topBarView;
    /**
     * Holds this activity so it can be handed to ShopAdapter alongside the context.
     */
    private EntryShopListActivity activity;
    private EditText mAddShopEdit;
    private RecyclerView recyclerView;

    /**
     * page and pagesize are never changed here, so every request, including each search, asks for
     * page 1 with 15 items.
     */
    private int page = 1;
    private int pagesize = 15;

    private ShopAdapter adapter;
    private SuspensionDecoration suspensionDecoration;
    private LinearLayoutManager layoutManager;
    protected IndexBar indexBar;
    protected TextView tvSideBarHint;
    /**
     * Starts empty and is shared with the decoration and index bar at setup; sendOrderShop
     * switches all three back to it when a response has no shops.
     */
    public List<AddOrderInfo> addOrderList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_shop_list);
        activity= this;

        initTopBar();
        registers();
        initView();
    }
    /**
     * 注册商家列表接口监听并请求数据
     */
    private void registers() {
        mEntryOrderShopEngine.register(this);
        mEntryOrderShopEngine.sendOrderFrom("",page,pagesize);
    }

    /**
     * 绑定控件
     */
    private void initView() {
        mAddShopEdit = (EditText) findViewById(R.id.add_shop_edit);
        mAddShopEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String mAddShop = mAddShopEdit.getText().toString().trim();
                mEntryOrderShopEngine.sendOrderFrom(mAddShop,page,pagesize);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.shop_recycler);

        // The decoration and the index bar are first given addOrderList so they have a list before
        // any response arrives.
        suspensionDecoration = new SuspensionDecoration(this, addOrderList);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(suspensionDecoration);
        adapter = new ShopAdapter(this,activity);
        adapter.setLoadMoreStatus(2);
        recyclerView.setAdapter(adapter);

        indexBar = (IndexBar) findViewById(R.id.indexBar);
        tvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        // Setter chain on IndexBar: hint view shown while the bar is pressed, real index off, the
        // layout manager it scrolls, and the list it indexes.
        indexBar.setmPressedShowTextView(tvSideBarHint)
                .setNeedRealIndex(false)
                .setmLayoutManager(layoutManager)
                .setmSourceDatas(addOrderList);
    }

    /**
     * 设置ToPBar
     */
    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.shop_list_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("选择商家");
    }


    @Override
    protected void onDestroy() {
        unregisters();
        super.onDestroy();
    }

    /**
     * 解绑监听
     */
    private void unregisters() {
        mEntryOrderShopEngine.unregister(this);
    }

    /**
     * Responses with a code other than 1, or with no body, change nothing on screen.
     */
    @Override
    public void sendOrderShop(int code, String msg, EntryOrderShopResponseJson responseJson) {
        if(code == 1) {
            if(responseJson == null) {
                return;
            }
            // The index bar, the group decoration and the adapter must all get the same list, or
            // the headers and index letters would not match the rows.
            if(responseJson.addOrderList != null && responseJson.addOrderList.size() > 0) {
                indexBar.setmSourceDatas(responseJson.addOrderList);
                suspensionDecoration.setmDatas(responseJson.addOrderList);
                adapter.setData(responseJson.addOrderList);
                adapter.notifyDataSetChanged();
            }else {
                // An empty or missing result shows addOrderList instead, so an earlier search
                // result is replaced rather than left on screen.
                adapter.setData(addOrderList);
                adapter.notifyDataSetChanged();
                indexBar.setmSourceDatas(addOrderList);
                suspensionDecoration.setmDatas(addOrderList);
            }
        }
    }
}

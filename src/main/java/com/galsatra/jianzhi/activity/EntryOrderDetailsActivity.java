/*
 * Shows the details of one entered order whose id arrives in the launching intent's "entry_id"
 * extra. onCreate binds the top bar and views, then registers with OrderDetailsEngine and requests
 * that order. The engine answers through sendGetOrderDetails, which either fills the views through
 * setData or toasts the server message. The order image can be tapped to open PhotoWallActivity.
 * The activity unregisters from the engine in onDestroy.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.callback.OrderDetailsCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.OrderInfo;
import com.galsatra.jianzhi.json.OrderDetailsResponseJson;
import com.galsatra.jianzhi.module.OrderDetailsEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单详情(录入订单Activity)
 */
public class EntryOrderDetailsActivity extends BaseActivity implements OrderDetailsCallback {
    private OrderDetailsEngine orderDetailsEngine=new OrderDetailsEngine();

    private TopBarView topBarView;
    private TextView mEntryOrderDetailsSn;
    private TextView mEntryOrderDetailsTime;
    private TextView mEntryOrderDetailsState;
    private TextView mEntryOrderDetailsPrice;
    private TextView mEntryOrderDetailsSchool;
    private TextView mEntryOrderDetailsShopName;
    private TextView mEntryOrderDetailsRoom;
    private TextView mEntryOrderDetailsPhone;
    private TextView mEntryOrderDetailsFrom;
    private TextView tv_from_sn;
    private SimpleDraweeView mEntryOrderDetailsPicture;
    private String mEntry_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_order_details);
        // May be null if the extra is absent; it is passed as is as the third argument of the
        // request in registers.
        mEntry_id = getIntent().getStringExtra("entry_id");
        initTopBar();
        // Views are bound before the request goes out, so setData finds every TextView field set
        // when the response arrives.
        initView();
        registers();
    }

    /**
     * 绑定控件
     */
    private void initView() {
        mEntryOrderDetailsSn = (TextView) findViewById(R.id.entry_order_details_number);
        mEntryOrderDetailsTime = (TextView) findViewById(R.id.entry_order_details_time);
        mEntryOrderDetailsState = (TextView) findViewById(R.id.entry_order_details_state);
        mEntryOrderDetailsPrice = (TextView) findViewById(R.id.entry_order_details_price);
        mEntryOrderDetailsSchool = (TextView) findViewById(R.id.entry_order_details_school);
        mEntryOrderDetailsShopName = (TextView) findViewById(R.id.entry_order_details_shop_name);
        mEntryOrderDetailsRoom = (TextView) findViewById(R.id.entry_order_details_room);
        mEntryOrderDetailsPhone = (TextView) findViewById(R.id.entry_order_details_phone);
        mEntryOrderDetailsFrom = (TextView) findViewById(R.id.entry_order_details_from);
        tv_from_sn = (TextView) findViewById(R.id.tv_from_sn);
        mEntryOrderDetailsPicture = (SimpleDraweeView) findViewById(R.id.entry_order_details_picture);
    }

    @Override
    public void sendGetOrderDetails(int code, String msg, OrderDetailsResponseJson responseJson) {
        // Code 1 means success; any other code only shows the server's msg and leaves the views
        // unchanged.
        if(code == 1){
            // A successful response without a body or without orderInfo is dropped silently, so
            // the layout's default texts stay.
            if(responseJson == null || responseJson.orderInfo == null) {
                return;
            }
            setData(responseJson.orderInfo);
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    /**
     * 数据填充
     *
     * @param orderInfo json数据
     */
    private void setData( final OrderInfo orderInfo) {
        if(orderInfo == null) {
            return;
        }

        if(!TextUtil.isEmpty(orderInfo.sn)){
            mEntryOrderDetailsSn.setText(orderInfo.sn);
        }
        if(!TextUtil.isEmpty(orderInfo.createTime)){
            // createTime is read as seconds since the epoch and multiplied by 1000 to get the
            // milliseconds Date expects, e.g. "1500000000" becomes 1500000000000; a non-numeric
            // string makes Long.parseLong throw NumberFormatException.
            mEntryOrderDetailsTime.setText(getFormatedDateTime("yyyy/MM/dd HH:mm", Long.parseLong(orderInfo.createTime)*1000));
        }
        if(!TextUtil.isEmpty(orderInfo.status_name)){
            mEntryOrderDetailsState.setText(orderInfo.status_name);
        }
        if(!TextUtil.isEmpty(orderInfo.price)){
            mEntryOrderDetailsPrice.setText(orderInfo.price);
        }
        if(!TextUtil.isEmpty(orderInfo.schoolName)){
            mEntryOrderDetailsSchool.setText(orderInfo.schoolName);
        }
        if(!TextUtil.isEmpty(orderInfo.shop_name)){
            mEntryOrderDetailsShopName.setText(orderInfo.shop_name);
        }
        // Needs both parts, e.g. building "3" and room "201" give "3 号楼 201 室"; if either is empty
        // the room line is left untouched.
        if(!TextUtil.isEmpty(orderInfo.room) && !TextUtil.isEmpty(orderInfo.building)){
            mEntryOrderDetailsRoom.setText(orderInfo.building + " 号楼 " + orderInfo.room + " 室");
        }
        if(!TextUtil.isEmpty(orderInfo.receiver_tel)){
            mEntryOrderDetailsPhone.setText(orderInfo.receiver_tel);
        }
        if(!TextUtil.isEmpty(orderInfo.fromName)){
            mEntryOrderDetailsFrom.setText(orderInfo.fromName);
        }

        if (!TextUtil.isEmpty(orderInfo.image)) {
            mEntryOrderDetailsPicture.setImageURI(Uri.parse(orderInfo.image));
        }
        // Unlike the fields above, from_sn is set without an emptiness check, so a null or empty
        // value clears this view.
        tv_from_sn.setText(orderInfo.from_sn);
        // The listener is attached even when image is empty; orderInfo is final so the anonymous
        // class can read image at click time.
        mEntryOrderDetailsPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EntryOrderDetailsActivity.this, PhotoWallActivity.class);
                intent.putExtra("imgUrl", orderInfo.image);
                startActivity(intent);
            }
        });

    }

    /**
     * 设置ToPBar
     */
    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.entry_order_top_bar);
        topBarView.setActivity(this);
        topBarView.setTitle("订单详情");
    }

    /**
     * 注册订单详情接口监听并请求数据
     */
    private void registers() {
        orderDetailsEngine.register(this);
        // Only the entry id taken from the intent is sent; the first two arguments are empty
        // strings.
        orderDetailsEngine.sendGetOrderDetails("","",mEntry_id);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity as the engine's listener before the framework tears the activity
        // down.
        unregisters();
        super.onDestroy();
    }
    /**
     * 解绑监听
     */
    private void unregisters() {
        if(orderDetailsEngine != null) {
            orderDetailsEngine.unregister(this);
        }
    }
    /**
     * Formats an epoch time in milliseconds with the given SimpleDateFormat pattern, using the
     * device's default locale and time zone.
     */
    public String getFormatedDateTime(String pattern, long dateTime)
    {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        return sDateFormat.format(new Date(dateTime + 0));
    }
}

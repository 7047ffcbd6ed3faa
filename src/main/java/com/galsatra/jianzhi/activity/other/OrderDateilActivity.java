/*
 * Shows one delivery order's details and lets the user act on it. The intent's takeout id starts
 * an order-info request through BaseEngineModel, and each reply comes back to onRequestSuccess,
 * whose request code picks the branch: 1 fills the screen, 3 builds the dormitory picker, and 2
 * and 4 broadcast an event and close. The identity type from SettingManager and the order status
 * decide which actions appear. The overflow popup offers transfer or freeze, and the commit button
 * opens the dormitory picker. The loaded order is kept in resultBean, and the popup and picker
 * read it later.
 */
package com.galsatra.jianzhi.activity.other;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.SinglePicker;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.activity.PhotoWallActivity;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AgentGetDormitoryResponse;
import com.galsatra.jianzhi.response.OrderInfoResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.CallUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.TimeUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ValuesUtil;
import com.rallenor.jianzhi.R;

import java.util.List;

/**
 * Acts as its own click listener and as the network callback, so button handling and response
 * handling share its fields.
 */
public class OrderDateilActivity extends BaseActivity implements View.OnClickListener, OnResponseCall {

    // 顶部导航
    private ImageView mIvClose;
    /**
     * Starts hidden and is made visible in the order-info response only for certain user type and
     * status pairs; tapping it opens the overflow popup.
     */
    private TextView mIvMore;

    //订单中间的状态栏目
    private RelativeLayout mRlOrderType;
    private TextView mTvTypeName;  //状态的提示语句
    private ImageView imv_order_type;

    // 下单的客户信息
    private TextView mTvOrderPhone;   //商家的电话按钮
    private TextView mTvOrderPhoneSou;  //顾客的电话按钮
    private TextView mTvOrderAddressFa, mTvOrderNameFa; //商家的地址和名字
    private TextView mTvOrderNameSou;   //顾客的联系方式
    private TextView tv_receive_address;    //顾客的收货地址

    // 订单备注的显示
    private TextView mTvOrderNum, mTvOrderTime, mTvOrderLaiyuan, mTvOrderMoey;

    // 显示物流信息部分的控件
    private LinearLayout mLlPeoPhone, mLlPeoPhoneNo, mLlPeiPhone, mLlPeiPhoneNo, mLlDiaoduPhone, mLlDiaoduPhoneNo;
    private TextView mTvPeoName, mTvPeiName, mTvDiaoduName;
    private TextView mTvPeiMoney; //配送费的显示

    // 调度电话的显示栏目
    private TextView mTvPeoPhone;
    private TextView mTvPeiPhone;
    private TextView mTvDiaoduPhone;

    /**
     * Stays empty until the intent brings a non-empty id; the progress screen, transfer and freeze
     * actions all check it before using it.
     */
    private String mTakeout_id = "";
    /**
     * Chooses the fee field shown: delivery_price when true, run_price otherwise.
     */
    private boolean isFromManager = false; // 是否是管理员进来的，不同的身份，显示的费用是不同的

    private PopupWindow popupWindow;
    /**
     * Identity type read from SettingManager at the end of inintDate; 1 and 2 unlock the extra
     * actions in the order response and 1 enables freezing.
     */
    private int userType = 0;

    private AgentGetDormitoryResponse mAgentGetDormitoryResponse; // 宿舍楼信息
    /**
     * Set by the request-code-1 response and read later by the popup and picker callbacks; it
     * stays null if that response never parses.
     */
    private OrderInfoResponse.ResultBean resultBean;

    private BaseEngineModel baseEngineModel;
    private SimpleDraweeView imv_small_paper;
    private TextView tv_commit;

    /**
     * Stays null until a dormitory response with at least one floor arrives, so a commit tap
     * before then does nothing.
     */
    private SinglePicker<String> pickerSchool;   //选择配送的宿舍楼

    public OrderDateilActivity() {
        // Passes this activity as the callback, so every request issued through the model reports
        // to onRequestSuccess or onRequestFailed with the code it was given.
        baseEngineModel = new BaseEngineModel(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks inside
        // it.
        super.setContentView(R.layout.new_activity_order_detail);
        initView();  //初始化界面
        // Runs after initView so the response handler finds all views already bound.
        inintDate(); //初始化数据
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mIvClose = findViewById(R.id.iv_close);
        mIvMore = findViewById(R.id.tv_more);

        mRlOrderType = findViewById(R.id.rl_order_type);
        mTvOrderPhone = findViewById(R.id.tv_order_phone);
        mTvOrderPhoneSou = findViewById(R.id.tv_order_phone_sou);
        mTvTypeName = findViewById(R.id.tv_type_name);
        mTvOrderAddressFa = findViewById(R.id.tv_order_address_fa);
        mTvOrderNameFa = findViewById(R.id.tv_order_name_fa);
        mTvOrderNameSou = findViewById(R.id.tv_order_name_sou);
        tv_receive_address = findViewById(R.id.tv_receive_address);

        mTvOrderNum = findViewById(R.id.tv_order_num);
        mTvOrderTime = findViewById(R.id.tv_order_time);
        mTvOrderLaiyuan = findViewById(R.id.tv_order_laiyuan);
        mTvOrderMoey = findViewById(R.id.tv_order_moey);
        imv_order_type = findViewById(R.id.imv_order_type);

        mLlPeoPhone = findViewById(R.id.ll_peo_phone);
        mLlPeoPhoneNo = findViewById(R.id.ll_peo_phone_no);
        mLlPeiPhone = findViewById(R.id.ll_pei_phone);
        mLlPeiPhoneNo = findViewById(R.id.ll_pei_phone_no);
        mLlDiaoduPhone = findViewById(R.id.ll_diaodu_phone);
        mLlDiaoduPhoneNo = findViewById(R.id.ll_diaodu_phone_no);

        mTvPeoName = findViewById(R.id.tv_peo_name);
        mTvPeiName = findViewById(R.id.tv_pei_name);
        mTvDiaoduName = findViewById(R.id.tv_diaodu_name);

        mTvPeoPhone = findViewById(R.id.tv_peo_phone);
        mTvPeiPhone = findViewById(R.id.tv_pei_phone);
        mTvDiaoduPhone = findViewById(R.id.tv_diaodu_phone);
        mTvPeiMoney = findViewById(R.id.tv_pei_money);
        tv_commit = findViewById(R.id.tv_commit);
        imv_small_paper = findViewById(R.id.imv_small_paper);
        // The tag holds the picture URL, set only when the order has a non-empty picture; until
        // then the tag is null and taps are ignored.
        imv_small_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgUrl = (String) imv_small_paper.getTag();
                if(imgUrl!=null){
                    Intent intent = new Intent(OrderDateilActivity.this, PhotoWallActivity.class);
                    intent.putExtra("imgUrl",imgUrl);
                    startActivity(intent);
                }

            }
        });
        // The three phone views registered below hit the default branch of onClick; the order
        // response later replaces their listeners with dial actions.
        mIvClose.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mRlOrderType.setOnClickListener(this);

        mTvPeoPhone.setOnClickListener(this);
        mTvPeiPhone.setOnClickListener(this);
        mTvDiaoduPhone.setOnClickListener(this);
    }

    //  获取传递过来的值
    private void inintDate() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                // An empty default keeps the equals check non-null when the extra is missing, and
                // in that case no request is sent.
                String takeout_id = b.getString("takeout_id", "");
                isFromManager = b.getBoolean("isFromManager", false);
                if (!takeout_id.equals("")) {
                    mTakeout_id = takeout_id;
                    // Request code 1 marks this as the order-info call, handled by case 1 of
                    // onRequestSuccess.
                    baseEngineModel.v3AgentOrderInfo(takeout_id, 1);
                }
            }
        }
        userType = SettingManager.getInstance().getIdentityType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: //关闭
                finish();
                break;
            // Opens the progress screen for this order, but only once an id has arrived from the
            // intent.
            case R.id.rl_order_type:
                //进入跳转物流界面
                if (!mTakeout_id.equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("takeout_id", mTakeout_id);
                    startActivity(OrderProgressActivity.class, bundle);
                }
                break;
            case R.id.tv_more:
                //配送更多 包含着两个功能，一个是冻结，一个是转派
                popupOverflowMenu();
                break;
            // This id only gets a listener when the order status is 0 for user type 1 or 2, and
            // the picker only exists after the dormitory response.
            case R.id.tv_commit:
                //选择宿舍，进行配送
                if(pickerSchool!=null){
                    pickerSchool.show();
                }
                break;
            default:
                break;
        }
    }

    private void call(String phone) {
        if (TextUtil.isEmpty(phone)) {
            return;
        }
        CallUtils.call(phone, mActivity);
    }

    /**
     * 配送的更多
     */
    public void popupOverflowMenu() {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.menu_popup, null);
        // The focusable flag together with outside-touchable and a background drawable lets a
        // touch outside the popup dismiss it; the drawable is transparent so the popup layout
        // shows unchanged.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Drops the menu below the more button, shifted 20 pixels down.
        popupWindow.showAsDropDown(mIvMore, 0, 20);
        TextView tv_dongjie = popupView.findViewById(R.id.tv_dongjie);
        TextView tv_zhuan = popupView.findViewById(R.id.tv_zhuan);
        //管理员，当冻结详情显示
        if (userType == 1 && resultBean.getStatus() == 4) {
            tv_dongjie.setVisibility(View.VISIBLE);
            tv_zhuan.setVisibility(View.GONE);
        } else {

            tv_dongjie.setVisibility(View.GONE);
            tv_zhuan.setVisibility(View.VISIBLE);
        }

        tv_zhuan.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            // The confirmation text warns that the delivery fee is also deducted, so nothing is
            // sent until the user confirms.
            builder.setMessage("确定转派到地区管理员重新调度， 同时该订单配送费也将扣除？");
            builder.setPositiveButton("确定", (dialog, which) -> {
                if (!mTakeout_id.equals("")) {
                    // Code 2 routes success to the branch that posts event 1022 and closes this
                    // screen.
                    baseEngineModel.v3UserTakeOutReturnDisPatch(mTakeout_id, 2);
                }
            }).setNegativeButton("取消", null);
            builder.show();
        });
        tv_dongjie.setOnClickListener(v -> {
            // Checks the same condition again when tapped, so the freeze request goes out only if
            // it still holds.
            if (userType == 1 && resultBean.getStatus() == 4) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("您确定冻结该订单？");
                builder.setPositiveButton("确定", (dialog, which) -> {
                    if (!mTakeout_id.equals("")) {
                        // Uses the same code 2 as transfer, so a successful freeze also posts the
                        // event and finishes.
                        baseEngineModel.v3AgentOrderCleanOrder(mTakeout_id, 2);
                    }
                }).setNegativeButton("取消", null);
                builder.show();
            }
        });
    }

    @Override
    public void onRequestSuccess(String json, int request_code) {
        // Each branch matches the trailing code given to a BaseEngineModel call in this class;
        // other codes are ignored.
        switch (request_code) {
            case 1: //订单详情
                OrderInfoResponse baseRespond = GsonUtils.getInstant().toObject(json, OrderInfoResponse.class);
                if (baseRespond != null) {
                    resultBean = baseRespond.getResult();
                    if (resultBean != null) {
                        //根据订单状态显示配送步骤的状态值
                        if (resultBean.getStatus() == 0) {
                            mTvTypeName.setText("待调度");
                        } else if (resultBean.getStatus() == 1) {
                            mTvTypeName.setText("待接单");
                        } else if (resultBean.getStatus() == 2) {
                            mTvTypeName.setText("待取货");
                        } else if (resultBean.getStatus() == 3) {
                            mTvTypeName.setText("配送中");
                        } else if (resultBean.getStatus() == 4) {
                            mTvTypeName.setText("已完成");
                        } else if (resultBean.getStatus() == 5) {
                            mTvTypeName.setText("已取消");
                        }
                        // Type 1 gets one badge drawable, and every other type gets the
                        // alternative.
                        if (resultBean.getType() == 1) {
                            imv_order_type.setBackgroundResource(R.drawable.order_detail_plate);
                        } else {
                            imv_order_type.setBackgroundResource(R.drawable.order_detail_new);
                        }
                        mTvOrderAddressFa.setText(resultBean.getShop_address());
                        mTvOrderNameFa.setText(resultBean.getShop_name() + "    ");
                        mTvOrderPhone.setText(resultBean.getShop_tel());
                        // Reads resultBean when tapped, so the number dialed belongs to the most
                        // recently loaded order.
                        mTvOrderPhone.setOnClickListener(v -> CallUtils.call(resultBean.getShop_tel(), mActivity));
                        tv_receive_address.setText(resultBean.getAddress());
                        mTvOrderNameSou.setText(resultBean.getReceiver_tel());
                        mTvOrderNameSou.setOnClickListener(v -> CallUtils.call(resultBean.getReceiver_tel(), mActivity));
                        mTvOrderNum.setText(resultBean.getOrder_sn());
                        mTvOrderTime.setText(TimeUtils.timeFormart_s(resultBean.getCreatetime()));
                        // Source code "1" or "2" picks a platform prefix and anything else becomes
                        // the generic prefix; the platform order number follows "#".
                        if (resultBean.getFrom().equals("1")) {
                            mTvOrderLaiyuan.setText("美团#" + resultBean.getFrom_number());
                        } else if (resultBean.getFrom().equals("2")) {
                            mTvOrderLaiyuan.setText("饿了么#" + resultBean.getFrom_number());
                        } else {
                            mTvOrderLaiyuan.setText("其他#" + resultBean.getFrom_number());
                        }
                        mTvOrderMoey.setText("￥" + resultBean.getPrice());
                        // Only a non-empty picture URL is loaded and stored as the tag the image
                        // click reads.
                        if (resultBean.getPicture() != null && !resultBean.getPicture().equals("")) {
                             imv_small_paper.setImageURI(Uri.parse(resultBean.getPicture()));
                             imv_small_paper.setTag(resultBean.getPicture());
                        }
                        // For example, price fields of 5 and 3 show "¥5" to a manager and "¥3" to
                        // anyone else.
                        if (isFromManager) {
                            mTvPeiMoney.setText("¥" + resultBean.getDelivery_price());
                        } else {
                            mTvPeiMoney.setText("¥" + resultBean.getRun_price());
                        }
                        //显示调度名和电话(显示商家名)
                        mTvPeoName.setText(resultBean.getAgent_name());
                        // An empty agent phone swaps the dial row for its "no phone" row;
                        // otherwise the dial row is shown and wired. The two blocks below follow
                        // the same pattern.
                        if (resultBean.getAgent_tel().equals("")) {
                            findViewById(R.id.ll_peo_phone).setVisibility(View.GONE);
                            findViewById(R.id.ll_peo_phone_no).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.ll_peo_phone).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_peo_phone_no).setVisibility(View.GONE);
                            // This replaces the activity listener set in initView, so a tap dials
                            // instead of falling through onClick.
                            findViewById(R.id.tv_peo_phone).setOnClickListener(v -> CallUtils.call(resultBean.getAgent_tel(), this));
                        }
                        //显示配送点电话
                        mTvPeiName.setText(resultBean.getAgent_user_name());
                        if (resultBean.getAgent_user_tel().equals("")) {
                            findViewById(R.id.ll_pei_phone).setVisibility(View.GONE);
                            findViewById(R.id.ll_pei_phone_no).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.ll_pei_phone).setVisibility(View.VISIBLE);

                            findViewById(R.id.ll_pei_phone_no).setVisibility(View.GONE);
                            findViewById(R.id.tv_pei_phone).setOnClickListener(v -> CallUtils.call(resultBean.getAgent_user_tel(), this));
                        }
                        //显示调度电话
                        mTvDiaoduName.setText(resultBean.getDelivery_name());
                        if (resultBean.getDelivery_tel().equals("")) {
                            findViewById(R.id.ll_diaodu_phone).setVisibility(View.GONE);
                            findViewById(R.id.ll_diaodu_phone_no).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.ll_diaodu_phone).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_diaodu_phone_no).setVisibility(View.GONE);
                            findViewById(R.id.tv_diaodu_phone).setOnClickListener(v -> CallUtils.call(resultBean.getDelivery_tel(), this));
                        }
                        // 配送员、管理员显示更多菜单
                        if (userType == 1 || userType == 2) {
                            if (resultBean.getStatus() == 3 || resultBean.getStatus()==4) {
                                mIvMore.setVisibility(View.VISIBLE);
                            } else if (resultBean.getStatus() == 0) {
                                tv_commit.setVisibility(View.VISIBLE);
                                tv_commit.setOnClickListener(this);
                                // 请求宿舍楼信息
                                baseEngineModel.v3AgentGetDormitory(3);
                            }
                        } else {
                            if (resultBean.getStatus() == 3) {
                                mIvMore.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }
                break;
            case 2:
                // 转派地区管理员成功，退回数据
                ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1022);
                finish();
                break;
            case 3:
                //宿舍楼信息
                if (!json.equals("")) {
                    mAgentGetDormitoryResponse = GsonUtils.getInstant().toObject(json, AgentGetDormitoryResponse.class);
                    if (mAgentGetDormitoryResponse != null) {
                        List<AgentGetDormitoryResponse.FloorBean> floorBeans = mAgentGetDormitoryResponse.getFloor();
                        // With no floors the picker is not built, and tapping commit stays a
                        // no-op.
                        if (floorBeans != null && floorBeans.size() > 0) {
                            String[] schoolList = new String[floorBeans.size()];
                            int i = 0;
                            // Names are copied in list order, so a picker index also indexes
                            // floorBeans in the pick callback.
                            for(AgentGetDormitoryResponse.FloorBean floorBean:floorBeans){
                                schoolList[i] = floorBean.getName();
                                i++;
                            }
                            pickerSchool = new SinglePicker<>(mActivity, schoolList);
                            pickerSchool.setCanLoop(false);//禁用循环
                            pickerSchool.setTopBackgroundColor(ValuesUtil.getColorResources(mActivity, R.color.white));
                            pickerSchool.setTopHeight(50);
                            pickerSchool.setTopLineColor(ValuesUtil.getColorResources(mActivity, R.color.coloreE3E3E3));
                            pickerSchool.setTopLineHeight(1);
                            pickerSchool.setTitleText("请选择");
                            pickerSchool.setTitleTextColor(ValuesUtil.getColorResources(mActivity, R.color.color282828));
                            pickerSchool.setTitleTextSize(15);
                            pickerSchool.setCancelTextColor(ValuesUtil.getColorResources(mActivity, R.color.color8C8C8C));
                            pickerSchool.setCancelTextSize(15);
                            pickerSchool.setSubmitTextColor(ValuesUtil.getColorResources(mActivity, R.color.color2295FF));
                            pickerSchool.setSubmitTextSize(15);
                            pickerSchool.setSelectedTextColor(ValuesUtil.getColorResources(mActivity, R.color.color282828));
                            pickerSchool.setUnSelectedTextColor(ValuesUtil.getColorResources(mActivity, R.color.color8D8D8D));
                            pickerSchool.setWheelModeEnable(false);
                            LineConfig config = new LineConfig();
                            config.setColor(ValuesUtil.getColorResources(mActivity, R.color.coloreE3E3E3));//线颜色
                            config.setAlpha(120);//线透明度
                            pickerSchool.setLineConfig(config);
                            // Width, heights and text sizes are passed as plain numbers, and the
                            // picker library decides their units.
                            pickerSchool.setItemWidth(750);
                            pickerSchool.setBackgroundColor(ValuesUtil.getColorResources(mActivity, R.color.white));
                            // The initial wheel position is set to index 7 of the list.
                            pickerSchool.setSelectedIndex(7);
                            // The pick is the floor at the picker's index. Nothing is sent if order
                            // info has not loaded.
                            pickerSchool.setOnItemPickListener((index,item) -> {
                                if(resultBean!=null){
                                    // Sends the chosen floor id and order id with code 4, whose
                                    // success posts event 1022 and closes the screen.
                                    baseEngineModel.v3AgentOrderDispath(floorBeans.get(index).getId(),resultBean.getId(), 4);
                                }
                            });
                        }

                    }
                }
                break;
            case 4:
                // 点单配送成功
                ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1022);
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailed(String err, int request_code) {
        // Every failing request, whatever its code, only shows the error text as a toast; the
        // screen stays open and its state is unchanged.
        ToastUtil.getInstance().showToast(err);
    }
}

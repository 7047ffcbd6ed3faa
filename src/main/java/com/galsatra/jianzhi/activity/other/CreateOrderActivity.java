/*
 * Builds the form for creating a delivery order. The school comes from the stored agent login, and
 * the building floors come from a type 1 request that fills a picker. The shop and its delivery
 * fee come back from ChooseShopActivity under request code 88. The receipt image key comes from
 * the photo upload callback. Selected ids are kept in view tags rather than fields. Commit checks
 * each tag and input in a fixed order, then sends a type 2 release request. When that request
 * succeeds, the screen dispatches event 1022 and closes.
 */
package com.galsatra.jianzhi.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.SinglePicker;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.activity.BasePhotoActivity;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.qiniu.OnQiNiuUploadListener;
import com.galsatra.jianzhi.response.AgentGetShopResponse;
import com.galsatra.jianzhi.response.AgentLoginResponse;
import com.galsatra.jianzhi.response.FloorArrBeanResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.CashierInputFilter;
import com.galsatra.jianzhi.utils.ConverterUtil;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.RegularUtils;
import com.galsatra.jianzhi.utils.SharepreferecesUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ValuesUtil;
import com.rallenor.jianzhi.R;

import java.util.List;

public class CreateOrderActivity extends BasePhotoActivity implements View.OnClickListener, OnResponseCall, OnQiNiuUploadListener {
    private TopBarView topBarView;
    private TextView mTvOrderTypeElemo;
    private TextView mTvOrderTypeMei;
    private TextView mTvOrderTypeQita;
    private RelativeLayout mRlNumContent;
    private EditText mEtOrderNum;
    private TextView mTvQueren;
    private TextView mTvGenggai;
    private EditText mEtShopMoney;
    private TextView mTvCommit;
    private TextView tvChooseAddress;
    /**
     * Holds 0 until a source button is tapped, then 1, 2 or 3 for the 饿了么-style, 美团-style and
     * other buttons. Commit converts this value into order_from.
     */
    private int types = 0;
    /**
     * True while the source buttons are collapsed to the single chosen one and the order-number
     * row is visible.
     */
    private boolean isCheck = false;//订单类型选中了的状态
    private SimpleDraweeView imv_small_paper;
    private TextView mTvShopName;
    private TextView tv_peisong_fei;
    private TextView tv_school_name;
    private EditText mEtShopSouPhone;
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);
    /**
     * Stays null until the floor list arrives, so tapping the address row does nothing before
     * then.
     */
    private SinglePicker<String> pickerSchool;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(R.layout.new_activity_ordercreate);
        initTopBar();
        initView();
        inintListener();
        initData();
    }

    private void initData() {
        //获取登录信息
        String jsonStr = SharepreferecesUtils.getSharedPreferences(this, "agent_login_result");
        // With no stored login, the school tag stays null and no floor request is made. Commit
        // then stops at the school check.
        if (!jsonStr.equals("")) {
            AgentLoginResponse response = GsonUtils.getInstant().toObject(jsonStr, AgentLoginResponse.class);
            if (response != null) {
                tv_school_name.setText(response.getSchool_name());
                tv_school_name.setTag(response.getSchool_id());
                // Type 1 marks the floor-list reply in onRequestSuccess, and the school id is also
                // kept as the tag that commit sends.
                baseEngineModel.v3AgentOrderGetFloor(response.getSchool_id(), 1);
            }
        }
    }

    private void initTopBar() {
        topBarView = findViewById(R.id.topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("创建订单");
    }

    private void initView() {
        tv_school_name = findViewById(R.id.tv_school_name);
        mTvShopName = findViewById(R.id.tv_shop_name);
        mEtShopSouPhone = findViewById(R.id.et_shop_sou_phone);
        mTvOrderTypeElemo = findViewById(R.id.tv_order_type_elemo);
        mTvOrderTypeMei = findViewById(R.id.tv_order_type_mei);
        mTvOrderTypeQita = findViewById(R.id.tv_order_type_qita);
        mRlNumContent = findViewById(R.id.rl_num_content);
        mEtOrderNum = findViewById(R.id.et_order_num);
        mTvQueren = findViewById(R.id.tv_queren);
        mTvGenggai = findViewById(R.id.tv_genggai);
        mEtShopMoney = findViewById(R.id.et_shop_money);
        // The goods price field only accepts input that passes CashierInputFilter.
        InputFilter[] filters = {new CashierInputFilter()};
        mEtShopMoney.setFilters(filters);
        mTvCommit = findViewById(R.id.tv_commit);
        tvChooseAddress = findViewById(R.id.tv_address);
        tv_peisong_fei = findViewById(R.id.tv_peisong_fei);
        imv_small_paper = findViewById(R.id.imv_small_paper);
        mTvOrderTypeElemo.setOnClickListener(this);
        mTvOrderTypeMei.setOnClickListener(this);
        mTvOrderTypeQita.setOnClickListener(this);
        mTvQueren.setOnClickListener(this);
        mTvGenggai.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        imv_small_paper.setOnClickListener(this);
        mTvShopName.setOnClickListener(this);
        findViewById(R.id.ll_choose_address).setOnClickListener(this);
    }

    private void inintListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_type_elemo://先选哪个选哪个
                setLaiYuan(1);
                break;
            case R.id.tv_order_type_mei://先选哪个选哪个
                setLaiYuan(2);
                break;
            case R.id.tv_order_type_qita://先选哪个选哪个
                setLaiYuan(3);
                break;
            case R.id.tv_queren:
                //确认该订单
                if (TextUtil.isEmpty(mEtOrderNum.getText().toString().trim())) {
                    Toast.makeText(mActivity, "请输入订单号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Confirming moves focus to the price field and hides the confirm button. Source
                // taps stay locked while the number field has text.
                mEtShopMoney.setFocusable(true);
                mEtShopMoney.setFocusableInTouchMode(true);
                mEtShopMoney.requestFocus();
                mTvQueren.setVisibility(View.GONE);
                break;
            case R.id.tv_genggai:
                //更改订单来源
                showTypeUI();
                // Clearing the number unlocks setLaiYuan and isCheck is reset, so the next source
                // tap collapses the buttons to the chosen one and shows the number row again.
                isCheck = false;
                mEtOrderNum.setText("");
                mTvQueren.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_commit:
                //提交订单
                Object tag = mTvShopName.getTag();
                if (tag == null) {
                    //获取商家的id
                    ToastUtil.getInstance().showToast("请选择商家");
                    return;
                }
                Object school_id = tv_school_name.getTag();
                if (school_id == null) {
                    ToastUtil.getInstance().showToast("学校信息不完整");
                    return;
                }
                String shcool_name = tv_school_name.getText().toString().trim();
                Object floor_id = tvChooseAddress.getTag();
                if (floor_id == null) {
                    ToastUtil.getInstance().showToast("请先选学校楼号");
                    return;
                }
                String floor_name = tvChooseAddress.getText().toString().trim();
                String house_number = ((EditText) findViewById(R.id.et_address)).getText().toString().trim();
                if (house_number.equals("")) {
                    ToastUtil.getInstance().showToast("请输入楼层或者门牌号");
                    return;
                }
                if (types == 0) {
                    ToastUtil.getInstance().showToast("请选择订单来源");
                    return;
                }
                // Maps the button index to the code the server expects. For example, types 1 sends
                // "2", types 2 sends "1", and types 3 sends "5".
                String order_from = "";
                if (types == 1) {
                    order_from = "2";
                } else if (types == 2) {
                    order_from = "1";
                } else {
                    order_from = "5";
                }
                String order_id = mEtOrderNum.getText().toString().trim();
                if (order_id.equals("")) {
                    ToastUtil.getInstance().showToast("请输入来源订单号");
                    return;
                }
                // This tag is set in the same step as the shop tag, so it is present once the shop
                // check above has passed.
                String delivery_price = tv_peisong_fei.getTag().toString();
                String goods_price = mEtShopMoney.getText().toString().trim();
                if (goods_price.equals("")) {
                    ToastUtil.getInstance().showToast("请输入货款价格");
                    return;
                }
                // A value such as "0" or "0.00" is rejected here, even though the field is not
                // empty.
                if (ConverterUtil.getDouble(goods_price) <= 0) {
                    ToastUtil.getInstance().showToast("请输入大于0的货款价格");
                    return;
                }
                // The phone number typed into this field is sent as order_remark.
                String order_remark = mEtShopSouPhone.getText().toString().trim();
                if (!RegularUtils.isMobile(order_remark)) {
                    ToastUtil.getInstance().showToast("请输入正确的手机号");
                    return;
                }
                // The tag holds the upload key stored by onUploadInfo, not the image URL, so it is
                // the key that gets submitted.
                Object ticket_img = imv_small_paper.getTag();
                if (ticket_img == null) {
                    ToastUtil.getInstance().showToast("请上传小票图片");
                    return;
                }
                //提交接口
                baseEngineModel.v3AgentOrderReleaseDo(tag.toString(), school_id.toString(), shcool_name, floor_id.toString(), floor_name, house_number, order_from, order_id, delivery_price, goods_price, order_remark, ticket_img.toString(), 2);
                break;
            case R.id.tv_shop_name:
                // Request code 88 is the value onActivityResult checks before reading the chosen
                // shop.
                startActivityForResult(new Intent(this, ChooseShopActivity.class), 88);
                break;
            case R.id.imv_small_paper:
                //上传小票
                showMoreLitActSheetDialog(this, 1);
                break;
            case R.id.ll_choose_address:
                //选择楼号
                if (pickerSchool != null) {
                    pickerSchool.show();
                }
                break;
        }
    }

    private void setLaiYuan(int position) {
        // Once an order number has been typed, source taps are ignored until 更改 clears the field.
        if (!TextUtil.isEmpty(mEtOrderNum.getText().toString().trim())) {
            //输入了订单号
            return;
        }
        types = position;
        // The first tap collapses the buttons to the tapped one and shows the number row. A second
        // tap restores all three buttons and hides the row. For example, tapping the second button
        // twice leaves types at 2, isCheck false and every button visible. A source is therefore
        // still sent at commit, even though none is highlighted.
        if (!isCheck) {
            isCheck = true;
            //未经过选择的状态
            if (position == 1) {
                mTvOrderTypeElemo.setVisibility(View.VISIBLE);
                mTvOrderTypeMei.setVisibility(View.GONE);
                mTvOrderTypeQita.setVisibility(View.GONE);
            } else if (position == 2) {
                mTvOrderTypeElemo.setVisibility(View.GONE);
                mTvOrderTypeMei.setVisibility(View.VISIBLE);
                mTvOrderTypeQita.setVisibility(View.GONE);
            } else if (position == 3) {
                mTvOrderTypeElemo.setVisibility(View.GONE);
                mTvOrderTypeMei.setVisibility(View.GONE);
                mTvOrderTypeQita.setVisibility(View.VISIBLE);
            }
            mRlNumContent.setVisibility(View.VISIBLE);
        } else {
            isCheck = false;
            showTypeUI();
        }
    }

    /**
     * Resets the source area to its unselected look by showing all three buttons and hiding the
     * number row. It does not change types.
     */
    private void showTypeUI() {
        mTvOrderTypeElemo.setVisibility(View.VISIBLE);
        mTvOrderTypeMei.setVisibility(View.VISIBLE);
        mTvOrderTypeQita.setVisibility(View.VISIBLE);
        mRlNumContent.setVisibility(View.GONE);
    }

    @Override
    public void onRequestSuccess(String result, int type) {
        if (type == 1) {
            //获取楼号
            if (!result.equals("")) {
                List<FloorArrBeanResponse> list = GsonUtils.getInstant().toList(result, FloorArrBeanResponse.class);
                if (list != null && list.size() > 0) {
                    // Names are copied in list order, so a picker index maps straight back to the
                    // matching bean.
                    String[] str = new String[list.size()];
                    int i = 0;
                    for (FloorArrBeanResponse bean : list) {
                        str[i] = bean.getName();
                        i++;
                    }
                    pickerSchool = new SinglePicker<>(this, str);
                    pickerSchool.setCanLoop(false);//禁用循环
                    pickerSchool.setTopBackgroundColor(ValuesUtil.getColorResources(this, R.color.white));
                    pickerSchool.setTopHeight(50);
                    pickerSchool.setTopLineColor(ValuesUtil.getColorResources(this, R.color.coloreE3E3E3));
                    pickerSchool.setTopLineHeight(1);
                    pickerSchool.setTitleText("请选择");
                    pickerSchool.setTitleTextColor(ValuesUtil.getColorResources(this, R.color.color282828));
                    pickerSchool.setTitleTextSize(15);
                    pickerSchool.setCancelTextColor(ValuesUtil.getColorResources(this, R.color.color8C8C8C));
                    pickerSchool.setCancelTextSize(15);
                    pickerSchool.setSubmitTextColor(ValuesUtil.getColorResources(this, R.color.color2295FF));
                    pickerSchool.setSubmitTextSize(15);
                    pickerSchool.setSelectedTextColor(ValuesUtil.getColorResources(this, R.color.color282828));
                    pickerSchool.setUnSelectedTextColor(ValuesUtil.getColorResources(this, R.color.color8D8D8D));
                    pickerSchool.setWheelModeEnable(false);
                    LineConfig lineConfig = new LineConfig();
                    lineConfig.setColor(ValuesUtil.getColorResources(this, R.color.coloreE3E3E3));
                    lineConfig.setAlpha(120);//线透明度
                    pickerSchool.setLineConfig(lineConfig);
                    pickerSchool.setItemWidth(750);
                    pickerSchool.setBackgroundColor(ValuesUtil.getColorResources(this, R.color.white));
                    pickerSchool.setSelectedIndex(7);
                    pickerSchool.setOnItemPickListener((SinglePicker.OnItemPickListener<String>) (index, item) -> {
                        tvChooseAddress.setText(item);
                        // The picker index matches the list position, so the id comes from the
                        // bean at that index.
                        tvChooseAddress.setTag(list.get(index).getId());
                    });
                }
            }
        } else if (type == 2) {
            //创建订单
            ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1022);
            // The screen closes only after a successful create. A failure goes to onRequestFailed
            // and keeps the form filled in.
            finish();
        }
    }

    @Override
    public void onRequestFailed(String error, int errorType) {
        // Both the floor request and the create request end up here, and each only shows a toast.
        ToastUtil.getInstance().showToast(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Backing out delivers null data and changes nothing, and an
        // empty "result" also leaves the current shop as it was.
        if (requestCode == 88) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String result = bundle.getString("result", "");
                    if (!result.equals("")) {
                        AgentGetShopResponse response = GsonUtils.getInstant().toObject(result, AgentGetShopResponse.class);
                        if (response != null) {
                            mTvShopName.setText(response.getShop_name());
                            mTvShopName.setTag(response.getShop_id());
                            // The fee is shown with a ￥ prefix, while the raw value is kept in the
                            // tag for commit to send.
                            tv_peisong_fei.setText("￥" + response.getDelivery_price());
                            tv_peisong_fei.setTag(response.getDelivery_price());


                        }
                    }
                }
            }
        }
    }

    @Override
    public void onUploadInfo(String key, boolean isSuccess, String url, String des) {
        // A failed upload keeps the previous tag, so an image uploaded successfully before still
        // counts at commit.
        if (!isSuccess) {
            ToastUtil.getInstance().showToast("小票上传失败");
            return;
        }
        //图片的url
        imv_small_paper.setImageURI(Uri.parse(url));
        imv_small_paper.setTag(key);
    }

    @Override
    public void onUploadProgress(String key, int progress) {

    }
}

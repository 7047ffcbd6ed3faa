/*
 * Collects one to ten takeout orders for a school and submits them as one batch. On create it
 * seeds one blank row, prefills the school from SettingManager, registers for both engine
 * callbacks and requests the order-source list, which sendOrderFrom hands to the adapter. Row
 * actions from the adapter first record the row in orderInfo. They then open either the shop list
 * or the image dialog, whose cropped photo goes to QiNiuManager, and the matching result callback
 * writes into that remembered row. commit validates every row, builds a JSON array and sends it,
 * and sendOrderShop opens a success dialog that can reset the list.
 */
package com.galsatra.jianzhi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsatra.jianzhi.adapter.CreateTakeOrderAdapter;
import com.galsatra.jianzhi.callback.EntryOrderCallback;
import com.galsatra.jianzhi.callback.EntryOrderShopCallback;
import com.galsatra.jianzhi.component.ImgSelectorDialog;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.AddTakeOrderInfo;
import com.galsatra.jianzhi.entity.FileInfo;
import com.galsatra.jianzhi.json.EntryOrderFromResponseJson;
import com.galsatra.jianzhi.json.EntryOrderShopResponseJson;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.module.EntryOrderEngine;
import com.galsatra.jianzhi.module.EntryOrderFromEngine;
import com.galsatra.jianzhi.qiniu.OnQiNiuUploadListener;
import com.galsatra.jianzhi.qiniu.QiNiuManager;
import com.galsatra.jianzhi.utils.ButtonUtils;
import com.galsatra.jianzhi.utils.SysPhotoCropper;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateTakeOrderActivity extends BaseActivity implements View.OnClickListener, CreateTakeOrderAdapter.OnUploadImgListenter,CreateTakeOrderAdapter.OnDelOrderListenter ,EntryOrderCallback ,EntryOrderShopCallback,CreateTakeOrderAdapter.OnSelectShopListenter,OnQiNiuUploadListener{

    protected TopBarView topbar;

    protected TextView tvSchoolName;

    protected RelativeLayout reSelectSchool;

    protected RecyclerView recycler;

    /**
     * Request code for the school search; it is also sent to that screen as the "entry_id_name"
     * extra in string form, e.g. "100".
     */
    private static final int REQUEST_CODE_SCHOOL = 100;

    /**
     * Request code for the shop picker; onActivityResult copies its shopName and shopId into
     * orderInfo.
     */
    public static final int REQUEST_SHOP_NAME = 101;

    /**
     * mSchoolId is stamped onto every row at commit, and commit refuses to run while it is empty.
     */
    private String mSchoolName, mSchoolId ,mShopName,mShopId;

    ImgSelectorDialog imgSelectorDialog;

    private CreateTakeOrderAdapter adapter;


    private EntryOrderFromEngine entryOrderFromEngine = new EntryOrderFromEngine();// 来源

    /**
     * Sends the batch of orders; its reply arrives in sendOrderShop.
     */
    private EntryOrderEngine entryOrderEngine = new EntryOrderEngine();

    private File photoFile;

    protected Button btnCommit;

    /**
     * Backing list for the rows; after every add, remove or reset it is passed to the adapter
     * through notifySetDatas.
     */
    private List<AddTakeOrderInfo> takeOrderList = new ArrayList<AddTakeOrderInfo>();

    /**
     * Row that a pending shop selection or image upload belongs to. onSelectShop and onUploadImg
     * set it, and it is read when the result comes back, so a later row action changes which row
     * gets the result.
     */
    private AddTakeOrderInfo orderInfo;

    protected TextView tvAddOrder;

    protected ScrollView scrollView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_create_take_order);
        initData();
        initView();
        registers();
    }

    /**
     * Seeds a single empty row so the form opens with one order; the reset in showEntryDialog
     * calls it again after clearing the list.
     */
    private void initData(){

        AddTakeOrderInfo takeOrderInfo = new AddTakeOrderInfo();
        takeOrderList.add(takeOrderInfo);

    }


    /**
     * Registers with both engines before the source request so its reply can reach sendOrderFrom;
     * the loading indicator is shown for that request.
     */
    private void registers(){
        entryOrderEngine.register(this);
        entryOrderFromEngine.register(this);
        showLoading();
        entryOrderFromEngine.sendOrderFrom();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.re_select_school) {
            Intent in = new Intent(this, SearchSchoolActivity.class);
            in.putExtra("entry_id_name", REQUEST_CODE_SCHOOL + "");
            startActivityForResult(in, REQUEST_CODE_SCHOOL);
        }else if(v.getId() == R.id.btn_commit){
            // Ignores the tap when ButtonUtils reports a fast double click, so a quick second tap
            // does not start another commit.
            if (!ButtonUtils.isFastDoubleClick()) {
                commit();
            }
        }else if(v.getId() == R.id.tv_add_order){
            // Caps the form at ten rows by reading the adapter's count, so a tap at ten rows shows
            // the limit toast and adds nothing.
            if(adapter != null && adapter.getDatas().size() == 10){
                ToastUtil.getInstance().showToast("一次最多只能提交10个订单");
                return;
            }
            AddTakeOrderInfo takeOrderInfo = new AddTakeOrderInfo();
            takeOrderList.add(takeOrderInfo);
            adapter.notifySetDatas(takeOrderList);


        }

    }

    /**
     * Checks the school first, then each row in order, and stops at the first problem with a toast
     * that names the row by its 1-based position.
     */
    private void commit(){
        if(TextUtil.isEmpty(mSchoolId)){
            ToastUtil.getInstance().showToast("请选择学校");
            return;
        }
        if(adapter != null && adapter.getDatas() != null && adapter.getDatas().size() != 0){
            for(int i = 0 ; i < adapter.getDatas().size() ; i++){
                AddTakeOrderInfo orderInfo = adapter.getDatas().get(i);
                // A null row ends the commit without any message.
                if(orderInfo == null){
                    return;
                }
                // Example: the second row, i = 1, is reported as order 2.
                int index = i  + 1;
                if(TextUtil.isEmpty(orderInfo.shopName)){
                    ToastUtil.getInstance().showToast("请选择订单" + index + "的商家名称");
                    return;
                }
                if(TextUtil.isEmpty(orderInfo.from_sn)){
                    ToastUtil.getInstance().showToast("请选择订单" + index + "的订单编号");
                    return;
                }
                if(TextUtil.isEmpty(orderInfo.from)){
                    ToastUtil.getInstance().showToast("请选择订单" + index + "的订单来源");
                    return;
                }
                // A receipt counts as present only after onUploadInfo has stored a FileInfo with a
                // non-empty path.
                if(orderInfo.file == null || TextUtil.isEmpty(orderInfo.file.path)){
                    ToastUtil.getInstance().showToast("请上传订单" + index + "的订单小票");
                    return;
                }
                // Copies the uploaded path into image and the chosen school into each row, because
                // the JSON below reads those fields rather than file or the activity's school.
                orderInfo.image = orderInfo.file.path;
                orderInfo.school_id = mSchoolId;
            }
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            // Builds one object per row with eight keys, each put in its own try so a failure on
            // one key leaves the others in place. Example: two valid rows give a two-element
            // array, passed to sendOrder as a string.
            for(int i = 0 ; i < adapter.getDatas().size() ; i++){
                JSONObject object = new JSONObject();
                try {
                    object.put("shop_id", adapter.getDatas().get(i).shop_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    object.put("school_id", adapter.getDatas().get(i).school_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    object.put("from", adapter.getDatas().get(i).from);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    object.put("building", adapter.getDatas().get(i).building);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    object.put("room", adapter.getDatas().get(i).room);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    object.put("receiver_tel", adapter.getDatas().get(i).receiver_tel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    object.put("image", adapter.getDatas().get(i).image);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    object.put("from_sn", adapter.getDatas().get(i).from_sn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jsonArray.put(object);

            }
            // The loading indicator is closed in sendOrderShop when the reply arrives.
            showLoading("请稍后...");
                entryOrderEngine.sendOrder(jsonArray.toString());
        }
    }



    private void initView() {

        topbar = (TopBarView) findViewById(R.id.topbar);

        tvSchoolName = (TextView) findViewById(R.id.tv_school_name);

        reSelectSchool = (RelativeLayout) findViewById(R.id.re_select_school);
        reSelectSchool.setOnClickListener(this);

        recycler = (RecyclerView) findViewById(R.id.recycler);

        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);

        topbar.setTitle("订单录入");
        recycler.setNestedScrollingEnabled(false);
        adapter = new CreateTakeOrderAdapter(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
		// Row events from the adapter come back to this activity: image upload, shop selection
		// and, below, deletion.
		adapter.setOnUploadImgListenter(this);
		adapter.setOnSelectShopListenter(this);

        tvAddOrder = (TextView) findViewById(R.id.tv_add_order);
        tvAddOrder.setOnClickListener(this);

        adapter.setOnDelOrderListenter(this);

        topbar.mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // Prefills the school only when both the saved name and id are non-empty; if either is
        // missing the selection stays empty and commit asks for a school.
        if (!TextUtil.isEmpty(SettingManager.getInstance().getCurSchoolName()) && !TextUtil.isEmpty(SettingManager.getInstance()
                .getCurSchoolId())) {
            tvSchoolName.setText(SettingManager.getInstance().getCurSchoolName());
            mSchoolId=SettingManager.getInstance().getCurSchoolId();
            mSchoolName=SettingManager.getInstance().getCurSchoolName();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Forwarded before the result-code check so the image dialog also sees cancelled results
		// for its own requests.
		if (imgSelectorDialog != null) {
			imgSelectorDialog.handlerOnActivtyResult(requestCode, resultCode, data);
		}
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SCHOOL:
                // Any exception, such as from a null data intent, is swallowed and the previous
                // school stays in place.
                try {
                    mSchoolName = data.getStringExtra("name");
                    mSchoolId = data.getStringExtra("id");
                    tvSchoolName.setText(mSchoolName + "");
                } catch (Exception e) {
                }

                break;
            case REQUEST_SHOP_NAME:
                try {
                	ZLog.d("shop","REQUEST_SHOP_NAME");
                    mShopName = data.getStringExtra("shopName");
                    mShopId = data.getStringExtra("shopId");
                    // Without a remembered row the shop result is only kept in mShopName and
                    // mShopId, and no row changes.
                    if(orderInfo != null){
						ZLog.d("shop","REQUEST_SHOP_NAME  orderInfo is not null");
						orderInfo.shopName = mShopName;
						orderInfo.shop_id = mShopId;
						adapter.notifyDataSetChanged();
					}
                } catch (Exception e) {
                }

                break;
            default:
                break;
        }

    }
	/**
	 * Creates the image dialog once and reuses it. Each cropped photo starts an upload whose
	 * outcome arrives in onUploadInfo, and a crop error is shown as a toast.
	 */
	public void showImaSelectorDialog() {
		if (imgSelectorDialog == null) {
			imgSelectorDialog = new ImgSelectorDialog(this);
			imgSelectorDialog.setActivityCallBack(this, new SysPhotoCropper.PhotoCropCallBack() {
				@Override
				public void onFailed(String error) {
					ToastUtil.getInstance().showToast(error);
				}

				@Override
				public void onPhotoCropped(Uri uri) {
					QiNiuManager.init().setOnUploadListener(CreateTakeOrderActivity.this).startUpload(uri);

				}
			}, false);
		}
		imgSelectorDialog.show();
	}
    /**
     * Ends the engine registrations made in registers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        entryOrderFromEngine.unregister(this);
        entryOrderEngine.unregister(this);
    }

	@Override
	public void onUploadImg(AddTakeOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
		showImaSelectorDialog();
	}



	@Override
	public void onDelOrder(final AddTakeOrderInfo orderInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CreateTakeOrderActivity.this);
        builder.setTitle("确认删除?");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(takeOrderList != null && takeOrderList.size()>0) {
                    takeOrderList.remove(orderInfo);
                    adapter.notifySetDatas(takeOrderList);
                }

            }
        });
        builder.show();
	}


    /**
     * On code 1 with a non-empty list, hands the order sources to the adapter and redraws the
     * rows. An empty list changes nothing, and any other code shows the server message.
     */
    @Override
    public void sendOrderFrom(int code, String message, EntryOrderFromResponseJson data) {
		if(code == 1){
			if(data == null)
				return;
			if(data.addOrderList != null && data.addOrderList.size() >0){
				adapter.setRbList(data.addOrderList);
                adapter.notifySetDatas(takeOrderList);
			}

		}else {
			ToastUtil.getInstance().showToast(message);
		}
    }


	/**
	 * Reply to the batch submission: code 1 opens the success dialog, and any other code shows the
	 * message.
	 */
	@Override
	public void sendOrderShop(int code, String message, EntryOrderShopResponseJson data) {
        dismissLoading();
		if(code == 1){
            if(code == 1){
                Log.i("code_ddd","ok");
                showEntryDialog();
            }

		}else {
			ToastUtil.getInstance().showToast(message);
		}
	}

    /**
     * Reports how many rows were submitted. The dialog is not cancelable, so the user must either
     * continue, which resets the form to one blank row, or leave the screen.
     */
    private void showEntryDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(CreateTakeOrderActivity.this);
        builder.setTitle("订单录入成功");
        builder.setMessage("已成功录入"+adapter.getDatas().size()+"单订单,订单详情查看[订单-外卖订单-今日订单]");
        builder.setCancelable(false);
        builder.setPositiveButton("继续录入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                takeOrderList.clear();
                initData();
                adapter.notifySetDatas(takeOrderList);

            }
        });
        builder.setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        builder.show();
    }

	/**
	 * Remembers the row, then opens the shop list; its result is applied in onActivityResult under
	 * REQUEST_SHOP_NAME.
	 */
	@Override
	public void onSelectShop(AddTakeOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
        Intent intent = new Intent(CreateTakeOrderActivity.this , EntryShopListActivity.class);
        mActivity.startActivityForResult(intent, REQUEST_SHOP_NAME);
	}
	@Override
	public void onUploadProgress(String key, int percent) {

	}

	/**
	 * Upload outcome from QiNiuManager; a failure shows a toast and leaves the row's receipt
	 * unset.
	 */
	@Override
	public void onUploadInfo(String path, boolean success, String fileName, String exception) {
		if(!success){
			ToastUtil.getInstance().showToast("上传失败");
			return;
		}
		// On success, stores the returned path and name on the remembered row.
		orderInfo.file = new FileInfo(path,fileName);
		adapter.notifySetDatas(takeOrderList);

	}
}

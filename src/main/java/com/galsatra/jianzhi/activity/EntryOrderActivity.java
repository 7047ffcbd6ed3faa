/*
 * Collects one or more takeaway orders for a chosen school and shop and submits them as a single
 * JSON array. The header row picks the school, the adapter pushes shop, building, room, phone,
 * order source and photo back through public setters, and each of those recomputes `list` through
 * createList, which also enables or disables the commit button. Three engines report back through
 * callbacks registered in onCreate and released in onDestroy. Photo uploads arrive in
 * onUploadInfo, and a successful submit shows a dialog that can reset the form to a single row.
 */
package com.galsatra.jianzhi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.adapter.OrderListAdapter;
import com.galsatra.jianzhi.callback.EntryOrderCallback;
import com.galsatra.jianzhi.callback.EntryOrderShopCallback;
import com.galsatra.jianzhi.callback.ModifyPersonalMsgCallback;
import com.galsatra.jianzhi.common.ZooerConstants;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.AddOrderInfo;
import com.galsatra.jianzhi.entity.AllOrder;
import com.galsatra.jianzhi.entity.DetailsEntity;
import com.galsatra.jianzhi.entity.FileInfo;
import com.galsatra.jianzhi.json.EntryOrderFromResponseJson;
import com.galsatra.jianzhi.json.EntryOrderShopResponseJson;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.module.EntryOrderEngine;
import com.galsatra.jianzhi.module.EntryOrderFromEngine;
import com.galsatra.jianzhi.module.ModifyPersonalMsgEngine;
import com.galsatra.jianzhi.qiniu.OnQiNiuUploadListener;
import com.galsatra.jianzhi.utils.CommonDialogUtils;
import com.galsatra.jianzhi.utils.DialogUtils;
import com.galsatra.jianzhi.utils.FileUtils;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.galsatra.jianzhi.utils.LruCatch;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录入订单界面
 */
public class EntryOrderActivity extends BasePhotoActivity implements ModifyPersonalMsgCallback,EntryOrderCallback,EntryOrderShopCallback,OnQiNiuUploadListener{

	private EntryOrderActivity activity; //订单录入界面
	private DetailsEntity mDetailsEntity;
	private String mSchoolId; //学校id
	private String mShopId; //商店id
	private String schoolName; //校名
	private ZooerConstants.TwoBtnDialogInfo entryDialog;

	private ModifyPersonalMsgEngine modifyPersonalMsgEngin = new ModifyPersonalMsgEngine();
	private EntryOrderFromEngine entryOrderFromEngine = new EntryOrderFromEngine();
	private EntryOrderEngine entryOrderEngine = new EntryOrderEngine();
	private List<DetailsEntity> mDetailsEntities;
	private ListView mOrder_list;  //订单的列表
	private OrderListAdapter mAdapter;  //订单录入界面——订单列表Adapter
	private RelativeLayout mEntryRlSchool;
	/**
	 * Number of order rows; starts at 1, grows by one per footer click and goes back to 1 when the
	 * user continues after a successful submit.
	 */
	private int count = 1;
	private TextView school;
	private ImageView imgHead;
	private String building;   //教学楼
	private String room;   //房间号
	private String phone;  //电话号码
	private File photoFile;
	private TextView mEntryTvSchool;
	private List<AddOrderInfo> addOrderInfoList = new ArrayList<>();
	private File image; //图片
	/**
	 * Order source value handed over by getCheckedItemId; an empty value keeps the commit button
	 * disabled.
	 */
	private String checked;
	private Button mBtnCommit;
	private TopBarView topBarView;
	private String mShopName; //商店名
	private static final int REQUEST_CODE_SCHOOL = 100;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1001;
	private static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 1002;
	private List<AllOrder> list;

	//life
	// ========================================================
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN pans the window instead of resizing it when the keyboard opens, and
		// STATE_ALWAYS_HIDDEN keeps the keyboard closed when the screen first shows.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_entry_order);
		activity = this;
		// initView must run before initData, because initData uses mOrder_list and createList uses
		// mBtnCommit.
		initTopBar();
		initView();
		initData();
		initEvent();
		register();
	}

	//add listener
	private void register(){
		modifyPersonalMsgEngin.register(this);
		entryOrderFromEngine.register(this);
		entryOrderEngine.register(this);
		// The order-source request is sent only after the listeners are registered, so its reply
		// can reach sendOrderFrom.
		entryOrderFromEngine.sendOrderFrom();

	}

	private void initData() {
		mDetailsEntity = new DetailsEntity();
		mDetailsEntities = new ArrayList<>();
		DetailsEntity detailsEntity = mDetailsEntity;
		detailsEntity.code = count;
		mDetailsEntities.add(detailsEntity); //将count的值赋值添加到listItem中去
		// The list was just given one entry, so the visible branch is the one taken here.
		if (mDetailsEntities.size() == 0 || mDetailsEntities == null) {
			mOrder_list.setVisibility(View.GONE);
		}
		else{
		mOrder_list.setVisibility(View.VISIBLE);
		}
		// The adapter gets this activity so its rows can call back into receiver, sendShop,
		// setImg, getCheckedItemId and showImaSelectorDialog.
		mAdapter = new OrderListAdapter(this, mDetailsEntities, mDetailsEntity,activity);
		mOrder_list.setAdapter(mAdapter);

		View headView = View.inflate(this, R.layout.item_head, null);
		View footView = View.inflate(this, R.layout.item_foot, null);
		mOrder_list.addHeaderView(headView);
		mOrder_list.addFooterView(footView);

		mEntryRlSchool = (RelativeLayout) headView.findViewById(R.id.entry_order_rl_school); //显示学校所在的Layout
		mEntryTvSchool = (TextView) headView.findViewById(R.id.entry_order_school); //显示学校名的TextView

		// School name and id are read separately from settings; the name only sets the label,
		// while a stored id also triggers a first createList.
		String currentSchoolNameSelect = SettingManager.getInstance().getCurrentSchoolNameSelect();  //获取当前选中学校名
		String currentSchoolIdSelect = SettingManager.getInstance().getCurrentSchoolIdSelect();     //获取当前选中的学校的id
		if (!TextUtil.isEmpty(currentSchoolNameSelect)) {
			mEntryTvSchool.setText(currentSchoolNameSelect);

		}
		if (!TextUtil.isEmpty(currentSchoolIdSelect)) {
			Log.i("currentSchoolIdSelect", "initData: "+currentSchoolIdSelect);
			mSchoolId = currentSchoolIdSelect;
			createList();
		}

		mEntryRlSchool.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EntryOrderActivity.this,SearchSchoolActivity.class);
				// Result comes back in onActivityResult under REQUEST_CODE_SCHOOL as the extras
				// "name" and "id".
				intent.putExtra("entry_id_name","100");
				startActivityForResult(intent, REQUEST_CODE_SCHOOL);

			}
		});

	}

	private void initTopBar() {
		topBarView =(TopBarView) findViewById(R.id.entry_order_top_bar);
		topBarView.setActivity(this);
		topBarView.setTitle("录入订单");

	}

	private void initView() {
		mOrder_list = (ListView) findViewById(R.id.order_list);
		mBtnCommit = (Button) findViewById(R.id.entry_order_btn_commit);
	}
	private  void  initEvent(){
		mOrder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getChildCount counts the rows on screen, including header and footer. With a
				// header, one row and a footer all visible, there are 3 children, so only a click
				// at position 2 (the footer) adds a row.
				if (position == mOrder_list.getChildCount() - 1) {
					count++;
					mDetailsEntity.code = count;
					mDetailsEntities.add(mDetailsEntity);
					mOrder_list.setSelection(mOrder_list.getChildCount() - 1);
					mAdapter.setDetailsEntities(mDetailsEntities);
					createList();
				}
			}
		});
		mBtnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("sendOrderShop", "点了");
				showLoading();
				// The payload is built from `list` as left by the most recent createList, so it
				// reflects the latest inputs.
				String s = jsonString();
				entryOrderEngine.sendOrder(s);

			}
		});
	}

	//设置校名
	private void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
		mEntryTvSchool.setText(schoolName);
		createList();
	}


	//remove listener
	//========================================================
	@Override
	protected void onDestroy() {
		unregister();
		super.onDestroy();
	}
	private void unregister(){


		if(modifyPersonalMsgEngin!=null){
			modifyPersonalMsgEngin.unregister(this);
		}
		if(entryOrderFromEngine!=null){
			entryOrderFromEngine.unregister(this);
		}
		if(entryOrderEngine!=null){
			entryOrderEngine.unregister(this);
		}
	}

	//选择商店、选择学校返回时，处理数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request code 66 carries the shop choice; the name goes into the TextView registered
			// through sendShop. A null data intent or an unset TextView ends in the empty catch,
			// leaving the fields partly updated.
			case 66://商店
				if (resultCode == RESULT_OK) {
					try {
						mShopName = data.getStringExtra("shopName");  //获取页面传输过来的商店名
						mShopId = data.getStringExtra("shopId");  //获取页面传输过来的商店id
						school.setText(mShopName);
						createList();
					} catch (Exception e) {

					}
				}

				break;

			case REQUEST_CODE_SCHOOL:  //选择校名
				if (resultCode == RESULT_OK) {
					try {

						String name = data.getStringExtra("name");
						mSchoolId = data.getStringExtra("id");
						// setSchoolName also runs createList, so the button state follows the new
						// school id set just above.
						setSchoolName(name);
					} catch (Exception e) {

					}
				}
				break;
			default:
				break;
		}


	}

	//修改个人信息返回数据
	@Override
	public void sendModifyMsg(int code, String msg) {
		// A code of 1 follows the photo upload in onUploadInfo, so the list and button state are
		// rebuilt with the new image.
		if (code == 1) {
			ToastUtil.getInstance().showToast("图片设置成功");
			createList();
			mAdapter.notifyDataSetChanged();
		} else {
			ToastUtil.getInstance().showToast(msg);
		}
	}
	public void setImg(SimpleDraweeView imgHead){
		this.imgHead = imgHead;
	}
	public void sendShop(TextView school){
		this.school = school;


	}

	//根据当前输入生成订单列表，并更新提交按钮状态
	public void createList(){
		list = new ArrayList<>();

		// When code is 0 the loop does not run, `list` stays empty and the button state is left
		// unchanged.
		for (int i = 0; i < mDetailsEntity.code; i++) {
			AllOrder allOrder = new AllOrder();
			if (TextUtil.isEmpty(mSchoolId)) {
				Log.i("createList", "schoolId------------"+mSchoolId);
			}
			if (TextUtil.isEmpty(mShopId)) {
				Log.i("createList", "shopId-------------"+mShopId);
			}
			if (TextUtil.isEmpty(building)) {
				Log.i("createList", "building-----------"+building);
			}
			if (TextUtil.isEmpty(room)) {
				Log.i("createList", "room---------------"+room);
			}
			if (TextUtil.isEmpty(phone)) {
				Log.i("createList", "tel--------------"+phone);
			}
			if (TextUtil.isEmpty(checked)) {
				Log.i("createList", "orderFrom-----------"+checked);
			}
			if (image == null) {
				Log.i("createList", "picture------------"+image);
			}
			Log.i("allOrder", "666");
			allOrder.schoolId = mSchoolId;
			allOrder.shopId = mShopId;
			allOrder.building = building;
			allOrder.room = room;
			allOrder.tel = phone;
			allOrder.orderFrom = checked;
			allOrder.picture = image;
			list.add(allOrder);
			// When the shared cache list exists, every entry built on each call is appended to it,
			// so the cache grows with each recompute.
			if (LruCatch.getListCatch() != null) {
				List<AllOrder> catchList = LruCatch.getListCatch();
				catchList.add(allOrder);
			}
	if (TextUtil.isEmpty(mSchoolId)  || TextUtil.isEmpty(mShopId)
				|| TextUtil.isEmpty(building) || TextUtil.isEmpty(room)

				|| TextUtil.isEmpty(phone) || TextUtil.isEmpty(checked) || image == null) {
				mBtnCommit.setEnabled(false);
				mBtnCommit.setBackgroundResource(R.color.bg);
			} else {
				mBtnCommit.setEnabled(true);
				mBtnCommit.setBackgroundResource(R.color.green);
}
		}
	}
	//接收信息
	public void receiver(String building,String room,String phone){
		this.building = building;
		this.room = room;
		this.phone = phone;

		createList();


	}
	//返回数据
	@Override
	public void sendOrderFrom(int code, String message, EntryOrderFromResponseJson response) {
		if (code == 1) {
			if (response == null) {
				return;
			}

			// Only a successful reply with a non-empty list replaces the options and passes them
			// to the adapter. An empty or missing list keeps the previous options.
			if (response.addOrderList != null && response.addOrderList.size() > 0) {
				addOrderInfoList = response.addOrderList;
				Log.i("addList", addOrderInfoList.get(0).name);
				mAdapter.getAddOrderInfoList(addOrderInfoList);
			}

		}
	}
	public void showImaSelectorDialog(){
		showMoreLitActSheetDialog(this,1);
	}
	private  void showVerifyDialog (){
		if(entryDialog!=null) {
			DialogUtils.show2BtnDialog(entryDialog);  //显示两个按钮的Dialog
		}
		// The confirm dialog is rebuilt on each call and handed to CommonDialogUtils with the
		// current row count. The left button closes the screen, the right one sets count back to
		// 1.
		entryDialog =new ZooerConstants.TwoBtnDialogInfo() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}

			@Override
			public void onRightBtnClick() {
				count = 1;
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onCancell() {

			}


		};
		CommonDialogUtils.entryDialogAppDialog( entryDialog, count);
	}

	@Override
	public void sendOrderShop(int code, String message, EntryOrderShopResponseJson response) {
		// A code of 1 means the submit succeeded; any other code shows the server message as a
		// toast.
		if (code == 1) {
			Log.i("code_ddd", "ok" );
			showEntryDialog();
		} else {
			ToastUtil.getInstance().showToast(message);
		}
	}
	private  void showEntryDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("订单录入成功");
		// The message quotes `count`, the number of rows entered before the reset that "继续录入"
		// performs.
		builder.setMessage("已成功录入" + count + "单订单,订单详情查看" + "[订单-外卖订单-今日订单]");
		builder.setPositiveButton("继续录入", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The counter, rows and order list are reset here, and the adapter is told to redraw.
				count = 1;
				mDetailsEntity.code = count;
				mDetailsEntities.clear();
				mDetailsEntities.add(mDetailsEntity);
				mAdapter.setDetailsEntities(mDetailsEntities);
				createList();
				mAdapter.notifyDataSetChanged();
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
	 * Builds the same fields as jsonString, but as JSONArray objects with the File put in
	 * directly. A JSONException on one entry is logged and that index is left out of the array.
	 */
	private JSONArray appendJsonArray(){
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject();
				jsonObject.put("shop_id",list.get(i).schoolId);
				jsonObject.put("school_id",list.get(i).shopId);
				jsonObject.put("from",list.get(i).orderFrom);
				jsonObject.put("building",list.get(i).building);
				jsonObject.put("room",list.get(i).room);
				jsonObject.put("receiver_tel",list.get(i).tel);
				jsonObject.put("image",list.get(i).picture);
				jsonArray.put(i,jsonObject);
				Log.i("catch", "put");
			} catch (JSONException e) {
				Log.i("catch", "来catch");
				e.printStackTrace();
			}


		}
		Log.i("jsonArray", jsonArray+"");
		return jsonArray;
	}

	public void getCheckedItemId(String str) {
		checked = str;
		Log.i("getCheckedItemId",str+"");
		createList();
	}

	//转义JSON字符串中的特殊字符（不带外层引号）
	private static String escapeJson(Object value) {
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * Writes each entry by hand as an object of string fields. The comma goes after the closing
	 * brace only when more objects follow, so two entries give [{...},{...}] and an empty list
	 * gives []. The picture File is written through String.valueOf, which yields its path.
	 */
	private String jsonString(){
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < list.size(); i++) {
			sb.append("{");
			sb.append("\"shop_id\":\"");
			sb.append(escapeJson(list.get(i).shopId));
			sb.append("\",");
			sb.append("\"school_id\":\"");
			sb.append(escapeJson(list.get(i).schoolId));
			sb.append("\",");
			sb.append("\"from\":\"");
			sb.append(escapeJson(list.get(i).orderFrom));
			sb.append("\",");
			sb.append("\"building\":\"");
			sb.append(escapeJson(list.get(i).building));
			sb.append("\",");
			sb.append("\"room\":\"");
			sb.append(escapeJson(list.get(i).room));
			sb.append("\",");
			sb.append("\"receiver_tel\":\"");
			sb.append(escapeJson(list.get(i).tel));
			sb.append("\",");
			sb.append("\"image\":\"");
			sb.append(escapeJson(list.get(i).picture));
			sb.append("\""); //最后一个字段不用带","
			if (i == list.size() - 1) {
				sb.append("}");
			}else{
				sb.append("},");
			}

		}

		sb.append("]");
		return  sb.toString();
	}

	@Override
	public void   onUploadInfo(String path, boolean isMoDing, String url, String uri) {
		FileInfo info = new FileInfo(path, url);
		// The uploaded path becomes both the profile portrait and the order picture. The portrait
		// request replies in sendModifyMsg, which rebuilds the list once image is set.
		modifyPersonalMsgEngin.portrait = info.path;
		image = new File(info.path);
		Log.i("path", info.path);
		modifyPersonalMsgEngin.sendModifyPersonalMsg();
		// imgHead comes from setImg; the server URL is shown, while `image` points at the local
		// path.
		imgHead.setImageURI(Uri.parse(info.url));
		imgHead.setVisibility(View.VISIBLE);
		imgHead .setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(EntryOrderActivity.this);
				builder.setTitle("确认删除?");
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deleting clears the photo and disables the button directly, without
						// calling createList, so `list` keeps the old picture until the next
						// recompute.
						image = null;
						mBtnCommit.setEnabled(false);
						mBtnCommit.setBackgroundResource(R.color.bg);
						imgHead.setVisibility(View.GONE);
					}
				});

				builder.show();

				return true;
			}
		});

		Log.e("personalInformation","服务端返回的图片url" + info.url);
		// The local photo is deleted only when it lies under the app photo directory, so files
		// elsewhere stay untouched.
		if(photoFile != null && photoFile.getAbsolutePath().startsWith(FileUtils.getPhotoDirPath())){
			HandlerUtils.getMainZooerHandler().post(new Runnable() {
				@Override
				public void run() {
					try {
						FileUtils.deleteFile(photoFile.getAbsolutePath());
					} catch (Exception e){

					}finally {
						// The runnable removes itself from the handler after running, whether or
						// not the delete threw.
						HandlerUtils.getMainZooerHandler().removeCallbacks(this);
					}
				}
			});
		}


	}

	@Override
	public void onUploadProgress(String path, int percent) {

	}
}

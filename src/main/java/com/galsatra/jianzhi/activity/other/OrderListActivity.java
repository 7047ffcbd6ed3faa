/*
 * Shows the rows of one order package loaded from the server and lets the user take or cancel it.
 * onCreate binds views, registers for 1026 countdown events, reads the launch extras and sends the
 * list request (code 1), then builds the top bar. initdata must run before initTopBar because the
 * bar reads type. Responses arrive in onRequestSuccess by request code: 1 fills the list, while 5
 * (take order) and 110 (cancel) close the screen. Only type 2 gets a countdown timer, the take
 * button and a cancel menu, and the timer's expiry, reported through handleUIEvent, also sends the
 * cancel request.
 */
package com.galsatra.jianzhi.activity.other;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.adapter.other.order.OrderListAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.common.ZooerConstants;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.SchedulingOrderResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.CommonDialogUtils;
import com.galsatra.jianzhi.utils.CountDownTimerManager;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.List;

public class OrderListActivity extends BaseActivity implements OnResponseCall, UIEventListener
{

	private TopBarView topBarView;
	/**
	 * Requests made through this model report back to onRequestSuccess or onRequestFailed with the
	 * request code passed in.
	 */
	private BaseEngineModel baseEngineModel = new BaseEngineModel(this);
	private RecyclerView recycler;
	private int page;
	private OrderListAdapter listAdapter;
	private ViewStub viewStub;
	private ErrorPageUtils errorUtils;
	private RelativeLayout rl_waimai_order_btn, rl_order_qucan_btn;
	/**
	 * Set in onPause and cleared in onResume, so only a return from pause reloads the list; the
	 * first resume relies on the load already made in initdata.
	 */
	private boolean resumeFromPause;
	/**
	 * Holds the most recently built overflow popup so onDestroy can dismiss it.
	 */
	private PopupWindow popupWindow;
	public String order_ids = "";
	private boolean isFromManager;
	private TextView tv_order_money, tv_order_box_serial_num, tv_order_box_num, tv_peisong_text;
	/**
	 * Launch extra that defaults to -1 when absent; only the value 2 turns on the countdown, take
	 * button and cancel menu.
	 */
	private int type;
	/**
	 * Must be a decimal integer once the countdown is used, because it is parsed with
	 * Integer.parseInt to match timer ids.
	 */
	private String orderID;
	private String fine_price;
	public int countdowntime;
	private TextView tv_qucan_daojishi;
	private TextView tv_jiebao_daojishi;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.new_activity_order_list);
		initView();
		registListener();
		initdata();
		initTopBar();
	}

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissing the popup here keeps it from outliving the activity. Unregistering stops the
        // event controller from delivering 1026 events to a destroyed screen.
        if (popupWindow != null)
        {
            popupWindow.dismiss();
            popupWindow = null;
        }
        unRegisterListener();
    }

    private boolean firstOnResume = true;

	@Override
	protected void onResume()
	{
		int intervalTime = firstOnResume ? 50 : 10;
		if (resumeFromPause)
		{
			resumeFromPause = false;
			// The reload is posted to the main handler rather than run directly, so it starts only
			// after onResume has returned.
			HandlerUtils.getMainHandler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					loadData();
				}
			}, intervalTime);
		}
		if (firstOnResume)
		{
			firstOnResume = false;
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stopping the timer pairs with the reload on resume: the fresh response restarts it from
		// the server's count_time through checkIfCountdownTimeFinishAutoCancel.
		resumeFromPause = true;
		if (countDownTimerManager != null)
			countDownTimerManager.resetData();
	}

    private CountDownTimerManager countDownTimerManager;

    /**
     * Treats the argument as seconds: 125 gives m = 2 and s = 125 - 120 = 5, returned as "02:05".
     * Values under 10 in either part are zero-padded to two digits.
     */
    public String getMillisUnit(long millis)
    {
        long m = millis / 60;
        long s = millis - 6 * m * 10;
        String mStr, sStr;
        mStr = m < 10 ? "0" + m : "" + m;
        sStr = s < 10 ? "0" + s : "" + s;
        return mStr + ":" + sStr;
    }

	private void initdata() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				tv_order_box_serial_num.setText(bundle.getString("ordersn", ""));
				tv_order_money.setText("￥" + bundle.getString("price", ""));
				tv_peisong_text.setText("总计金额");
				tv_order_box_num.setText(bundle.getString("ordernum", ""));
				type=bundle.getInt("type",-1);
				orderID = bundle.getString("orderID", "");
				order_ids = bundle.getString("orderids", "");
				// fine_price defaults to "0" and is later handed to the cancel dialog.
				fine_price=bundle.getString("fine_price","0");
				countdowntime = bundle.getInt("countdowntime", 0);
				isFromManager = bundle.getBoolean("isFromManager", false);
			}
		}
		// isFromManager is read from the extras first so the adapter gets the launch value.
		listAdapter = new OrderListAdapter(R.layout.new_item_ordertype_list);
		listAdapter.isFromManger = isFromManager;
		recycler.setLayoutManager(new LinearLayoutManager(mActivity));
		recycler.setAdapter(listAdapter);
		// Opens the detail screen for the tapped row, passing its id under "takeout_id", the same
		// key OrderProgressActivity reads.
		listAdapter.setOnItemClickListener((adapter, view, position) -> {
            SchedulingOrderResponse.RowsBean bean = (SchedulingOrderResponse.RowsBean) adapter.getData().get(position);
            if (bean != null) {
                Bundle mBundle = new Bundle();
                mBundle.putString("takeout_id", bean.getId());
                Intent intent1 = new Intent(mActivity, OrderDateilActivity.class);
                intent1.putExtras(mBundle);
                startActivity(intent1);
            }
        });
		if(type==2) {
            countDownTimerManager = new CountDownTimerManager();
            countDownTimerManager.type = 2457;
            rl_order_qucan_btn.setVisibility(View.VISIBLE);
            // Taking the order sends request code 5. On success the screen broadcasts 1021 and
            // closes.
            rl_order_qucan_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v3UserTakeOutGetOrder(orderID);
                }
            });
        }
        // Loads the list once at creation; later loads happen only after a pause.
        loadData();
	}

	public void v3UserTakeOutGetOrder(String orderID) {
		baseEngineModel.v3UserTakeOutGetOrder(orderID, 5);
	}

    /**
     * Only the first row's count_time decides the package countdown. At zero or below, the label
     * shows 00:00 and, one second later, the cancel request (code 110, first argument true) is
     * sent. Otherwise the timer restarts for orderID: count_time 30 becomes 30000 ms ticking every
     * 1000 ms, and its ticks and finish come back through handleUIEvent.
     */
    public void checkIfCountdownTimeFinishAutoCancel(List<SchedulingOrderResponse.RowsBean> mlist) {
        if (mlist != null && mlist.size() > 0) {
            SchedulingOrderResponse.RowsBean bean = mlist.get(0);
            int count_time = bean.getCount_time();
            if (count_time <= 0) {
                updateCountDownTime(bean.getCount_time());
                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (baseEngineModel != null) {
                            baseEngineModel.v3UserTakeoutCleanDispatch(true, orderID, 110);
                        }
                    }
                }, 1000);
            } else {
                if (countDownTimerManager != null) {
                    countDownTimerManager.resetData();
                    countDownTimerManager.autoFaBaoTimer(Integer.parseInt(orderID), count_time * 1000, 1000L);
                }
            }
        }
    }

    private void updateCountDownTime(int millisUntilFinished) {
        // Negative values are clamped to 0 before formatting, so an expired countdown reads 00:00
        // instead of a negative time.
        int m = millisUntilFinished <= 0 ? 0 : millisUntilFinished;
        tv_qucan_daojishi.setText("(倒计时" + getMillisUnit(Math.abs(m)) + "s)");
    }

	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.topbar);
		topBarView.setActivity(this);
		topBarView.setTitle("订单列表");
		// Only type 2 gets the right-side menu entry that leads to cancellation.
		if (type==2) {
			topBarView.setTvRight("更多");
			topBarView.setTvRightColor(Color.parseColor("#333333"));
			topBarView.setRightOnClickListener(v -> popupOverflowMenu());
		}
	}

	/**
	 * Builds a new popup on each tap and replaces the field. The transparent background together
	 * with outside-touchable lets a tap outside close it, and of the three menu entries only the
	 * cancel entry is shown.
	 */
	public void popupOverflowMenu()
	{
		View anchor = topBarView.mTvRight;
		View window = getLayoutInflater().inflate(R.layout.menu_popup, null);
		popupWindow = new PopupWindow(window, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.showAsDropDown(anchor, 0, -25);
		TextView tv_dongjie = (TextView) window.findViewById(R.id.tv_dongjie);
		TextView tv_zhuan = (TextView) window.findViewById(R.id.tv_zhuan);
		TextView tv_quxiao = (TextView) window.findViewById(R.id.tv_quxiao);
		tv_dongjie.setVisibility(View.GONE);
		tv_zhuan.setVisibility(View.GONE);
		tv_quxiao.setVisibility(View.VISIBLE);
		tv_quxiao.setOnClickListener(v -> {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			showCancelOrderDialog();
		});
	}

	// 取消订单弹框信息
	private ZooerConstants.TwoBtnDialogInfo cancelOrderDialog;

	/**
	 * Only the right button acts, sending the manual cancel (first argument false) under request
	 * code 110; the left button and dismissal do nothing.
	 */
	private void showCancelOrderDialog() {
		cancelOrderDialog = new ZooerConstants.TwoBtnDialogInfo() {
			@Override
			public void onLeftBtnClick() {

			}

			@Override
			public void onRightBtnClick() {
				baseEngineModel.v3UserTakeoutCleanDispatch(false, orderID, 110);
			}

			@Override
			public void onCancell() {

			}
		};
		CommonDialogUtils.cancelOrderDialog(cancelOrderDialog,fine_price);
	}

	private void unRegisterListener() {
		// Uses the same event id as registListener so the listener added there is the one removed.
		ZooerApp.getAppSelf().getEventController().removeUIEventListener(1026, this);
	}

	private void registListener() {
		ZooerApp.getAppSelf().getEventController().addUIEventListener(1026, this);
	}

	public void loadData()
	{
		// Request code 1; the result is handled in onRequestSuccess case 1.
		baseEngineModel.v3AgentOrderDisPathOrder(order_ids, orderID, 1);
	}

	private void initView()
	{
		recycler = (RecyclerView) findViewById(R.id.recycler);
		viewStub = (ViewStub) findViewById(R.id.viewStub);
		tv_order_box_serial_num = (TextView) findViewById(R.id.tv_order_box_serial_num);
		tv_peisong_text = (TextView) findViewById(R.id.tv_peisong_text);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		tv_order_box_num = (TextView) findViewById(R.id.tv_order_box_num);
		rl_waimai_order_btn = (RelativeLayout) findViewById(R.id.rl_waimai_order_btn);
		rl_order_qucan_btn = (RelativeLayout) findViewById(R.id.rl_order_qucan_btn);
		tv_jiebao_daojishi = (TextView) findViewById(R.id.tv_jiebao_daojishi);
		tv_qucan_daojishi = (TextView) findViewById(R.id.tv_qucan_daojishi);
	}

	/**
	 * Creates the error helper on first use. When the page is not showing, the helper is bound to
	 * the ViewStub and given error type 1; otherwise it is just shown again. The list is hidden
	 * either way so the two never overlap.
	 */
	private void showError()
	{
		if (errorUtils == null)
		{
			errorUtils = new ErrorPageUtils();
		}
		if (!errorUtils.isShowing())
		{
			errorUtils.init(OrderListActivity.this, viewStub).show();
			errorUtils.setErrorType(1);
		}
		else
		{
			errorUtils.show();
		}
		recycler.setVisibility(View.GONE);
	}

	private void hiddenError()
	{
		// Returns without touching the list's visibility when showError has never created the
		// helper.
		if (errorUtils == null)
		{
			return;
		}
		if (errorUtils.isShowing())
		{
			errorUtils.hidden();
		}
		recycler.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleUIEvent(Message msg)
	{
		// Only 1026 events that carry a CountDownTimerManager.Wrapper are handled. Each one is
		// matched against orderID so that timers for other orders are ignored.
		if (msg.what == 1026) {
			CountDownTimerManager.Wrapper countDownModel = (CountDownTimerManager.Wrapper) msg.obj;
			if (countDownModel != null) {
				int eventType = countDownModel.eventType;
				int id = countDownModel.id;
				switch (eventType) {
					// countdown tick
					case 272:
						try {
							if (Integer.parseInt(orderID) != id)
								return;
							updateCountDownTime(countDownModel.millisUntilFinished);
						} catch (Exception e) {
							// A parse failure is printed and the tick is dropped.
							e.printStackTrace();
						}
						break;
					// countdown finished
					case 273:
						try {
							// Finish events for other order ids are ignored, as for ticks.
							if (Integer.parseInt(orderID) != id)
								return;
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						if (baseEngineModel != null) {
							// Sends the same cancel as the automatic path (first argument true);
							// on success, case 110 closes the screen.
							baseEngineModel.v3UserTakeoutCleanDispatch(true, orderID, 110);
						}
						break;
				}
			}
			return;
		}
	}

	@Override
	public void onRequestSuccess(String result, int requestCode)
	{
		switch (requestCode)
		{
		case 1:
			// An empty body is skipped, so neither the list nor the error page changes.
			if (!result.equals(""))
			{
				SchedulingOrderResponse response = GsonUtils.getInstant().toObject(result, SchedulingOrderResponse.class);
				if (response != null)
				{
					List<SchedulingOrderResponse.RowsBean> mlist = response.getRows();
					// A null or empty rows list shows the error page and leaves the adapter's old
					// data in place.
					if (mlist != null && mlist.size() > 0)
					{
						hiddenError();
						if (type==2) {
                            // Runs before the adapter update, so every successful load restarts
                            // the countdown.
                            checkIfCountdownTimeFinishAutoCancel(mlist);
                        }
						listAdapter.setNewData(mlist);
					}
					else
					{
						showError();
					}
				}
			}
			break;
		case 5:
			// Announces the taken order through the app dispatcher under 1021 before closing.
			ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1021);
			finish();
			break ;
        case 110:
            ToastUtil.getInstance().showToast("取消订单包成功");
            if (countDownTimerManager != null) {
                countDownTimerManager.resetData();
            }
            finish();
            break;
		}
	}

	@Override
	public void onRequestFailed(String errorMsg, int requestCode)
	{
		// Failures only show the message; the list and error page keep their current state.
		ToastUtil.getInstance().showToast(errorMsg);
	}
}

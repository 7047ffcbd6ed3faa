/*
 * Shows the progress history of one order whose id arrives as the "takeout_id" extra. inintDate
 * sets up the list and, when the id is non-empty, requests the process with code 1.
 * onRequestSuccess splits the returned list: the first entry fills the header (status text, time,
 * icon, colour) and the remaining entries go to the adapter. With no id, nothing is requested and
 * the screen stays empty.
 */
package com.galsatra.jianzhi.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.adapter.other.OrdeListProgressAdapter;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.OrderProcessBean;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.TimeUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ValuesUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class OrderProgressActivity extends BaseActivity implements View.OnClickListener, OnResponseCall
{

	private ImageView mIvBack;
	private TextView tv_order_status, tv_order_time;
	/**
	 * Results of requests made here arrive in onRequestSuccess or onRequestFailed with the code
	 * passed in.
	 */
	private BaseEngineModel baseEngineModel = new BaseEngineModel(this);
	private RecyclerView mRecycler;
	private OrdeListProgressAdapter progressAdapter;
	/**
	 * Header entry taken from index 0 of the latest response.
	 */
	private OrderProcessBean mOrderPro;
	private ImageView imv_status;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.new_activity_order_list_progress);
		initView();
		inintListener();
		inintDate();
	}

	private void initView()
	{
		mIvBack = (ImageView) findViewById(com.galsatra.baselibs.R.id.iv_back);
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		imv_status = (ImageView) findViewById(R.id.imv_status);
		mRecycler = (RecyclerView) findViewById(R.id.recycler);
		mIvBack.setOnClickListener(this);
	}

	private void inintListener()
	{
	}

	private void inintDate()
	{
		// The adapter is attached before any request, so the response only has to set its data.
		mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
		progressAdapter = new OrdeListProgressAdapter(R.layout.new_item_order_list_progress);
		mRecycler.setAdapter(progressAdapter);
		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				String order_check = bundle.getString("takeout_id", "");
				if (!order_check.equals(""))
				{
					baseEngineModel.v3AgentOrderProcess(order_check, 1);
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == com.galsatra.baselibs.R.id.iv_back)
		{
			finish();
		}
	}

	@Override
	public void onRequestSuccess(String result, int requestCode)
	{
		switch (requestCode)
		{
		case 1: {
			List<OrderProcessBean> mlist = GsonUtils.getInstant().toList(result, OrderProcessBean.class);
			List<OrderProcessBean> data = new ArrayList<>();
			// A null or empty result leaves both the header and the list unchanged.
			if (mlist != null && mlist.size() > 0)
			{
				// Index 0 becomes the header and the rest keep their order: a response of 3
				// entries gives one header and 2 rows.
				for (int i = 0; i < mlist.size(); i++)
				{
					if (i == 0)
					{
						mOrderPro = mlist.get(i);
					}
					else
					{
						data.add(mlist.get(i));
					}
				}
                tv_order_status.setText(mOrderPro.getDesc_text());
                // A createtime of 0 blanks the time and uses the start icon and its colour. Any
                // other value is formatted with TimeUtils and shown with the progress icon and the
                // other colour.
                if (mOrderPro.getCreatetime() == 0) {
                    tv_order_time.setText("");
                    imv_status.setBackgroundResource(R.drawable.location_start_icon);
                    tv_order_status.setTextColor(ValuesUtil.getColorResources(this,R.color.color2295FF));
                } else {
                    tv_order_time.setText(TimeUtils.timeFormart_s(mOrderPro.getCreatetime()));
                    imv_status.setBackgroundResource(R.drawable.order_progress_cicle);
                    tv_order_status.setTextColor(ValuesUtil.getColorResources(this,R.color.colorBDBFC7));
                }
                progressAdapter.setNewData(data);
            }
		}
			break;
		}
	}

	@Override
	public void onRequestFailed(String errorMsg, int requestCode)
	{
		// Failures only show a toast; the header and list keep their previous content.
		ToastUtil.getInstance().showToast(errorMsg);
	}
}

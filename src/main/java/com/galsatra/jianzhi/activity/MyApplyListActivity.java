/*
 * Shows the user's applications as a paged list, with pull-to-refresh and loading more when the
 * list is scrolled to its end. The activity registers with MyApplyListEngine and asks for page 1.
 * The answer comes back through sendGetMyApplyList, which either replaces or appends the rows,
 * depending on the shared page field. It then sets the adapter's load-more status: 0 means more
 * can load, 1 means loading, 2 means all loaded. The scroll listener, the refresh listener and the
 * callback all read and write page, so each result is taken to belong to the current page value.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;

import com.galsatra.jianzhi.adapter.MyApplyListAdapter;
import com.galsatra.jianzhi.callback.MyApplyListCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.json.MyApplyListResponseJson;
import com.galsatra.jianzhi.module.MyApplyListEngine;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

/**
 * 我的报名列表
 * 
 */
public class MyApplyListActivity extends BaseActivity implements MyApplyListCallback {
	protected ViewStub viewStub;
	private SwipeRefreshLayout	swipeRefreshLayout;
	private TopBarView	topBarView;
	private RecyclerView	recyclerView;
	private LinearLayoutManager	linearLayoutManager;
	private MyApplyListAdapter adapter;//适配器
	private ErrorPageUtils errorUtils;//异常状态
	private MyApplyListEngine myApplyListEngine = new MyApplyListEngine();
	/**
	 * One-based page counter. It goes up before each load-more request and is rolled back when
	 * that request fails.
	 */
	private int page = 1;
	private int pagesize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_list);
		initTopBar();
		initView();
		initEvent();
		registers();
	}

	private void initEvent() {
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			// Updated in onScrolled, so the idle check sees the last position reached while
			// scrolling.
			private int lastVisibleItem;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Loads more only when scrolling stops with the last adapter position visible. For
				// example, if getItemCount() returns 11, position 10 must be the last visible one.
				if ((newState == RecyclerView.SCROLL_STATE_IDLE) && ((lastVisibleItem + 1) == adapter.getItemCount())) {
					// 0: 可继续加载, 1: 加载中
					if(adapter.getLoadMoreStatus() == 0 && adapter.getLoadMoreStatus() == 0){
						// The status is set to 1 before the request, so further idle events send
						// nothing until the callback sets it to 0 or 2.
						adapter.setLoadMoreStatus(1);
						page = page + 1;
						myApplyListEngine.getMyApplyList(page,pagesize);
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to 1 makes the callback replace the rows with setData instead of
				// appending them.
				page = 1;
				myApplyListEngine.getMyApplyList(page,pagesize);
			}
		});

	}
	
	private void initView() {
		viewStub = (ViewStub)super.findViewById(R.id.viewStub);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new MyApplyListAdapter(this);
		recyclerView.setAdapter(adapter);
		// 2: 已全部加载
		adapter.setLoadMoreStatus(2);
		swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
						android.R.color.holo_orange_light, android.R.color.holo_green_light);
		// The spinner travels from 0 to 24dp, converted to pixels for the current screen density.
		swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (24), getResources().getDisplayMetrics()));
	}

	private void registers() {
		// Registering first lets the engine hand the first page's result back to this activity.
		myApplyListEngine.register(this);
		myApplyListEngine.getMyApplyList(page,pagesize);
	}

	/**
	 * 创建titlebar
	 */
	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.attention_list_topbar);
		topBarView.setActivity(this);
		topBarView.setTitle("我的报名");
	}

	@Override
	public void sendGetMyApplyList(int status, String message,MyApplyListResponseJson response) {
		// The refresh spinner is stopped on every result, whether it succeeded or failed.
		swipeRefreshLayout.setRefreshing(false);
		if(status ==1){
			if(response==null)
				return;
			if(response.myApplyList!=null&&response.myApplyList.size()>0){
				hiddenError();
				if(page ==1)
					adapter.setData(response.myApplyList);
				else
					adapter.addLoadMoreData(response.myApplyList);
				// With totalpage 3, page 3 sets status 2 (all loaded) and page 2 sets 0 (more
				// available).
				if(page>=response.totalpage)
					adapter.setLoadMoreStatus(2);
				else
					adapter.setLoadMoreStatus(0);
			}else{
				// An empty page 1 shows error type 1 and hides the list. An empty later page only
				// means there is no more data.
				if(page ==1)
					showError(1);
				else
					adapter.setLoadMoreStatus(2);
			}
		}else{
			if(page ==1)
				showError(1);
			else{
				// A failed load-more moves page back one and reopens status 0, so the next stop at
				// the bottom asks for the same page again.
				page = page - 1;
				adapter.setLoadMoreStatus(0);
			}
			ToastUtil.getInstance().showToast(message);
		}
	}
	/**
	 * error view显示
	 * 
	 * @param type
	 *            异常类型
	 */
	private void showError(int type) {
		// Created lazily. init and setErrorType run whenever the page is not already showing; a
		// visible page is just shown again with its current type.
		if (errorUtils == null)
			errorUtils = new ErrorPageUtils();
		if (!errorUtils.isShowing()) {
			errorUtils.init(MyApplyListActivity.this, viewStub).show();
			errorUtils.setErrorType(type);
		} else {
			errorUtils.show();
		}
		recyclerView.setVisibility(View.GONE);
	}
	/**
	 * error view隐藏
	 */
	private void hiddenError() {
		// The list is made visible again even when no error page was ever created.
		recyclerView.setVisibility(View.VISIBLE);
		if (errorUtils == null) {
			return;
		}
		if (errorUtils.isShowing()) {
			errorUtils.hidden();
		}
	}

	@Override
	protected void onDestroy() {
		unregisters();
		super.onDestroy();
	}
	private void unregisters() {
		if (myApplyListEngine != null) {
			myApplyListEngine.unregister(this);
		}
	}
}

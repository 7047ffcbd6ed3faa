/*
 * Runs the app's main tabbed screen: a ViewPager with swiping turned off, driven by a TabLayout
 * whose tabs use custom views from MainPagerAdapter. Tab index 2 is wrapped in a layout that
 * carries a small badge image. onCreate builds the views, pager and tabs in that order, subscribes
 * to UI events 1013 and 1014 through the app's event controller, and sends a self-update request
 * with the installed versionCode. curPage, resumeFromPause and firstOnResume carry state between
 * tab selection, onPause and onResume, so the current fragment is re-notified after a pause.
 * onDestroy removes both the event listeners and the self-update registration.
 */
package com.galsatra.jianzhi.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsatra.jianzhi.adapter.MainPagerAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.SelfUpdateCallback;
import com.galsatra.jianzhi.component.ZNViewPager;
import com.galsatra.jianzhi.entity.SelfUpdateInfo;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.manager.UnOrderNumManager;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.module.SelfUpdateEngine;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.galsatra.jianzhi.utils.SelfUpdateDialogUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ViewUtils;
import com.galsatra.jianzhi.utils.ZLog;
import com.galsatra.share.R;

public class MainActivity extends BaseActivity implements UIEventListener,SelfUpdateCallback {

	/**
	 * Set in onCreate to the most recently created MainActivity; getInstance hands it out as a
	 * Context.
	 */
	public static MainActivity instance;
	private ZNViewPager viewPager;
	private TabLayout tabLayout;
	private MainPagerAdapter adapter;
	/**
	 * Index of the selected tab, written by onTabSelected and read by onResume to choose which
	 * fragment to resume.
	 */
	private int curPage;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastclicktime;
	/** 标记是否从onPause()恢复，在onresume()里面据此处理当前页**/
	private boolean resumeFromPause;
	/**标记是不是第一次执行onresume()**/
	private boolean firstOnResume = true;
	private ImageView img_hot;
	private SelfUpdateEngine selfUpdateEngine = new SelfUpdateEngine();
	/**
	 * Installed versionCode, filled in by registers and compared in selfUpdateCallback.
	 */
	private int curVersonCode;//当前版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		// initView must run first because initViewPager and initTab use viewPager and tabLayout,
		// and initTab also needs the adapter that initViewPager creates.
		initView();
		initViewPager();
		initTab();
		initCallback();
		registers();
	}

	/**
	 * Reads this package's versionCode and registers the activity for self-update results before
	 * sending the request, so the reply reaches selfUpdateCallback.
	 */
	private void registers() {
		PackageManager manager = this.getPackageManager();
		PackageInfo packInfonew = null;
		try {
			packInfonew = manager.getPackageInfo(
					this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		curVersonCode = packInfonew.versionCode;
		selfUpdateEngine.register(this);
		selfUpdateEngine.sendSelftUpdateRequest(curVersonCode, "其他");
	}

	/**
	 * Event 1013 switches to page 3 and event 1014 carries the unfinished-order count for the
	 * badge; removeCallback removes the same two ids.
	 */
	private void initCallback() {
		ZooerApp.getAppSelf().getEventController().addUIEventListener(1013,this);
		ZooerApp.getAppSelf().getEventController().addUIEventListener(1014, this);
	}

	public static Context getInstance() {
		return instance;
	}

	private void initView() {
		viewPager = (ZNViewPager) super.findViewById(com.rallenor.jianzhi.R.id.viewpage);
		tabLayout = (TabLayout) super.findViewById(com.rallenor.jianzhi.R.id.tab_layout);
	}

	private void initViewPager() {

		// With swiping off, pages change only through tab selection or setCurrentItem calls.
		viewPager.setScrollEnable(false);
		adapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// setupWithViewPager creates one tab per adapter page, which lets initTab call getTabAt(i)
		// for every i below getCount().
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * Mutable name and age holder; voidTest uses one instance as the shared lock and wait/notify
	 * monitor.
	 */
	public class Person {
		private String name;
		private int age;
		public Person(String name,int age){
			this.name = name;
			this.age =age;
		}
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}
	}


	/**
	 * Both threads lock the same Person. Thread1 waits at i == 5 unless Thread2 has already called
	 * notify(); that wait() releases the lock. Thread2
	 * keeps the lock through its sleeps, so Thread1 resumes only after Thread2 has called notify()
	 * and left its loop.
	 */
	public void voidTest() {
		 final Person person = new Person("张三",23);
		// A one-element array lets both anonymous Runnables share a mutable flag, since captured
		// locals must be effectively final; waiting in a loop on it also covers spurious wakeups.
		final boolean[] notified = {false};
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (person) {
					for (int i = 0; i < 10; i++)
						try {
							Thread.sleep(1000);
							Log.e(person.getName(), "我是A" + i);
							if (i == 5) {

								while (!notified[0]) {
									person.wait();
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							// An interrupt ends the loop, and the lock is released when the
							// synchronized block exits.
							break;
						}

				}
			}
		}, "Thread1");
		Thread t1 = new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (person) {
					for (int i = 0; i < 10; i++)
						try {
							Thread.sleep(1000);
							Log.e(person.getName(), "我是B--" + i);
							if(i == 5){
								notified[0] = true;
								person.notify();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}

				}
			}
		}, "Thread2");
		t.start();
		t1.start();
	}

	private void initTab() {
		for (int i = 0; i < adapter.getCount(); i++) {

			View tv = adapter.getPageTab(i);
			// The tab view is centred in a RelativeLayout 40dp high, with the 8dp img_hot badge
			// aligned to its right edge; the badge starts GONE and handleUIEvent toggles it.
			if (i == 2) {
				RelativeLayout linearLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dip2px(this, 40));
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				tv.setLayoutParams(params);
				// The badge's ALIGN_RIGHT rule refers to this id, so the tab view must carry it.
				tv.setId(com.rallenor.jianzhi.R.id.tv);
				linearLayout.addView(tv);
				img_hot = new ImageView(this);
				img_hot.setImageResource(com.rallenor.jianzhi.R.drawable.tip);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(this, 8), ViewUtils.dip2px(this, 8));
				params1.addRule(RelativeLayout.ALIGN_RIGHT, com.rallenor.jianzhi.R.id.tv);
				int margin_horizontal = (int) getResources().getDimension(R.dimen.activity_vertical_margin);
				int margin_vertical = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
				// The right margin gets the activity_horizontal_margin dimension and the bottom
				// margin gets activity_vertical_margin.
				params1.setMargins(0, 0, margin_vertical, margin_horizontal);
				img_hot.setLayoutParams(params1);
				linearLayout.addView(img_hot);
				img_hot.setVisibility(View.GONE);
				tabLayout.getTabAt(i).setCustomView(linearLayout);
			} else {
				tabLayout.getTabAt(i).setCustomView(tv);
			}
		}
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (tab == null) {
					return;
				}
				// Recording curPage here lets onResume resume the right fragment; passing false
				// skips the page-change animation.
				curPage = tab.getPosition();
				viewPager.setCurrentItem(curPage, false);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				if (tab == null) {
					return;
				}
				int position = tab.getPosition();
				// The bounds and null checks come before the cast, so only an existing fragment
				// receives onPageTurnBackground when its tab loses selection.
				if (position < adapter.getCount() && adapter.getItem(position) != null) {
					BaseFragment fragment = (BaseFragment) adapter.getItem(position);
					fragment.onPageTurnBackground();
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	@Override
	public void handleUIEvent(Message message) {
		super.handleUIEvent(message);
		if (message.what == 1013) {
			viewPager.setCurrentItem(3, false);
		}
		if (message.what == 1014) {
			// message.obj must be an Integer: a count above 0 shows the badge on tab 2, and 0 or a
			// negative count hides it.
			int num = (Integer) message.obj;
			if (num > 0) {
				img_hot.setVisibility(View.VISIBLE);
			} else {
				img_hot.setVisibility(View.GONE);
			}
			ZLog.e("MainActivity","未完成订单个数"+num);
		}
	}


	@Override
	protected void onResume() {

		// Delay before onPageResume is posted: 50 ms while firstOnResume is still true, 10 ms
		// afterwards.
		int delay = 10;
		if (firstOnResume) {
			delay = 50;
		}
		// Runs only after onPause has set resumeFromPause, and clears the flag so each pause leads
		// to at most one onPageResume(false); a fragment whose onCreate has not run is skipped.
		if (resumeFromPause && curPage < adapter.getCount()) {
			final BaseFragment fragment = (BaseFragment) adapter.getItem(curPage);
			resumeFromPause = false;
			if (fragment.isAlreadyOncreate()) {
				HandlerUtils.getMainHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						fragment.onPageResume(false);
					}
				}, delay);
			}

		}
		if (firstOnResume) {
			firstOnResume = false;
		}
		ZLog.e("MainActivity", "onResume()");
		//有登录态才请求未完成订单数
		if (!TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
			UnOrderNumManager.getInstance().sendGetUnOrderNum();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Makes the next onResume re-notify the current page.
		resumeFromPause = true;
	}

	@Override
	public void onBackPressed() {
		// Presses at 0 ms and 1500 ms exit through super; presses at 0 ms and 2500 ms show the
		// toast twice, because the second gap exceeds 2000 ms.
		long newtime = System.currentTimeMillis();
		if (newtime - lastclicktime > 2000) {
			ToastUtil.getInstance().showToast("再次点击退出");
			lastclicktime = newtime;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		removeCallback();
		// Unregistering before super.onDestroy stops self-update results from reaching a destroyed
		// activity.
		if (selfUpdateEngine != null) {
			selfUpdateEngine.unregister(this);
		}
		super.onDestroy();
	}

	private void removeCallback() {
		ZooerApp.getAppSelf().getEventController().removeUIEventListener(1013, this);
		ZooerApp.getAppSelf().getEventController().removeUIEventListener(1014, this);
	}


	@Override
	public void selfUpdateCallback(int errNo, SelfUpdateInfo updateInfo) {
		// Only errNo 1 is acted on, and a null updateInfo is ignored. The dialog appears only for
		// a higher version_code: 12 against an installed 11 shows it, while 11 against 11 does
		// nothing.
		if(errNo == 1){
			//版本检测结果
			if(updateInfo == null){
				return;
			}
			if(updateInfo.version_code > curVersonCode){
				//弹出升级界面
				SelfUpdateDialogUtils.commonUpdate(this,updateInfo);
			}else{
				return;
			}
		}
	}
}

/*
 * Application entry point that keeps a static reference to itself, creates the event controller
 * and dispatcher, and starts the third-party SDKs, HTTP clients and network monitor before any
 * screen appears. A static initializer sets the default pull-to-refresh header and footer for the
 * whole process. The app listens for event 1003, clears the stored user and opens LoginActivity,
 * and does this only once until resetTokenNoUser is called. It also records the current activity
 * and the foreground state, and posts event 1011 or 1012 on each background or foreground
 * transition.
 */
package com.galsatra.jianzhi.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.event.EventController;
import com.galsatra.jianzhi.event.EventDispatcher;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.jpush.JPushUtils;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.manager.SystemEventManager;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.net.NetWorkManager;
import com.galsatra.jianzhi.retrofit.HttpUtil;
import com.galsatra.jianzhi.utils.CrashModule;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

public class ZooerApp extends Application {

  private static final String TAG = "ZooerApp";

  public static final String INTENT_ACTION_EXIT_APP = "com.rallenor.jianzhi.action.EXIT_APP";

  /**
   * Base address handed to the HTTP singleton in onCreate; neither host is final.
   */
  public static String api_host = "http://data.example/";
  public static String web_host = "http://data.example/";

  private EventController mEventController;
  private EventDispatcher mEventDispatcher;

  private static ZooerApp self;
  private static Activity mCurrentActivity;

  /**
   * Counts handled 1003 events; once it is above zero, further ones are ignored until
   * resetTokenNoUser clears it, so a burst of these events opens the login screen only once.
   */
  private int receive_token_no_use_count;

  private UIEventListener uiEventListener = new UIEventListener() {
    @Override
    public void handleUIEvent(Message msg) {
      switch (msg.what) {
        case 1003: // token 失效
          if (isTokenNoUser()) {
            return;
          }
          receive_token_no_use_count++;
          SettingManager.getInstance().setIsOpenSpeacher(true);
          UserInfoManager.getInstance().delUserInfo();
          // Sets the push alias to the literal string "null" for the logged-out device.
          JPushUtils.setAlias("null");
          Intent intent = new Intent();
          intent.setClass(ZooerApp.getAppSelf(), LoginActivity.class);
          // Needed because the activity is started from the Application context, which has no task
          // of its own.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("user_unlogin", true);
          startActivity(intent);
          break;
      }
    }
  };

  private synchronized boolean isTokenNoUser() {
    return receive_token_no_use_count > 0;
  }

  public synchronized void resetTokenNoUser() {
    this.receive_token_no_use_count = 0;
  }

  static {
    // Runs once when the class loads, before onCreate, so refresh layouts created afterwards use
    // these defaults unless they set their own header or footer.
    SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
      layout.setPrimaryColorsId(R.color.white, R.color.color_666);
      layout.setDisableContentWhenRefresh(true);
      layout.setHeaderHeight(60);
      return new ClassicsHeader(context).setTextSizeTitle(15);
    });
    SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
      layout.setDisableContentWhenLoading(true);
      // With these two settings, load-more runs only on an explicit pull: not when the list is too
      // short to fill the screen, and not automatically on reaching the end.
      layout.setEnableLoadMoreWhenContentNotFull(false);
      layout.setPrimaryColorsId(R.color.white, R.color.color_666);
      layout.setEnableAutoLoadMore(false);
      layout.setFooterHeight(60);
      return new ClassicsFooter(context).setTextSizeTitle(15);
    });
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Must be set before init, which reaches the app through getAppSelf for the system event
    // manager and for registering the listener.
    self = this;

    // Created before init, because init registers the 1003 listener on this controller.
    mEventController = EventController.getInstance();
    mEventDispatcher = EventDispatcher.getInstance(mEventController);
    init();
    new HttpUtil.SingletonBuilder(getApplicationContext(), api_host).build();

    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());
    if (Build.VERSION.SDK_INT >= 18) {
      builder.detectFileUriExposure();
    }
  }

  private void init() {
    MobclickAgent.openActivityDurationTrack(false);
    SettingManager.getInstance().setIdentityType("0");

    ShareSDK.initSDK(this);
    //极光开启debug
    JPushInterface.setDebugMode(true);
    JPushInterface.init(this);
    Fresco.initialize(this);
    CrashModule crashModule = new CrashModule();
    crashModule.enableCrash();
    // Applies a 20-second connect timeout to the shared OkHttpUtils client.
    OkHttpUtils.getInstance().setConnectTimeout(20, TimeUnit.SECONDS);
    SystemEventManager.getInstance().init(getAppSelf());
    NetWorkManager.getInstance().register();

    getAppSelf().getEventController().addUIEventListener(1003, uiEventListener);
  }

  public static ZooerApp getAppSelf() {
    return self;
  }

  public static void setCurrentActivity(Activity resumed) {
    mCurrentActivity = resumed;
  }

  public static Activity getCurrentActivity() {
    return mCurrentActivity != null ? mCurrentActivity : null;
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    ZLog.d(TAG, "onTerminate");
    NetWorkManager.getInstance().unregister();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    //low memory
    ZLog.d(TAG, "onLowMemory");
  }

  public EventDispatcher getEventDispatcher() {
    return mEventDispatcher;
  }

  public EventController getEventController() {
    return mEventController;
  }

  /**
   * Finds the name of the calling process by matching its pid against the running app processes;
   * returns null when no entry matches.
   */
  public static String getCurProcessName(Context context) {
    int pid = android.os.Process.myPid();
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
        .getRunningAppProcesses()) {
      if (appProcess.pid == pid) {
        return appProcess.processName;
      }
    }
    return null;
  }

  /**
   * Static but read and written through the instance methods below; it starts false, so a first
   * call with false changes nothing.
   */
  private static volatile boolean isAppFront;

  public boolean isAppFront() {
    return this.isAppFront;
  }

  /**
   * Acts only on a real transition: front to back posts 1011, and back to front posts 1012, each
   * after delay milliseconds; a call that repeats the current state does nothing. For example,
   * from the background, setAppFront(true, 500) sets the flag and sends 1012 after 500 ms.
   */
  public void setAppFront(boolean isFront, int delay) {
    if (this.isAppFront && !isFront) {
      // 进入后台
      this.isAppFront = isFront;
      Message msg = mEventDispatcher.obtainMessage(1011);
      mEventDispatcher.sendMessageDelayed(msg, delay);
    } else if (!this.isAppFront && isFront) {
      // 进入前台
      this.isAppFront = isFront;
      Message msg = mEventDispatcher.obtainMessage(1012);
      mEventDispatcher.sendMessageDelayed(msg, delay);
    }
  }
}

package com.galsatra.jianzhi;

import com.facebook.soloader.SoLoader;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.qiniu.QiNiuManager;

import java.lang.reflect.Field;

import backend.BackendServer;

/**
 * The host's part of a Robolectric run (named by robolectric.properties): a fresh backend
 * stand-in for each Application, with api_host and web_host pointed at it before ZooerApp builds
 * its clients, and SoLoader in test mode so that Fresco initializes (Robolectric leaves
 * nativeLibraryDir unset). The Qiniu upload goes to the backend stand-in too.
 */
public class TestZooerApp extends ZooerApp {

  private static BackendServer backend;

  public static BackendServer backend() {
    return backend;
  }

  /**
   * Lazily made singletons of the app. A device gives each start a fresh process; Robolectric
   * keeps one class loader for all tests, so these are dropped when a new Application starts.
   */
  private static final String[][] SINGLETONS = {
      {"com.galsatra.jianzhi.event.EventController", "sInstance"},
      {"com.galsatra.jianzhi.event.EventDispatcher", "sInstance"},
      {"com.galsatra.jianzhi.manager.UserInfoManager", "instance"},
      {"com.galsatra.jianzhi.manager.SettingManager", "instance"},
      {"com.galsatra.jianzhi.manager.LocalDataManager", "instance"},
      {"com.galsatra.jianzhi.manager.MessageManager", "instance"},
      {"com.galsatra.jianzhi.manager.SystemEventManager", "instance"},
      {"com.galsatra.jianzhi.manager.UnOrderNumManager", "instance"},
      {"com.galsatra.jianzhi.manager.BaiduLBSManager", "instance"},
      {"com.galsatra.jianzhi.net.NetWorkManager", "instance"},
      {"com.galsatra.jianzhi.qiniu.QiNiuManager", "instance"},
      {"com.galsatra.jianzhi.utils.AppManager", "instance"},
      {"com.galsatra.jianzhi.utils.ToastUtil", "instance"},
      {"com.galsatra.jianzhi.utils.HandlerUtils", "mainHandler"},
      {"com.galsatra.jianzhi.utils.HandlerUtils", "mainZooerHandler"},
      {"com.galsatra.jianzhi.entity.FilterUrl", "filterUrl"},
      {"com.galsatra.jianzhi.activity.MainActivity", "instance"},
      {"com.galsatra.jianzhi.activity.LoginActivity", "instance"},
      {"com.galsatra.share.utils.AuthLogin", "instance"},
      {"com.rallenor.jianzhi.pay.ZooerPay", "instance"},
      // its client would reuse kept-alive connections to an earlier test's backend on the same port
      {"com.zhy.http.okhttp.OkHttpUtils", "sInstance"},
  };

  private static void dropSingletons() {
    try {
      for (String[] singleton : SINGLETONS) {
        Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
        field.setAccessible(true);
        field.set(null, null);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void onCreate() {
    dropSingletons();
    if (backend != null) {
      backend.stop();
    }
    backend = BackendServer.start(0);
    api_host = backend.baseUrl();
    web_host = backend.baseUrl();
    // The setting that points the real Qiniu SDK at the backend stand-in's upload.
    QiNiuManager.uploadHost = "127.0.0.1:" + backend.port();
    SoLoader.setInTestMode();
    super.onCreate();
  }
}

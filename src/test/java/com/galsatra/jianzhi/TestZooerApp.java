package com.galsatra.jianzhi;

import com.facebook.soloader.SoLoader;
import com.galsatra.jianzhi.application.ZooerApp;

import backend.BackendServer;

/**
 * The host's part of a Robolectric run (named by robolectric.properties): a fresh backend
 * stand-in for each Application, with api_host and web_host pointed at it before ZooerApp builds
 * its clients, and SoLoader in test mode so that Fresco initializes (Robolectric leaves
 * nativeLibraryDir unset).
 */
public class TestZooerApp extends ZooerApp {

  private static BackendServer backend;

  public static BackendServer backend() {
    return backend;
  }

  @Override
  public void onCreate() {
    if (backend != null) {
      backend.stop();
    }
    backend = BackendServer.start(0);
    api_host = backend.baseUrl();
    web_host = backend.baseUrl();
    SoLoader.setInTestMode();
    super.onCreate();
  }
}

package com.galsatra.jianzhi.outside;

import android.app.Activity;
import android.content.Intent;

import com.galsatra.jianzhi.AppTestBase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens opened by these tests are closed after each test: the app's event bus is one per
 * process and outlives a test's Application, so a screen left open would hear the next test's
 * events.
 */
public abstract class OutsideTestBase extends AppTestBase {

  private final List<ActivityController<? extends Activity>> opened =
      new ArrayList<ActivityController<? extends Activity>>();

  protected <T extends Activity> T open(Class<T> type, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    opened.add(controller);
    return controller.get();
  }

  protected <T extends Activity> T open(Class<T> type) {
    return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
  }

  /** Starts the activity that the app asked for, the way the system would. */
  protected <T extends Activity> T openNext(Class<T> expected) {
    Intent intent = nextStarted();
    if (!expected.getName().equals(intent.getComponent().getClassName())) {
      throw new AssertionError("started " + intent.getComponent().getClassName());
    }
    return open(expected, intent);
  }

  @After
  public void closeScreens() {
    for (ActivityController<? extends Activity> c : opened) {
      if (!c.get().isDestroyed()) {
        c.pause().stop().destroy();
      }
    }
  }
}

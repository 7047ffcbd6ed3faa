package com.galsatra.jianzhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What the job tests share: the backend stand-in, waiting for replies, following intents. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

  protected static BackendServer backend() {
    return TestZooerApp.backend();
  }

  /**
   * Runs the main looper until the condition holds (replies come from okhttp's threads). A
   * condition that can't be read yet (its view isn't there) counts as not holding.
   */
  protected static void waitFor(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      boolean timedOut = System.currentTimeMillis() > end;
      try {
        if (condition.getAsBoolean()) {
          return;
        }
      } catch (RuntimeException | AssertionError e) {
        if (timedOut) {
          throw e;
        }
      }
      if (timedOut) {
        throw new AssertionError("timed out waiting for " + what);
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Lets pending replies and posted work run for a moment. */
  protected static void settle() {
    long end = System.currentTimeMillis() + 300;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent);
    controller.setup();
    return controller.get();
  }

  protected static <T extends Activity> T launch(Class<T> type) {
    return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
  }

  /** The activity that the app asked to start next; fails if none. */
  protected static Intent nextStarted() {
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (intent == null) {
      throw new AssertionError("no activity was started");
    }
    return intent;
  }

  /** Starts the activity that the app asked for, the way the system would. */
  @SuppressWarnings("unchecked")
  protected static <T extends Activity> T follow(Class<T> expected) {
    Intent intent = nextStarted();
    if (!expected.getName().equals(intent.getComponent().getClassName())) {
      throw new AssertionError("started " + intent.getComponent().getClassName());
    }
    return launch(expected, intent);
  }

  /** Logs in through LoginActivity's own form, as a user does (seed users' password: 123456). */
  protected static void login(String mobile, String password) {
    // LoginActivity skips to MainActivity while a user is stored: log that one out first.
    com.galsatra.jianzhi.manager.UserInfoManager.getInstance().delUserInfo();
    com.galsatra.jianzhi.activity.LoginActivity login =
        launch(com.galsatra.jianzhi.activity.LoginActivity.class);
    ((android.widget.EditText) login.findViewById(com.rallenor.jianzhi.R.id.login_et_mobile))
        .setText(mobile);
    ((android.widget.EditText) login.findViewById(com.rallenor.jianzhi.R.id.login_et_pwd))
        .setText(password);
    click(login.findViewById(com.rallenor.jianzhi.R.id.btn_login));
    waitFor("login", () -> login.isFinishing()
        && !com.galsatra.jianzhi.manager.UserInfoManager.getInstance().getToken().isEmpty());
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
  }

  protected static String lastToast() {
    return ShadowToast.getTextOfLatestToast();
  }

  protected static void click(View view) {
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Every visible text under the view, for asserting what a screen shows. */
  protected static String texts(View root) {
    List<String> out = new ArrayList<String>();
    collect(root, out);
    return String.join("|", out);
  }

  private static void collect(View view, List<String> out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), out);
      }
    }
  }
}

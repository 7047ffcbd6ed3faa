package com.galsatra.jianzhi.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.galsatra.jianzhi.AppTestBase;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.utils.SecureUtils;
import com.rallenor.jianzhi.R;

import org.robolectric.RuntimeEnvironment;

import backend.Row;

/** The account screens' shared steps: the Me tab, typing, waiting for toasts and started screens. */
abstract class AccountScreens extends AppTestBase {

  /** The app's main screen on its Me tab. */
  static MainActivity openMeTab() {
    MainActivity main = launch(MainActivity.class);
    settle();
    ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
    settle();
    return main;
  }

  /** Taps the Me tab's profile row while logged out, which opens the login screen. */
  static LoginActivity openLogin(MainActivity main) {
    click(main.findViewById(R.id.re_mine_personal_msg));
    return follow(LoginActivity.class);
  }

  static void type(Activity screen, int id, String text) {
    ((EditText) screen.findViewById(id)).setText(text);
  }

  static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /** Clicks and waits for the next toast, which must read expected. */
  static void clickForToast(Activity screen, int id, String expected) {
    int before = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
    click(screen.findViewById(id));
    waitFor("toast " + expected,
        () -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() > before);
    assertEquals(expected, lastToast());
  }

  /** Waits until the app asks for a screen of that type, then starts it. */
  static <T extends Activity> T waitForScreen(Class<T> type) {
    waitFor(type.getSimpleName(), () -> {
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
      return next != null && type.getName().equals(next.getComponent().getClassName());
    });
    return follow(type);
  }

  /** The push alias the app last set (the stand-in keeps it). */
  static String pushAlias() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE)
        .getString("alias", "");
  }

  static String md5(String text) {
    return SecureUtils.md5Encode(text);
  }

  static Row user(String mobile) {
    return backend().state().userByMobile(mobile);
  }

  static String smsCode(String mobile) {
    return backend().state().lastSmsCode(mobile);
  }
}

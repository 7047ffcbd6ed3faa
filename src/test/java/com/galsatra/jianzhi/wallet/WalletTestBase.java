package com.galsatra.jianzhi.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.galsatra.jianzhi.AppTestBase;
import com.galsatra.jianzhi.activity.KeyBoardPwdActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.rallenor.jianzhi.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the wallet area's tests share: the Me tab, screens kept with their controllers, the pay keypad. */
abstract class WalletTestBase extends AppTestBase {

  /** Logs in and shows MainActivity's Me tab (MineFragment) once its profile has loaded. */
  static View meTab(String mobile) {
    login(mobile, "123456");
    MainActivity main = launch(MainActivity.class);
    ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
    waitFor("the Me tab", () -> main.findViewById(R.id.mine_tv_checkin) != null
        && main.findViewById(R.id.mine_tv_checkin).getVisibility() == View.VISIBLE);
    return main.getWindow().getDecorView();
  }

  /** Like follow, but keeps the controller, for screens that start others for a result. */
  static <T extends Activity> ActivityController<T> followKept(Class<T> expected) {
    Intent intent = nextStarted();
    assertEquals(expected.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(expected, intent).setup();
  }

  /**
   * The caller has just started the screen: the system pauses the caller, the screen runs until it
   * finishes, and the caller resumes (after getting the result, when it asked for one).
   */
  static <T extends Activity> T visit(ActivityController<?> caller, Class<T> screen,
      java.util.function.Consumer<T> use) {
    return run(caller, screen, use, false);
  }

  static <T extends Activity> T forResult(ActivityController<?> caller, Class<T> screen,
      java.util.function.Consumer<T> use) {
    return run(caller, screen, use, true);
  }

  private static <T extends Activity> T run(ActivityController<?> caller, Class<T> screen,
      java.util.function.Consumer<T> use, boolean result) {
    Intent request = nextStarted();
    assertEquals(screen.getName(), request.getComponent().getClassName());
    caller.pause();
    ActivityController<T> c = Robolectric.buildActivity(screen, request).setup();
    use.accept(c.get());
    waitFor(screen.getSimpleName() + " to finish", c.get()::isFinishing);
    c.pause().stop().destroy();
    if (result) {
      shadowOf(caller.get()).receiveResult(request, shadowOf(c.get()).getResultCode(),
          shadowOf(c.get()).getResultIntent());
    }
    caller.resume();
    return c.get();
  }

  /** Types six digits on KeyBoardPwdActivity, started for a result by the caller, and presses OK. */
  static void payPassword(ActivityController<?> caller, String digits) {
    forResult(caller, KeyBoardPwdActivity.class, pad -> {
      int[] keys = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5,
          R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9};
      for (char d : digits.toCharArray()) {
        click(pad.findViewById(keys[d - '0']));
      }
      click(pad.findViewById(R.id.btn_ok));
    });
  }

  static void type(Activity a, int id, String text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  static String screen(Activity a) {
    return texts(a.getWindow().getDecorView());
  }

  /** The rows shown by the current page of a screen with tabs over fragment_my_balance pages. */
  static String pageRows(android.support.v4.app.FragmentActivity a) {
    return texts(pageList(a));
  }

  static android.support.v7.widget.RecyclerView pageList(android.support.v4.app.FragmentActivity a) {
    int item = ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpage)).getCurrentItem();
    android.support.v4.app.Fragment f = a.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.viewpage + ":" + item);
    return f.getView().findViewById(R.id.recycler);
  }
}

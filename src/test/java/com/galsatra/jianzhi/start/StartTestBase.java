package com.galsatra.jianzhi.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.galsatra.jianzhi.AppTestBase;
import com.galsatra.jianzhi.activity.GuideActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.SearchSchoolActivity;
import com.galsatra.jianzhi.activity.SplashActivity;
import com.rallenor.jianzhi.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * What the start tests share: the phone (located in Wuhan), the tap on the app's icon, and the
 * screens of a first launch up to the school list and the main screen.
 */
@Config(shadows = WuhanGeocoder.class)
public abstract class StartTestBase extends AppTestBase {

  protected ActivityController<Activity> current;
  private final java.util.List<ActivityController<Activity>> behind =
      new java.util.ArrayList<ActivityController<Activity>>();

  /**
   * The app's event bus is one per process and outlives a test's Application: screens left open
   * would go on hearing the next test's events, so each test closes the screens it opened.
   */
  @org.junit.After
  public void closeScreens() {
    if (current != null && !current.get().isDestroyed()) {
      current.pause().stop().destroy();
    }
    for (ActivityController<Activity> c : behind) {
      if (!c.get().isDestroyed()) {
        c.destroy();
      }
    }
  }

  /** Waits while the device's clock runs (list rows appear when a frame is laid out). */
  protected static void waitShown(String what, java.util.function.BooleanSupplier condition) {
    waitFor(what, () -> {
      Device.advance(16);
      return condition.getAsBoolean();
    });
  }

  /** The tap on the app's icon: the package's launch intent, started by the system. */
  protected Activity launchFromHome() {
    moveBack();
    current = Device.start(Device.launcherIntent());
    return current.get();
  }

  /** The screen the app started next, started the way the system does; the old one moves back. */
  @SuppressWarnings("unchecked")
  protected <T extends Activity> T next(Class<T> expected) {
    Intent intent = nextStarted();
    if (!expected.getName().equals(intent.getComponent().getClassName())) {
      throw new AssertionError("started " + intent.getComponent().getClassName());
    }
    moveBack();
    current = Device.start(intent);
    return (T) current.get();
  }

  private void moveBack() {
    if (current == null) {
      return;
    }
    if (current.get().isFinishing()) {
      current.pause().stop().destroy();
    } else {
      current.pause().stop();
      behind.add(current);
    }
  }

  /** Nothing was asked to start (a pending one stays pending). */
  protected static boolean nothingStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null;
  }

  /** The view under root that shows exactly that text, for tapping a labelled button. */
  protected static android.view.View withText(android.view.View root, String text) {
    if (root instanceof android.widget.TextView
        && text.equals(((android.widget.TextView) root).getText().toString())) {
      return root;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        android.view.View hit = withText(((ViewGroup) root).getChildAt(i), text);
        if (hit != null) {
          return hit;
        }
      }
    }
    return null;
  }

  /** A finger on that label: the tap goes to the label or the first clickable view around it. */
  protected static void tapText(android.view.View root, String text) {
    android.view.View view = withText(root, text);
    if (view == null) {
      throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }
    while (!view.isClickable() && view.getParent() instanceof android.view.View) {
      view = (android.view.View) view.getParent();
    }
    click(view);
  }

  protected static ViewGroup schoolRows(Activity activity) {
    return activity.findViewById(R.id.ll_school);
  }

  /** A first launch up to the school list of the located city (guide, permissions, privacy). */
  protected SearchSchoolActivity firstLaunchToSchoolList() {
    SearchSchoolActivity school = firstLaunchToSchoolScreen();
    waitFor("the school list", () -> schoolRows(school).getChildCount() > 0);
    return school;
  }

  /** A first launch up to the school screen, before its replies. */
  protected SearchSchoolActivity firstLaunchToSchoolScreen() {
    Device.locateInWuhan();
    launchFromHome();
    click(next(GuideActivity.class).findViewById(R.id.guide_btn_start));
    next(SplashActivity.class);
    Device.allowRequestedPermissions(current);
    Device.awaitLocation();
    click(((AlertDialog) Device.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    Device.advance(2000);
    return next(SearchSchoolActivity.class);
  }

  /** A first launch up to the main screen, with the city's first school (江城大学) picked. */
  protected MainActivity firstLaunchToMain() {
    click(schoolRows(firstLaunchToSchoolList()).getChildAt(0));
    return next(MainActivity.class);
  }
}

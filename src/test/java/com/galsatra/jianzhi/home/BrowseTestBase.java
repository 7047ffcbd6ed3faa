package com.galsatra.jianzhi.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galsatra.jianzhi.AppTestBase;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.manager.LocalDataManager;
import com.rallenor.jianzhi.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the home, shop, message and job tests share: the chosen school, MainActivity's tabs, list rows. */
public abstract class BrowseTestBase extends AppTestBase {

  /** Chooses 江城大学 (school 1, 武汉 city 175) the way SearchSchoolActivity stores it, then starts MainActivity. */
  protected static MainActivity startMain() {
    LocalDataManager.getInstance().updateCityNameAndId("武汉市", "175");
    LocalDataManager.getInstance().updateSchoolIdAndName("江城大学", "1");
    MainActivity main = launch(MainActivity.class);
    frame();
    return main;
  }

  /** As follow, keeping the controller so that the test can pause and resume the screen. */
  protected static <T extends Activity> ActivityController<T> followScreen(Class<T> expected) {
    android.content.Intent intent = nextStarted();
    if (!expected.getName().equals(intent.getComponent().getClassName())) {
      throw new AssertionError("started " + intent.getComponent().getClassName());
    }
    return Robolectric.buildActivity(expected, intent).setup();
  }

  /** Selects a bottom tab as a tap on it does. */
  protected static void tab(MainActivity main, int index) {
    TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
    tabs.getTabAt(index).select();
    frame();
  }

  /** Lets the UI draw a frame (layout of lists) and runs what is due. */
  protected static void frame() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  /** The row of a RecyclerView at position, scrolled into view. */
  protected static View row(RecyclerView list, int position) {
    list.scrollToPosition(position);
    frame();
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    if (holder == null) {
      throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
    }
    return holder.itemView;
  }

  /** Flings the list to its last row, as the user does to load more, until the condition holds. */
  protected static void scrollToEnd(RecyclerView list, java.util.function.BooleanSupplier loaded) {
    list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    for (int i = 0; i < 50 && !loaded.getAsBoolean(); i++) {
      frame();
      settle();
    }
    if (!loaded.getAsBoolean()) {
      throw new AssertionError("nothing more loaded");
    }
  }

  /** The texts of every row of the list, scrolling through it. */
  protected static String listTexts(RecyclerView list, int rows) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < rows; i++) {
      out.append(texts(row(list, i))).append("||");
    }
    return out.toString();
  }

  protected static String texts(Activity activity) {
    return texts(activity.getWindow().getDecorView());
  }

  /** The dialog the screen shows now, by its text. */
  protected static View dialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog == null || !dialog.isShowing()) {
      throw new AssertionError("no dialog shown");
    }
    return dialog.getWindow().getDecorView();
  }

  /** Whether a dialog showing that text is up. */
  protected static boolean dialogShows(String text) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
  }

  /** The visible view under root whose text is exactly text. */
  protected static View withText(View root, String text) {
    View found = find(root, text);
    if (found == null) {
      throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }
    return found;
  }

  private static View find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View hit = find(group.getChildAt(i), text);
        if (hit != null) {
          return hit;
        }
      }
    }
    return null;
  }
}

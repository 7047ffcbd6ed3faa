package com.galsatra.jianzhi.manage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatra.jianzhi.AppTestBase;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.manage.ManageLoginActivity;
import com.galsatra.jianzhi.activity.other.SchedulingOrderActivity;
import com.rallenor.jianzhi.R;

import org.robolectric.shadows.ShadowDialog;

import backend.Row;

/** What the manage-side tests share: reaching the dispatch board the way a user does. */
abstract class ManageTestBase extends AppTestBase {

  /** The board lists today's orders: the seeded ones (made minutes ago) are dated now, also just after midnight. */
  @org.junit.Before
  public void seededOrdersAreToday() {
    for (Row o : backend().state().table("takeout_orders")) {
      o.put("createtime", backend.State.now());
    }
  }

  /** Logs in and opens the 我的 tab of MainActivity, waiting for the profile. */
  static MainActivity mineTab(String mobile) {
    login(mobile, "123456");
    MainActivity main = launch(MainActivity.class);
    ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
    waitFor("profile", () -> {
      TextView name = main.findViewById(R.id.mine_username);
      return name != null && !"立即登录".contentEquals(name.getText());
    });
    return main;
  }

  /** The agent's way onto the board: 我的 -> 切换到管理端. */
  static SchedulingOrderActivity agentBoard() {
    MainActivity main = mineTab("13800000003");
    click(main.findViewById(R.id.mine_switch_user));
    waitFor("agent login", () -> shadowOf(main).peekNextStartedActivity() != null);
    return openBoard(follow(SchedulingOrderActivity.class));
  }

  /** Anyone else's way: 我的 -> 切换到管理端 -> authorisation code. */
  static ManageLoginActivity codeScreen(String mobile) {
    MainActivity main = mineTab(mobile);
    click(main.findViewById(R.id.mine_switch_user));
    return follow(ManageLoginActivity.class);
  }

  static SchedulingOrderActivity openBoard(SchedulingOrderActivity board) {
    waitFor("board", () -> texts(board.getWindow().getDecorView()).contains("联系商家")
        || board.findViewById(R.id.recycler).getVisibility() != View.VISIBLE);
    return board;
  }

  static String screen(Activity activity) {
    return texts(activity.getWindow().getDecorView());
  }

  static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  /** The first visible view under root showing exactly this text. */
  static View viewWithText(View root, String text) {
    if (root.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
      return root;
    }
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = viewWithText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static void clickText(Activity activity, String text) {
    View view = viewWithText(activity.getWindow().getDecorView(), text);
    if (view == null) {
      throw new AssertionError("no \"" + text + "\" in " + screen(activity));
    }
    click(view);
  }

  /** Taps the list row (a RecyclerView item) that shows this text. */
  static void clickRow(Activity activity, String text) {
    View view = viewWithText(activity.getWindow().getDecorView(), text);
    if (view == null) {
      throw new AssertionError("no \"" + text + "\" in " + screen(activity));
    }
    while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
      view = (View) view.getParent();
    }
    click(view);
  }

  /** Waits until the board's dispatch picker is built from the dormitories it asked for. */
  static void awaitDispatchPicker(SchedulingOrderActivity board) {
    waitFor("the dispatch picker", () -> {
      for (android.support.v4.app.Fragment f : board.getSupportFragmentManager().getFragments()) {
        try {
          java.lang.reflect.Field picker = f.getClass().getDeclaredField("pickerSchool");
          picker.setAccessible(true);
          if (picker.get(f) != null) {
            return true;
          }
        } catch (ReflectiveOperationException e) {
          // another page
        }
      }
      return false;
    });
  }

  /** Picks an item in the bottom picker dialog that is showing and confirms it. */
  static void pick(String item) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog == null || !dialog.isShowing()) {
      throw new AssertionError("no picker showing");
    }
    View root = dialog.getWindow().getDecorView();
    ListView list = findList(root);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
        list.performItemClick(null, i, i);
        click(viewWithText(root, "确定"));
        return;
      }
    }
    throw new AssertionError("no item " + item);
  }

  private static ListView findList(View view) {
    if (view instanceof ListView) {
      return (ListView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        ListView found = findList(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Hands what a screen started for a result back to its caller, as the system does. */
  static void returnResult(Activity caller, Intent started, Activity callee) {
    shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(),
        shadowOf(callee).getResultIntent());
    later(100);
  }

  /** Lets the app's clock run on (work the app posts with a delay). */
  static void later(long millis) {
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
  }

  static Row order(String id) {
    return backend().state().find("takeout_orders", id);
  }

  static Row user(String id) {
    return backend().state().find("users", id);
  }
}

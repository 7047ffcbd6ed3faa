package com.galsatra.jianzhi.agentwork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.util.SparseArray;

import com.galsatra.jianzhi.AppTestBase;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.event.EventController;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.manage.ManageActivity;
import com.galsatra.jianzhi.activity.other.SchedulingOrderActivity;
import com.rallenor.jianzhi.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.lang.reflect.Field;
import java.util.List;

import backend.Row;
import backend.State;

/** What the agent-side tests share: the way in, as an agent goes, and taps on lists and dialogs. */
@SuppressWarnings("unchecked")
abstract class AgentWorkScreens extends AppTestBase {

  static final String AGENT = "13800000003";

  /**
   * The seed's orders and box were placed minutes before the backend started; shortly after
   * midnight that is yesterday, and the screens that ask for today's orders would find none.
   */
  @Before
  public void seedOrdersOfToday() {
    long midnight = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
    for (String table : new String[] {"takeout_orders", "takeout_packages"}) {
      for (Row r : state().table(table)) {
        r.put("createtime", Math.max(r.l("createtime"), midnight));
      }
    }
  }

  /**
   * The app's EventController is a process-wide singleton, and activities launched by a test are
   * never destroyed, so their screens would go on hearing events (1023, 1024, 1025) in the tests
   * that follow. Before and after each test, drop every listener but the application's own.
   */
  @Before
  @After
  public void dropListenersOfEarlierScreens() throws Exception {
    Field field = EventController.class.getDeclaredField("mListeners");
    field.setAccessible(true);
    SparseArray<List<UIEventListener>> all =
        (SparseArray<List<UIEventListener>>) field.get(EventController.getInstance());
    synchronized (EventController.getInstance()) {
      for (int i = 0; i < all.size(); i++) {
        all.valueAt(i).removeIf(l -> !l.getClass().getName().startsWith(ZooerApp.class.getName()));
      }
    }
  }

  /** Logs the seed agent in and switches to the manage side from Mine, landing on the board. */
  static SchedulingOrderActivity enterBoard() {
    login(AGENT, "123456");
    MainActivity main = launch(MainActivity.class);
    TabLayout tabs = main.findViewById(R.id.tab_layout);
    tabs.getTabAt(tabs.getTabCount() - 1).select();
    waitFor("profile", () -> screen(main).contains("刘强(已认证)"));
    click(main.findViewById(R.id.mine_switch_user));
    waitFor("agent login", () -> peekStarted() != null);
    SchedulingOrderActivity board = follow(SchedulingOrderActivity.class);
    settle();
    return board;
  }

  /** Board, then its manage icon (identity 1) to the manage home. */
  static ManageActivity enterManage() {
    click(enterBoard().findViewById(R.id.iv__ren));
    return follow(ManageActivity.class);
  }

  static Intent peekStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
  }

  static String screen(Activity a) {
    return texts(a.getWindow().getDecorView());
  }

  /** The first shown view under root whose text is exactly text. */
  static TextView viewWithText(View root, String text) {
    if (root.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
      return (TextView) root;
    }
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        TextView found = viewWithText(g.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The list row (direct child of the list) that shows text somewhere in it. */
  static View rowWith(ViewGroup list, String text) {
    for (int i = 0; i < list.getChildCount(); i++) {
      if (texts(list.getChildAt(i)).contains(text)) {
        return list.getChildAt(i);
      }
    }
    throw new AssertionError("no row with " + text + " in " + texts(list));
  }

  /** The row of a list (the child of a RecyclerView) that holds the view showing text. */
  static View rowOf(View root, String text) {
    View v = viewWithText(root, text);
    if (v == null) {
      throw new AssertionError("no " + text + " in " + texts(root));
    }
    while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
      v = (View) v.getParent();
    }
    return v;
  }

  static boolean pickerShowing() {
    Dialog d = ShadowDialog.getLatestDialog();
    return d != null && d.isShowing() && find(d.getWindow().getDecorView(), ListView.class) != null;
  }

  /** Chooses item in the picker dialog that is showing and confirms it (SinglePicker). */
  static void pick(String item) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    View root = dialog.getWindow().getDecorView();
    ListView list = find(root, ListView.class);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
        list.performItemClick(null, i, i);
        click(viewWithText(root, "确定"));
        return;
      }
    }
    throw new AssertionError("no " + item + " in the picker");
  }

  /** The items the showing picker offers. */
  static String pickerItems() {
    ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      sb.append(sb.length() == 0 ? "" : "|").append(list.getAdapter().getItem(i));
    }
    return sb.toString();
  }

  /** Sets the showing date picker to the day daysAgo before today and confirms it. */
  static void pickDate(int daysAgo) {
    DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DATE, -daysAgo);
    dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
  }

  static String day(int daysAgo) {
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DATE, -daysAgo);
    return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
  }

  @SuppressWarnings("unchecked")
  static <T extends View> T find(View root, Class<T> type) {
    if (type.isInstance(root)) {
      return (T) root;
    }
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        T found = find(g.getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static State state() {
    return backend().state();
  }

  static Row order(String id) {
    return state().find("takeout_orders", id);
  }

  /** Marks a seed order delivered today by user 1 (the courier side is another job's). */
  static void delivered(String id, int daysAgo) {
    Row o = order(id);
    o.put("status", 4);
    o.put("courier_id", "1");
    o.put("success_time", State.now() - daysAgo * 86400L);
  }
}

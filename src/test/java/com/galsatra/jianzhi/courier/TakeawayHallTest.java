/*
 * Exercises the courier's hall: a package going from grabbed to picked up to finished orders, plus
 * the refusals, a fine and an expiry. The static helpers are shared with the other courier tests.
 * openHall logs in and waits for the courier's info. tab selects a tab and finds the
 * TakeawayOrderFragment whose type argument is the tab index plus one. pkg reads a package row.
 * Tests change backend rows directly, to play another courier or a shorter pick-up time, before
 * the app's next request.
 */
package com.galsatra.jianzhi.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.VerifyActivity;
import com.galsatra.jianzhi.activity.other.OrderListActivity;
import com.galsatra.jianzhi.activity.other.TakeawayActivity;
import com.galsatra.jianzhi.fragment.other.TakeawayOrderFragment;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Row;

/** The courier's order hall (grab a package, pick it up, finish its orders). */
public class TakeawayHallTest extends CourierSteps {

  static TakeawayActivity openHall(String mobile) {
    MainActivity main = mainAs(mobile);
    click(main.findViewById(R.id.home_ll_takeaway));
    TakeawayActivity hall = follow(TakeawayActivity.class);
    // the layout's own text stands until the courier's info arrives
    waitFor("courier info", () -> !texts(hall.findViewById(R.id.grap_order_selected_floor)).equals("选择接单区域"));
    return hall;
  }

  /**
   * Tab index and fragment type differ by one: tab 0 is type 1. If no such fragment exists after
   * select and settle, the method throws an AssertionError.
   */
  static RecyclerView tab(TakeawayActivity hall, int index) {
    ((TabLayout) hall.findViewById(R.id.tab_layout)).getTabAt(index).select();
    settle();
    for (Fragment f : hall.getSupportFragmentManager().getFragments()) {
      if (f instanceof TakeawayOrderFragment && f.getArguments().getInt("type") == index + 1) {
        return f.getView().findViewById(R.id.recycler);
      }
    }
    throw new AssertionError("no tab " + index);
  }

  static String tabTitles(TakeawayActivity hall) {
    TabLayout tabs = hall.findViewById(R.id.tab_layout);
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < tabs.getTabCount(); i++) {
      // Titles carry their counts, for example 待接单(0) 待取货(1) 待完成(0), joined by single spaces with
      // the trailing space trimmed.
      b.append(tabs.getTabAt(i).getText()).append(' ');
    }
    return b.toString().trim();
  }

  static Row pkg(String id) {
    return backend().state().find("takeout_packages", id);
  }

  static void openGrabbing(TakeawayActivity hall) {
    click(hall.findViewById(R.id.btn_open_graporder));
    // ll_bottom_view turning visible is the sign that the open request succeeded.
    waitFor("grabbing open", () -> hall.findViewById(R.id.ll_bottom_view).getVisibility() == View.VISIBLE);
  }

  @Test
  public void verifiedCourierGrabsPicksUpAndFinishes() {
    TakeawayActivity hall = openHall("13800000001");
    assertTrue(texts(hall.getWindow().getDecorView()).contains("休息中"));
    openGrabbing(hall);
    assertTrue(texts(hall.getWindow().getDecorView()).contains("接单中"));
    // Opening grabbing sets the courier's push flag to 1 in the backend.
    assertEquals(1, backend().state().find("takeout_couriers", user("13800000001").str("id")).i("push"));

    RecyclerView waiting = tab(hall, 0);
    waitFor("the hall", () -> waiting.getAdapter().getItemCount() == 1);
    assertTrue(texts(row(waiting, 0)), texts(row(waiting, 0)).contains(pkg("1").str("sn")));
    click(row(waiting, 0).findViewById(R.id.tv_order_jiebao));
    // Grabbing moves the package to the pick-up tab, whose count becomes 1, and sets its status to
    // 2.
    waitFor("grabbed", () -> tabTitles(hall).contains("待取货(1)"));
    assertEquals(2, pkg("1").i("status"));
    assertEquals("待接单(0) 待取货(1) 待完成(0)", tabTitles(hall));

    RecyclerView toPick = tab(hall, 1);
    waitFor("to pick up", () -> toPick.getAdapter().getItemCount() == 1);
    click(row(toPick, 0).findViewById(R.id.rl_order_qucan_btn));
    // Picking up moves the package's two orders to the finish tab, giving a count of 2, and sets
    // the package status to 3.
    waitFor("picked up", () -> tabTitles(hall).contains("待完成(2)"));
    assertEquals(3, pkg("1").i("status"));

    RecyclerView toFinish = tab(hall, 2);
    waitFor("to finish", () -> toFinish.getAdapter().getItemCount() == 2);
    String balance = user("13800000001").str("balance");
    // Each finish removes one row, so after the first click row 0 is the other order.
    click(row(toFinish, 0).findViewById(R.id.tv_right_complete_order));
    waitFor("one finished", () -> toFinish.getAdapter().getItemCount() == 1);
    click(row(toFinish, 0).findViewById(R.id.tv_right_complete_order));
    waitFor("both finished", () -> tabTitles(hall).contains("待完成(0)"));
    assertEquals(4, backend().state().find("takeout_orders", "4").i("status"));
    assertEquals(4, backend().state().find("takeout_orders", "5").i("status"));
    // Only a rise in balance is asserted, not its amount.
    assertTrue(Double.parseDouble(user("13800000001").str("balance")) > Double.parseDouble(balance));
  }

  @Test
  public void unverifiedCourierIsSentToVerification() {
    TakeawayActivity hall = openHall("13800000002");
    click(hall.findViewById(R.id.btn_open_graporder));
    View dialog = latestDialog().getWindow().getDecorView();
    assertTrue(texts(dialog).contains("外卖跑腿需先实名认证~"));
    click(dialog.findViewById(R.id.nagitive_btn));
    assertEquals(VerifyActivity.class.getName(), nextStarted().getComponent().getClassName());
    // The dialog's nagitive_btn leads to VerifyActivity; push stays 0 because grabbing never
    // opened.
    assertEquals(0, backend().state().find("takeout_couriers", user("13800000002").str("id")).i("push"));
  }

  @Test
  public void aPackageGrabbedBySomeoneElseIsRefused() {
    TakeawayActivity hall = openHall("13800000001");
    openGrabbing(hall);
    RecyclerView waiting = tab(hall, 0);
    waitFor("the hall", () -> waiting.getAdapter().getItemCount() == 1);
    // Marking package 1 as grabbed by courier 3 after the list has loaded makes the app's grab
    // request meet a package that is already taken.
    pkg("1").put("status", 2);
    pkg("1").put("courier_id", "3");
    pkg("1").put("grab_time", System.currentTimeMillis() / 1000);
    click(row(waiting, 0).findViewById(R.id.tv_order_jiebao));
    waitFor("refusal", () -> "订单包已被抢走".equals(lastToast()));
    // The other courier keeps the package.
    assertEquals("3", pkg("1").str("courier_id"));
  }

  /** Cancelling a grabbed package from its order list costs the fine; the package goes back. */
  @Test
  public void cancellingAGrabbedPackageCostsTheFine() {
    TakeawayActivity hall = openHall("13800000001");
    openGrabbing(hall);
    RecyclerView waiting = tab(hall, 0);
    waitFor("the hall", () -> waiting.getAdapter().getItemCount() == 1);
    click(row(waiting, 0).findViewById(R.id.tv_order_jiebao));
    RecyclerView toPick = tab(hall, 1);
    waitFor("to pick up", () -> toPick.getAdapter().getItemCount() == 1);

    click(row(toPick, 0));
    OrderListActivity list = follow(OrderListActivity.class);
    RecyclerView orders = list.findViewById(R.id.recycler);
    waitFor("its orders", () -> orders.getAdapter().getItemCount() == 2);
    click(list.findViewById(R.id.title_tv_right));
    View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    click(menu.findViewById(R.id.tv_quxiao));
    View dialog = latestDialog().getWindow().getDecorView();
    // The dialog names a fine of ￥2.00, the same amount the balance check at the end expects to be
    // taken.
    assertTrue(texts(dialog), texts(dialog).contains("￥2.00惩罚"));
    double balance = Double.parseDouble(user("13800000001").str("balance"));
    click(dialog.findViewById(R.id.nagitive_btn));
    // The order list finishes once the cancel succeeds; the package is then back at status 1, and
    // 2 is off the balance, compared within 0.001.
    waitFor("cancelled", list::isFinishing);
    assertEquals("取消订单包成功", lastToast());
    assertEquals(1, pkg("1").i("status"));
    assertEquals(balance - 2, Double.parseDouble(user("13800000001").str("balance")), 0.001);
  }

  /** A grabbed package not picked up before its countdown ends goes back to the hall, no fine. */
  @Test
  public void aPackageNotPickedUpInTimeGoesBack() {
    // Cutting the pick-up window to 4 seconds in the settings row keeps the test's real-time wait
    // short.
    backend().state().settingRow("takeout_settings").put("pickup_seconds", 4);
    TakeawayActivity hall = openHall("13800000001");
    openGrabbing(hall);
    RecyclerView waiting = tab(hall, 0);
    waitFor("the hall", () -> waiting.getAdapter().getItemCount() == 1);
    double balance = Double.parseDouble(user("13800000001").str("balance"));
    click(row(waiting, 0).findViewById(R.id.tv_order_jiebao));
    RecyclerView toPick = tab(hall, 1);
    waitFor("to pick up", () -> toPick.getAdapter().getItemCount() == 1);
    // Waits on the wall clock until the server's deadline, grab_time plus 4 seconds, has passed,
    // since grab_time is stored in real epoch seconds.
    waitFor("the server's pick-up time over", () -> System.currentTimeMillis() / 1000 > pkg("1").l("grab_time") + 4);
    // Then the main looper's clock moves five seconds, so the app's delayed countdown work runs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    waitFor("back in the hall", () -> pkg("1").i("status") == 1);
    assertEquals("", pkg("1").str("courier_id"));
    assertEquals(1, backend().state().find("takeout_orders", "4").i("status"));
    // The balance is unchanged: an expired pick-up costs no fine.
    assertEquals(balance, Double.parseDouble(user("13800000001").str("balance")), 0.001);
  }
}

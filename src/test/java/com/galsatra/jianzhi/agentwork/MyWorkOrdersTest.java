/*
 * Checks the agent's work order list: the take-out page with its status counts, dispatching a
 * waiting order into a building's box, opening a box, switching the list to another day, and the
 * help page. Tests reach the list through openMyOrders and get each page's view with page, which
 * looks among the activity's fragments by type. Backend rows are changed before the list opens
 * when a state must hold at first load, or after it loads to stand for a change made meanwhile.
 */
package com.galsatra.jianzhi.agentwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galsatra.jianzhi.activity.HelpDetailsActivity;
import com.galsatra.jianzhi.activity.other.MyOrderListActivity;
import com.galsatra.jianzhi.activity.other.OrderListActivity;
import com.galsatra.jianzhi.fragment.other.myorder.MyOrderHelpFragment;
import com.galsatra.jianzhi.fragment.other.myorder.MyOrderTakeOutFragment;
import com.rallenor.jianzhi.R;

import org.junit.Test;

import backend.Row;
import backend.State;

/** The agent's work orders (take-out and help) by status and date, dispatch from a row. */
public class MyWorkOrdersTest extends AgentWorkScreens {

  static MyOrderListActivity openMyOrders() {
    click(enterManage().findViewById(R.id.re_mine_order));
    MyOrderListActivity list = follow(MyOrderListActivity.class);
    // Lets the first page requests finish before any test reads counts.
    settle();
    return list;
  }

  static View page(MyOrderListActivity list, Class<? extends Fragment> type) {
    // Only the fragments the manager currently holds are searched; a page that has not been
    // created yet ends in the AssertionError below.
    for (Fragment f : list.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return f.getView();
      }
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  @Test
  public void takeOutOrdersByStatusAndDispatchFromARow() {
    MyOrderListActivity list = openMyOrders();
    View takeOut = page(list, MyOrderTakeOutFragment.class);
    // Three orders in all, one waiting for dispatch, none waiting for pick-up.
    waitFor("counts", () -> texts(takeOut).contains("全部订单(3)|待接单(1)|待取货(0)"));
    // The waiting order of the day, newest first, with its dispatch button.
    View row = rowOf(takeOut, "#A3");
    // The row joins status, shop, building and room, customer and phone, and delivery fee.
    assertTrue(texts(row), texts(row).contains("待调度|江城小厨|3号宿舍楼210|王同学   13900003333|配送费 ￥4.00"));

    click(viewWithText(row, "调度"));
    waitFor("building picker", AgentWorkScreens::pickerShowing);
    // No building chosen in address management yet: every building of the school is offered.
    assertEquals("1号宿舍楼|2号宿舍楼|3号宿舍楼", pickerItems());
    // Chooses building 2 and confirms in the same step.
    pick("2号宿舍楼");

    // Status 1 is what the tests treat as dispatched.
    waitFor("dispatched", () -> order("3").i("status") == 1);
    // The order now sits in a box whose floor name is the chosen building.
    assertEquals("2号宿舍楼", state().find("takeout_packages", order("3").str("package_id")).str("floor_name"));
    // After the reload the total drops from 3 to 2 and the waiting count rises from 1 to 2.
    waitFor("reloaded counts", () -> texts(takeOut).contains("全部订单(2)|待接单(2)"));

    // A box waiting for a courier opens the list of its orders.
    click(rowOf(takeOut, state().find("takeout_packages", "1").str("sn")));
    // nextStarted takes the intent off Robolectric's queue, so a later check sees only newer
    // starts.
    Intent box = nextStarted();
    assertEquals(OrderListActivity.class.getName(), box.getComponent().getClassName());
    // The box's order ids, joined by commas in this order.
    assertEquals("4,5", box.getStringExtra("orderids"));
    assertTrue(box.getBooleanExtra("isFromManager", false));
  }

  @Test
  public void dispatchRefusedForAnOrderDispatchedMeanwhile() {
    MyOrderListActivity list = openMyOrders();
    View takeOut = page(list, MyOrderTakeOutFragment.class);
    waitFor("counts", () -> texts(takeOut).contains("全部订单(3)"));
    // Set after the list loaded, so the row still offers dispatch while the backend already holds
    // status 1.
    order("3").put("status", 1);
    click(viewWithText(rowOf(takeOut, "#A3"), "调度"));
    waitFor("building picker", AgentWorkScreens::pickerShowing);
    pick("1号宿舍楼");
    waitFor("refused", () -> "订单已调度".equals(lastToast()));
    // The refusal leaves the order without a box; package_id stays empty.
    assertEquals("", order("3").str("package_id"));
  }

  @Test
  public void aDayWithoutOrdersThenHelpOrders() {
    // A courier has just grabbed the box of orders 4 and 5: it waits for pick-up, counting down.
    Row box = state().find("takeout_packages", "1");
    // Status 2 with grab_time now is what makes the box wait for pick-up and start its countdown.
    box.put("status", 2);
    box.put("courier_id", "1");
    box.put("grab_time", State.now());
    for (String id : new String[] {"4", "5"}) {
      order(id).put("status", 2);
      order(id).put("courier_id", "1");
    }
    MyOrderListActivity list = openMyOrders();
    View takeOut = page(list, MyOrderTakeOutFragment.class);
    waitFor("counts", () -> texts(takeOut).contains("全部订单(3)|待接单(0)|待取货(1)"));
    // Just after the grab the countdown shows 14 or 15 minutes, in the form mm:ss, so the pattern
    // allows both.
    waitFor("countdown", () -> texts(rowOf(takeOut, box.str("sn"))).matches(".*\\(倒计时1[45]:\\d\\ds\\).*"));

    // The date label opens the DatePickerDialog that pickDate then sets.
    click(takeOut.findViewById(R.id.tv_time));
    pickDate(1);
    // The activity keeps the chosen day as a yyyy-MM-dd string, the same form day() builds.
    assertEquals(day(1), list.time);
    waitFor("yesterday's counts", () -> texts(takeOut).contains("全部订单(0)|待接单(0)"));
    System.out.println("YESTERDAY: " + texts(takeOut));

    // Clicks the tab label's parent, the tab view that handles the click.
    click((View) viewWithText(list.findViewById(R.id.tab_layout), "互帮订单").getParent());
    View help = page(list, MyOrderHelpFragment.class);
    waitFor("help counts", () -> texts(help).contains("全部订单(2)|待响应(2)"));
    System.out.println("HELP: " + texts(help));
    click(rowOf(help, "帮买一份早餐（豆浆油条）送到1号楼302"));
    Intent detail = nextStarted();
    assertEquals(HelpDetailsActivity.class.getName(), detail.getComponent().getClassName());
    // Help order 2 is the one whose text was tapped.
    assertEquals("2", detail.getStringExtra("help_id"));
    assertTrue(detail.getBooleanExtra("isFromManagerEnter", false));
  }
}

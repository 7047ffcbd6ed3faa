/*
 * Covers order boxes: dispatching puts an order into a collecting box for a building, the box list
 * shows a countdown for each row, and a box is sent by hand, at once when it is full, or when its
 * countdown runs out. box and into write backend rows directly; box adds a collecting box with
 * status 0 and an opening time, and into marks an order dispatched into it. The main looper is
 * advanced with idleFor, so the countdown moves without real waiting.
 */
package com.galsatra.jianzhi.agentwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.other.OrderBoxListActivity;
import com.galsatra.jianzhi.activity.other.SchedulingOrderActivity;
import com.rallenor.jianzhi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.time.Duration;

import backend.Row;
import backend.State;

/** The order boxes an agent's dispatches collect, their countdown, sending them out. */
public class OrderBoxesTest extends AgentWorkScreens {

  static OrderBoxListActivity openBoxes(SchedulingOrderActivity board) {
    click(board.findViewById(R.id.tv_order_box_btn));
    return follow(OrderBoxListActivity.class);
  }

  @Test
  public void dispatchedOrderWaitsInABoxThatCountsDownAndIsSent() {
    SchedulingOrderActivity board = enterBoard();
    click(viewWithText(rowOf(board.getWindow().getDecorView(), "#A3"), "调度"));
    waitFor("building picker", AgentWorkScreens::pickerShowing);
    pick("1号宿舍楼");
    waitFor("dispatched", () -> order("3").i("status") == 1);
    // The id of the box that dispatch created, used below to read the box's status.
    String box = order("3").str("package_id");

    OrderBoxListActivity boxes = openBoxes(board);
    waitFor("boxes", () -> screen(boxes).contains("1号宿舍楼"));
    assertTrue(screen(boxes), screen(boxes).contains("江城大学"));
    View row = rowOf(boxes.getWindow().getDecorView(), "1号宿舍楼");
    // One order of a capacity of 3.
    assertTrue(texts(row), texts(row).contains("(1/3"));
    TextView left = row.findViewById(R.id.tv_order_miao);
    String before = left.getText().toString();
    // Ten minutes or just under, depending on how long the list took to load.
    assertTrue(before, before.matches("(10:00|09:5\\d)s\\)"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    String after = left.getText().toString();
    // The mm:ss strings have a fixed width, so comparing them as text orders them by time: 09:55
    // is less than 10:00.
    assertTrue(after, after.matches("09:[45]\\ds\\)") && after.compareTo(before) < 0);
    // The countdown alone changes nothing in the backend while time is left.
    assertEquals(0, state().find("takeout_packages", box).i("status"));

    click(viewWithText(row, "派送"));
    waitFor("box sent", () -> state().find("takeout_packages", box).i("status") == 1);
    waitFor("row gone", () -> !screen(boxes).contains("1号宿舍楼"));

    // With no boxes left, sending all only raises the empty toast.
    click(boxes.findViewById(R.id.tv_commit));
    assertEquals("暂无订单包", lastToast());

    // A box that the next pull no longer finds leaves with its countdown: nothing is sent for it.
    Row gone = box("2", 3, State.now());
    // Order 2 into a capacity 3 box, so it is not full and waits.
    into(gone, "2");
    SmartRefreshLayout pull = boxes.findViewById(R.id.mRefreshLayout);
    pull.autoRefresh();
    waitFor("listed", () -> screen(boxes).contains("2号宿舍楼"));
    // Clearing agent_id makes the next pull leave this box out.
    gone.put("agent_id", "");
    pull.autoRefresh();
    waitFor("row gone", () -> !screen(boxes).contains("2号宿舍楼"));
    // Eleven minutes passes the box's ten-minute countdown.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
    settle();
    // The last toast is still the empty-list one.
    assertEquals("暂无订单包", lastToast());
  }

  @Test
  public void fullBoxIsSentWhenListedAndAnotherWhenItsTimeRunsOut() {
    SchedulingOrderActivity board = enterBoard();
    long now = State.now();
    // Capacity 2 with orders 1 and 3 below, so the box is full.
    Row full = box("1", 2, now);
    // Opened 592 s ago: of its 600 s countdown 8 s remain, so the 10 s idle below runs past the
    // deadline.
    Row due = box("2", 3, now - 592);
    into(full, "1");
    into(full, "3");
    into(due, "2");

    OrderBoxListActivity boxes = openBoxes(board);
    // The full box is sent as soon as the list loads, with no tap, and drops out of the list.
    waitFor("full box sent", () -> full.i("status") == 1);
    waitFor("boxes", () -> screen(boxes).contains("2号宿舍楼"));
    assertTrue(screen(boxes), !screen(boxes).contains("1号宿舍楼"));
    // The due box is still collecting until its 8 s run out.
    assertEquals(0, due.i("status"));

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    waitFor("due box sent", () -> due.i("status") == 1);
    waitFor("row gone", () -> !screen(boxes).contains("2号宿舍楼"));
  }

  /** A collecting box of the seed agent for a building, opened at the given time. */
  static Row box(String floor, int capacity, long opened) {
    Row f = state().find("floors", floor);
    // The serial is "B" plus the floor id, and the floor name is copied from the floors row;
    // publish, grab and pick-up times start at 0.
    return state().insert("takeout_packages", Row.of("sn", "B" + floor, "agent_id", "3", "school_id", "1",
        "school_name", "江城大学", "floor_id", floor, "floor_name", f.str("name"), "capacity", capacity,
        "status", 0, "courier_id", "", "createtime", opened, "publish_time", 0, "grab_time", 0, "pickup_time", 0));
  }

  static void into(Row box, String orderId) {
    // Status 1 and a package_id match what a real dispatch leaves on an order.
    order(orderId).put("status", 1);
    order(orderId).put("package_id", box.str("id"));
  }
}

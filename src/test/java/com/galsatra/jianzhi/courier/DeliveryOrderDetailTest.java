/*
 * Drives a courier from the hall to the detail screen of an order in delivery, then checks what
 * that screen shows and what its actions change in the backend state. openOrderInDelivery takes
 * package 1 through the hall's three tabs (grab, then pick up) and opens the first of the two
 * orders that reach the finish tab. Both tests start from that screen and read the order row
 * through the takeout_id extra the detail was started with.
 */
package com.galsatra.jianzhi.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galsatra.jianzhi.activity.PhotoWallActivity;
import com.galsatra.jianzhi.activity.other.OrderDateilActivity;
import com.galsatra.jianzhi.activity.other.OrderProgressActivity;
import com.galsatra.jianzhi.activity.other.TakeawayActivity;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Row;

/** A delivery order's detail, its progress, and handing it back to the agent. */
public class DeliveryOrderDetailTest extends CourierSteps {

  /** Grabs and picks up package 1 in the hall and opens the first order to deliver. */
  private static OrderDateilActivity openOrderInDelivery() {
    // mainAs also stores the school 江城大学 with id 1 before login, so the hall lists that school's
    // packages.
    TakeawayActivity hall = TakeawayHallTest.openHall("13800000001");
    TakeawayHallTest.openGrabbing(hall);
    RecyclerView waiting = TakeawayHallTest.tab(hall, 0);
    // The lists fill asynchronously, so each step waits on the adapter count; calling row() before
    // the holder is bound would throw an AssertionError.
    waitFor("the hall", () -> waiting.getAdapter().getItemCount() == 1);
    click(row(waiting, 0).findViewById(R.id.tv_order_jiebao));
    RecyclerView toPick = TakeawayHallTest.tab(hall, 1);
    waitFor("to pick up", () -> toPick.getAdapter().getItemCount() == 1);
    click(row(toPick, 0).findViewById(R.id.rl_order_qucan_btn));
    RecyclerView toFinish = TakeawayHallTest.tab(hall, 2);
    // Picking up package 1 moves its two orders to the finish tab, so the count waited for is 2,
    // not 1.
    waitFor("to finish", () -> toFinish.getAdapter().getItemCount() == 2);
    click(row(toFinish, 0));
    OrderDateilActivity detail = follow(OrderDateilActivity.class);
    // The type label reading 配送中 marks the detail as loaded; asserting earlier could read the
    // screen before its data arrives.
    waitFor("detail", () -> texts(detail.findViewById(R.id.tv_type_name)).equals("配送中"));
    return detail;
  }

  @Test
  public void showsDetailAndProgressOfAnOrderInDelivery() {
    OrderDateilActivity detail = openOrderInDelivery();
    // The id comes from the detail's own start intent, so the test need not know which of the two
    // orders row 0 was.
    String id = detail.getIntent().getStringExtra("takeout_id");
    Row order = backend().state().find("takeout_orders", id);
    String shown = texts(detail.getWindow().getDecorView());
    assertTrue(shown, shown.contains(order.str("order_sn")));
    assertTrue(shown, shown.contains(order.str("shop_name")));
    assertTrue(shown, shown.contains(order.str("address")));
    // run_price is matched verbatim after ¥, so the screen must show the price in the same form
    // the backend stores it.
    assertTrue(shown, shown.contains("¥" + order.str("run_price")));
    assertTrue(shown, shown.contains("小明"));

    // the receipt picture
    click(detail.findViewById(R.id.imv_small_paper));
    Intent wall = nextStarted();
    // The stored picture value carries a {base} token, so the expected imgUrl is that value with
    // the backend's base URL put in its place.
    assertEquals(order.str("picture").replace("{base}", backend().baseUrl()), wall.getStringExtra("imgUrl"));
    launch(PhotoWallActivity.class, wall);

    // the progress, step by step
    click(detail.findViewById(R.id.rl_order_type));
    OrderProgressActivity progress = follow(OrderProgressActivity.class);
    RecyclerView steps = progress.findViewById(R.id.recycler);
    // Two or more steps must be bound before both the grab step text and the pick-up step text can
    // be found.
    waitFor("progress", () -> steps.getAdapter().getItemCount() >= 2);
    String trail = texts(progress.getWindow().getDecorView());
    assertTrue(trail, trail.contains("已接单，待取货"));
    assertTrue(trail, trail.contains("配送员已取货，配送中"));
  }

  @Test
  public void anOrderInDeliveryIsHandedBackToTheAgent() {
    OrderDateilActivity detail = openOrderInDelivery();
    String id = detail.getIntent().getStringExtra("takeout_id");
    // Only in this state is the more button asserted visible; its menu is then expected to hide
    // tv_dongjie.
    assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_more).getVisibility());
    click(detail.findViewById(R.id.tv_more));
    // The menu is a PopupWindow, read from Robolectric's record of the latest one shown rather
    // than from the activity's view tree.
    View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    assertEquals(View.GONE, menu.findViewById(R.id.tv_dongjie).getVisibility());
    click(menu.findViewById(R.id.tv_zhuan));
    AlertDialog confirm = (AlertDialog) latestDialog();
    // The positive button sends the hand-back, and the detail finishes after it, so waiting on
    // isFinishing puts the backend checks after the request.
    click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
    waitFor("handed back", detail::isFinishing);
    Row order = backend().state().find("takeout_orders", id);
    // Handed back, the order's status returns to 0 and its courier_id is emptied.
    assertEquals(0, order.i("status"));
    assertEquals("", order.str("courier_id"));
  }
}

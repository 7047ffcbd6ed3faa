/*
 * Tests of the agent's dispatch board. One dispatches the newest pending order to a dormitory
 * floor, which creates a package and moves the tab counts. Others cover the refusal when the order
 * was already dispatched, the shop filter chosen through ChooseShopActivity, and no dispatch at
 * all when the school has no floors. Each test reads or edits rows of the fake backend directly
 * through order(...), the takeout_packages table and the floors table.
 */
package com.galsatra.jianzhi.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galsatra.jianzhi.activity.other.ChooseShopActivity;
import com.galsatra.jianzhi.activity.other.SchedulingOrderActivity;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Row;

/** The dispatch board, its shop filter and dispatching an order to a dormitory. */
public class DispatchBoardTest extends ManageTestBase {

  @Test
  public void dispatchesAnOrderToADormitory() {
    SchedulingOrderActivity board = agentBoard();
    waitFor("counts", () -> screen(board).contains("待调度(3)"));
    // Newest first: order 3 (江城小厨, 3号宿舍楼210).
    awaitDispatchPicker(board);
    clickText(board, "调度");
    pick("2号宿舍楼");
    // Dispatch sets order 3 to status 1 and links it to a new package, whose floor_id is the
    // picked 2号宿舍楼.
    waitFor("dispatch", () -> order("3").i("status") == 1);
    Row box = backend().state().find("takeout_packages", order("3").str("package_id"));
    assertEquals("2", box.str("floor_id"));
    // The dispatcher recorded is user 3, the agent logged in by agentBoard.
    assertEquals("3", order("3").str("dispatch_user_id"));
    // One order leaves 待调度 (3 to 2). The board also names the new package by its sn.
    waitFor("counts follow", () -> screen(board).contains("待调度(2)"));
    assertTrue(screen(board).contains("待接单(2)"));
    assertTrue(screen(board).contains("新订单包" + box.str("sn") + "已生成"));
    // The 待接单 tab lists the boxes, newest first.
    ((android.support.design.widget.TabLayout) board.findViewById(R.id.tab_layout)).getTabAt(1).select();
    waitFor("boxes", () -> screen(board).contains("2号宿舍楼江城大学"));
    assertTrue(screen(board).contains(box.str("sn")));
  }

  @Test
  public void dispatchOfAnOrderSomeoneElseDispatchedIsRefused() {
    SchedulingOrderActivity board = agentBoard();
    waitFor("counts", () -> screen(board).contains("待调度(3)"));
    // Meanwhile a dispatcher of the same agent takes order 3 into a box (as the server records it).
    order("3").put("status", 1);
    awaitDispatchPicker(board);
    clickText(board, "调度");
    pick("1号宿舍楼");
    waitFor("refusal", () -> "订单已调度".equals(lastToast()));
    assertEquals("", order("3").str("package_id"));
  }

  @Test
  public void filtersTheBoardByShop() {
    SchedulingOrderActivity board = agentBoard();
    waitFor("counts", () -> screen(board).contains("待调度(3)"));
    click(board.findViewById(R.id.tv_shop_shaixuan));
    Intent asked = nextStarted();
    ChooseShopActivity shops = launch(ChooseShopActivity.class, asked);
    waitFor("shops", () -> screen(shops).contains("东湖奶茶"));
    clickRow(shops, "东湖奶茶");
    // Choosing a shop finishes the picker before its result is returned to the board.
    assertTrue(shops.isFinishing());
    returnResult(board, asked, shops);
    waitFor("one shop", () -> screen(board).contains("待调度(1)"));
    assertTrue(screen(board).contains("东湖奶茶"));
    assertFalse(screen(board).contains("江城小厨"));

    click(board.findViewById(R.id.tv_shop_shaixuan));
    Intent again = nextStarted();
    ChooseShopActivity all = launch(ChooseShopActivity.class, again);
    // 全部商家 clears the shop filter, bringing the count back to all three orders.
    clickText(all, "全部商家");
    returnResult(board, again, all);
    waitFor("all shops", () -> screen(board).contains("待调度(3)"));
  }

  @Test
  public void withoutDormitoriesNothingIsDispatched() {
    // All floors of school 1 are removed, so dispatching has no dormitory to offer.
    backend().state().table("floors").removeIf(f -> f.is("school_id", "1"));
    SchedulingOrderActivity board = agentBoard();
    waitFor("counts", () -> screen(board).contains("待调度(3)"));
    settle();
    clickText(board, "调度");
    settle();
    // No dialog may be showing, and order 3 must stay at status 0.
    assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    assertEquals(0, order("3").i("status"));
  }
}

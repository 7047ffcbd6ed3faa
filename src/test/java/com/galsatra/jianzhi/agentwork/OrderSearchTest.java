/*
 * Exercises the search screen from three ways in: the dispatch board, my work orders, where a
 * spinner switches between take-out and help orders, and Home's check-order button for an ordinary
 * user. search types a keyword and taps commit, and results are read from the window's root. Tests
 * cover dispatching from a result, the empty page, the empty-keyword toast, and the intents that
 * tapping a result starts.
 */
package com.galsatra.jianzhi.agentwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.galsatra.jianzhi.activity.HelpDetailsActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.other.MyOrderListActivity;
import com.galsatra.jianzhi.activity.other.OrderDateilActivity;
import com.galsatra.jianzhi.activity.other.SchedulingOrderActivity;
import com.galsatra.jianzhi.activity.other.SearchOrderActivity;
import com.rallenor.jianzhi.R;

import org.junit.Test;

/** Searching orders from the dispatch board, from my work orders and from Home's check order. */
public class OrderSearchTest extends AgentWorkScreens {

  static void search(SearchOrderActivity s, String keyword) {
    ((EditText) s.findViewById(R.id.et_search)).setText(keyword);
    // The empty keyword is stopped on this tap with a toast, as the board test checks.
    click(s.findViewById(R.id.tv_commit));
  }

  static View root(SearchOrderActivity s) {
    return s.getWindow().getDecorView();
  }

  @Test
  public void fromTheBoardFindAndDispatchAnOrder() {
    SchedulingOrderActivity board = enterBoard();
    click(board.findViewById(R.id.iv_search));
    SearchOrderActivity s = follow(SearchOrderActivity.class);

    // A customer's phone number finds that customer's order, #12, and not #A3.
    search(s, "13900001111");
    waitFor("result", () -> screen(s).contains("#12"));
    assertFalse(screen(s), screen(s).contains("#A3"));
    click(viewWithText(rowOf(root(s), "#12"), "调度"));
    waitFor("building picker", AgentWorkScreens::pickerShowing);
    pick("3号宿舍楼");
    waitFor("dispatched", () -> order("1").i("status") == 1);
    assertEquals("3号宿舍楼", state().find("takeout_packages", order("1").str("package_id")).str("floor_name"));
    // After the dispatch the results reload: #12 stays, but no row offers dispatch any more.
    waitFor("searched again", () -> viewWithText(root(s), "调度") == null && screen(s).contains("#12"));

    search(s, "没有这个单");
    waitFor("empty page", () -> screen(s).contains("暂时没有更多数据") && !screen(s).contains("#12"));

    search(s, "");
    assertEquals("请输入搜索关键字", lastToast());
  }

  @Test
  public void fromMyOrdersTakeOutThenHelpOrders() {
    click(enterManage().findViewById(R.id.re_mine_order));
    MyOrderListActivity mine = follow(MyOrderListActivity.class);
    settle();
    click(mine.findViewById(R.id.iv_search));
    // peekStarted leaves the intent queued, so follow can still launch it.
    Intent intent = peekStarted();
    assertTrue(intent.getBooleanExtra("isFromMine", false));
    SearchOrderActivity s = follow(SearchOrderActivity.class);
    settle();

    search(s, "东湖奶茶");
    waitFor("take-out result", () -> screen(s).contains("#8"));
    click(rowOf(root(s), "#8"));
    Intent detail = nextStarted();
    assertEquals(OrderDateilActivity.class.getName(), detail.getComponent().getClassName());
    // The row shown as #8 opens order id 2.
    assertEquals("2", detail.getStringExtra("takeout_id"));
    assertTrue(detail.getBooleanExtra("isFromManager", false));

    ((Spinner) s.findViewById(R.id.type_spinner)).setSelection(1);
    settle();
    search(s, "快递");
    waitFor("help result", () -> screen(s).contains("帮忙到南门驿站取一个快递送到2号楼"));
    assertFalse(screen(s), screen(s).contains("帮买一份早餐"));
    click(rowOf(root(s), "帮忙到南门驿站取一个快递送到2号楼"));
    detail = nextStarted();
    assertEquals(HelpDetailsActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("1", detail.getStringExtra("help_id"));

    search(s, "没有这个单");
    waitFor("empty page", () -> screen(s).contains("暂时没有更多数据") && !screen(s).contains("快递"));
  }

  @Test
  public void checkOrderFromHomeByTheLastFourDigits() {
    // An ordinary user rather than the agent.
    login("13800000001", "123456");
    MainActivity main = launch(MainActivity.class);
    settle();
    click(main.findViewById(R.id.home_check_order));
    SearchOrderActivity s = follow(SearchOrderActivity.class);
    assertEquals("请输入手机号后四位", ((EditText) s.findViewById(R.id.et_search)).getHint().toString());

    // Four digits match the tail of a phone number, finding #31 and not #12.
    search(s, "4444");
    waitFor("result", () -> screen(s).contains("#31"));
    assertFalse(screen(s), screen(s).contains("#12"));
    click(rowOf(root(s), "#31"));
    Intent detail = nextStarted();
    assertEquals(OrderDateilActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("4", detail.getStringExtra("takeout_id"));
    // Default true, so this passes only if the extra is present and set to false.
    assertFalse(detail.getBooleanExtra("isFromManager", true));
  }
}

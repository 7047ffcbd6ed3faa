package com.galsatra.jianzhi.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.other.TakeawayActivity;
import com.galsatra.jianzhi.fragment.other.TakeawayOrderFragment;
import com.rallenor.jianzhi.R;

import org.junit.Test;

import backend.Row;

/** J24: the courier's order hall (grab a package, pick it up, finish its orders). */
public class TakeawayHallTest extends CourierSteps {

  static TakeawayActivity openHall(String mobile) {
    MainActivity main = mainAs(mobile);
    click(main.findViewById(R.id.home_ll_takeaway));
    TakeawayActivity hall = follow(TakeawayActivity.class);
    waitFor("courier info", () -> texts(hall.findViewById(R.id.grap_order_selected_floor)).length() > 0);
    return hall;
  }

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
      b.append(tabs.getTabAt(i).getText()).append(' ');
    }
    return b.toString().trim();
  }

  static Row pkg(String id) {
    return backend().state().find("takeout_packages", id);
  }

  static void openGrabbing(TakeawayActivity hall) {
    click(hall.findViewById(R.id.btn_open_graporder));
    waitFor("grabbing open", () -> hall.findViewById(R.id.ll_bottom_view).getVisibility() == View.VISIBLE);
  }

  @Test
  public void verifiedCourierGrabsPicksUpAndFinishes() {
    TakeawayActivity hall = openHall("13800000001");
    assertTrue(texts(hall.getWindow().getDecorView()).contains("休息中"));
    openGrabbing(hall);
    assertTrue(texts(hall.getWindow().getDecorView()).contains("接单中"));
    assertEquals(1, backend().state().find("takeout_couriers", user("13800000001").str("id")).i("push"));

    RecyclerView waiting = tab(hall, 0);
    waitFor("the hall", () -> waiting.getAdapter().getItemCount() == 1);
    assertTrue(texts(row(waiting, 0)), texts(row(waiting, 0)).contains(pkg("1").str("sn")));
    click(row(waiting, 0).findViewById(R.id.tv_order_jiebao));
    waitFor("grabbed", () -> tabTitles(hall).contains("待取货(1)"));
    assertEquals(2, pkg("1").i("status"));
    assertEquals("待接单(0) 待取货(1) 待完成(0)", tabTitles(hall));

    RecyclerView toPick = tab(hall, 1);
    waitFor("to pick up", () -> toPick.getAdapter().getItemCount() == 1);
    click(row(toPick, 0).findViewById(R.id.rl_order_qucan_btn));
    waitFor("picked up", () -> tabTitles(hall).contains("待完成(2)"));
    assertEquals(3, pkg("1").i("status"));

    RecyclerView toFinish = tab(hall, 2);
    waitFor("to finish", () -> toFinish.getAdapter().getItemCount() == 2);
    String balance = user("13800000001").str("balance");
    click(row(toFinish, 0).findViewById(R.id.tv_right_complete_order));
    waitFor("one finished", () -> toFinish.getAdapter().getItemCount() == 1);
    click(row(toFinish, 0).findViewById(R.id.tv_right_complete_order));
    waitFor("both finished", () -> tabTitles(hall).contains("待完成(0)"));
    assertEquals(4, backend().state().find("takeout_orders", "4").i("status"));
    assertEquals(4, backend().state().find("takeout_orders", "5").i("status"));
    assertTrue(Double.parseDouble(user("13800000001").str("balance")) > Double.parseDouble(balance));
  }
}

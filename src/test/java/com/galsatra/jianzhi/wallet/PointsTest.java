/*
 * Checks in from the Me tab of a seeded user and adds a spent entry straight into the server's
 * state. It then reads the points history newest first and filters it through its gained and spent
 * tabs.
 */
package com.galsatra.jianzhi.wallet;

import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.galsatra.jianzhi.activity.IntegralListActivity;
import com.rallenor.jianzhi.R;

import org.junit.Test;

import backend.Row;

/** Check-in points in the points history and its tabs. */
public class PointsTest extends WalletTestBase {

  @Test
  public void checkInPointsShowInTheHistory() {
    Row user = backend().state().userByMobile("13800000001");
    View me = meTab("13800000001");
    click(me.findViewById(R.id.mine_tv_checkin));
    waitFor("the check-in", () -> "签到成功".equals(lastToast()));
    // 125 is the seeded +120 for registering plus the +5 the check-in adds, as the history rows
    // asserted below show.
    waitFor("the new points", () -> texts(me.findViewById(R.id.mine_integal)).equals("125分"));
    // Added after the check-in, so it is the newest entry and heads the list. The history loads it
    // from the server when opened.
    backend().state().points(user, -20, "积分兑换");

    click(me.findViewById(R.id.mine_ll_integral));
    IntegralListActivity list = follow(IntegralListActivity.class);
    waitFor("the history", () -> pageRows(list).contains("注册奖励"));
    String all = pageRows(list);
    assertTrue(all, all.startsWith("积分兑换|") && all.contains("|-20积分|每日签到|")
        && all.contains("|+5积分|注册奖励|2024-01-01 00:00|+120积分"));

    TabLayout tabs = list.findViewById(R.id.tab_layout);
    tabs.getTabAt(1).select();
    waitFor("the gained tab", () -> pageRows(list).contains("每日签到"));
    assertTrue(pageRows(list), !pageRows(list).contains("积分兑换"));
    tabs.getTabAt(2).select();
    waitFor("the spent tab", () -> pageRows(list).contains("积分兑换"));
    assertTrue(pageRows(list), !pageRows(list).contains("每日签到") && !pageRows(list).contains("注册奖励"));
  }
}

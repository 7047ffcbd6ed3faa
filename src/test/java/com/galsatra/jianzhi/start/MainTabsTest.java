/*
 * Reaches the main screen by a first launch and works its TabLayout. Clicking each of the five tab
 * views must show the named fragment with a text from its first screen. A logged-in user with an
 * unfinished delivery order gets the dot on the orders tab. shownPage picks the fragment that is
 * both visible and user-visible among those the fragment manager holds.
 */
package com.galsatra.jianzhi.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.rallenor.jianzhi.R;

import org.junit.Test;

/** The main screen: five tabs, each showing its first screen; the unfinished-order dot. */
public class MainTabsTest extends StartTestBase {

  private static Fragment shownPage(MainActivity main) {
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f.isVisible() && f.getUserVisibleHint()) {
        return f;
      }
    }
    throw new AssertionError("no page shown");
  }

  @Test
  public void eachTabShowsItsFirstScreen() {
    MainActivity main = firstLaunchToMain();
    TabLayout tabs = main.findViewById(R.id.tab_layout);
    assertEquals("首页|兼职|订单|互帮|我的", texts(tabs));
    // The tab views sit in the TabLayout's first child, a strip with one view per tab.
    ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
    String[] pages = {"HomeFragment", "JobFragmentNew", "OrderFragment", "HelpFragment", "MineFragment"};
    // Texts of a logged-out user: the orders and mine pages ask to log in.
    String[] shows = {"帮买一份早餐", "餐厅服务员", "登录后查看订单", "发布求助", "立即登录"};
    for (int i = 0; i < 5; i++) {
      click(strip.getChildAt(i));
      final int page = i;
      waitShown(pages[i], () -> texts(shownPage(main).getView()).contains(shows[page]));
      assertEquals(pages[i], shownPage(main).getClass().getSimpleName());
    }
  }

  @Test
  public void unfinishedDeliveryOrdersShowTheOrdersTabDot() {
    login("13800000001", "123456");
    // Order 4 is given courier 1 and status 2 in the backend state before main loads, so the check
    // it runs finds an unfinished order.
    backend().state().find("takeout_orders", "4").put("courier_id", "1");
    backend().state().find("takeout_orders", "4").put("status", 2);
    MainActivity main = firstLaunchToMain();
    assertTrue(!UserInfoManager.getInstance().getToken().isEmpty());
    TabLayout tabs = main.findViewById(R.id.tab_layout);
    ViewGroup orderTab = (ViewGroup) tabs.getTabAt(2).getCustomView();
    // The dot is the second child of the tab's custom view.
    View dot = orderTab.getChildAt(1);
    waitFor("the dot", () -> dot.getVisibility() == View.VISIBLE);
  }
}

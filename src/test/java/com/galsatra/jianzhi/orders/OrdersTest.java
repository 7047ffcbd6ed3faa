package com.galsatra.jianzhi.orders;

import static com.galsatra.jianzhi.help.HelpTest.pass;
import static com.galsatra.jianzhi.help.HelpTest.row;
import static com.galsatra.jianzhi.help.HelpTest.screen;
import static com.galsatra.jianzhi.help.HelpTest.set;
import static com.galsatra.jianzhi.help.HelpTest.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.galsatra.jianzhi.AppTestBase;
import com.galsatra.jianzhi.activity.EntryOrderDetailsActivity;
import com.galsatra.jianzhi.activity.HelpOrderDetailsActivity;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.PhotoWallActivity;
import com.galsatra.jianzhi.activity.other.OrderDateilActivity;
import com.galsatra.jianzhi.activity.other.SearchTakeOutOrderActivity;
import com.galsatra.jianzhi.fragment.EntryOrderFragment;
import com.galsatra.jianzhi.fragment.HelpOrderFragment;
import com.galsatra.jianzhi.fragment.OrderFragment;
import com.galsatra.jianzhi.fragment.other.OrderHomeFragment;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import backend.Row;
import backend.State;

/** The Orders tab, user side, and searching my orders. */
public class OrdersTest extends AppTestBase {

  /**
   * ordersTab sets this field, and backToMain and page depend on it, so ordersTab must run first
   * in each test.
   */
  private ActivityController<MainActivity> main;

  /** MainActivity with its Orders tab selected, as the user taps it; the tab's view. */
  private View ordersTab() {
    // setup takes the activity through create, start and resume, as a real launch does.
    main = Robolectric.buildActivity(MainActivity.class).setup();
    ((TabLayout) main.get().findViewById(R.id.tab_layout)).getTabAt(2).select();
    pass();
    // The Orders tab holds its own nested pages, and the view returned is the outer fragment's.
    return page(f -> f instanceof OrderFragment);
  }

  private void backToMain() {
    // Going through stop and restart is what makes the pages reload. That is how a login done
    // behind the activity's back becomes visible.
    main.pause().stop().restart().start().resume();
    pass();
  }

  /** The view of a fragment anywhere under MainActivity, pages within pages included. */
  private View page(Predicate<Fragment> which) {
    // Throws instead of returning null, so callers can use the view directly.
    View v = find(main.get().getSupportFragmentManager(), which);
    if (v == null) {
      throw new AssertionError("no such page");
    }
    return v;
  }

  /**
   * Searches depth first in fragment-manager order and returns the first match. An unattached
   * fragment has no usable child manager, so only added fragments are searched into.
   */
  private static View find(FragmentManager fm, Predicate<Fragment> which) {
    for (Fragment f : fm.getFragments()) {
      if (which.test(f)) {
        return f.getView();
      }
      View inner = f.isAdded() ? find(f.getChildFragmentManager(), which) : null;
      if (inner != null) {
        return inner;
      }
    }
    return null;
  }

  /** Page 1's tab of delivery orders of today. */
  private View todaysDeliveries() {
    // This is the other OrderFragment class, not the tab's. Its "type" argument 4 picks the list
    // of today's deliveries.
    return page(f -> f instanceof com.galsatra.jianzhi.fragment.other.OrderFragment
        && f.getArguments().getInt("type") == 4);
  }

  /**
   * Unlike viewWithText in the manage tests, this also matches hidden views. It compares the text
   * as a plain string.
   */
  private static View withText(View root, String text) {
    if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
      return root;
    }
    if (root instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
        View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static State st() {
    return backend().state();
  }

  /** Help 1 (published by user 3) taken by the given user today. */
  private static Row takenBy(String userId) {
    // Status 1 with a take user means grabbed. Setting grab_time to now puts it in today's list.
    Row h = st().find("helps", "1");
    h.put("status", 1);
    h.put("take_user_id", userId);
    h.put("grab_time", State.now());
    return h;
  }

  @Test
  public void afterLoginTheTabShowsMyEntriesDeliveriesAndGrabbedHelp() {
    // The help is marked taken before the tab opens, so the first load already sees it.
    Row help = takenBy("1");
    View tab = ordersTab();
    // While logged out, the tab shows only the login prompt and hides the pager.
    assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_no_login).getVisibility());
    assertEquals(View.GONE, tab.findViewById(R.id.order_viewpager).getVisibility());
    click(tab.findViewById(R.id.btn_login));
    assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    // The login is done directly, behind the screen. backToMain makes the tab notice it.
    login("13800000001", "123456");
    backToMain();
    assertEquals(View.GONE, tab.findViewById(R.id.layout_no_login).getVisibility());

    // page 0: my entries, today / all
    View entries = page(f -> f instanceof EntryOrderFragment);
    View entry = waitRow(entries, R.id.entry_recycler, "东湖奶茶");
    assertTrue(texts(entries).contains("今日订单(1)"));
    // entry_rl_order shows the older entries, where today's entry is not listed. entry_rl_today
    // brings it back.
    click(entries.findViewById(R.id.entry_rl_order));
    waitFor("history", () -> row(entries, R.id.entry_recycler, "东湖奶茶") == null);
    click(entries.findViewById(R.id.entry_rl_today));
    click(waitRow(entries, R.id.entry_recycler, "东湖奶茶"));
    EntryOrderDetailsActivity detail = follow(EntryOrderDetailsActivity.class);
    waitFor("entry detail", () -> screen(detail).contains("东湖奶茶"));
    click(detail.findViewById(R.id.entry_order_details_picture));
    Intent photo = nextStarted();
    assertEquals(PhotoWallActivity.class.getName(), photo.getComponent().getClassName());
    // The picture wall gets the receipt image URL of the entry.
    assertTrue(photo.getStringExtra("imgUrl").endsWith("img/receipt2.png"));

    // page 1: my delivery orders
    click(tab.findViewById(R.id.title_take_away));
    pass();
    View home = page(f -> f instanceof OrderHomeFragment);
    ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
    pass();
    View delivery = waitRow(todaysDeliveries(), "东湖奶茶");
    assertTrue(texts(delivery).contains("待调度"));
    // its row action, dispatching to a building picked in the picker, is for agents' dispatchers only
    click(delivery.findViewById(R.id.tv_right_diaodu_order));
    View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    click(withText(picker, "确定"));
    waitFor("refused", () -> "请先登录代理账号".equals(lastToast()));
    assertEquals(0, st().find("takeout_orders", "2").i("status"));
    click(delivery);
    OrderDateilActivity order = follow(OrderDateilActivity.class);
    waitFor("order detail", () -> screen(order).contains("13900002222"));

    // page 2: help I grabbed, finished from its detail
    click(tab.findViewById(R.id.title_order_help));
    pass();
    View helps = page(f -> f instanceof HelpOrderFragment);
    View grabbed = waitRow(helps, "南门驿站");
    // A grabbed help that is not finished shows its action area.
    assertEquals(View.VISIBLE, grabbed.findViewById(R.id.item_click).getVisibility());
    click(grabbed);
    HelpOrderDetailsActivity helpDetail = follow(HelpOrderDetailsActivity.class);
    waitFor("help detail", () -> screen(helpDetail).contains("确认完成"));
    click(helpDetail.findViewById(R.id.btn_sure));
    waitFor("finished", helpDetail::isFinishing);
    assertEquals("该订单已完成", lastToast());
    // Finishing sets the help's status to 2 and credits the taker's balance, which is stored as a
    // two-decimal string.
    assertEquals(2, help.i("status"));
    assertEquals("205.00", st().find("users", "1").str("balance"));
    backToMain();
    // A finished help drops out of the default list, appears under today with 已完成, and is missing
    // from the older list.
    waitFor("no longer to finish", () -> row(helps, "南门驿站") == null);
    click(helps.findViewById(R.id.take_away_rl_today));
    assertTrue(texts(waitRow(helps, "南门驿站")).contains("已完成"));
    click(helps.findViewById(R.id.take_away_rl_order));
    waitFor("not in the older ones", () -> row(helps, "南门驿站") == null);
  }

  @Test
  public void loggingInAsAnotherRefreshesTheShownPage() {
    // Orders 3 and 4 are moved to users 2 and 3, so each login sees a different set of entries and
    // deliveries.
    st().find("takeout_orders", "3").put("entry_user_id", "2");
    st().find("takeout_orders", "4").put("entry_user_id", "3");
    login("13800000001", "123456");
    View tab = ordersTab();
    View entries = page(f -> f instanceof EntryOrderFragment);
    waitRow(entries, R.id.entry_recycler, "东湖奶茶");

    // The second login happens while the entries page is shown. After backToMain it must list user
    // 2's entry instead of user 1's.
    login("13800000002", "123456");
    backToMain();
    waitRow(entries, R.id.entry_recycler, "江城小厨");
    assertNull(row(entries, R.id.entry_recycler, "东湖奶茶"));

    click(tab.findViewById(R.id.title_take_away));
    pass();
    // This time the login changes while page 1 is shown, so it is the deliveries list that has to
    // reload for user 3.
    login("13800000003", "123456");
    backToMain();
    waitFor("page 1 reloaded", () -> row(todaysDeliveries(), "江城小厨") != null
        && row(todaysDeliveries(), "东湖奶茶") == null);
  }

  @Test
  public void searchFindsMatchingOrdersOfEachKind() {
    takenBy("1");
    login("13800000001", "123456");
    View tab = ordersTab();
    click(tab.findViewById(R.id.iv_search));
    SearchTakeOutOrderActivity search = follow(SearchTakeOutOrderActivity.class);
    pass();
    View root = search.getWindow().getDecorView();
    // An empty keyword is refused before any search runs.
    click(search.findViewById(R.id.tv_commit));
    assertEquals("请输入搜索关键字", lastToast());

    set(search, R.id.et_search, "东湖");
    click(search.findViewById(R.id.tv_commit));
    click(waitRow(root, "东湖奶茶"));
    follow(OrderDateilActivity.class);
    set(search, R.id.et_search, "江城小厨");
    click(search.findViewById(R.id.tv_commit));
    // The delivery search by default kind only matches the user's own orders, so the earlier
    // result disappears.
    waitFor("nothing found", () -> row(root, "东湖奶茶") == null);

    android.widget.Spinner kind = search.findViewById(R.id.type_spinner);
    // Spinner position 1 searches help orders and position 2 searches entries. Each one opens its
    // own detail screen with the matching id extra.
    kind.setSelection(1);
    pass();
    set(search, R.id.et_search, "驿站");
    click(search.findViewById(R.id.tv_commit));
    click(waitRow(root, "南门驿站"));
    assertEquals("1", follow(HelpOrderDetailsActivity.class).getIntent().getStringExtra("help_id"));
    set(search, R.id.et_search, "早餐");
    click(search.findViewById(R.id.tv_commit));
    // The keyword does not match the help this user grabbed, so the earlier row disappears.
    waitFor("not mine", () -> row(root, "南门驿站") == null);

    kind.setSelection(2);
    pass();
    set(search, R.id.et_search, "105");
    click(search.findViewById(R.id.tv_commit));
    click(waitRow(root, "东湖奶茶"));
    // The entry found opens its detail screen with entry id 2.
    assertEquals("2", follow(EntryOrderDetailsActivity.class).getIntent().getStringExtra("entry_id"));
  }
}

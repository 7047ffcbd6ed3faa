/*
 * Robolectric tests that drive the shop screens from the home page: the shop list, a shop's
 * details, following and unfollowing a shop, opening a shop's link in the in-app browser, and
 * paging the followed-shops list. Each test works through the UI with the BrowseTestBase helpers.
 * It then checks the fake backend's "collections" table, where a follow is one row holding a
 * user_id and a shop_id. Lists fill asynchronously, so every step waits for the text or count it
 * needs before it taps a row.
 */
package com.galsatra.jianzhi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.galsatra.jianzhi.activity.AttentionListActivity;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.ShopDetailsActivity;
import com.galsatra.jianzhi.activity.ShopListActivity;
import com.galsatra.jianzhi.activity.ZooerBrowserActivity;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import backend.Row;

/** Shops, a shop's details, following it, its link, and the shops I follow. */
public class ShopTest extends BrowseTestBase {

  /**
   * Goes from the main screen to the shop list and waits for at least three adapter items, because
   * callers tap rows up to index 2. It returns only after one more frame.
   */
  private static ShopListActivity openShopList() {
    MainActivity main = startMain();
    click(main.findViewById(R.id.ll_home_shop));
    ShopListActivity shops = follow(ShopListActivity.class);
    RecyclerView list = (RecyclerView) shops.findViewById(R.id.recycler);
    waitFor("shops", () -> list.getAdapter().getItemCount() >= 3);
    frame();
    return shops;
  }

  /**
   * Scans only the given user's collection rows and reports whether any of them names the shop. An
   * empty table gives false, and duplicate rows still count as one follow.
   */
  private static boolean follows(String userId, String shopId) {
    for (Row c : backend().state().where("collections", "user_id", userId)) {
      if (c.is("shop_id", shopId)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void followAShopSeeItInMyListThenUnfollow() {
    // User 2 logs in first, so the follow written later is stored under user_id "2", which is what
    // follows("2", "1") checks.
    login("13800000002", "123456");
    MainActivity main = startMain();
    click(main.findViewById(R.id.ll_home_shop));
    ShopListActivity shops = follow(ShopListActivity.class);
    RecyclerView list = (RecyclerView) shops.findViewById(R.id.recycler);
    // 校园打印店 is row 2 of this list (see the link test), so waiting for it means the first rows are
    // loaded before the texts are read.
    waitFor("shops", () -> texts(shops).contains("校园打印店"));
    String shown = texts(shops);
    assertTrue(shown, shown.contains("江城小厨|满20减5") && shown.contains("东湖奶茶|第二杯半价"));
    assertFalse(shown, shown.contains("京华面馆"));

    // Row 0 is 江城小厨, which the backend checks below treat as shop id "1".
    click(row(list, 0));
    ShopDetailsActivity details = follow(ShopDetailsActivity.class);
    CheckBox collect = (CheckBox) details.findViewById(R.id.shop_details_collect);
    waitFor("details", () -> texts(details).contains("新店开业全场八折"));
    assertTrue(texts(details).contains("江城小厨"));
    assertEquals(2, ((android.view.ViewGroup) details.findViewById(R.id.images)).getChildCount());
    // The checkbox is read only after settle(), so any follow state that loads with the details
    // has been applied first.
    settle();
    assertFalse(collect.isChecked());
    click(collect);
    // The backend write is awaited before the checkbox is asserted, so the server record and the
    // UI are checked separately.
    waitFor("followed", () -> follows("2", "1"));
    settle();
    assertTrue(collect.isChecked());

    // The Mine tab's "my follows" lists it; its row opens the shop, which shows it followed.
    tab(main, 4);
    click(main.findViewById(R.id.mine_re_attention));
    // followScreen hands back the ActivityController rather than the activity, so the test can
    // later stop and restart this list by hand.
    ActivityController<AttentionListActivity> mine = followScreen(AttentionListActivity.class);
    waitFor("my follows", () -> texts(mine.get()).contains("江城小厨|家常菜、盖浇饭"));
    click(row((RecyclerView) mine.get().findViewById(R.id.recycler), 0));
    ShopDetailsActivity again = follow(ShopDetailsActivity.class);
    CheckBox collectAgain = (CheckBox) again.findViewById(R.id.shop_details_collect);
    waitFor("followed state", collectAgain::isChecked);

    // Unfollowing there takes it off the list when the list shows again.
    mine.pause().stop();
    // The list was stopped first, so its reload comes from restart().resume() below, and that
    // reload is what shows the emptied list.
    click(collectAgain);
    waitFor("unfollowed", () -> !follows("2", "1"));
    settle();
    assertFalse(collectAgain.isChecked());
    mine.restart().resume();
    waitFor("list emptied", () -> texts(mine.get()).contains("暂时没有更多数据"));
    assertFalse(texts(mine.get()).contains("江城小厨"));
  }

  @Test
  public void aShopsLinkOpensInTheBrowserAndNoLinkIsRefused() {
    ShopListActivity shops = openShopList();
    RecyclerView list = (RecyclerView) shops.findViewById(R.id.recycler);

    // item_shop_click inside a row opens the browser instead of the details screen. The URL loaded
    // is the backend base URL plus "h5/about.html".
    click(row(list, 0).findViewById(R.id.item_shop_click));
    ZooerBrowserActivity browser = follow(ZooerBrowserActivity.class);
    assertEquals(backend().baseUrl() + "h5/about.html",
        shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());

    // 校园打印店 has no link: the browser says so and closes.
    assertTrue(texts(row(list, 2)).contains("校园打印店"));
    click(row(list, 2).findViewById(R.id.item_shop_click));
    // For a shop without a link, the browser activity is still created, but it shows the toast and
    // is already finishing.
    ZooerBrowserActivity none = follow(ZooerBrowserActivity.class);
    assertEquals("链接地址无效", lastToast());
    assertTrue(none.isFinishing());

    // The details screen's "go there" button opens the same link.
    click(row(list, 1));
    // Row 1's details screen is ready once its activity text 会员日双倍积分 appears. Its btn_ok then
    // opens the same about page as the row's link.
    ShopDetailsActivity details = follow(ShopDetailsActivity.class);
    waitFor("details", () -> texts(details).contains("会员日双倍积分"));
    click(details.findViewById(R.id.btn_ok));
    ZooerBrowserActivity fromDetails = follow(ZooerBrowserActivity.class);
    assertEquals(backend().baseUrl() + "h5/about.html",
        shadowOf((WebView) fromDetails.findViewById(R.id.browser_webview)).getLastLoadedUrl());
  }

  @Test
  public void followingNeedsALogin() {
    // No login happens in this test, so the follow tap must be refused on the client.
    ShopListActivity shops = openShopList();
    click(row((RecyclerView) shops.findViewById(R.id.recycler), 0));
    ShopDetailsActivity details = follow(ShopDetailsActivity.class);
    waitFor("details", () -> texts(details).contains("新店开业全场八折"));
    CheckBox collect = (CheckBox) details.findViewById(R.id.shop_details_collect);
    click(collect);
    assertEquals("请先登录", lastToast());
    assertFalse(collect.isChecked());
    assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    // Nothing may be written for shop 1 under any user.
    assertTrue(backend().state().where("collections", "shop_id", "1").isEmpty());
  }

  /** The shops I follow page by 10: the eleventh comes when the list is scrolled to its end. */
  @Test
  public void myFollowsArePaged() {
    // Adds ten shops in city 175, each followed by user 1. Together with 东湖奶茶, which user 1
    // already follows, that gives 11 follows: a first page of 10 and one more on page 2.
    for (int i = 1; i <= 10; i++) {
      Row shop = backend().state().insert("shops", Row.of("city_id", "175", "recommend", 0, "name", "小店" + i,
          "logo", "", "picture", "", "sale_desc", "", "activity_desc", "", "desc", "第" + i + "家", "link", ""));
      backend().state().insert("collections", Row.of("user_id", "1", "shop_id", shop.str("id")));
    }
    login("13800000001", "123456");
    MainActivity main = startMain();
    tab(main, 4);
    click(main.findViewById(R.id.mine_re_attention));
    AttentionListActivity mine = follow(AttentionListActivity.class);
    RecyclerView list = (RecyclerView) mine.findViewById(R.id.recycler);
    // 11 adapter items are the 10 shop rows plus the footer. 小店10, the last one inserted, comes
    // first. After the scroll the count is 12, with 东湖奶茶 at index 10.
    waitFor("first page", () -> list.getAdapter().getItemCount() == 11);
    assertTrue(texts(row(list, 0)).contains("小店10"));
    scrollToEnd(list, () -> list.getAdapter().getItemCount() == 12);
    assertTrue(texts(row(list, 10)).contains("东湖奶茶"));
  }
}

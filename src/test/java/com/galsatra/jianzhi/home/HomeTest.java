/*
 * Drives MainActivity's Home tab under Robolectric against the test backend, with the school set
 * by startMain. The first test waits until the recommended-shop and help lists each hold two rows,
 * checks the header and help texts, then taps the banner, a shop, a help row and each quick entry,
 * checking which screen every started intent names and what extras it carries. The second test
 * checks which title the in-app browser keeps: the one the banner page reports, and 关于我们 over the
 * page's own on the Mine tab's about link.
 */
package com.galsatra.jianzhi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galsatra.jianzhi.activity.HelpDetailsActivity;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.SearchJobActivity;
import com.galsatra.jianzhi.activity.ShopDetailsActivity;
import com.galsatra.jianzhi.activity.ShopListActivity;
import com.galsatra.jianzhi.activity.ZooerBrowserActivity;
import com.galsatra.jianzhi.component.HorizonScrollLayout;
import com.rallenor.jianzhi.R;

import org.junit.Test;

/** The Home tab. */
public class HomeTest extends BrowseTestBase {

  /**
   * The id must name a ViewGroup or the cast throws; tests use the result to count and reach child
   * rows.
   */
  private static ViewGroup group(MainActivity main, int id) {
    return (ViewGroup) main.findViewById(id);
  }

  @Test
  public void homeShowsBannerShopsAndHelpAndItsEntriesLeadOn() {
    MainActivity main = startMain();
    // Home data loads asynchronously, so waiting for two children in both lists is what lets the
    // later getChildAt(1) and getChildAt(0) calls find rows.
    waitFor("home data", () -> group(main, R.id.ll_recommend).getChildCount() == 2
        && group(main, R.id.ll_help).getChildCount() == 2);
    String shown = texts(main);
    // The school name set by startMain leads the screen text, showing the choice reached the
    // header.
    assertTrue(shown, shown.startsWith("江城大学|"));
    assertTrue(shown, shown.contains("帮买一份早餐（豆浆油条）送到1号楼302"));
    assertTrue(shown, shown.contains("赚8.00元"));

    // The banner holds the city's two pictures; a tap opens its link in the in-app browser.
    HorizonScrollLayout pages = (HorizonScrollLayout) main.findViewById(R.id.images);
    assertEquals(View.VISIBLE, main.findViewById(R.id.home_banner).getVisibility());
    assertEquals(2, pages.getChildCount());
    click(pages.getChildAt(0));
    ZooerBrowserActivity browser = follow(ZooerBrowserActivity.class);
    WebView web = (WebView) browser.findViewById(R.id.browser_webview);
    // The shadow WebView records the last URL loaded, so this confirms the banner's link was
    // resolved against the backend's base URL.
    assertEquals(backend().baseUrl() + "h5/about.html", shadowOf(web).getLastLoadedUrl());

    // A recommended shop opens its details, a help row its details.
    click(group(main, R.id.ll_recommend).getChildAt(1));
    Intent shop = nextStarted();
    assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
    // The second recommended row carries shop id "2" as a string extra, and the first help row
    // below carries help id "2".
    assertEquals("2", shop.getStringExtra("shop_id"));
    click(group(main, R.id.ll_help).getChildAt(0));
    Intent help = nextStarted();
    assertEquals(HelpDetailsActivity.class.getName(), help.getComponent().getClassName());
    assertEquals("2", help.getStringExtra("help_id"));

    // Quick entries.
    click(main.findViewById(R.id.home_top_search));
    assertEquals(SearchJobActivity.class.getName(), nextStarted().getComponent().getClassName());
    click(main.findViewById(R.id.home_tv_more));
    assertEquals(ShopListActivity.class.getName(), nextStarted().getComponent().getClassName());
    click(main.findViewById(R.id.home_msg));
    Intent login = nextStarted();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    // No user is logged in here, so the message entry routes to LoginActivity with isBack set
    // true.
    assertTrue(login.getBooleanExtra("isBack", false));
    click(main.findViewById(R.id.home_re_help));
    // The pager switch is applied on the main looper, so a frame must pass before page 3 can be
    // read.
    frame();
    assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpage)).getCurrentItem());
  }

  /** The in-app browser shows the title its caller gives, else (or with title.nocontent) the page's own. */
  @Test
  public void browserTitleComesFromTheCallerOrThePage() {
    MainActivity main = startMain();
    waitFor("banner", () -> ((ViewGroup) main.findViewById(R.id.images)).getChildCount() == 2);
    click(((ViewGroup) main.findViewById(R.id.images)).getChildAt(1));
    ZooerBrowserActivity banner = follow(ZooerBrowserActivity.class);
    WebView page = (WebView) banner.findViewById(R.id.browser_webview);
    assertEquals(backend().baseUrl() + "h5/cooperation.html", shadowOf(page).getLastLoadedUrl());
    // Robolectric's WebView loads no page, so the test calls the chrome client's onReceivedTitle
    // itself to deliver a page title.
    shadowOf(page).getWebChromeClient().onReceivedTitle(page, "商务合作");
    assertTrue(texts(banner).contains("商务合作"));

    // Index 4 selects the bottom tab that holds the about-us entry.
    tab(main, 4);
    click(main.findViewById(R.id.mine_about_us));
    ZooerBrowserActivity about = follow(ZooerBrowserActivity.class);
    WebView aboutPage = (WebView) about.findViewById(R.id.browser_webview);
    // The about URL carries a version query value, so only its prefix is compared.
    assertTrue(shadowOf(aboutPage).getLastLoadedUrl().startsWith(backend().baseUrl() + "h5/about.html?version="));
    shadowOf(aboutPage).getWebChromeClient().onReceivedTitle(aboutPage, "页面标题");
    String shown = texts(about);
    assertTrue(shown, shown.contains("关于我们"));
    // The caller's title must survive a page title arriving afterwards.
    assertFalse(shown, shown.contains("页面标题"));
  }
}

/*
 * Tests the Me tab (tab index 4 of MainActivity) through the CourierSteps helpers. The tests cover
 * the logged-in summary, a daily check-in that adds the configured points once, and a server
 * refusal when a stale screen checks in again after another screen already did. They also cover
 * the share, about, cooperation and service intents, the verification result page, and the rows
 * that send a logged-out user to LoginActivity. meTab only selects the tab and settles. meTabOf
 * also logs in through mainAs and waits for the summary. launchMain gives a start with no login.
 */
package com.galsatra.jianzhi.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.VerifyResultActivity;
import com.galsatra.jianzhi.activity.ZooerBrowserActivity;
import com.galsatra.jianzhi.courier.CourierSteps;
import com.galsatra.jianzhi.fragment.MineFragment;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The Me tab: summary, daily check-in, the web pages, rows needing login. */
public class MineTest extends CourierSteps {

  /** MainActivity on its Me tab, with the summary loaded when logged in. */
  static MainActivity meTab(MainActivity main) {
    ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
    // Settling lets the tab's posted work and loads run before the test reads any view.
    settle();
    return main;
  }

  static String text(MainActivity main, int id) {
    // texts gathers all text under the view, so the tests compare whole labels as exact strings.
    return texts(main.findViewById(id));
  }

  static MainActivity meTabOf(String mobile) {
    MainActivity main = meTab(mainAs(mobile));
    // The check-in label stays empty and hidden until the summary arrives, so a visible, non-empty
    // label means it has loaded.
    waitFor("summary", () -> text(main, R.id.mine_tv_checkin).length() > 0
        && main.findViewById(R.id.mine_tv_checkin).getVisibility() == View.VISIBLE);
    return main;
  }

  @Test
  public void checksInOnceADayAddingPoints() {
    MainActivity main = meTabOf("13800000001");
    // These are the seeded values for this account: a verified name, the school, a balance of
    // 200.00 and 120 points.
    assertEquals("张明(已认证)", text(main, R.id.mine_username));
    assertEquals("江城大学", text(main, R.id.mine_school));
    assertEquals("200.00元", text(main, R.id.mine_balance));
    assertEquals("120分", text(main, R.id.mine_integal));
    assertEquals("签到", text(main, R.id.mine_tv_checkin));

    click(main.findViewById(R.id.mine_tv_checkin));
    waitFor("check-in", () -> "签到成功".equals(lastToast()));
    // The expected total is 120 plus the server's checkin_points setting. For example, a setting
    // of 5 makes the label read 125分.
    int points = 120 + ((Number) backend().state().setting("checkin_points")).intValue();
    waitFor("points shown", () -> text(main, R.id.mine_integal).equals(points + "分"));
    assertEquals("已签到", text(main, R.id.mine_tv_checkin));
    assertEquals(points, user("13800000001").i("points"));

    // a second tap the same day sends nothing
    click(main.findViewById(R.id.mine_tv_checkin));
    // The toast is read without waiting, and the backend points do not change. The second tap is
    // answered from the screen's own state.
    assertEquals("今日已签到", lastToast());
    assertEquals(points, user("13800000001").i("points"));
  }

  /** A screen opened before today's check-in elsewhere is refused by the server. */
  @Test
  public void theServerRefusesASecondCheckInTheSameDay() {
    MainActivity stale = meTabOf("13800000001");
    // The second MainActivity is launched without a new login, so it shows the same user with a
    // summary that is still un-checked.
    MainActivity other = meTab(launchMain());
    waitFor("summary", () -> text(other, R.id.mine_tv_checkin).equals("签到"));
    click(other.findViewById(R.id.mine_tv_checkin));
    waitFor("check-in", () -> "签到成功".equals(lastToast()));
    // The points after the first check-in are the baseline that the refused attempt must leave
    // unchanged.
    int points = user("13800000001").i("points");

    // The stale screen still shows 签到, so its tap does send a request. It is the server that
    // refuses.
    click(stale.findViewById(R.id.mine_tv_checkin));
    waitFor("refusal", () -> "今日已签到".equals(lastToast()));
    assertEquals(points, user("13800000001").i("points"));
  }

  @Test
  public void sharesTheAppAndOpensTheWebPagesAndTheVerificationResult() {
    MainActivity main = meTabOf("13800000001");
    // the share info the server gave goes to the system's share sheet
    Object mine = main.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof MineFragment).findFirst().get();
    // The chooser is built from the share info the fragment loaded. The test reads that private
    // field by reflection and waits until it is set before tapping share.
    waitFor("the share info", () -> ReflectionHelpers.getField(mine, "getShareInfoResponseJson") != null);
    click(main.findViewById(R.id.mine_share));
    Intent chooser = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // A chooser intent carries the real SEND intent in EXTRA_INTENT, and the subject and text are
    // read from there.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("校园兼职", send.getStringExtra(Intent.EXTRA_SUBJECT));
    // The share text ends with a line holding the share page URL, built on the backend's base URL.
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + backend().baseUrl() + "h5/share.html"));

    click(main.findViewById(R.id.mine_about_us));
    Intent about = nextStarted();
    // Only the prefix is checked, because the about URL ends with a version query value. The page
    // is then actually launched in the browser activity.
    assertTrue(about.getStringExtra(ZooerBrowserActivity.EXTRA_URL).startsWith(backend().baseUrl() + "h5/about.html?version="));
    launch(ZooerBrowserActivity.class, about);
    click(main.findViewById(R.id.mine_re_cooperation));
    assertEquals(backend().baseUrl() + "h5/cooperation.html", nextStarted().getStringExtra(ZooerBrowserActivity.EXTRA_URL));
    click(main.findViewById(R.id.mine_re_service));
    Intent service = nextStarted();
    // The service page needs the user's token in its URL and gets its own title extra.
    assertTrue(service.getStringExtra(ZooerBrowserActivity.EXTRA_URL).contains("h5/articlelist.html?token="));
    assertEquals("联系客服", service.getStringExtra("com.zooernet.amll.activity.title"));

    click(main.findViewById(R.id.re_mine_verify));
    VerifyResultActivity result = follow(VerifyResultActivity.class);
    String shown = texts(result.getWindow().getDecorView());
    assertTrue(shown, shown.contains("张明"));
    assertTrue(shown, shown.contains("江城大学"));
  }

  @Test
  public void rowsNeedLoginWhenLoggedOut() {
    // No login: the name row shows 立即登录 and the check-in label is INVISIBLE, not just empty.
    MainActivity main = meTab(launchMain());
    assertEquals("立即登录", text(main, R.id.mine_username));
    assertEquals(View.INVISIBLE, main.findViewById(R.id.mine_tv_checkin).getVisibility());
    // Each of these four rows must open LoginActivity with isBack set to true instead of opening
    // its own page.
    for (int id : new int[]{R.id.re_mine_verify, R.id.re_mine_personal_msg, R.id.mine_re_wallet, R.id.mine_re_service}) {
      click(main.findViewById(id));
      Intent next = nextStarted();
      assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
      assertTrue(next.getBooleanExtra("isBack", false));
    }
    // the about page needs no login
    click(main.findViewById(R.id.mine_about_us));
    assertEquals(ZooerBrowserActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  static MainActivity launchMain() {
    // Nothing logs in here, so the result is logged out unless an earlier step left a login
    // stored.
    MainActivity main = launch(MainActivity.class);
    settle();
    return main;
  }
}

/*
 * Covers the mutual-help flow: browsing and grabbing requests on MainActivity's Help tab, their
 * detail pages, publishing and paying, and the publisher's MyPublishActivity tabs. Tests keep one
 * MainActivity controller in main and come back to it with backToMain after other screens.
 * Switching users is done by calling login again and then resuming or relaunching a screen. Rows
 * are found by their text in a RecyclerView laid out at a fixed size. Backend rows are read and
 * changed through st() to set up and check status, balances, takers and ratings.
 */
package com.galsatra.jianzhi.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.galsatra.jianzhi.AppTestBase;
import com.galsatra.jianzhi.activity.ComplaintsActivity;
import com.galsatra.jianzhi.activity.EvaluationActivity;
import com.galsatra.jianzhi.activity.HelpDetailsActivity;
import com.galsatra.jianzhi.activity.HelpOrderDetailsActivity;
import com.galsatra.jianzhi.activity.KeyBoardPwdActivity;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.MyEvaluationActivity;
import com.galsatra.jianzhi.activity.MyPublishActivity;
import com.galsatra.jianzhi.activity.MyPublishDetailsActivity;
import com.galsatra.jianzhi.activity.PaySelectActivity;
import com.galsatra.jianzhi.activity.PublishHelpActivity;
import com.galsatra.jianzhi.activity.SetPayPwdActivity;
import com.galsatra.jianzhi.fragment.HelpFragment;
import com.galsatra.jianzhi.fragment.HelpOrderFragment;
import com.galsatra.jianzhi.fragment.HomeFragment;
import com.galsatra.jianzhi.fragment.MyPublishFragment;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Row;
import backend.State;

/** Mutual help: browse and grab, detail, publish and pay, my published ones. */
public class HelpTest extends AppTestBase {

  /**
   * Set by helpTab or directly in a test; backToMain drives this controller's lifecycle, so it
   * must be built first.
   */
  private ActivityController<MainActivity> main;

  /** Lets a second pass on the main looper's clock, for delayed posts and page scrolls. */
  public static void pass() {
    // Advances the main looper's clock by one second, then settles whatever work that released.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    settle();
  }

  private State st() {
    return backend().state();
  }

  /** MainActivity with its Help tab selected, as the user taps it; the tab's view. */
  private View helpTab() {
    // Builds a fresh MainActivity on each call, replacing any controller already held in main.
    main = Robolectric.buildActivity(MainActivity.class).setup();
    ((TabLayout) main.get().findViewById(R.id.tab_layout)).getTabAt(3).select();
    settle();
    // Tab 3 is the Help page; its view is found by fragment type, not by position.
    return fragmentView(main.get(), f -> f instanceof HelpFragment);
  }

  /** Back to MainActivity from a screen it opened. */
  private void backToMain() {
    // Runs the pause-to-resume cycle that returning from another screen causes, so screens that
    // refresh on resume see new backend data and the current login.
    main.pause().stop().restart().start().resume();
    pass();
  }

  public static View fragmentView(FragmentActivity a, java.util.function.Predicate<Fragment> which) {
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (which.test(f)) {
        return f.getView();
      }
    }
    // Throws when no fragment matches, so a missing page fails at once.
    throw new AssertionError("no such page");
  }

  /** The row of the page's list whose texts contain the text, or null. */
  public static View row(View page, String text) {
    return row(page, R.id.recycler, text);
  }

  public static View row(View page, int listId, String text) {
    RecyclerView list = page.findViewById(listId);
    // Laying the list out at 1080 by 6000 pixels binds enough rows to search; a row beyond that
    // height is not found.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 6000);
    for (int i = 0; i < list.getChildCount(); i++) {
      // Only children that are shown and whose texts contain the text match; the first such child
      // wins.
      if (list.getChildAt(i).isShown() && texts(list.getChildAt(i)).contains(text)) {
        return list.getChildAt(i);
      }
    }
    // null lets callers assert that a row is absent.
    return null;
  }

  public static View waitRow(View page, String text) {
    return waitRow(page, R.id.recycler, text);
  }

  public static View waitRow(View page, int listId, String text) {
    waitFor("row " + text, () -> row(page, listId, text) != null);
    // The row is searched again after the wait, with the same layout step.
    return row(page, listId, text);
  }

  public static void set(Activity a, int id, String text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  public static String screen(Activity a) {
    return texts(a.getWindow().getDecorView());
  }

  private Row help(String id) {
    return st().find("helps", id);
  }

  /** A help of user 1 already taken by user 2 and completed (status 2). */
  private Row completedHelp(String desc) {
    // Inserted straight into the table with status 2 and all three times set to now, so it appears
    // on the publisher's to-rate tab.
    return st().insert("helps", Row.of("user_id", "1", "school_id", "1", "school_name", "江城大学", "type", "3",
        "type_name", "跑腿", "desc", desc, "name", "张明", "tel", "13800000001", "price", "6.00", "status", 2,
        "take_user_id", "2", "createtime", State.now(), "grab_time", State.now(), "success_time", State.now()));
  }

  /** Fills and sends PublishHelpActivity's form; the activity. */
  private PublishHelpActivity publish(View tab, String desc, String price) {
    click(tab.findViewById(R.id.fragment_help_publish));
    PublishHelpActivity publish = follow(PublishHelpActivity.class);
    // The form is filled only after the help types load.
    waitFor("help types", () -> screen(publish).contains("代取快递"));
    set(publish, R.id.publis_help_desc, desc);
    set(publish, R.id.publis_help_name, "张明");
    set(publish, R.id.publis_help_tel, "13800000001");
    set(publish, R.id.publis_help_price, price);
    // Only the commit is sent here; callers check what follows, a finish or a refusal.
    click(publish.findViewById(R.id.btn_commit));
    return publish;
  }

  /** PaySelectActivity with its help loaded and the given way of paying chosen and confirmed. */
  private PaySelectActivity payBy(int way, String price) {
    PaySelectActivity pay = follow(PaySelectActivity.class);
    // Waits for the price line, for example ¥12.00, before choosing a way to pay.
    waitFor("pay info", () -> screen(pay).contains("¥" + price));
    click(pay.findViewById(way));
    // Clearing earlier starts makes the next started-for-result activity the password keyboard
    // that the confirm requests.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    click(pay.findViewById(R.id.btn_sure));
    return pay;
  }

  /** Types the pay password on KeyBoardPwdActivity and hands its result back to the payer. */
  private static void typePassword(PaySelectActivity pay, String pwd) {
    // The keyboard is opened for a result, so its intent is taken from the payer's shadow.
    ShadowActivity.IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
    assertEquals(KeyBoardPwdActivity.class.getName(), asked.intent.getComponent().getClassName());
    KeyBoardPwdActivity keys = launch(KeyBoardPwdActivity.class, asked.intent);
    int[] nums = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5, R.id.num_6,
        R.id.num_7, R.id.num_8, R.id.num_9};
    for (char c : pwd.toCharArray()) {
      // Each digit picks its button through the array index c - '0', so pwd must hold only digits
      // 0 to 9.
      click(keys.findViewById(nums[c - '0']));
    }
    click(keys.findViewById(R.id.btn_ok));
    assertTrue(keys.isFinishing());
    // Delivering the keyboard's result code and intent back to the payer is what lets the payment
    // go ahead.
    shadowOf(pay).receiveResult(asked.intent, shadowOf(keys).getResultCode(), shadowOf(keys).getResultIntent());
  }

  /** MyPublishActivity (Me → 我的发布) on the given tab; the tab's view. */
  private static View myPublishTab(int type) {
    MyPublishActivity my = launch(MyPublishActivity.class);
    ((TabLayout) my.findViewById(R.id.tab_layout)).getTabAt(type).select();
    pass();
    // Tabs and fragment types again differ by one: tab 0 is type 1.
    return fragmentView(my, f -> f instanceof MyPublishFragment && f.getArguments().getInt("type") == type + 1);
  }

  @Test
  public void publishedAndPaidFromWalletIsListedGrabbedFinishedAndRated() {
    login("13800000001", "123456");
    View tab = helpTab();
    waitRow(tab, "帮买一份早餐");

    PublishHelpActivity publish = publish(tab, "帮忙还一本图书馆的书", "12");
    waitFor("published", publish::isFinishing);
    // The newly published help is the last row of the helps table.
    Row help = st().table("helps").get(st().table("helps").size() - 1);
    // Until paid, a published help has status -1; paying moves it to 0.
    assertEquals(-1, help.i("status"));
    PaySelectActivity pay = payBy(R.id.pay_select_re_wallet, "12.00");
    // The wallet shows 200.00 before paying; taking off 12 leaves 188.00.
    assertTrue(screen(pay).contains("¥200.00"));
    typePassword(pay, "666666");
    waitFor("paid", pay::isFinishing);
    assertEquals("支付成功", lastToast());
    assertEquals(0, help.i("status"));
    assertEquals("188.00", st().find("users", "1").str("balance"));

    backToMain();
    // backToMain refreshes the Help tab, so the paid help is listed with the publisher's gender
    // and school.
    assertTrue(texts(waitRow(tab, "帮忙还一本图书馆的书")).contains("男  江城大学"));
    View mine = myPublishTab(0);
    assertTrue(texts(waitRow(mine, "帮忙还一本图书馆的书")).contains("待响应"));

    // Logging in as user 2 and resuming lets user 2 grab the request.
    login("13800000002", "123456");
    backToMain();
    click(waitRow(tab, "帮忙还一本图书馆的书").findViewById(R.id.item_help_click));
    waitFor("grabbed", () -> "响应成功".equals(lastToast()));
    assertEquals(1, help.i("status"));
    assertEquals("2", help.str("take_user_id"));
    // A grabbed help, status 1, leaves the open list.
    waitFor("gone from the open list", () -> row(tab, "帮忙还一本图书馆的书") == null);

    // the taker finishes it from the Orders tab; the publisher rates it
    ((TabLayout) main.get().findViewById(R.id.tab_layout)).getTabAt(2).select();
    pass();
    // The Orders tab is tab 2; its help page is a child fragment shown after title_order_help is
    // clicked.
    Fragment orders = main.get().getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof com.galsatra.jianzhi.fragment.OrderFragment).findFirst().get();
    click(orders.getView().findViewById(R.id.title_order_help));
    pass();
    View helpPage = orders.getChildFragmentManager().getFragments().stream()
        .filter(f -> f instanceof HelpOrderFragment).findFirst().get().getView();
    click(waitRow(helpPage, "帮忙还一本图书馆的书"));
    HelpOrderDetailsActivity taken = follow(HelpOrderDetailsActivity.class);
    waitFor("taken detail", () -> screen(taken).contains("确认完成"));
    click(taken.findViewById(R.id.btn_sure));
    waitFor("finished", taken::isFinishing);
    assertEquals(2, help.i("status"));
    // Finishing credits the taker with the 12.00 price.
    assertEquals("12.00", st().find("users", "2").str("balance"));

    login("13800000001", "123456");
    View toRate = myPublishTab(2);
    View r = waitRow(toRate, "帮忙还一本图书馆的书");
    // The seeded breakfast request is not on the to-rate tab.
    assertNull(row(toRate, "帮买一份早餐"));
    click(r.findViewById(R.id.item_publish_click));
    EvaluationActivity eval = follow(EvaluationActivity.class);
    click(eval.findViewById(R.id.btn_commit));
    // Without a rating, the commit is refused with a toast.
    assertEquals("您还未评分", lastToast());
    ((RatingBar) eval.findViewById(R.id.ratebar)).setRating(4);
    click(eval.findViewById(R.id.cb_good));
    set(eval, R.id.evaluation_desc, "很及时");
    click(eval.findViewById(R.id.btn_commit));
    waitFor("rated", eval::isFinishing);
    assertEquals("评价成功", lastToast());
    // Rating moves the help to status 3 and stores an assessment with score 4 and type 1.
    assertEquals(3, help.i("status"));
    Row rating = st().where("assessments", "help_id", help.str("id")).get(0);
    assertEquals("4", rating.str("score"));
    assertEquals("1", rating.str("type"));
  }

  @Test
  public void grabNeedsLoginAndIsRefusedForOwnOrTakenRequests() {
    // reached from Home's help entry (event 1013)
    main = Robolectric.buildActivity(MainActivity.class).setup();
    pass();
    click(fragmentView(main.get(), f -> f instanceof HomeFragment).findViewById(R.id.home_re_help));
    pass();
    // The Home help entry switches the view pager to page 3, the Help page.
    assertEquals(3, ((android.support.v4.view.ViewPager) main.get().findViewById(R.id.viewpage)).getCurrentItem());
    View tab = fragmentView(main.get(), f -> f instanceof HelpFragment);
    click(waitRow(tab, "帮买一份早餐").findViewById(R.id.item_help_click));
    // Logged out, a grab opens LoginActivity instead.
    assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

    login("13800000001", "123456");
    // The same list is reused after login; this request belongs to user 1, so the grab is refused
    // as their own.
    click(row(tab, "帮买一份早餐").findViewById(R.id.item_help_click));
    waitFor("own refused", () -> "不能响应自己发布的需求".equals(lastToast()));
    // Help 1, the 南门驿站 row, is marked taken by user 2 in the backend without the list knowing, so
    // the grab meets a taken request.
    help("1").put("status", 1);
    help("1").put("take_user_id", "2");
    click(row(tab, "南门驿站").findViewById(R.id.item_help_click));
    waitFor("taken refused", () -> "该订单已被响应".equals(lastToast()));
    assertEquals("2", help("1").str("take_user_id"));
    // The refused grabs left help 2, the breakfast row, at status 0.
    assertEquals(0, help("2").i("status"));
  }

  @Test
  public void detailHidesContactUntilGrabbedAndGrabs() {
    login("13800000002", "123456");
    View tab = helpTab();
    click(waitRow(tab, "南门驿站"));
    HelpDetailsActivity detail = follow(HelpDetailsActivity.class);
    waitFor("detail", () -> screen(detail).contains("5.00元"));
    // Before a grab, the publisher's phone and name are shown masked.
    assertTrue(screen(detail).contains("138****0003"));
    assertTrue(screen(detail).contains("刘*"));
    click(detail.findViewById(R.id.help_order_details_mobile));
    // Tapping the phone is refused with a toast.
    assertEquals("响应订单以后，查看详情", lastToast());
    click(detail.findViewById(R.id.btn_sure));
    waitFor("grabbed", detail::isFinishing);
    assertEquals("响应成功", lastToast());
    // Grabbing from the detail sets status 1 and taker 2, as a grab from the list does.
    assertEquals(1, help("1").i("status"));
    assertEquals("2", help("1").str("take_user_id"));
  }

  @Test
  public void ratingIsReadFromMyPublishedAndFromTheDetail() {
    Row done = completedHelp("帮忙搬一箱书到3号楼");
    // Status 3 together with a seeded assessment makes this a request that has been rated.
    done.put("status", 3);
    st().insert("assessments", Row.of("help_id", done.str("id"), "user_id", "1", "type", 1, "score", 4,
        "desc", "很及时", "createtime", State.now()));
    login("13800000001", "123456");
    click(waitRow(myPublishTab(0), "帮忙搬一箱书到3号楼"));
    MyPublishDetailsActivity detail = follow(MyPublishDetailsActivity.class);
    waitFor("detail", () -> screen(detail).contains("查看评价"));
    assertTrue(screen(detail).contains("接单人"));
    click(detail.findViewById(R.id.btn_sure));
    MyEvaluationActivity mine = follow(MyEvaluationActivity.class);
    waitFor("rating", () -> screen(mine).contains("4星"));
    assertTrue(screen(mine).contains("很及时"));

    // the public detail page of a finished request opens the same rating
    HelpDetailsActivity pub = launch(HelpDetailsActivity.class,
        new android.content.Intent().putExtra("help_id", done.str("id")));
    waitFor("detail", () -> screen(pub).contains("订单已评价"));
    click(pub.findViewById(R.id.btn_sure));
    // Both routes open MyEvaluationActivity with the same help_id extra.
    assertEquals(done.str("id"), follow(MyEvaluationActivity.class).getIntent().getStringExtra("help_id"));
  }

  @Test
  public void publisherComplainsFromTheRatingPage() {
    Row done = completedHelp("帮忙买两瓶水");
    login("13800000001", "123456");
    click(waitRow(myPublishTab(2), "帮忙买两瓶水").findViewById(R.id.item_publish_click));
    EvaluationActivity eval = follow(EvaluationActivity.class);
    click(eval.findViewById(R.id.title_tv_right));
    ComplaintsActivity complain = follow(ComplaintsActivity.class);
    set(complain, R.id.ev_desc, "送错了楼");
    click(complain.findViewById(R.id.title_tv_right));
    waitFor("complained", complain::isFinishing);
    assertEquals("投诉已提交", lastToast());
    // Complaining sets the help to status 4.
    assertEquals(4, done.i("status"));
  }

  @Test
  public void unpaidRequestIsPaidOrCancelledFromMyPublished() {
    login("13800000001", "123456");
    View tab = helpTab();
    PublishHelpActivity publish = publish(tab, "帮忙打印一份简历", "3");
    waitFor("published", publish::isFinishing);
    // Following PaySelectActivity without paying leaves this help unpaid at status -1.
    follow(PaySelectActivity.class);
    publish = publish(tab, "帮忙带一把伞", "4");
    waitFor("published", publish::isFinishing);
    follow(PaySelectActivity.class);

    // Tab 1 lists unpaid requests, each with a 去付款 label; the paid breakfast request is absent.
    View unpaid = myPublishTab(1);
    View r = waitRow(unpaid, "帮忙打印一份简历");
    assertNull(row(unpaid, "帮买一份早餐"));
    assertTrue(texts(r).contains("去付款"));
    click(r.findViewById(R.id.item_publish_click));
    PaySelectActivity pay = payBy(R.id.pay_select_re_wallet, "3.00");
    typePassword(pay, "666666");
    waitFor("paid", pay::isFinishing);
    // Paying 3.00 from the 200.00 wallet leaves 197.00.
    assertEquals("197.00", st().find("users", "1").str("balance"));

    // The umbrella help is the last row inserted.
    Row umbrella = st().table("helps").get(st().table("helps").size() - 1);
    View again = myPublishTab(1);
    // A long press on an unpaid row opens a confirm dialog; its nagitive_btn removes the help from
    // the table entirely.
    waitRow(again, "帮忙带一把伞").performLongClick();
    settle();
    click(ShadowDialog.getLatestDialog().findViewById(R.id.nagitive_btn));
    waitFor("cancelled", () -> st().find("helps", umbrella.str("id")) == null);
    waitFor("gone", () -> row(again, "帮忙带一把伞") == null);
  }

  @Test
  public void payingRefusedOrEndingUnpaid() {
    // no pay password: publishing asks to set one first
    login("13800000002", "123456");
    View tab = helpTab();
    PublishHelpActivity publish = publish(tab, "帮忙拿外卖", "5");
    // User 2 has no pay password, so publishing is refused and SetPayPwdActivity opens.
    waitFor("refused", () -> "请先设置支付密码".equals(lastToast()));
    SetPayPwdActivity setPwd = follow(SetPayPwdActivity.class);
    set(setPwd, R.id.set_paypwd_pwd, "135790");
    set(setPwd, R.id.set_paypwd_repwd, "135790");
    click(setPwd.findViewById(R.id.btn_commit));
    waitFor("set", setPwd::isFinishing);
    assertEquals("设置成功", lastToast());
    // Committing the same form again, now that a password is set, publishes it.
    click(publish.findViewById(R.id.btn_commit));
    waitFor("published", publish::isFinishing);
    Row help = st().table("helps").get(st().table("helps").size() - 1);

    // balance 0.00 < 5.00
    PaySelectActivity pay = payBy(R.id.pay_select_re_wallet, "5.00");
    assertEquals("余额不足", lastToast());
    // With too little money, no password keyboard is requested.
    assertNull(shadowOf(pay).getNextStartedActivityForResult());

    // WeChat: not installed here, so nothing is paid
    click(pay.findViewById(R.id.pay_select_re_wx));
    click(pay.findViewById(R.id.btn_sure));
    waitFor("wechat", () -> "请先安装微信".equals(lastToast()));
    // Alipay: the billing stand-in answers unpaid (event 1005)
    click(pay.findViewById(R.id.pay_select_re_alipay));
    click(pay.findViewById(R.id.btn_sure));
    waitFor("alipay", () -> "支付失败".equals(lastToast()));
    assertTrue(!pay.isFinishing());
    assertEquals(-1, help.i("status"));
    // After these attempts, two fund orders are recorded for this help, and it is still unpaid.
    assertEquals(2, st().where("fund_orders", "help_id", help.str("id")).size());

    // wrong pay password (user 1 has enough money)
    help.put("user_id", "1");
    login("13800000001", "123456");
    // PaySelectActivity is opened directly with the help_id extra.
    PaySelectActivity pay1 = launch(PaySelectActivity.class,
        new android.content.Intent().putExtra("help_id", help.str("id")));
    waitFor("pay info", () -> screen(pay1).contains("¥200.00"));
    click(pay1.findViewById(R.id.pay_select_re_wallet));
    click(pay1.findViewById(R.id.btn_sure));
    // 123456 is the login password, not the 666666 pay password, so payment is refused and neither
    // the status nor the balance changes.
    typePassword(pay1, "123456");
    waitFor("wrong", () -> "支付密码错误".equals(lastToast()));
    assertEquals(-1, help.i("status"));
    assertEquals("200.00", st().find("users", "1").str("balance"));
  }
}

/*
 * Books a payment and an income for a seeded user in the server's state. It then checks the wallet
 * page's balance and month totals, and the ledger newest first. The ledger is also narrowed to one
 * day and split by its income and expense tabs. Last comes the payment's detail screen.
 */
package com.galsatra.jianzhi.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.galsatra.jianzhi.activity.BalanceListActivity;
import com.galsatra.jianzhi.activity.WalletActivity;
import com.galsatra.jianzhi.activity.manage.DealDetailActivity;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Row;

/** The wallet page, the ledger with its three tabs and day picker, a row's detail. */
public class WalletTest extends WalletTestBase {

  @Test
  public void paymentAndIncomeShowInWalletLedgerAndDetail() throws Exception {
    Row user = backend().state().userByMobile("13800000001");
    Row paid = backend().state().book(user, false, -30, 4, "发布需求(余额支付)", 5, "互帮订单支付：取快递");
    paid.put("from", "HB7");
    // With the seeded reward of 200.00, these make the balance 200.00 - 30.00 + 12.50 = 182.50,
    // and this month's totals 12.50 in and 30.00 out.
    backend().state().book(user, false, 12.5, 1, "外卖订单", 1, "外卖订单收入");

    View me = meTab("13800000001");
    click(me.findViewById(R.id.mine_re_wallet));
    WalletActivity wallet = follow(WalletActivity.class);
    waitFor("the wallet", () -> texts(wallet.findViewById(R.id.tv_withdraw_acc)).equals("182.50"));
    String page = screen(wallet);
    assertTrue(page, page.contains("本月总收入|12.50|订单收入|兼职收入  \t12.50"));
    assertTrue(page, page.contains("本月总支出|30.00|订单消费|发布支出    30.00"));

    // the payment moves to 2024-01-01 01:00, beside the seeded reward, for the day picker
    paid.put("createtime", 1704070800L);
    // The wallet page has already counted the payment in this month; the ledger, opened next,
    // reads its moved time from the server.
    click(wallet.findViewById(R.id.wallet_re_balance));
    BalanceListActivity list = follow(BalanceListActivity.class);
    waitFor("the ledger", () -> screen(list).contains("平台奖励"));
    assertTrue(screen(list), screen(list).contains("外卖订单|" + today() + " ")
        && screen(list).contains("|+12.50|发布需求(余额支付)|2024-01-01 01:00|-30.00|平台奖励|2024-01-01 00:00|+200.00"));

    // the day picker, first thing: every tab then lists only 2024-01-01
    click(list.findViewById(R.id.title_img_right));
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePicker months start at 0, so 0 is January.
    picker.updateDate(2024, 0, 1);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Waits for today's income row to drop out, the sign that the filtered page has replaced the
    // full one.
    waitFor("the rows of 2024-01-01", () -> !pageRows(list).contains("12.50"));
    assertEquals("发布需求(余额支付)|2024-01-01 01:00|-30.00|平台奖励|2024-01-01 00:00|+200.00", pageRows(list));

    TabLayout tabs = list.findViewById(R.id.tab_layout);
    tabs.getTabAt(1).select();
    waitFor("the income tab", () -> pageRows(list).contains("+200.00"));
    assertEquals("平台奖励|2024-01-01 00:00|+200.00", pageRows(list));
    tabs.getTabAt(2).select();
    waitFor("the expense tab", () -> pageRows(list).contains("-30.00"));
    assertFalse(pageRows(list), pageRows(list).contains("+"));

    // a row opens its detail
    click(pageList(list).getChildAt(0).findViewById(R.id.llbalance));
    DealDetailActivity detail = follow(DealDetailActivity.class);
    waitFor("the detail", () -> texts(detail.findViewById(R.id.tv_price)).equals("30.00"));
    String d = screen(detail);
    // HB7 is the from value put on the payment row, and the serial number is the one stored on
    // that same row.
    assertTrue(d, d.contains("互帮订单支付：取快递") && d.contains("收款方式|余额") && d.contains("互帮订单编号|HB7")
        && d.contains(paid.str("serial_number")));
  }

  /**
   * Today's date in the default time zone and in the ledger's format, matching the income booked
   * during the test.
   */
  static String today() {
    return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
  }
}

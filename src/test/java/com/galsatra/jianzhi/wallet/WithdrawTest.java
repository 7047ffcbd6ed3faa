/*
 * Opens the withdraw screen from the wallet of a seeded user and submits amounts with the pay
 * password typed on the keypad. After each try it checks the server's balance and withdrawals
 * table. Refusals come from two places: the screen itself, where the toast is checked at once and
 * no keypad opens, and the server, where the keypad comes first and the toast must be waited for.
 * withdrawScreen keeps the controller so payPassword can hand the keypad's result back to it.
 */
package com.galsatra.jianzhi.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.galsatra.jianzhi.activity.BalanceListActivity;
import com.galsatra.jianzhi.activity.SetPayPwdActivity;
import com.galsatra.jianzhi.activity.WalletActivity;
import com.galsatra.jianzhi.activity.WithDrawActivity;
import com.galsatra.jianzhi.activity.ZooerBrowserActivity;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Row;

/** Withdrawing from the wallet with the pay password; the refusals. */
public class WithdrawTest extends WalletTestBase {

  /** The wallet page of the user and its withdraw screen, with the server's withdraw info shown. */
  private static ActivityController<WithDrawActivity> withdrawScreen(String mobile) {
    View me = meTab(mobile);
    click(me.findViewById(R.id.mine_re_wallet));
    WalletActivity wallet = follow(WalletActivity.class);
    click(wallet.findViewById(R.id.tv_withdraw));
    ActivityController<WithDrawActivity> c = followKept(WithDrawActivity.class);
    // Waits for the server's withdraw info, since the available amount and the limit shown on the
    // screen come from it.
    waitFor("the withdraw info", () -> screen(c.get()).contains("可提现金额"));
    return c;
  }

  private static void fill(WithDrawActivity w, String card, String price) {
    type(w, R.id.withdraw_bank_no, card);
    type(w, R.id.withdraw_price, price);
  }

  @Test
  public void withdrawalLowersTheBalanceAndShowsInTheLedger() {
    ActivityController<WithDrawActivity> c = withdrawScreen("13800000001");
    WithDrawActivity w = c.get();
    assertTrue(screen(w), screen(w).contains("张明") && screen(w).contains("每日提现上限为5000.00元")
        && screen(w).contains("可提现金额200.00元"));

    // the rule page
    click(w.findViewById(R.id.title_tv_right));
    Intent rule = nextStarted();
    assertEquals(ZooerBrowserActivity.class.getName(), rule.getComponent().getClassName());
    assertTrue(rule.getStringExtra("com.rallenor.jianzhi.BROWSER_URL").contains("h5/withdraw-rule.html"));

    Spinner banks = w.findViewById(R.id.withdraw_type_spinner);
    assertEquals(4, banks.getAdapter().getCount());
    banks.setSelection(1);
    // Lets the spinner's selection run before submitting, so the chosen bank goes into the request
    // checked below.
    settle();
    fill(w, "6217000000000009", "50");
    click(w.findViewById(R.id.btn_commit));
    // 666666 is this user's pay password; a wrong one is tried in the next test.
    payPassword(c, "666666");
    waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != null
        && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提现申请成功"));

    Row user = backend().state().userByMobile("13800000001");
    // The seeded 200.00 less the 50.00 withdrawn.
    assertEquals("150.00", user.str("balance"));
    List<Row> withdrawals = backend().state().table("withdrawals");
    assertEquals(1, withdrawals.size());
    assertEquals("中国建设银行", withdrawals.get(0).str("bank_name"));
    assertEquals("6217000000000009", withdrawals.get(0).str("card"));

    Dialog done = ShadowDialog.getLatestDialog();
    assertEquals("我知道了!", texts(done.findViewById(R.id.tv_know)));
    click(done.findViewById(R.id.re_know));
    assertTrue(w.isFinishing());

    // the wallet again: a fresh wallet page and its ledger
    WalletActivity wallet = launch(WalletActivity.class);
    waitFor("the new balance", () -> texts(wallet.findViewById(R.id.tv_withdraw_acc)).equals("150.00"));
    // The 50.00 withdrawn now shows in the checking figure, while the balance reads 150.00.
    assertEquals("50.00", texts(wallet.findViewById(R.id.tv_checking_balance)));
    click(wallet.findViewById(R.id.wallet_re_balance));
    BalanceListActivity list = follow(BalanceListActivity.class);
    waitFor("the ledger", () -> screen(list).contains("提现|"));
    assertTrue(screen(list), screen(list).contains("|-50.00|"));
  }

  @Test
  public void refusedWithdrawalsLeaveTheBalance() {
    Row user = backend().state().userByMobile("13800000001");
    // Raised above the daily limit so that 5000.01 passes the screen's balance check and reaches
    // the server.
    user.put("balance", "6000.00");
    ActivityController<WithDrawActivity> c = withdrawScreen("13800000001");
    WithDrawActivity w = c.get();

    // the amount takes two decimals at most, typed key by key
    EditText price = w.findViewById(R.id.withdraw_price);
    for (char ch : "12.345".toCharArray()) {
      price.getText().append(ch);
    }
    // The third decimal typed is dropped: 12.34 followed by 5 stays 12.34.
    assertEquals("12.34", price.getText().toString());

    fill(w, "", "100");
    click(w.findViewById(R.id.btn_commit));
    // An empty card number is refused on the screen, so the toast is there at once.
    assertEquals("请输入完整信息", lastToast());

    fill(w, "6222000000000001", "6000.01");
    click(w.findViewById(R.id.btn_commit));
    // 6000.01 is over the 6000.00 balance, so it is refused before the keypad opens.
    assertEquals("请在可提现范围类进行提现", lastToast());

    fill(w, "6222000000000001", "5000.01");
    click(w.findViewById(R.id.btn_commit));
    payPassword(c, "666666");
    // 5000.01 is within the balance but one cent over the 5000.00 daily limit, which the server
    // refuses after the keypad.
    waitFor("the refusal", () -> "超出每日提现上限5000.00元".equals(lastToast()));

    fill(w, "6222000000000001", "100");
    click(w.findViewById(R.id.btn_commit));
    payPassword(c, "123456");
    waitFor("the refusal", () -> "支付密码错误".equals(lastToast()));

    assertEquals("6000.00", user.str("balance"));
    // None of the refused tries changed the balance or recorded a withdrawal.
    assertTrue(backend().state().table("withdrawals").isEmpty());
  }

  @Test
  public void withoutPayPasswordSetPayPwdOpens() {
    // the screen knows there is none: straight to SetPayPwdActivity
    ActivityController<WithDrawActivity> c = withdrawScreen("13800000002");
    // User 13800000002 has no pay password, so commit opens SetPayPwdActivity instead of the
    // keypad.
    click(c.get().findViewById(R.id.btn_commit));
    assertEquals("请先设置支付密码", lastToast());
    assertEquals(SetPayPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
    // Cleared so the wait below sees only the start caused by the server's answer.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

    // the server says so (-112) after the screen was opened: SetPayPwdActivity too
    Row user = backend().state().userByMobile("13800000001");
    c = withdrawScreen("13800000001");
    // Emptied after the screen loaded, so the screen still opens the keypad and only the server
    // finds no password.
    user.put("pay_password", "");
    fill(c.get(), "6222000000000001", "10");
    click(c.get().findViewById(R.id.btn_commit));
    payPassword(c, "666666");
    waitFor("SetPayPwdActivity", () -> {
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
      return next != null && next.getComponent().getClassName().equals(SetPayPwdActivity.class.getName());
    });
    // Balance untouched: the request was turned away.
    assertEquals("200.00", user.str("balance"));
  }
}

/*
 * Tests the agent's manage home, reached from the dispatch board: its header data, the screen each
 * row opens, switching identity, regenerating the six-character authorisation code, and a
 * withdrawal from the agent wallet traced through to the ledger. Screens started by a tap are read
 * with nextStarted. Where the test goes on inside them, they are launched by hand and their result
 * handed back with returnResult. Backend checks go through user("3"), the agent, and the ledger
 * table.
 */
package com.galsatra.jianzhi.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BalanceListActivity;
import com.galsatra.jianzhi.activity.IntegralListActivity;
import com.galsatra.jianzhi.activity.KeyBoardPwdActivity;
import com.galsatra.jianzhi.activity.WithDrawActivity;
import com.galsatra.jianzhi.activity.manage.AddressManageActivity;
import com.galsatra.jianzhi.activity.manage.AuthCodeActivity;
import com.galsatra.jianzhi.activity.manage.DataSelectActivity;
import com.galsatra.jianzhi.activity.manage.DealDetailActivity;
import com.galsatra.jianzhi.activity.manage.ManageActivity;
import com.galsatra.jianzhi.activity.manage.ManageLoginActivity;
import com.galsatra.jianzhi.activity.manage.ManageWalletActivity;
import com.galsatra.jianzhi.activity.manage.MerchantActivity;
import com.galsatra.jianzhi.activity.manage.StaffManageActivity;
import com.galsatra.jianzhi.activity.other.MyOrderListActivity;
import com.galsatra.jianzhi.activity.other.SchedulingOrderActivity;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.utils.SharepreferecesUtils;
import com.rallenor.jianzhi.R;

import org.junit.Test;

/** The manage home, the authorisation code, the agent wallet. */
public class ManageHomeTest extends ManageTestBase {

  private static ManageActivity manageHome(SchedulingOrderActivity board) {
    // iv__ren on the board opens the manage home.
    click(board.findViewById(R.id.iv__ren));
    return follow(ManageActivity.class);
  }

  @Test
  public void manageHomeShowsTheAgentAndLeadsToEveryTool() {
    SchedulingOrderActivity board = agentBoard();
    ManageActivity home = manageHome(board);
    assertTrue(screen(home), screen(home).contains("代理老刘(江城大学)"));
    assertTrue(screen(home).contains("13800000003"));
    // The integral shows at once, while the balance 350.00 arrives later and has to be waited for.
    assertEquals("30", text(home, R.id.mine_integal));
    waitFor("balance", () -> "350.00".equals(text(home, R.id.mine_balance)));

    // rows and screens are parallel arrays, and rows[i] must start screens[i]. The balance row and
    // the wallet row both lead to ManageWalletActivity.
    int[] rows = {R.id.tv_authorization_code, R.id.tv_user_account, R.id.mine_ll_balance,
        R.id.mine_ll_integral, R.id.re_mine_wallet, R.id.re_mine_order, R.id.re_shop_manage,
        R.id.re_data_select, R.id.re_staff_manage, R.id.re_take_address};
    Class<?>[] screens = {AuthCodeActivity.class, ManageLoginActivity.class, ManageWalletActivity.class,
        IntegralListActivity.class, ManageWalletActivity.class, MyOrderListActivity.class,
        MerchantActivity.class, DataSelectActivity.class, StaffManageActivity.class,
        AddressManageActivity.class};
    // Each tap only records a started intent without leaving the home, so all ten rows can be
    // tapped in turn.
    for (int i = 0; i < rows.length; i++) {
      click(home.findViewById(rows[i]));
      assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
    }

    click(home.findViewById(R.id.re_switch_user));
    // Switching user resets the identity type to 0 and finishes both the home and the board below
    // it.
    assertEquals(0, SettingManager.getInstance().getIdentityType());
    assertTrue(home.isFinishing());
    assertTrue(board.isFinishing());
  }

  @Test
  public void agentRegeneratesTheAuthorisationCode() {
    ManageActivity home = manageHome(agentBoard());
    click(home.findViewById(R.id.tv_authorization_code));
    AuthCodeActivity code = follow(AuthCodeActivity.class);
    // The initial code AG1234 is user 3's access_token, shown one character per box.
    assertEquals("AG1234", shownCode(code));

    click(code.findViewById(R.id.btn_generate));
    // Waits twice: first for the backend token to change, then for the six boxes to show that new
    // token.
    waitFor("new code", () -> !"AG1234".equals(user("3").str("access_token")));
    waitFor("shown", () -> shownCode(code).equals(user("3").str("access_token")));
    assertNotEquals("AG1234", shownCode(code));
    // The new token is also written into the stored agent login JSON.
    assertTrue(SharepreferecesUtils.getSharedPreferences(code, "agent_login_result")
        .contains("\"access_token\":\"" + shownCode(code) + "\""));
  }

  @Test
  public void agentWithdrawsFromTheAgentWalletAndSeesItInTheLedger() {
    ManageActivity home = manageHome(agentBoard());
    click(home.findViewById(R.id.re_mine_wallet));
    ManageWalletActivity wallet = follow(ManageWalletActivity.class);
    waitFor("wallet", () -> "350.00".equals(text(wallet, R.id.tv_withdraw_acc)));

    click(wallet.findViewById(R.id.tv_withdraw));
    Intent asked = nextStarted();
    // The wallet tells the withdraw screen it is an agent withdrawal through the isManager extra.
    assertTrue(asked.getBooleanExtra("isManager", false));
    WithDrawActivity withdraw = launch(WithDrawActivity.class, asked);
    waitFor("withdraw info", () -> screen(withdraw).contains("可提现金额350.00元"));
    type(withdraw, R.id.withdraw_bank_no, "6227000000000003");
    // 400 exceeds the 350.00 available, so it is refused with a toast and no pad opens; 100 goes
    // on to the pad.
    type(withdraw, R.id.withdraw_price, "400");
    click(withdraw.findViewById(R.id.btn_commit));
    assertEquals("请在可提现范围类进行提现", lastToast());
    type(withdraw, R.id.withdraw_price, "100");
    click(withdraw.findViewById(R.id.btn_commit));
    Intent pad = nextStarted();
    KeyBoardPwdActivity keys = launch(KeyBoardPwdActivity.class, pad);
    // Six taps on key 8 enter the six-digit payment password before OK returns it to the withdraw
    // screen.
    for (int i = 0; i < 6; i++) {
      click(keys.findViewById(R.id.num_8));
    }
    click(keys.findViewById(R.id.btn_ok));
    returnResult(withdraw, pad, keys);
    // The agent balance drops 350 - 100 = 250, and the user's ordinary balance must stay at 10.0.
    waitFor("withdrawn", () -> user("3").d("agent_balance") == 250.0);
    assertEquals(10.0, user("3").d("balance"), 0.001);

    click(wallet.findViewById(R.id.wallet_re_balance));
    Intent ledgerAsked = nextStarted();
    assertTrue(ledgerAsked.getBooleanExtra("isManager", false));
    BalanceListActivity ledger = launch(BalanceListActivity.class, ledgerAsked);
    waitFor("ledger", () -> screen(ledger).contains("-100.00"));
    clickRow(ledger, "-100.00");
    DealDetailActivity detail = follow(DealDetailActivity.class);
    waitFor("detail", () -> screen(detail).contains("6227000000000003"));
    assertTrue(screen(detail).contains("提现到中国工商银行"));
    // The newest ledger row is flagged as an agent entry.
    java.util.List<backend.Row> books = backend().state().table("ledger");
    assertEquals(1, books.get(books.size() - 1).i("agent"));
  }

  /**
   * Joins the texts of the six code boxes in order into one string.
   */
  private static String shownCode(Activity code) {
    int[] boxes = {R.id.tv_pw_one, R.id.tv_pwd_two, R.id.tv_pwd_three, R.id.tv_pwd_four,
        R.id.tv_pwd_five, R.id.tv_pwd_six};
    StringBuilder sb = new StringBuilder();
    for (int id : boxes) {
      sb.append(text(code, id));
    }
    return sb.toString();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}

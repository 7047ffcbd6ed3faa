/*
 * Covers the two ways onto the manage side, using the ManageTestBase helpers. The agent's account
 * (mobile 13800000003) goes straight to the dispatch board. Another user's account goes through
 * the authorisation-code screen, where a code is first rejected for length, then rejected by the
 * server, and is finally accepted. After that the user dispatches an order and switches back. Each
 * step is checked twice: once on screen and once in the backend rows.
 */
package com.galsatra.jianzhi.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsatra.jianzhi.activity.manage.ManageLoginActivity;
import com.galsatra.jianzhi.activity.manage.SchedulingActivity;
import com.galsatra.jianzhi.activity.other.SchedulingOrderActivity;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.utils.SharepreferecesUtils;
import com.rallenor.jianzhi.R;

import org.junit.Test;

/** Switching to the manage side, as the agent and with an authorisation code. */
public class ManageLoginTest extends ManageTestBase {

  @Test
  public void agentSwitchesToTheDispatchBoard() {
    // agentBoard takes the agent through the Me tab and the switch row, then waits for the board
    // to be built.
    SchedulingOrderActivity board = agentBoard();
    // Identity type 1 is the agent. The code screen below shows 2 and leaving the manage side
    // shows 0.
    assertEquals(1, SettingManager.getInstance().getIdentityType());
    // The agent login is kept in shared preferences under "agent_login_result", so the agent's
    // name has to appear in that stored text.
    assertTrue(SharepreferecesUtils.getSharedPreferences(board, "agent_login_result").contains("代理老刘"));
    // The counts come from a server load, so the test waits for them instead of reading them at
    // once.
    waitFor("counts", () -> screen(board).contains("待调度(3)"));
    assertTrue(screen(board).contains("待接单(1)"));
  }

  @Test
  public void othersEnterWithTheAgentsCodeAndLeaveAgain() {
    // User id 1 (mobile 13800000001) is not an agent, so switching opens the code screen with
    // identity type 2.
    ManageLoginActivity login = codeScreen("13800000001");
    assertEquals(2, SettingManager.getInstance().getIdentityType());

    // "AG12" has only four characters. The toast is read without waiting, so the six-character
    // check happens on the screen before any request is sent.
    type(login, R.id.edit_code, "AG12");
    click(login.findViewById(R.id.btn_login));
    assertEquals("授权码不小于6位", lastToast());

    // "ZZ9999" passes the length check, so it reaches the server. The refusal arrives later, which
    // is why the test waits for it.
    type(login, R.id.edit_code, "ZZ9999");
    click(login.findViewById(R.id.btn_login));
    waitFor("refusal", () -> "授权码不正确".equals(lastToast()));
    assertFalse(login.isFinishing());
    // A refused code must not link the user: agent_id stays empty.
    assertEquals("", user("1").str("agent_id"));

    type(login, R.id.edit_code, "AG1234");
    click(login.findViewById(R.id.btn_login));
    waitFor("code login", login::isFinishing);
    // The accepted code links user 1 to agent 3, the same agent whose orders the board then shows.
    assertEquals("3", user("1").str("agent_id"));
    SchedulingOrderActivity board = openBoard(follow(SchedulingOrderActivity.class));
    waitFor("the agent's orders", () -> screen(board).contains("待调度(3)"));
    // pick needs the picker dialog that the fragment builds from the dormitory list it requested.
    // Tapping 调度 before the list arrives would show no picker.
    awaitDispatchPicker(board);
    clickText(board, "调度");
    pick("1号宿舍楼");
    // The dispatcher's own id is recorded on order 3. This moves one order from 待调度 to 待接单, so the
    // counts go from 3/1 to 2/2.
    waitFor("dispatched by the dispatcher", () -> "1".equals(order("3").str("dispatch_user_id")));
    // the board's reload is answered here, not in the next test
    waitFor("counts follow", () -> screen(board).contains("待调度(2)") && screen(board).contains("待接单(2)"));

    // The dispatcher's own page: profile from the stored login, and the way back.
    click(board.findViewById(R.id.iv__ren));
    SchedulingActivity me = follow(SchedulingActivity.class);
    assertTrue(screen(me), screen(me).contains("小明(江城大学)"));
    assertTrue(screen(me).contains("13800000001"));
    // Switching back resets the identity to 0 and finishes both this page and the board under it.
    click(me.findViewById(R.id.re_switch_user));
    assertEquals(0, SettingManager.getInstance().getIdentityType());
    assertTrue(me.isFinishing());
    assertTrue(board.isFinishing());
  }
}

package com.galsatra.jianzhi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.SettingActivity;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log out from the settings, forced re-login when the server refuses the token. */
public class SessionTest extends AccountScreens {

  private static MainActivity loggedInMeTab() {
    login("13800000001", "123456");
    MainActivity main = openMeTab();
    waitFor("profile", () -> text(main, R.id.mine_username).startsWith("张明("));
    return main;
  }

  /** Settings, log out, confirm: the user is forgotten here and on the server, the Me tab shows logged out. */
  @Test
  public void logsOutFromTheSettings() {
    MainActivity main = loggedInMeTab();
    String token = UserInfoManager.getInstance().getToken();
    click(main.findViewById(R.id.mine_setting));
    SettingActivity setting = follow(SettingActivity.class);
    click(setting.findViewById(R.id.btn_logout));
    View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    assertTrue(texts(dialog).contains("您是否确定要退出程序"));
    int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
    click(dialog.findViewById(R.id.nagitive_btn));

    assertEquals(toasts + 1, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
    assertEquals("您已成功退出", lastToast());
    assertTrue(setting.isFinishing());
    assertEquals("", UserInfoManager.getInstance().getToken());
    assertEquals(md5("null"), pushAlias());
    assertEquals("立即登录", text(main, R.id.mine_username));
    waitFor("token dropped on the server", () -> backend().state().userByToken(token) == null);
  }

  /**
   * The server refuses the token: the app forgets the user and opens the login screen once
   * (a second refusal while it is pending opens no other), which closes the other screens; after
   * logging in there the next refusal opens it again.
   */
  @Test
  public void refusedTokenForcesOneReLogin() {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main = loggedInMeTab();
    backend().state().dropTokens(user("13800000001"));
    View checkIn = main.findViewById(R.id.mine_tv_checkin);
    int toasts = shadowOf(app).getShownToasts().size();
    checkIn.performClick();
    checkIn.performClick();
    waitFor("both refusals", () -> shadowOf(app).getShownToasts().size() == toasts + 2);
    settle();
    assertEquals("登录已失效，请重新登录", lastToast());
    assertEquals("", UserInfoManager.getInstance().getToken());
    assertEquals(md5("null"), pushAlias());

    Intent forced = nextStarted();
    assertNull(shadowOf(app).getNextStartedActivity());
    assertEquals(LoginActivity.class.getName(), forced.getComponent().getClassName());
    assertTrue(forced.getBooleanExtra("user_unlogin", false));
    LoginActivity login = launch(LoginActivity.class, forced);
    settle();
    assertTrue(main.isFinishing());
    assertFalse(login.isFinishing());

    type(login, R.id.login_et_mobile, "13800000001");
    type(login, R.id.login_et_pwd, "123456");
    click(login.findViewById(R.id.btn_login));
    waitFor("login", login::isFinishing);
    follow(MainActivity.class);
    backend().state().dropTokens(user("13800000001"));
    openMeTab();
    waitFor("forced again", () -> {
      Intent next = shadowOf(app).peekNextStartedActivity();
      return next != null && next.getBooleanExtra("user_unlogin", false);
    });
  }
}

/*
 * Drives the settings screen, reached from the Me tab, through each flow that changes the account
 * on the server. It checks both the refusals, shown as toasts, and the stored values in the
 * backend state afterwards. Screens opened for a result run inside forResult or visit, which pause
 * the settings screen and resume it, so its rows can be checked again once they return; the others
 * are followed directly. Logging out and in again shows the old login details no longer work.
 */
package com.galsatra.jianzhi.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galsatra.jianzhi.activity.FindPayPwdActivity;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.ModifyLoginMobileActivity;
import com.galsatra.jianzhi.activity.ModifyLoginPwdActivity;
import com.galsatra.jianzhi.activity.ModifyPayPwdActivity;
import com.galsatra.jianzhi.activity.SetPayPwdActivity;
import com.galsatra.jianzhi.activity.SettingActivity;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.utils.FileUtils;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import backend.Row;

/** The settings screen: pay password, login password, login mobile, cache. */
public class SettingsTest extends WalletTestBase {

  /**
   * Kept as a controller because forResult and visit need the caller to pause, resume and receive
   * the result.
   */
  private static ActivityController<SettingActivity> settings(String mobile) {
    View me = meTab(mobile);
    click(me.findViewById(R.id.mine_setting));
    return followKept(SettingActivity.class);
  }

  private static boolean shown(SettingActivity s, int id) {
    return s.findViewById(id).getVisibility() == View.VISIBLE;
  }

  /** Logs in through LoginActivity's form and waits for the server's refusal. */
  private static void loginRefused(String mobile, String password) {
    LoginActivity login = launch(LoginActivity.class);
    type(login, R.id.login_et_mobile, mobile);
    type(login, R.id.login_et_pwd, password);
    click(login.findViewById(R.id.btn_login));
    waitFor("the refusal", () -> "账号或密码错误".equals(lastToast()));
    // A refused login leaves the form open; a finishing screen would mean the server let the old
    // details in.
    assertFalse(login.isFinishing());
  }

  @Test
  public void payPasswordIsSetChangedAndRecovered() {
    Row user = backend().state().userByMobile("13800000002");
    ActivityController<SettingActivity> c = settings("13800000002");
    SettingActivity s = c.get();
    // User 13800000002 starts with no pay password, so only the set row shows and the change group
    // is hidden.
    assertTrue(shown(s, R.id.re_set_pay_pwd) && !shown(s, R.id.ll_update_pay_pwd));

    click(s.findViewById(R.id.re_set_pay_pwd));
    forResult(c, SetPayPwdActivity.class, set -> {
      type(set, R.id.set_paypwd_pwd, "135790");
      type(set, R.id.set_paypwd_repwd, "135799");
      click(set.findViewById(R.id.btn_commit));
      // Checked at once, with no wait: mismatched entries are refused on the screen before any
      // request is sent.
      assertEquals("两次输入的支付密码不相同", lastToast());
      type(set, R.id.set_paypwd_pwd, "abcdef");
      type(set, R.id.set_paypwd_repwd, "abcdef");
      click(set.findViewById(R.id.btn_commit));
      // Six letters pass the screen's match check and reach the server, whose refusal arrives
      // later and must be waited for.
      waitFor("the refusal", () -> "支付密码为6位数字".equals(lastToast()));
      type(set, R.id.set_paypwd_pwd, "135790");
      type(set, R.id.set_paypwd_repwd, "135790");
      click(set.findViewById(R.id.btn_commit));
    });
    assertEquals("135790", user.str("pay_password"));
    // The rows swap only after the settings screen gets SetPayPwdActivity's result and resumes.
    assertTrue(!shown(s, R.id.re_set_pay_pwd) && shown(s, R.id.ll_update_pay_pwd));

    click(s.findViewById(R.id.re_modify_pay_pwd));
    ModifyPayPwdActivity modify = follow(ModifyPayPwdActivity.class);
    type(modify, R.id.modify_paypwd_oldpwd, "000000");
    type(modify, R.id.modify_paypwd_newpwd, "246802");
    type(modify, R.id.modify_paypwd_repwd, "246802");
    click(modify.findViewById(R.id.btn_commit));
    waitFor("the refusal", () -> "原支付密码错误".equals(lastToast()));
    assertEquals("135790", user.str("pay_password"));
    // Only the old password is retyped; the new and repeat fields still hold 246802 from the first
    // try.
    type(modify, R.id.modify_paypwd_oldpwd, "135790");
    click(modify.findViewById(R.id.btn_commit));
    waitFor("the change", modify::isFinishing);
    assertEquals("修改成功", lastToast());
    assertEquals("246802", user.str("pay_password"));

    click(s.findViewById(R.id.re_find_pay_pwd));
    FindPayPwdActivity find = follow(FindPayPwdActivity.class);
    click(find.findViewById(R.id.find_paypwd_btn_code));
    waitFor("the SMS code", () -> backend().state().lastSmsCode("13800000002") != null);
    String code = backend().state().lastSmsCode("13800000002");
    // Picks whichever of two codes differs from the real one, so the refusal is certain whatever
    // code the server stored.
    type(find, R.id.find_paypwd_code, code.equals("000000") ? "111111" : "000000");
    type(find, R.id.find_paypwd_pwd, "112233");
    type(find, R.id.find_paypwd_repwd, "112233");
    click(find.findViewById(R.id.btn_commit));
    waitFor("the refusal", () -> "验证码错误".equals(lastToast()));
    type(find, R.id.find_paypwd_code, code);
    click(find.findViewById(R.id.btn_commit));
    waitFor("the reset", find::isFinishing);
    assertEquals("112233", user.str("pay_password"));
  }

  @Test
  public void loginPasswordChangeTakesTheOldOneAway() {
    ActivityController<SettingActivity> c = settings("13800000001");
    SettingActivity s = c.get();
    assertTrue(!shown(s, R.id.re_set_pay_pwd) && shown(s, R.id.ll_update_pay_pwd));
    click(s.findViewById(R.id.re_modify_login_pwd));
    visit(c, ModifyLoginPwdActivity.class, modify -> {
      type(modify, R.id.modify_login_pwd_oldpwd, "654321");
      type(modify, R.id.modify_login_pwd_newpwd, "abc12345");
      type(modify, R.id.modify_login_pwd_repwd, "abc12345");
      click(modify.findViewById(R.id.btn_commit));
      waitFor("the refusal", () -> "原密码错误".equals(lastToast()));
      type(modify, R.id.modify_login_pwd_oldpwd, "123456");
      click(modify.findViewById(R.id.btn_commit));
    });
    // The toast is checked after visit returns, once the change screen has finished and settings
    // has resumed.
    assertEquals("设置成功", lastToast());

    // log out (the dialog's right button), then log in again
    click(s.findViewById(R.id.btn_logout));
    click(ShadowDialog.getLatestDialog().findViewById(R.id.nagitive_btn));
    assertEquals("您已成功退出", lastToast());
    // An empty token means the app holds no login, so the next logins go through the form and the
    // server.
    assertTrue(UserInfoManager.getInstance().getToken().isEmpty());
    // 123456 is the password meTab logged in with; after the change it must be refused.
    loginRefused("13800000001", "123456");
    login("13800000001", "abc12345");
    assertFalse(UserInfoManager.getInstance().getToken().isEmpty());
  }

  @Test
  public void loginMobileChangeThenLoginAgain() {
    SettingActivity s = settings("13800000001").get();
    click(s.findViewById(R.id.re_modify_login_mobile));
    ModifyLoginMobileActivity modify = follow(ModifyLoginMobileActivity.class);
    type(modify, R.id.modify_login_mobile_mobile, "13800000002");
    click(modify.findViewById(R.id.modify_login_mobile_btn_code));
    waitFor("the refusal", () -> "该手机号已注册".equals(lastToast()));
    // After the refusal the code button already reads as a retry, so a second number can be sent
    // at once.
    assertEquals("重新获取", texts(modify.findViewById(R.id.modify_login_mobile_btn_code)));

    type(modify, R.id.modify_login_mobile_mobile, "13900000009");
    click(modify.findViewById(R.id.modify_login_mobile_btn_code));
    waitFor("the SMS code", () -> "验证码发送成功,请注意查收!".equals(lastToast()));
    type(modify, R.id.modify_login_mobile_code, backend().state().lastSmsCode("13900000009"));
    type(modify, R.id.modify_login_mobile_pwd, "654321");
    click(modify.findViewById(R.id.btn_commit));
    // 654321 is not the login password, so the server refuses before the number changes.
    waitFor("the refusal", () -> "登录密码错误".equals(lastToast()));
    type(modify, R.id.modify_login_mobile_pwd, "123456");
    click(modify.findViewById(R.id.btn_commit));
    waitFor("the change", modify::isFinishing);
    assertEquals("设置成功,请重新登录", lastToast());
    // After a mobile change, the app sends the user to LoginActivity flagged as logged out rather
    // than keeping the session.
    Intent next = nextStarted();
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra("user_unlogin", false));
    assertTrue(UserInfoManager.getInstance().getToken().isEmpty());

    loginRefused("13800000001", "123456");
    login("13900000009", "123456");
    // The new number logs into the same user row, id 1, so the mobile was moved to it rather than
    // a new account made.
    assertEquals("1", backend().state().userByMobile("13900000009").str("id"));
  }

  @Test
  public void clearCacheEmptiesTheCacheFolder() throws Exception {
    File cached = new File(FileUtils.getPhotoDirPath(), "a.jpg");
    // 2048 zero bytes, which the screen shows as 2.00KB (2048 / 1024 = 2.00) once it measures the
    // photo folder.
    Files.write(cached.toPath(), new byte[2048]);
    SettingActivity s = settings("13800000001").get();
    waitFor("the cache size", () -> texts(s.findViewById(R.id.tv_cur_cache)).equals("2.00KB"));
    click(s.findViewById(R.id.re_clear_cache));
    waitFor("the cleared cache", () -> texts(s.findViewById(R.id.tv_cur_cache)).equals("0B"));
    assertFalse(cached.exists());
  }
}

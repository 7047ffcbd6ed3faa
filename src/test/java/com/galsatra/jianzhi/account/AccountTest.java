package com.galsatra.jianzhi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.galsatra.jianzhi.activity.ForgetPwdActivity;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.RegisterActivity;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.rallenor.jianzhi.R;

import org.junit.Test;

import java.time.Duration;

import backend.Row;

/** Log in, register, forgotten password: from the Me tab through the app's own screens. */
public class AccountTest extends AccountScreens {

  /** The Me tab's login returns to the tab, which now shows the user; the push alias is the user's. */
  @Test
  public void logsInFromTheMeTab() {
    // main is kept so that its username can be read after the login screen has closed.
    MainActivity main = openMeTab();
    LoginActivity login = openLogin(main);
    type(login, R.id.login_et_mobile, "13800000001");
    type(login, R.id.login_et_pwd, "123456");
    click(login.findViewById(R.id.btn_login));
    // The login reply arrives on okhttp's threads and is only handled while waitFor idles the main
    // looper, so finishing is the sign that it was processed.
    waitFor("login", login::isFinishing);

    Row user = user("13800000001");
    assertEquals(user.str("token"), UserInfoManager.getInstance().getToken());
    // pushAlias reads the jpush_stand_in preferences, and the expected alias is the md5 of the
    // user's id as text.
    assertEquals(md5(user.str("id")), pushAlias());
    // The Me tab refreshes asynchronously after login; only the start of the name is checked, up
    // to the opening parenthesis.
    waitFor("name on the Me tab", () -> text(main, R.id.mine_username).startsWith("张明("));
  }

  /** A wrong password shows the server's message and keeps the screen, with nobody logged in. */
  @Test
  public void wrongPasswordShowsTheServersMessage() {
    LoginActivity login = openLogin(openMeTab());
    type(login, R.id.login_et_mobile, "13800000001");
    type(login, R.id.login_et_pwd, "654321");
    // clickForToast counts the toasts before the click, so an older toast cannot satisfy the wait.
    clickForToast(login, R.id.btn_login, "账号或密码错误");
    assertFalse(login.isFinishing());
    // An empty token means that no user is stored.
    assertEquals("", UserInfoManager.getInstance().getToken());
  }

  /** Code (with its 60 s countdown), then register; the new user is logged in and MainActivity opens. */
  @Test
  public void registersWithAnSmsCode() {
    LoginActivity login = openLogin(openMeTab());
    click(login.findViewById(R.id.title_tv_right));
    RegisterActivity register = follow(RegisterActivity.class);
    type(register, R.id.register_mobile, "13900000009");
    clickForToast(register, R.id.register_btn_code, "验证码发送成功,请注意查收!");
    // After a sent code the button is disabled and shows a countdown label.
    Button codeButton = register.findViewById(R.id.register_btn_code);
    assertFalse(codeButton.isEnabled());
    assertTrue(codeButton.getText().toString().startsWith("重新获取("));
    // Advances the main looper's clock past the 60 s countdown in one step; 61 s leaves room for
    // its last tick.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    assertTrue(codeButton.isEnabled());
    assertEquals("获取验证码", codeButton.getText().toString());

    // smsCode is the last code the backend issued for this mobile, i.e. what the SMS would carry.
    type(register, R.id.register_code, smsCode("13900000009"));
    type(register, R.id.register_pwd, "abc12345");
    click(register.findViewById(R.id.btn_register));
    waitFor("register", register::isFinishing);

    Row user = user("13900000009");
    assertNotNull(user);
    // The backend row holds the password exactly as it was typed.
    assertEquals("abc12345", user.str("password"));
    assertEquals(user.str("token"), UserInfoManager.getInstance().getToken());
    assertEquals(md5(user.str("id")), pushAlias());
    // Registering closes the login screen as well and asks for MainActivity; nextStarted consumes
    // that intent.
    assertTrue(login.isFinishing());
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  /** Refusals reach the screen: no, registered or malformed mobile, short password, wrong code. */
  @Test
  public void registerRefusalsAreShown() {
    LoginActivity login = openLogin(openMeTab());
    click(login.findViewById(R.id.title_tv_right));
    RegisterActivity register = follow(RegisterActivity.class);
    // With the mobile field empty, the refusal comes before any request.
    clickForToast(register, R.id.register_btn_code, "请输入手机号");
    type(register, R.id.register_mobile, "13800000001");
    clickForToast(register, R.id.register_btn_code, "该手机号已注册");
    Button codeButton = register.findViewById(R.id.register_btn_code);
    assertTrue(codeButton.isEnabled());
    // After this refusal the button stays enabled, and its label carries no countdown number.
    assertEquals("重新获取", codeButton.getText().toString());
    type(register, R.id.register_mobile, "1380000");
    clickForToast(register, R.id.register_btn_code, "请输入正确的手机号");

    type(register, R.id.register_mobile, "13900000009");
    clickForToast(register, R.id.register_btn_code, "验证码发送成功,请注意查收!");
    // Picks a code that cannot match the issued one: if the issued code is 000000 it types 111111,
    // otherwise 000000.
    String wrong = smsCode("13900000009").equals("000000") ? "111111" : "000000";
    type(register, R.id.register_code, wrong);
    type(register, R.id.register_pwd, "abc12");
    // "abc12" has 5 characters, below the 6–16 range, and this toast comes before the wrong code
    // is ever reported.
    clickForToast(register, R.id.btn_register, "请设置6-16位字符");
    type(register, R.id.register_pwd, "abc12345");
    clickForToast(register, R.id.btn_register, "验证码错误");
    // No user row exists after the refusals.
    assertNull(user("13900000009"));
    assertFalse(register.isFinishing());
  }

  /** Code, new password; then the new password logs in and the old one no longer does. */
  @Test
  public void resetsAForgottenPassword() {
    LoginActivity login = openLogin(openMeTab());
    click(login.findViewById(R.id.tv_forget_pwd));
    ForgetPwdActivity forget = follow(ForgetPwdActivity.class);
    type(forget, R.id.forget_pwd_tel, "13800000002");
    clickForToast(forget, R.id.btn_get_code, "验证码发送成功,请注意查收!");
    type(forget, R.id.forget_pwd_code, smsCode("13800000002"));
    type(forget, R.id.forget_pwd_newpwd, "new123456");
    type(forget, R.id.forget_pwd_repwd, "new123456");
    // A successful reset closes the forgotten-password screen and changes the backend row.
    clickForToast(forget, R.id.btn_commit, "设置成功,请登录");
    assertTrue(forget.isFinishing());
    assertEquals("new123456", user("13800000002").str("password"));

    // The login screen is still open beneath it and is reused here.
    type(login, R.id.login_et_mobile, "13800000002");
    type(login, R.id.login_et_pwd, "123456");
    clickForToast(login, R.id.btn_login, "账号或密码错误");
    type(login, R.id.login_et_pwd, "new123456");
    click(login.findViewById(R.id.btn_login));
    waitFor("login", login::isFinishing);
    assertEquals(user("13800000002").str("token"), UserInfoManager.getInstance().getToken());
  }

  /** Mismatched passwords stay on the screen; an unknown mobile and a wrong code show the server's message. */
  @Test
  public void forgetPasswordRefusalsAreShown() {
    LoginActivity login = openLogin(openMeTab());
    click(login.findViewById(R.id.tv_forget_pwd));
    ForgetPwdActivity forget = follow(ForgetPwdActivity.class);
    type(forget, R.id.forget_pwd_tel, "13900000009");
    // The forgotten-password flow refuses an unregistered mobile at the code request.
    clickForToast(forget, R.id.btn_get_code, "该手机号未注册");

    type(forget, R.id.forget_pwd_tel, "13800000002");
    clickForToast(forget, R.id.btn_get_code, "验证码发送成功,请注意查收!");
    String wrong = smsCode("13800000002").equals("000000") ? "111111" : "000000";
    type(forget, R.id.forget_pwd_code, wrong);
    type(forget, R.id.forget_pwd_newpwd, "new123456");
    type(forget, R.id.forget_pwd_repwd, "new654321");
    // The mismatched passwords are refused first; only once they match does the wrong code reach
    // its own refusal.
    clickForToast(forget, R.id.btn_commit, "两次密码输入不同");
    type(forget, R.id.forget_pwd_repwd, "new123456");
    clickForToast(forget, R.id.btn_commit, "验证码错误");
    assertFalse(forget.isFinishing());
    // The password is unchanged after every refusal.
    assertEquals("123456", user("13800000002").str("password"));
  }
}

/*
 * Third-party login tests. Tapping a platform icon on LoginActivity, when the backend has no
 * binding for that platform's open id, leads to AuthorBindingActivity. From there the user either
 * registers a new mobile, or takes tv_bind to AuthorBindingMobileActivity and binds an existing
 * one. The open id is read from ShareSDK's platform db, and the bindings are checked as rows of
 * the backend's "auths" table. In those rows auth_type is 1 for WeChat and 2 for QQ; Weibo's
 * binding screen receives new_auth_type 3.
 */
package com.galsatra.jianzhi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galsatra.jianzhi.activity.AuthorBindingActivity;
import com.galsatra.jianzhi.activity.AuthorBindingMobileActivity;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Row;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** WeChat / QQ / Weibo log in; an unbound account registers or binds a mobile, a bound one logs straight in. */
public class ThirdPartyLoginTest extends AccountScreens {

  /**
   * These are the rows in "auths" whose open_id matches; an empty list means that the account is
   * unbound.
   */
  private static List<Row> bindings(String openId) {
    return backend().state().where("auths", "open_id", openId);
  }

  /** Unbound WeChat account: register a new mobile with an SMS code; the next WeChat log in goes straight in. */
  @Test
  public void unboundWechatRegistersThenLogsStraightIn() {
    MainActivity main = openMeTab();
    LoginActivity login = openLogin(main);
    click(login.findViewById(R.id.img_weixin));
    // The platform's authorization and the server's lookup are asynchronous. waitForScreen peeks
    // without consuming the intent, then starts the binding screen once it is asked for.
    AuthorBindingActivity binding = waitForScreen(AuthorBindingActivity.class);
    // The open id that the platform produced must be the one the binding screen received.
    String openId = ShareSDK.getPlatform(Wechat.NAME).getDb().getUserId();
    assertEquals(openId, binding.getIntent().getStringExtra("open_id"));
    assertTrue(texts(binding.getWindow().getDecorView()).contains("授权绑定"));

    type(binding, R.id.register_mobile, "13900000009");
    clickForToast(binding, R.id.register_btn_code, "验证码发送成功,请注意查收!");
    type(binding, R.id.register_code, smsCode("13900000009"));
    type(binding, R.id.register_pwd, "abc12345");
    click(binding.findViewById(R.id.btn_register));
    waitFor("registered", binding::isFinishing);

    Row user = user("13900000009");
    // A user registered through the binding screen has from_type "2".
    assertEquals("2", user.str("from_type"));
    // Exactly one binding exists, and it points at the new user.
    assertEquals(1, bindings(openId).size());
    assertEquals(user.str("id"), bindings(openId).get(0).str("user_id"));
    assertEquals("1", bindings(openId).get(0).str("auth_type"));
    assertEquals(user.str("token"), UserInfoManager.getInstance().getToken());
    assertTrue(login.isFinishing());
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

    // Forgets the user locally so that the Me tab's profile row opens the login screen again.
    UserInfoManager.getInstance().delUserInfo();
    LoginActivity again = openLogin(main);
    click(again.findViewById(R.id.img_weixin));
    // With a binding now present, the second WeChat login finishes the login screen without
    // showing a binding screen.
    waitFor("logged straight in", again::isFinishing);
    assertEquals(user("13900000009").str("token"), UserInfoManager.getInstance().getToken());
    assertEquals(md5(user.str("id")), pushAlias());
    // nothing new is started: the earlier MainActivity intent was already consumed by nextStarted.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  /** Unbound QQ account, through the bind link: an existing mobile and its code bind and log in; refusals are shown. */
  @Test
  public void unboundQqBindsAnExistingMobile() {
    LoginActivity login = openLogin(openMeTab());
    click(login.findViewById(R.id.img_qq));
    AuthorBindingActivity binding = waitForScreen(AuthorBindingActivity.class);
    click(binding.findViewById(R.id.tv_bind));
    AuthorBindingMobileActivity bind = follow(AuthorBindingMobileActivity.class);
    String openId = ShareSDK.getPlatform(QQ.NAME).getDb().getUserId();

    type(bind, R.id.register_mobile, "13900000009");
    // The bind screen refuses a mobile that is not registered, the opposite of the register
    // screen.
    clickForToast(bind, R.id.register_btn_code, "该手机号未注册");
    type(bind, R.id.register_mobile, "13800000002");
    clickForToast(bind, R.id.register_btn_code, "验证码发送成功,请注意查收!");
    String code = smsCode("13800000002");
    // The same wrong-code choice as in the account tests: 111111 if the issued code is 000000,
    // otherwise 000000.
    type(bind, R.id.register_code, code.equals("000000") ? "111111" : "000000");
    clickForToast(bind, R.id.btn_register, "验证码错误");
    // A refused code creates no binding.
    assertTrue(bindings(openId).isEmpty());

    type(bind, R.id.register_code, code);
    click(bind.findViewById(R.id.btn_register));
    waitFor("bound", bind::isFinishing);
    Row user = user("13800000002");
    assertEquals(user.str("id"), bindings(openId).get(0).str("user_id"));
    assertEquals("2", bindings(openId).get(0).str("auth_type"));
    assertEquals(user.str("token"), UserInfoManager.getInstance().getToken());
    assertTrue(login.isFinishing());
    Intent next = nextStarted();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
  }

  /** Weibo, with the server gone after the 201: registering and binding report the failed request. */
  @Test
  public void unreachableServerIsReported() {
    LoginActivity login = openLogin(openMeTab());
    click(login.findViewById(R.id.img_weibo));
    AuthorBindingActivity binding = waitForScreen(AuthorBindingActivity.class);
    assertEquals(3, binding.getIntent().getIntExtra("new_auth_type", 0));
    // Stops the backend only after the binding screen is reached, so every later request fails and
    // the app shows its network-failure toast.
    backend().stop();

    type(binding, R.id.register_mobile, "13900000009");
    // Any code will do here, since none can be requested from a stopped server.
    type(binding, R.id.register_code, "123456");
    type(binding, R.id.register_pwd, "abc12345");
    clickForToast(binding, R.id.btn_register, "请求失败,请检查网络");
    assertFalse(binding.isFinishing());

    click(binding.findViewById(R.id.tv_bind));
    AuthorBindingMobileActivity bind = follow(AuthorBindingMobileActivity.class);
    type(bind, R.id.register_mobile, "13800000002");
    type(bind, R.id.register_code, "123456");
    clickForToast(bind, R.id.btn_register, "请求失败,请检查网络");
    assertFalse(bind.isFinishing());
    // After both failures no user is stored.
    assertEquals("", UserInfoManager.getInstance().getToken());
  }
}

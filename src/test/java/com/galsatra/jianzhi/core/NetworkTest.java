/*
 * Checks the app's two HTTP client paths against the test backend: the engine path,
 * ModifyPersonalMsgEngine with its callback, and the retrofit path, BaseEngineModel with
 * OnResponseCall. Both write {code, message} pairs into the shared replies list, with a model
 * success stored as code 1, so tests wait on the list's size and compare codes. The cases are a
 * logged-in profile update stored by the server, refusals that pass on the server's code and
 * message, a stopped server giving -1001 on both paths, and an unknown token raising event 1003
 * and the login screen.
 */
package com.galsatra.jianzhi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;

import com.galsatra.jianzhi.AppTestBase;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.ModifyPersonalMsgCallback;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.module.ModifyPersonalMsgEngine;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The two client stacks: form fields with the token, the envelope, and what failures become. */
public class NetworkTest extends AppTestBase {

  /**
   * Filled by both helpers in order of arrival; a test clears it before a new round.
   */
  private final List<Object[]> replies = new ArrayList<Object[]>();

  private ModifyPersonalMsgEngine profileEngine() {
    ModifyPersonalMsgEngine engine = new ModifyPersonalMsgEngine();
    engine.register(new ModifyPersonalMsgCallback() {
      @Override
      public void sendModifyMsg(int code, String msg) {
        replies.add(new Object[] {code, msg});
      }
    });
    return engine;
  }

  private BaseEngineModel model() {
    return new BaseEngineModel(new OnResponseCall() {
      @Override
      public void onRequestSuccess(String data, int target) {
        // Success is stored as code 1, so one check covers both paths.
        replies.add(new Object[] {1, data});
      }

      @Override
      public void onRequestFailed(String msg, int code) {
        replies.add(new Object[] {code, msg});
      }
    });
  }

  @Test
  public void legacyEngineSendsItsFieldsAsFormFieldsWithTheToken() {
    login("13800000001", "123456");
    ModifyPersonalMsgEngine engine = profileEngine();
    // The fields are set directly and read when the request is built.
    engine.nickname = "小王";
    engine.room_number = "302";
    engine.sendModifyPersonalMsg();
    waitFor("reply", () -> !replies.isEmpty());

    assertEquals(1, replies.get(0)[0]);
    assertEquals("小王", backend().state().userByMobile("13800000001").get("nickname"));
    // String.valueOf, since the stored room number may not be a string.
    assertEquals("302", String.valueOf(backend().state().userByMobile("13800000001").get("room_number")));
  }

  @Test
  public void failuresReachTheCallerWithTheServersMessageOrMinus1001() {
    // Not logged in: the server refuses, and its code and message reach the caller.
    ModifyPersonalMsgEngine engine = profileEngine();
    engine.nickname = "x";
    engine.sendModifyPersonalMsg();
    // The retrofit stack: an agent call for a user who is no agent.
    model().v3AgentLogin("WRONG1", 7);
    // Both refusals have arrived; their order is not checked.
    waitFor("replies", () -> replies.size() == 2);
    for (Object[] reply : replies) {
      // Any code but 1, the success code, shows a refusal.
      assertTrue((Integer) reply[0] != 1);
      assertTrue(((String) reply[1]).length() > 0);
    }

    // No server: both stacks report -1001.
    replies.clear();
    backend().stop();
    profileEngine().sendModifyPersonalMsg();
    model().v3AgentLogin("AG1234", 7);
    waitFor("replies", () -> replies.size() == 2);
    assertEquals(-1001, replies.get(0)[0]);
    assertEquals(-1001, replies.get(1)[0]);
  }

  @Test
  public void aTokenTheServerNoLongerKnowsSendsTheUserToLogIn() {
    login("13800000001", "123456");
    List<Integer> events = new ArrayList<Integer>();
    // Listens for event 1003, the event the client raises for a token the server rejects.
    ZooerApp.getAppSelf().getEventController().addUIEventListener(1003,
        (Message msg) -> events.add(msg.what));
    // The client keeps its token, but the server no longer knows it.
    backend().state().dropTokens(backend().state().userByMobile("13800000001"));

    // Any call that carries the token is enough; the code argument does not matter here.
    model().v3AgentLogin("", 7);
    waitFor("event 1003", () -> !events.isEmpty());
    settle();

    Intent intent = nextStarted();
    assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    assertTrue(intent.getBooleanExtra("user_unlogin", false));
    // The stored token is cleared along with the move to login.
    assertEquals("", UserInfoManager.getInstance().getToken());
  }
}

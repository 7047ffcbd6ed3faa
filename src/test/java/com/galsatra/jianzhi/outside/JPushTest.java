/*
 * Drives JPushReceiver by broadcasting intents with JPush's actions and extras, then checks how
 * the app reacts. Pushes are ignored while logged out, and login sets an alias. Opened
 * notifications start the messages screen or the order hall, and a new order is toasted in the
 * hall after a delay. A received message push shows the home unread dot, and logout changes the
 * alias. push idles the main looper so the receiver has run before each assertion; alias reads the
 * alias from the app's preferences.
 */
package com.galsatra.jianzhi.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galsatra.jianzhi.AppTestBase;
import com.galsatra.jianzhi.activity.GrapOrderActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.MessageActivity;
import com.galsatra.jianzhi.activity.SettingActivity;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.State;
import cn.jpush.android.api.JPushInterface;

/** JPush's broadcasts to the app's JPushReceiver, as the JPush service sends them. */
public class JPushTest extends OutsideTestBase {

  /**
   * A type-100 push whose txt field is itself a JSON string, so its inner quotes are escaped
   * twice: once for the outer JSON and once for Java.
   */
  private static final String ORDER_PUSH = "{\"types\":\"100\",\"txt\":\"{\\\"order_info\\\":"
      + "{\\\"id\\\":\\\"99\\\",\\\"desc\\\":\\\"新订单 2号楼\\\",\\\"time\\\":\\\"12:00\\\","
      + "\\\"from\\\":\\\"江城小厨\\\",\\\"price\\\":\\\"3.00\\\"}}\"}";

  private static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  private static void push(String action, String extra) {
    Intent intent = new Intent(action).setPackage(app().getPackageName());
    intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
    intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
    app().sendBroadcast(intent);
    // sendBroadcast only queues delivery; idling the main looper runs the receiver before push
    // returns.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String alias() {
    return app().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", "");
  }

  @Test
  public void pushesReachOnlyALoggedInUser_openedOnesOpenMessagesOrTheOrderHall() {
    push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"types\":\"200\"}");
    // With no user logged in, even an opened notification starts nothing.
    assertNull("logged out: ignored", shadowOf(app()).getNextStartedActivity());

    login("13800000001", "123456");
    // Login stores State.md5("1") as the alias.
    assertEquals(State.md5("1"), alias());

    push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"types\":\"200\"}");
    Intent messages = nextStarted();
    assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
    // The intent is started from a receiver rather than an activity, so it must carry
    // FLAG_ACTIVITY_NEW_TASK.
    assertTrue((messages.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

    push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"types\":\"100\"}");
    // Type 100 leads to the order hall; it is opened here so the next push finds it on screen.
    openNext(GrapOrderActivity.class);
    settle();

    // A new order pushed while the hall is open is announced there 1.5 s later.
    push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, ORDER_PUSH);
    // At 1400 ms nothing has been toasted; 100 ms more crosses the delay and the toast appears, so
    // the delay lies between 1400 and 1500 ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
    assertNull(lastToast());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals("收到订单啦", lastToast());
  }

  @Test
  public void messagePushShowsTheUnreadDotOnHome_logoutDropsTheAlias() {
    login("13800000001", "123456");
    MainActivity main = open(MainActivity.class);
    settle();
    View dot = main.findViewById(R.id.img_unread);
    assertEquals(View.GONE, dot.getVisibility());
    push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"types\":\"200\"}");
    // A received (not opened) type-200 push turns the dot on while the home screen stays open.
    assertEquals(View.VISIBLE, dot.getVisibility());

    // Logging out takes the alias away from the user, so pushes for the user stop coming here.
    SettingActivity settings = open(SettingActivity.class);
    click(settings.findViewById(R.id.btn_logout));
    java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
    // Clicking nagitive_btn on the newest dialog is what logs out here: the settings screen is
    // finishing afterwards.
    click(shown.get(shown.size() - 1).findViewById(R.id.nagitive_btn));
    assertTrue(settings.isFinishing());
    // After logout the alias is State.md5("null") rather than the hash of "1".
    assertEquals(State.md5("null"), alias());
  }
}

package com.galsatra.jianzhi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.MessageActivity;
import com.galsatra.jianzhi.manager.MessageManager;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

/** The message inbox, and the Home tab's unread dot that it keeps. */
public class MessageTest extends BrowseTestBase {

  /** JPush delivers a "new message" notification (types 200) to the app. */
  private static void pushNewMessage() {
    Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
    intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
    intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
    intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"types\":\"200\"}");
    RuntimeEnvironment.getApplication().sendBroadcast(intent);
    frame();
  }

  @Test
  public void messagesShowTheyAreReadAndCleared() {
    login("13800000001", "123456");
    MainActivity main = startMain();
    View dot = main.findViewById(R.id.img_unread);
    assertEquals(View.GONE, dot.getVisibility());
    pushNewMessage();
    waitFor("unread dot", () -> dot.getVisibility() == View.VISIBLE);

    click(main.findViewById(R.id.home_msg));
    ActivityController<MessageActivity> inbox = followScreen(MessageActivity.class);
    RecyclerView list = (RecyclerView) inbox.get().findViewById(R.id.recycler_view);
    waitFor("messages", () -> texts(inbox.get()).contains("欢迎使用"));
    String shown = texts(inbox.get());
    assertTrue(shown, shown.indexOf("完成实名认证后即可接单赚钱。") < shown.indexOf("欢迎来到校园兼职"));
    waitFor("stored", () -> MessageManager.getInstanse().getUnReadCount() == 2);

    // A message the server now holds comes with the next push while the inbox is open.
    backend().state().message("1", "报名提醒", "您报名的兼职明天开始。", "2", "1");
    pushNewMessage();
    waitFor("new message", () -> texts(inbox.get()).contains("您报名的兼职明天开始。"));
    assertTrue(texts(row(list, 0)).contains("报名提醒"));
    waitFor("stored", () -> MessageManager.getInstanse().getAllData().size() == 3);

    // Tapping marks each read; leaving with none unread hides Home's dot.
    for (int i = 0; i < 3; i++) {
      click(row(list, i));
      assertEquals(View.INVISIBLE, row(list, i).findViewById(R.id.icon_img).getVisibility());
    }
    assertEquals(0, MessageManager.getInstanse().getUnReadCount());
    inbox.pause();
    frame();
    assertEquals(View.GONE, dot.getVisibility());

    // A long press deletes one message, after asking.
    inbox.resume();
    row(list, 0).performLongClick();
    assertTrue(texts(dialog()).contains("您是否要删除当前消息"));
    click(withText(dialog(), "确定"));
    assertFalse(texts(inbox.get()).contains("报名提醒"));
    assertEquals(2, MessageManager.getInstanse().getAllData().size());

    // Clearing empties the inbox and the store.
    click(inbox.get().findViewById(R.id.title_tv_right));
    assertTrue(texts(dialog()).contains("您是否确定要清空当前列表"));
    click(withText(dialog(), "确定"));
    assertTrue(texts(inbox.get()).contains("没有新的消息"));
    assertFalse(texts(inbox.get()).contains("欢迎使用"));
    assertTrue(MessageManager.getInstanse().getAllData().isEmpty());

    // Opened again, the inbox stays empty: the server hands each message to a user once.
    inbox.pause().stop().destroy();
    click(main.findViewById(R.id.home_msg));
    ActivityController<MessageActivity> again = followScreen(MessageActivity.class);
    settle();
    assertTrue(texts(again.get()).contains("没有新的消息"));
    assertTrue(MessageManager.getInstanse().getAllData().isEmpty());
  }
}

package com.galsatra.jianzhi.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.galsatra.jianzhi.activity.GrapOrderActivity;
import com.galsatra.jianzhi.activity.GrapOrderDeatilsActivity;
import com.galsatra.jianzhi.activity.TakeawayPicActivity;
import com.rallenor.jianzhi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Row;

/** The older grab list, opened from a push notification and fed by pushed orders. */
public class PushGrabTest extends CourierSteps {

  /** What JPush hands the app's receiver for a new take-out order. */
  private static void push(String action, String orderId) throws Exception {
    Row o = backend().state().find("takeout_orders", orderId);
    JSONObject info = new JSONObject().put("id", orderId).put("desc", o.str("shop_name") + " → " + o.str("address"))
        .put("from", o.str("shop_name")).put("price", o.str("run_price")).put("time", "12:00");
    JSONObject extra = new JSONObject().put("types", "1")
        .put("txt", new JSONObject().put("order_info", info).toString());
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
        .addCategory("com.rallenor.jianzhi").setPackage("com.rallenor.jianzhi")
        .putExtra("cn.jpush.android.EXTRA", extra.toString()));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The courier opens the notification and turns grabbing on; the hall is empty for now. */
  private static GrapOrderActivity openFromPush() throws Exception {
    // package 1 is still being filled by the agent: not in the hall yet
    Row pkg = backend().state().find("takeout_packages", "1");
    pkg.put("status", 0);
    pkg.put("createtime", System.currentTimeMillis() / 1000);
    mainAs("13800000001");
    push("cn.jpush.android.intent.NOTIFICATION_OPENED", "4");
    GrapOrderActivity grab = follow(GrapOrderActivity.class);
    waitFor("courier info", () -> texts(grab.getWindow().getDecorView()).contains("休息中"));
    click(grab.findViewById(R.id.btn_open_graporder));
    waitFor("grabbing open", () -> texts(grab.getWindow().getDecorView()).contains("接单中"));
    settle();
    return grab;
  }

  /** The agent sends the package out and its order is pushed to the courier. */
  private static void publishAndPush(GrapOrderActivity grab, String orderId) throws Exception {
    backend().state().find("takeout_packages", "1").put("status", 1);
    push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", orderId);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
  }

  @Test
  public void aPushedOrderJoinsTheListAndIsGrabbed() throws Exception {
    GrapOrderActivity grab = openFromPush();
    RecyclerView list = grab.findViewById(R.id.recycler);
    assertEquals(0, list.getAdapter().getItemCount());

    publishAndPush(grab, "4");
    assertEquals("收到订单啦", lastToast());
    assertEquals("one order and the footer", 2, list.getAdapter().getItemCount());
    assertTrue(texts(row(list, 0)).contains("江城小厨"));
    // a second push of the same order adds nothing
    push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "4");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    assertEquals("one order and the footer", 2, list.getAdapter().getItemCount());

    click(row(list, 0).findViewById(R.id.item_grap_order_click));
    waitFor("grabbed", () -> "抢单成功".equals(lastToast()));
    assertEquals("1", backend().state().find("takeout_orders", "4").str("courier_id"));
    assertEquals(2, backend().state().find("takeout_packages", "1").i("status"));
    // the reloaded hall is empty: the empty page replaces the list
    waitFor("list reloaded", () -> list.getVisibility() == android.view.View.GONE);
  }

  /** The detail of a pushed order, its receipt, and a grab that someone else won first. */
  @Test
  public void anOrderGrabbedBySomeoneElseIsRefusedFromItsDetail() throws Exception {
    GrapOrderActivity grab = openFromPush();
    publishAndPush(grab, "5");
    RecyclerView list = grab.findViewById(R.id.recycler);
    click(row(list, 0));
    GrapOrderDeatilsActivity detail = follow(GrapOrderDeatilsActivity.class);
    waitFor("detail", () -> texts(detail.getWindow().getDecorView()).contains("订单待接单"));
    click(detail.findViewById(R.id.order_details_topbar).findViewById(R.id.title_tv_right));
    Intent pic = nextStarted();
    assertEquals(TakeawayPicActivity.class.getName(), pic.getComponent().getClassName());
    launch(TakeawayPicActivity.class, pic);

    Row pkg = backend().state().find("takeout_packages", "1");
    pkg.put("status", 2);
    pkg.put("courier_id", "3");
    pkg.put("grab_time", System.currentTimeMillis() / 1000);
    backend().state().find("takeout_orders", "5").put("status", 2);
    click(detail.findViewById(R.id.btn_sure));
    waitFor("refusal", () -> "订单已被抢走".equals(lastToast()));
    assertEquals("3", pkg.str("courier_id"));
  }
}

/*
 * Test of an agent publishing a delivery task from the dispatch board. It picks a floor from a
 * dialog, then a shop through ChooseShopActivity with its result fed back. It fills in the room,
 * order source and number, shop price and phone, attaches a gallery photo and commits. Validation
 * toasts are checked in order, and no order may be written until a photo is uploaded. Then the new
 * last row of takeout_orders and the board's pending count, going from 3 to 4, are checked.
 */
package com.galsatra.jianzhi.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.other.ChooseShopActivity;
import com.galsatra.jianzhi.activity.other.CreateOrderActivity;
import com.galsatra.jianzhi.activity.other.SchedulingOrderActivity;
import com.rallenor.jianzhi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.Row;

/** The agent publishes a delivery task with a receipt photo; the board shows it. */
public class CreateOrderTest extends ManageTestBase {

  @Before
  public void qiniuAndPermissions() {
    // Both storage permissions are granted before each test, as the receipt is read from a file
    // chosen in the picker.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
  }

  @Test
  public void publishesADeliveryTask() throws Exception {
    SchedulingOrderActivity board = agentBoard();
    // Three pending orders are the baseline; a successful publish must raise it to four.
    waitFor("counts", () -> screen(board).contains("待调度(3)"));
    click(board.findViewById(R.id.tv_create_order_btn));
    CreateOrderActivity create = follow(CreateOrderActivity.class);
    assertEquals("江城大学", text(create, R.id.tv_school_name));

    // The address tap is repeated inside the wait until a dialog shows, since the floors load
    // asynchronously and an early tap can show nothing.
    waitFor("floors", () -> {
      click(create.findViewById(R.id.ll_choose_address));
      Dialog d = ShadowDialog.getLatestDialog();
      return d != null && d.isShowing();
    });
    pick("3号宿舍楼");
    assertEquals("3号宿舍楼", text(create, R.id.tv_address));

    click(create.findViewById(R.id.tv_shop_name));
    // The start of the shop picker is taken as an intent, launched by hand, and its chosen shop
    // handed back to the create screen with returnResult.
    Intent asked = nextStarted();
    ChooseShopActivity shops = launch(ChooseShopActivity.class, asked);
    waitFor("shops", () -> screen(shops).contains("江城小厨"));
    clickRow(shops, "江城小厨");
    returnResult(create, asked, shops);
    assertEquals("江城小厨", text(create, R.id.tv_shop_name));
    // The delivery fee shown comes from the chosen shop, 江城小厨.
    assertEquals("￥4.00", text(create, R.id.tv_peisong_fei));

    type(create, R.id.et_address, "402");
    click(create.findViewById(R.id.tv_order_type_mei));
    type(create, R.id.et_order_num, "66");
    click(create.findViewById(R.id.tv_queren));
    // 更改 offers the sources again; one tap on a source brings back the number row.
    click(create.findViewById(R.id.tv_genggai));
    click(create.findViewById(R.id.tv_order_type_mei));
    assertEquals(View.VISIBLE, create.findViewById(R.id.rl_num_content).getVisibility());
    type(create, R.id.et_order_num, "66");
    click(create.findViewById(R.id.tv_queren));
    type(create, R.id.et_shop_money, "30.5");
    type(create, R.id.et_shop_sou_phone, "1390000444");
    click(create.findViewById(R.id.tv_commit));
    // A 10-digit phone number is refused first. The 11-digit one then passes, and the missing
    // receipt is the next refusal.
    assertEquals("请输入正确的手机号", lastToast());
    type(create, R.id.et_shop_sou_phone, "13900004444");
    click(create.findViewById(R.id.tv_commit));
    assertEquals("请上传小票图片", lastToast());
    settle();
    // Neither refused commit wrote a task, so the table still holds its five seeded orders.
    assertEquals(5, backend().state().table("takeout_orders").size());

    // The receipt: 相册 in the sheet, the system picker answers with a picture.
    click(create.findViewById(R.id.imv_small_paper));
    // btn_2 is the sheet's 相册 entry, which starts the system picker answered below.
    click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_2));
    Intent picker = nextStarted();
    shadowOf(create).receiveResult(picker, Activity.RESULT_OK,
        new Intent().setData(Uri.fromFile(picture())));
    // The upload is finished once the image view carries a tag. Its text is the key that must end
    // up in the order's picture field.
    waitFor("upload", () -> create.findViewById(R.id.imv_small_paper).getTag() != null);
    String key = create.findViewById(R.id.imv_small_paper).getTag().toString();

    click(create.findViewById(R.id.tv_commit));
    waitFor("release", create::isFinishing);
    List<Row> orders = backend().state().table("takeout_orders");
    // The newest order is the last row of the table.
    Row task = orders.get(orders.size() - 1);
    assertEquals("66", task.str("from_number"));
    assertEquals("1", task.str("from"));
    assertEquals("3", task.str("floor_id"));
    assertEquals("1", task.str("shop_id"));
    // The typed "30.5" is stored with two decimals.
    assertEquals("30.50", task.str("price"));
    assertEquals("13900004444", task.str("receiver_tel"));
    assertEquals(key, task.str("picture"));
    // A new task starts at status 0, not yet dispatched, which is what the board counts as 待调度.
    assertEquals(0, task.i("status"));
    waitFor("board reloads", () -> screen(board).contains("待调度(4)"));
    assertTrue(screen(board).contains("3号宿舍楼402"));
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Writes a 40x30 white PNG to the app cache, giving the picker result a real image file to
   * upload.
   */
  private static File picture() throws Exception {
    File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.WHITE);
    try (FileOutputStream out = new FileOutputStream(f)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return f;
  }
}

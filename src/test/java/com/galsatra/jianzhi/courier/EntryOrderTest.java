/*
 * Walks one entry order through CreateTakeOrderActivity, from Home to a new takeout_orders row and
 * then to the Orders tab. The form's first list row collects shop, number, address, phone, a
 * source checkbox and a receipt. The shop comes back from EntryShopListActivity through
 * returnResult, and the receipt comes from a gallery pick that is uploaded before its image view
 * turns visible. Submission is refused first without a source and then without a receipt, each
 * checked through its toast. Commit taps are spaced more than a second apart.
 */
package com.galsatra.jianzhi.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galsatra.jianzhi.activity.CreateTakeOrderActivity;
import com.galsatra.jianzhi.activity.EntryShopListActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.PhotoWallActivity;
import com.rallenor.jianzhi.R;

import org.junit.Test;

import backend.Row;

/** Recording entry orders from Home, with the receipt uploaded through Qiniu. */
public class EntryOrderTest extends CourierSteps {

  @Test
  public void recordsAnEntryOrderWithAnUploadedReceipt() throws Exception {
    MainActivity main = mainAs("13800000001");
    click(main.findViewById(R.id.home_ll_entry_order));
    CreateTakeOrderActivity create = follow(CreateTakeOrderActivity.class);
    RecyclerView list = create.findViewById(R.id.recycler);
    // The sources arrive asynchronously as checkboxes added to ll_contain; the form is not usable
    // until at least one is there.
    waitFor("order sources", () -> ((LinearLayout) row(list, 0).findViewById(R.id.ll_contain)).getChildCount() > 0);
    // The school shown is the one mainAs stored.
    assertTrue(texts(create.getWindow().getDecorView()).contains("江城大学"));

    // the shop, from the shop list
    click(row(list, 0).findViewById(R.id.add_order_shop_name));
    Intent shopIntent = nextStarted();
    // The shop list is launched by hand from the captured intent, and that same intent is passed
    // to returnResult so the create screen takes the answer as a reply to its own request.
    EntryShopListActivity shops = launch(EntryShopListActivity.class, shopIntent);
    RecyclerView shopList = shops.findViewById(R.id.shop_recycler);
    waitFor("shops", () -> shopList.getAdapter().getItemCount() > 0);
    String shopName = texts(row(shopList, 0));
    click(row(shopList, 0).findViewById(R.id.ll_item));
    // returnResult first asserts that the shop list finished, which the row click must have
    // caused.
    returnResult(shops, create, shopIntent);
    assertTrue(texts(row(list, 0)).contains(shopName));

    // order number, source, address, phone
    View form = row(list, 0);
    ((EditText) form.findViewById(R.id.et_orderNum)).setText("88");
    ((EditText) form.findViewById(R.id.item_order_building)).setText("1");
    ((EditText) form.findViewById(R.id.item_order_room)).setText("208");
    ((EditText) form.findViewById(R.id.item_order_mobile)).setText("13911112222");
    // The first source checkbox sits two layouts deep: the first child of ll_contain, then that
    // child's first child.
    CheckBox source = (CheckBox) ((LinearLayout) ((LinearLayout) form.findViewById(R.id.ll_contain)).getChildAt(0)).getChildAt(0);
    // a source ticked and then cleared is no source
    click(source);
    click(source);
    click(create.findViewById(R.id.btn_commit));
    assertEquals("请选择订单1的订单来源", lastToast());
    // The next commit's one-second gap is measured from this final tick of the source.
    long sourceTap = System.currentTimeMillis();
    click(source);

    // without a receipt the form is refused
    waitFor("a second after the first tap", () -> System.currentTimeMillis() - sourceTap > 1000);
    click(create.findViewById(R.id.btn_commit));
    assertEquals("请上传订单1的订单小票", lastToast());
    long firstTap = System.currentTimeMillis();

    // the receipt: picked from the gallery, uploaded to the backend through the Qiniu SDK
    click(form.findViewById(R.id.item_order_add_img));
    Dialog picker = latestDialog();
    // btn_2 starts the gallery pick; answerGallery asserts it is an ACTION_PICK and replies with
    // the PNG file's Uri.
    click(picker.findViewById(R.id.btn_2));
    answerGallery(create, pictureFile("receipt"));
    // item_order_img turning visible is the signal that the upload finished, so the URL checks
    // after it see a stored file.
    waitFor("upload", () -> row(list, 0).findViewById(R.id.item_order_img).getVisibility() == View.VISIBLE);

    click(row(list, 0).findViewById(R.id.item_order_img));
    Intent wall = nextStarted();
    String url = wall.getStringExtra("imgUrl");
    assertTrue(url, url.startsWith(backend().baseUrl() + "files/image/img_"));
    // The storage key is the URL path after files/; for example, base + files/image/img_x gives
    // image/img_x, which the backend's upload store must hold.
    String key = url.substring((backend().baseUrl() + "files/").length());
    assertNotNull("stored by the upload", backend().state().upload(key));
    launch(PhotoWallActivity.class, wall);

    // Rows are appended, so counting them before the commit lets the new order be read at index
    // before.
    int before = table("takeout_orders").size();
    // the button ignores a second tap within a second (ButtonUtils): the user's next tap comes later
    waitFor("a second after the first tap", () -> System.currentTimeMillis() - firstTap > 1000);
    click(create.findViewById(R.id.btn_commit));
    // Success is read from the dialog text reporting one order recorded, not from a toast.
    waitFor("entry dialog", () -> texts(latestDialog().getWindow().getDecorView()).contains("已成功录入1单订单"));
    assertEquals(before + 1, table("takeout_orders").size());
    Row order = table("takeout_orders").get(before);
    assertEquals("88", order.str("from_number"));
    assertEquals("13911112222", order.str("receiver_tel"));
    // The order stores the source's id; nameOfSource maps it back through takeout_from so it can
    // be compared with the ticked checkbox's label.
    assertEquals(source.getText().toString(), nameOfSource(order.str("from")));
    // Only the ending is compared, so whatever precedes the key in the stored value is not pinned.
    assertTrue(order.str("picture"), order.str("picture").endsWith(key));
    assertEquals(user("13800000001").str("id"), order.str("entry_user_id"));

    // back home, the Orders tab lists it among today's entries
    click(((android.support.v7.app.AlertDialog) latestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
    // The dialog's negative button ends the create screen.
    assertTrue(create.isFinishing());
    ((android.support.design.widget.TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
    // entry_recycler exists only once the Orders tab's page is created, so the wait checks for the
    // view before reading its adapter.
    waitFor("entry list", () -> main.findViewById(R.id.entry_recycler) != null
        && ((RecyclerView) main.findViewById(R.id.entry_recycler)).getAdapter().getItemCount() > 0);
    String listed = texts(row(main.findViewById(R.id.entry_recycler), 0));
    assertTrue(listed, listed.contains(order.str("order_sn")) && listed.contains(shopName));
  }

  /**
   * Resolves a takeout_from id to that row's name field.
   */
  private static String nameOfSource(String id) {
    return backend().state().find("takeout_from", id).str("name");
  }
}

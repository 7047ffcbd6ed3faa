/*
 * Submits a student verification for user 13800000002. The user types a name and ID number,
 * chooses a school on the search screen, and adds three pictures that are picked through the
 * system chooser and uploaded one by one. The form is refused while a picture is missing. Once all
 * three are present, the user row holds status 1, the name, the school, and three upload keys. The
 * Me tab then shows the verified name after it is shown again.
 */
package com.galsatra.jianzhi.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galsatra.jianzhi.activity.EdSearchShoolActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.VerifyActivity;
import com.galsatra.jianzhi.courier.CourierSteps;
import com.rallenor.jianzhi.R;

import org.junit.Test;

import java.io.File;

import backend.Row;

/** Student verification with three uploaded pictures. */
public class VerifyTest extends CourierSteps {

  /** Taps a picture slot, picks from the gallery (the system picker), and waits for the upload. */
  private static void pickPicture(VerifyActivity verify, int slot, File file) {
    // Each slot opens the same picture dialog, where btn_2 is the gallery. The app then starts a
    // system chooser, which is answered with the file's Uri as data. The slot's drawee shows a URL
    // under /files/image/img_ only after the upload succeeds.
    click(verify.findViewById(slot));
    click(latestDialog().findViewById(R.id.btn_2));
    Intent chooser = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    shadowOf(verify).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    waitFor("upload", () -> ProfileTest.shownImage(verify.findViewById(slot)).contains("/files/image/img_"));
  }

  @Test
  public void submitsAVerificationWithThreePictures() throws Exception {
    MainActivity main = MineTest.meTabOf("13800000002");
    // Before verification, the school row shows a prompt instead of a school.
    assertEquals("请实名认证", MineTest.text(main, R.id.mine_school));
    click(main.findViewById(R.id.re_mine_verify));
    VerifyActivity verify = follow(VerifyActivity.class);
    ((EditText) verify.findViewById(R.id.verify_name)).setText("李红");
    ((EditText) verify.findViewById(R.id.verify_idcard)).setText("42010020020202123X");

    // the school, searched
    click(verify.findViewById(R.id.verify_re_school));
    Intent search = nextStarted();
    EdSearchShoolActivity schools = launch(EdSearchShoolActivity.class, search);
    EditText input = schools.findViewById(R.id.school_top_search);
    input.setText("江城");
    // Sending IME_ACTION_SEARCH to the editor acts as the keyboard's search key, which starts the
    // school search.
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    ViewGroup rows = schools.findViewById(R.id.ll_school);
    // The results are added as child views of ll_school, not as adapter rows.
    waitFor("schools", () -> rows.getChildCount() > 0);
    assertTrue(texts(rows.getChildAt(0)).contains("江城大学"));
    click(rows.getChildAt(0));
    // The school only appears on the form once the search screen's result is handed back.
    returnResult(schools, verify, search);
    assertEquals("江城大学", texts(verify.findViewById(R.id.verify_tv_school)));

    // with a picture missing the form is refused
    pickPicture(verify, R.id.verify_img_one, pictureFile("front"));
    // With one picture of three, the toast is read at once, so the check happens on the screen
    // before anything is sent.
    click(verify.findViewById(R.id.btn_verify));
    assertEquals("请输入完整信息", lastToast());

    pickPicture(verify, R.id.verify_img_two, pictureFile("back"));
    pickPicture(verify, R.id.verify_img_three, pictureFile("card"));
    click(verify.findViewById(R.id.btn_verify));
    waitFor("submitted", verify::isFinishing);
    assertEquals("提交成功", lastToast());
    Row u = user("13800000002");
    assertEquals(1, u.i("verify_status"));
    assertEquals("李红", u.str("real_name"));
    assertEquals("江城大学", u.str("study_school_name"));
    // The three picture keys are stored comma-separated in one field, and each one must name a
    // real upload.
    String[] pictures = u.str("picture_url").split(",");
    assertEquals(3, pictures.length);
    for (String key : pictures) {
      assertNotNull(key, backend().state().upload(key));
    }

    // back on the Me tab (shown again), the state is there
    ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(0).select();
    MineTest.meTab(main);
    waitFor("verified", () -> MineTest.text(main, R.id.mine_username).equals("李红(已认证)"));
    assertEquals("江城大学", MineTest.text(main, R.id.mine_school));
  }
}

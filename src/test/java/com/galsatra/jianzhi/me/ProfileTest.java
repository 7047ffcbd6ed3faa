/*
 * Edits the profile of user 13800000002 from the Me tab, end to end. The avatar is chosen in a
 * dialog, picked from the gallery, cropped by a faked crop activity and uploaded. The nickname and
 * the sex are changed on their own screens, and each result is handed back to the profile. The
 * profile is then reopened to check that the saved values show. The outcomes are asserted in the
 * backend user row, in the stored uploads, and in the drawee controllers' string form.
 */
package com.galsatra.jianzhi.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.ModifyNickNameActivity;
import com.galsatra.jianzhi.activity.PersonalMsgActivity;
import com.galsatra.jianzhi.activity.SelectSexActivity;
import com.galsatra.jianzhi.courier.CourierSteps;
import com.rallenor.jianzhi.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** Editing the profile: avatar (gallery, crop, Qiniu), nickname, sex. */
public class ProfileTest extends CourierSteps {

  /** Answers the crop that the app started by writing the cropped picture where it asked. */
  static void answerCrop(Activity host) throws Exception {
    // The app's crop request has to be the next activity started, with the system CROP action.
    Intent crop = nextStarted();
    assertEquals("com.android.camera.action.CROP", crop.getAction());
    // The app names the output file in the "output" extra. Its parent folders are created so the
    // write cannot fail on a missing directory.
    File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
    out.getParentFile().mkdirs();
    // A 48x48 red square saved as a JPEG at quality 90 is enough for the app to upload as the
    // cropped picture.
    Bitmap square = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
    square.eraseColor(Color.RED);
    try (FileOutputStream stream = new FileOutputStream(out)) {
      square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
    }
    // The result carries no data intent, so the app has only the file it named to work from.
    shadowOf(host).receiveResult(crop, Activity.RESULT_OK, null);
    settle();
  }

  static String shownImage(SimpleDraweeView view) {
    // The tests look for the upload key in the controller's string form to tell which image a view
    // is showing.
    return String.valueOf(view.getController());
  }

  @Test
  public void changedAvatarAndNicknameShow() throws Exception {
    MainActivity main = MineTest.meTabOf("13800000002");
    click(main.findViewById(R.id.re_mine_personal_msg));
    PersonalMsgActivity profile = follow(PersonalMsgActivity.class);
    waitFor("profile", () -> texts(profile.findViewById(R.id.tv_nickname)).equals("小红"));

    // avatar: gallery, crop, upload, saved
    click(profile.findViewById(R.id.mine_re_msg_headlayout));
    // In the avatar dialog, btn_2 is the gallery choice.
    click(latestDialog().findViewById(R.id.btn_2));
    answerGallery(profile, pictureFile("face"));
    answerCrop(profile);
    waitFor("avatar saved", () -> "头像设置成功".equals(lastToast()));
    // The saved portrait is an upload key under "image/img_", and the backend must actually hold
    // that upload.
    String key = user("13800000002").str("portrait");
    assertTrue(key, key.startsWith("image/img_"));
    assertNotNull(backend().state().upload(key));
    // The Me tab's avatar updates without the tab being reopened.
    waitFor("Me tab avatar", () -> shownImage(main.findViewById(R.id.mine_msg_head)).contains(key));

    // nickname
    click(profile.findViewById(R.id.personal_msg_re_nickname));
    Intent edit = nextStarted();
    ModifyNickNameActivity nick = launch(ModifyNickNameActivity.class, edit);
    EditText input = nick.findViewById(R.id.modify_name);
    assertEquals("小红", input.getText().toString());
    // A nickname of only spaces is refused like an empty one.
    input.setText("  ");
    click(nick.findViewById(R.id.title_tv_right));
    assertEquals("请输入信息", lastToast());
    input.setText("红红");
    click(nick.findViewById(R.id.title_tv_right));
    waitFor("saved", nick::isFinishing);
    assertEquals("红红", user("13800000002").str("nickname"));
    // The profile only learns of the edit once the result is handed back.
    returnResult(nick, profile, edit);

    // sex
    click(profile.findViewById(R.id.personal_msg_re_sex));
    Intent pickSex = nextStarted();
    SelectSexActivity sex = launch(SelectSexActivity.class, pickSex);
    click(sex.findViewById(R.id.rex_man));
    click(sex.findViewById(R.id.title_tv_right));
    waitFor("sex saved", sex::isFinishing);
    // Sex is stored as "1" for the 男 option, which the reopened profile shows.
    assertEquals("1", user("13800000002").str("sex"));
    returnResult(sex, profile, pickSex);

    // opened again from the Me tab, the profile shows what was saved
    click(main.findViewById(R.id.re_mine_personal_msg));
    PersonalMsgActivity again = follow(PersonalMsgActivity.class);
    waitFor("profile", () -> texts(again.findViewById(R.id.tv_nickname)).equals("红红"));
    assertEquals("男", texts(again.findViewById(R.id.tv_sex)));
    assertTrue(shownImage(again.findViewById(R.id.mine_msg_head)).contains(key));
  }
}

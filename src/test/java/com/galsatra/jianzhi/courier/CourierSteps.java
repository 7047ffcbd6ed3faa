package com.galsatra.jianzhi.courier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galsatra.jianzhi.AppTestBase;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.manager.LocalDataManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.Row;

/** Steps the courier and Me-tab tests share: the school of the first launch, results, pictures. */
public abstract class CourierSteps extends AppTestBase {

  @Before
  public void pointQiniuAtBackend() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE");
    // a device with its shared storage mounted
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  /** Logs in and starts MainActivity with the school that the first launch left. */
  protected static MainActivity mainAs(String mobile) {
    LocalDataManager.getInstance().updateSchoolIdAndName("江城大学", "1");
    login(mobile, "123456");
    MainActivity main = launch(MainActivity.class);
    settle();
    return main;
  }

  /** Hands what `from` set as its result back to `to`, as the system does when `from` finishes. */
  protected static void returnResult(Activity from, Activity to, Intent started) {
    if (!from.isFinishing()) {
      throw new AssertionError(from.getClass().getSimpleName() + " did not finish");
    }
    shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    settle();
  }

  /** A picture file as the gallery or camera gives it. */
  protected static File pictureFile(String name) throws Exception {
    File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.BLUE);
    try (FileOutputStream out = new FileOutputStream(f)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return f;
  }

  /** Answers the gallery pick that the app started (ACTION_PICK) with the file. */
  protected static void answerGallery(Activity host, File file) {
    Intent pick = nextStarted();
    if (!Intent.ACTION_PICK.equals(pick.getAction())) {
      throw new AssertionError("not a gallery pick: " + pick);
    }
    shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    settle();
  }

  protected static Dialog latestDialog() {
    Dialog d = ShadowDialog.getLatestDialog();
    if (d == null) {
      throw new AssertionError("no dialog");
    }
    return d;
  }

  protected static View row(RecyclerView list, int position) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 1080, list.getMeasuredHeight());
    RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
    if (h == null) {
      throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
    }
    return h.itemView;
  }

  protected static Row user(String mobile) {
    return backend().state().userByMobile(mobile);
  }

  protected static List<Row> table(String name) {
    return backend().state().table(name);
  }
}

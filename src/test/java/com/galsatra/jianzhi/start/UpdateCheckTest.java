/*
 * Each test edits the server's app_version settings row and then makes a first launch to
 * MainActivity. It then checks whether the update dialog appears and what its buttons do. A higher
 * version_code brings the dialog, update_type 2 also drops the later button and closes the main
 * screen on upgrade, and an equal code shows nothing.
 */
package com.galsatra.jianzhi.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galsatra.jianzhi.activity.MainActivity;

import org.junit.Test;

import backend.Row;

/** The main screen compares the server's newest version with the app's versionCode (30). */
public class UpdateCheckTest extends StartTestBase {

  /**
   * Looked up again on each call. The edits land in the server's state, so they must come before
   * firstLaunchToMain for the main screen to read them.
   */
  private static Row newest() {
    return backend().state().settingRow("app_version");
  }

  @Test
  public void newerVersionOnServerShowsUpdateDialogWhichOpensTheDownload() {
    newest().put("version_code", 31);
    newest().put("version_name", "3.1.0");
    firstLaunchToMain();
    waitFor("the update dialog", () -> Device.shownDialog() != null);
    View dialog = Device.shownDialog().getWindow().getDecorView();
    String shown = texts(dialog);
    assertTrue(shown, shown.contains("新版本") && shown.contains("最新版本: 3.1.0")
        && shown.contains("修复已知问题") && shown.contains("以后再说"));

    tapText(dialog, "立即升级");
    Intent download = nextStarted();
    assertEquals(Intent.ACTION_VIEW, download.getAction());
    assertEquals(backend().baseUrl() + "files/app/jianzhi.apk", download.getDataString());
  }

  @Test
  public void forcedUpdateOffersNoLaterAndClosesTheMainScreen() {
    newest().put("version_code", 31);
    newest().put("update_type", 2);
    MainActivity main = firstLaunchToMain();
    waitFor("the update dialog", () -> Device.shownDialog() != null);
    View dialog = Device.shownDialog().getWindow().getDecorView();
    assertNull(withText(dialog, "以后再说"));
    tapText(dialog, "立即升级");
    assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    assertTrue(main.isFinishing());
  }

  @Test
  public void sameVersionOnServerShowsNoDialog() {
    newest().put("version_code", 30);
    MainActivity main = firstLaunchToMain();
    waitFor("the home page", () -> texts(main.getWindow().getDecorView()).contains("帮TA"));
    // Lets pending replies run, so a dialog that came only after the home page loaded would still
    // be caught before the check.
    settle();
    assertNull(Device.shownDialog());
  }
}

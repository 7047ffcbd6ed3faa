/*
 * Runs the launch flow from the home-screen intent through StartTestBase and Device. On a first
 * launch, the user passes through the splash, the guide, a five-permission request, the privacy
 * dialog and the school list before reaching main. A second launch waits 2 s and goes straight to
 * main. Two more tests deny the request. With no rationale flag, the splash stays behind a toast
 * and a settings dialog. With the flag set, the request is asked again, and allowing it reaches
 * the privacy dialog.
 */
package com.galsatra.jianzhi.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.galsatra.jianzhi.activity.GuideActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.SearchSchoolActivity;
import com.galsatra.jianzhi.activity.SplashActivity;
import com.galsatra.jianzhi.manager.SettingManager;
import com.rallenor.jianzhi.R;

import org.junit.Test;

/** Launch — guide on the first launch, permissions, privacy consent, then school or main. */
public class LaunchTest extends StartTestBase {

  @Test
  public void firstLaunchGoesThroughGuidePermissionsAndPrivacyToSchoolThenMain_laterLaunchGoesStraightToMain() {
    // The position is set before launching, because awaitLocation later waits for the address
    // derived from it.
    Device.locateInWuhan();
    Activity splash = launchFromHome();
    assertTrue(splash instanceof SplashActivity);
    assertTrue("a first launch leaves the splash for the guide", splash.isFinishing());

    GuideActivity guide = next(GuideActivity.class);
    assertTrue(texts(guide.getWindow().getDecorView()).contains("立即体验"));
    // The guide's start button returns to the splash.
    click(guide.findViewById(R.id.guide_btn_start));

    SplashActivity again = next(SplashActivity.class);
    assertFalse(again.isFinishing());
    // The returned splash asks for five permissions at once, before any dialog.
    assertEquals(5, shadowOf(again).getLastRequestedPermission().requestedPermissions.length);
    assertNull("no privacy dialog before the permissions", Device.shownDialog());
    Device.allowRequestedPermissions(current);
    // Blocks until the located address is stored; the school list that follows shows schools of
    // that city.
    Device.awaitLocation();

    Dialog privacy = Device.shownDialog();
    assertTrue(texts(privacy.getWindow().getDecorView()).contains("用户隐私政策"));
    click(((AlertDialog) privacy).getButton(DialogInterface.BUTTON_POSITIVE));
    // Accepting privacy sets the XY status in SettingManager.
    assertTrue(SettingManager.getInstance().getXYStatus());
    // At 1900 ms nothing has started; 100 ms more reaches the 2 s mark and the school list opens.
    Device.advance(1900);
    assertTrue("the splash stays for 2 s", nothingStarted());
    Device.advance(100);

    SearchSchoolActivity school = next(SearchSchoolActivity.class);
    waitFor("the school list", () -> schoolRows(school).getChildCount() > 0);
    // Picking the first row stores school id "1" and opens main.
    click(schoolRows(school).getChildAt(0));
    MainActivity main = next(MainActivity.class);
    assertEquals("1", SettingManager.getInstance().getCurSchoolId());
    assertTrue(texts(main.getWindow().getDecorView()).contains("江城大学"));

    // The next tap on the icon: no guide, no request, no dialog; the main screen after 2 s.
    SplashActivity later = (SplashActivity) launchFromHome();
    // Later launches keep the splash open for the 2 s wait instead of leaving for the guide.
    assertFalse(later.isFinishing());
    assertNull(Device.shownDialog());
    Device.advance(2000);
    next(MainActivity.class);
  }

  @Test
  public void permissionsRefusedForGoodKeepTheSplashAndPointToSettings() {
    launchFromHome();
    // untouched, the guide moves on by itself
    next(GuideActivity.class);
    Device.advance(2000);
    next(SplashActivity.class);
    // A denial with no rationale flag set, the state of a permanent refusal.
    Device.answerPermissionRequest(current, false);

    assertTrue(lastToast().startsWith("已拒绝权限"));
    assertTrue(texts(Device.shownDialog().getWindow().getDecorView()).contains("此功能需要"));
    assertFalse(SettingManager.getInstance().getXYStatus());
    Device.advance(5000);
    // 5 s is well past the 2 s splash delay, yet nothing starts.
    assertTrue(nothingStarted());
  }

  @Test
  public void permissionsRefusedOnceAreAskedForAgain() {
    launchFromHome();
    next(GuideActivity.class);
    Device.advance(2000);
    SplashActivity splash = next(SplashActivity.class);
    for (String perm : shadowOf(splash).getLastRequestedPermission().requestedPermissions) {
      // With the rationale flag set for every requested permission, the denial counts as a refusal
      // that can be asked again.
      shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
    }
    Device.answerPermissionRequest(current, false);

    // This is a framework AlertDialog, unlike the support one used for privacy; its positive
    // button repeats the request.
    click(((android.app.AlertDialog) Device.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    Device.allowRequestedPermissions(current);
    // Allowing the repeated request leads on to the privacy dialog, as on the first launch.
    assertTrue(texts(Device.shownDialog().getWindow().getDecorView()).contains("用户隐私政策"));
  }
}

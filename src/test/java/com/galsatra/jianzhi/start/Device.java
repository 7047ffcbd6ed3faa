package com.galsatra.jianzhi.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The device's side of a run, shared by the start launcher and the start tests: the launcher
 * intent, the system's answer to a permission request, the clock, the position, and drawing a
 * screen to a PNG.
 */
public final class Device {

  private Device() {
  }

  public static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /** What the home screen starts: the package's launch intent from the PackageManager. */
  public static Intent launcherIntent() {
    Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    if (intent == null) {
      throw new AssertionError("the manifest names no LAUNCHER activity");
    }
    return intent;
  }

  /** Creates, starts and resumes the activity the intent names, as the system does. */
  @SuppressWarnings("unchecked")
  public static ActivityController<Activity> start(Intent intent) {
    try {
      Class<? extends Activity> type =
          (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      ActivityController<Activity> controller =
          (ActivityController<Activity>) Robolectric.buildActivity(type, intent);
      return controller.setup();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * The system's permission dialog answered "allow": it covers the activity (pause), grants what
   * the activity last asked for, hands the result to it and goes away (resume). Returns false
   * when it asked for nothing.
   */
  public static boolean allowRequestedPermissions(ActivityController<? extends Activity> controller) {
    return answerPermissionRequest(controller, true);
  }

  /** The system's permission dialog answered "deny, don't ask again" (or "allow" when granted). */
  public static boolean answerPermissionRequest(ActivityController<? extends Activity> controller,
      boolean granted) {
    Activity activity = controller.get();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    if (request == null) {
      return false;
    }
    // The dialog itself is an activity of the system's permission controller.
    Intent top = shadowOf(app()).peekNextStartedActivity();
    if (top != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(top.getAction())) {
      shadowOf(app()).getNextStartedActivity();
    }
    controller.pause();
    String[] perms = request.requestedPermissions;
    if (granted) {
      shadowOf(app()).grantPermissions(perms);
    }
    int[] results = new int[perms.length];
    java.util.Arrays.fill(results,
        granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    activity.onRequestPermissionsResult(request.requestCode, perms, results);
    controller.resume();
    shadowOf(Looper.getMainLooper()).idle();
    return true;
  }

  /** Lets time pass on the device's clock, running what was posted for it. */
  public static void advance(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * The phone is in Wuhan: the network provider knows the position (the address comes from
   * {@link WuhanGeocoder}, which the run names in its @Config shadows).
   */
  public static void locateInWuhan() {
    LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    Location location = new Location(LocationManager.NETWORK_PROVIDER);
    location.setLatitude(30.52);
    location.setLongitude(114.36);
    location.setTime(System.currentTimeMillis());
    shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
  }

  /**
   * The position found on resume is turned into an address on the app's own thread; this waits
   * until the app has stored it (as a phone's location arrives before the user reads the dialog).
   */
  public static void awaitLocation() {
    long end = System.currentTimeMillis() + 10000;
    while (com.galsatra.jianzhi.manager.SettingManager.getInstance().getLocationAddress().isEmpty()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("no location was stored");
      }
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** The dialog on top, if one is showing. */
  public static Dialog shownDialog() {
    java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) {
      if (shown.get(i).isShowing()) {
        return shown.get(i);
      }
    }
    return null;
  }

  /** Draws the activity's window (and a showing dialog above it, dimmed behind) into a PNG. */
  public static void render(Activity activity, File file) throws IOException {
    int width = 1080;
    int height = 1920;
    View decor = activity.getWindow().getDecorView();
    layout(decor, width, height, true);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    decor.draw(canvas);
    Dialog dialog = shownDialog();
    if (dialog != null && unwrap(dialog.getContext()) == activity) {
      canvas.drawColor(0x99000000);
      View top = dialog.getWindow().getDecorView();
      layout(top, width * 9 / 10, height, false);
      canvas.save();
      canvas.translate((width - top.getMeasuredWidth()) / 2f, (height - top.getMeasuredHeight()) / 2f);
      top.draw(canvas);
      canvas.restore();
    }
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private static Context unwrap(Context context) {
    while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
      context = ((android.content.ContextWrapper) context).getBaseContext();
    }
    return context;
  }

  private static void layout(View view, int width, int height, boolean exactHeight) {
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height,
            exactHeight ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
  }
}

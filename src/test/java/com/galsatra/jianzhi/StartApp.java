package com.galsatra.jianzhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.galsatra.jianzhi.start.Device;
import com.galsatra.jianzhi.start.WuhanGeocoder;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

/**
 * The start: boots the app the way a device does and shows each screen it reaches. Not a test
 * (the plain test run skips it); run it with
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 *
 * <p>TestZooerApp has started the backend stand-in and pointed api_host/web_host at it. The run
 * starts the package's LAUNCHER activity, answers the permission request as the system's dialog
 * would ("allow"), keeps the clock going, and follows the screens the app starts by itself:
 * Splash, the guide on a first launch, Splash again with the privacy dialog, the first step that
 * waits for the user. Each is drawn to target/screens/NN-ClassName.png and printed with its
 * visible texts. The user's steps are the tests'.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = WuhanGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

  private final File dir = new File("target/screens");
  private int shot;
  private ActivityController<Activity> current;

  @Test
  public void start() throws IOException {
    dir.mkdirs();
    for (File old : dir.listFiles()) {
      old.delete();
    }
    Device.locateInWuhan();

    // The home screen's tap on the icon.
    Intent launcher = Device.launcherIntent();
    System.out.println("[start] launcher intent: " + launcher);
    current = Device.start(launcher);
    show(null);

    // First launch: the guide, which moves on by itself.
    follow();
    show(null);
    Device.advance(2000);

    // Splash again: the permission request (the system's dialog, answered "allow"), then the
    // privacy dialog, the first step that waits for the user.
    follow();
    show("permissions");
    if (Device.allowRequestedPermissions(current)) {
      System.out.println("[start] granted: " + String.join(", ",
          shadowOf(current.get()).getLastRequestedPermission().requestedPermissions));
    }
    Device.awaitLocation();
    show(Device.shownDialog() != null ? "dialog" : null);
    System.out.println("[start] waiting for the user: the start ends here");
  }

  /** Starts what the app asked for, the way the system would, and moves the old screen back. */
  private void follow() {
    Intent next = nextStarted();
    Device.advance(0);
    if (current.get().isFinishing()) {
      current.pause().stop().destroy();
    } else {
      current.pause().stop();
    }
    current = Device.start(next);
  }

  private void show(String what) throws IOException {
    show(what, texts(current.get().getWindow().getDecorView()));
  }

  private void show(String what, String texts) throws IOException {
    Activity activity = current.get();
    String name = activity.getClass().getSimpleName() + (what == null ? "" : "-" + what);
    shot++;
    System.out.println("[start] " + String.format("%02d", shot) + " " + activity.getClass().getName()
        + (what == null ? "" : " (" + what + ")") + (activity.isFinishing() ? " [finishing]" : ""));
    System.out.println("[start]    texts: " + texts);
    Dialog dialog = Device.shownDialog();
    if (dialog != null) {
      System.out.println("[start]    dialog: " + texts(dialog.getWindow().getDecorView()));
    }
    File file = new File(dir, String.format("%02d-%s.png", shot, name));
    Device.render(activity, file);
    System.out.println("[start]    drawn: " + file);
  }
}

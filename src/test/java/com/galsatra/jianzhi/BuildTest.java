/*
 * Inflates the app's main layout by the id that com.galsatra.share.R gives it, under the app's
 * theme, then checks that a view id from the app's own R finds a ZNViewPager in it and that a
 * share-named dimension resolves to a positive size.
 */
package com.galsatra.jianzhi;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.galsatra.jianzhi.component.ZNViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The resources that aapt built are the ones the hand-written com.galsatra.share.R names. */
public class BuildTest extends AppTestBase {

  @Test
  public void sharedRLayoutInflatesTheAppsMainLayout() {
    // The Application is wrapped in AppTheme so the layout inflates under the app's theme rather
    // than under the bare Application context.
    View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
        com.rallenor.jianzhi.R.style.AppTheme)).inflate(com.galsatra.share.R.layout.activity_main, null);
    assertTrue(root.findViewById(com.rallenor.jianzhi.R.id.viewpage) instanceof ZNViewPager);
    assertTrue(RuntimeEnvironment.getApplication().getResources()
        .getDimension(com.galsatra.share.R.dimen.activity_vertical_margin) > 0);
  }
}

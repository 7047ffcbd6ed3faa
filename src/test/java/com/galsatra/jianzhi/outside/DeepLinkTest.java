package com.galsatra.jianzhi.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.galsatra.jianzhi.AppTestBase;
import com.galsatra.jianzhi.activity.ZooerBrowserActivity;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.link.LinkProxyActivity;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A washclothes:// link from outside (a browser, another app) as the system delivers it. */
public class DeepLinkTest extends OutsideTestBase {

  /** What the system does with a tapped link: find the app's filter and start that activity. */
  private LinkProxyActivity tapLink(String link) {
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    // A browser sends links with the BROWSABLE category, so the resolution here only matches
    // filters that declare it.
    view.addCategory(Intent.CATEGORY_BROWSABLE);
    ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
    assertEquals(LinkProxyActivity.class.getName(), target.activityInfo.name);
    // Resolution only names the target; setting the class makes the intent explicit before
    // Robolectric builds the activity from it.
    view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    LinkProxyActivity proxy = open(LinkProxyActivity.class, view);
    // The proxy must already be finishing right after setup, since it only hands the link on.
    assertTrue(proxy.isFinishing());
    return proxy;
  }

  @Test
  public void webviewLinkOpensTheBrowserOnTheUrlAfterUrlParam() {
    // The page has its own query (from and x) and is appended unencoded after url=, so this checks
    // that everything after url= reaches the browser, including the &x=1 that could otherwise
    // split off.
    String page = backend().baseUrl() + "h5/about.html?from=link&x=1";
    tapLink("washclothes://webview?title=关于我们&url=" + page);

    ZooerBrowserActivity browser = openNext(ZooerBrowserActivity.class);
    WebView web = browser.findViewById(R.id.browser_webview);
    assertEquals(page, shadowOf(web).getLastLoadedUrl());
    TopBarView bar = browser.findViewById(R.id.browser_topbar);
    // The title parameter becomes the text of the browser's top bar.
    assertEquals("关于我们", bar.mTvTitle.getText().toString());
  }

  @Test
  public void otherPagesOfTheSchemeOpenNothing() {
    tapLink("washclothes://recharge?amount=10");
    tapLink("washclothes://pointsmall");
    // tapLink has asserted that the proxy received both links, yet neither starts a follow-on
    // activity.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }
}

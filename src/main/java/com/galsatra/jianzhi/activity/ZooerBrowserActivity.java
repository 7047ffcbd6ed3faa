/*
 * Shows one web page in a WebView with an optional title bar, progress bar and navigation footer,
 * configured from the launching intent. onCreate sets the window flag, inflates the layout and
 * exits when no url is given. It then builds the title bar, WebView and footer before loading,
 * because the WebView clients use progressBar and topBarView. Only http and https links load
 * inside; other schemes go to the system. The WebView's pause and resume follow the activity's,
 * and onDestroy detaches and destroys it.
 */
package com.galsatra.jianzhi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.component.WebViewFooter;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

/**
 * 内置浏览器
 * Extras (all optional but the url):
 * BROWSER_URL the page; showTitle false hides the top bar; the title extra (its key keeps the
 * old com.zooernet.amll prefix that the callers put) is a fixed title, and without one, or with
 * title.nocontent true, the page's own title is shown; BROWSER_TOOLBAR "1" shows the
 * back/forward/refresh footer; BROWSER_ACCELERATE "1" turns hardware acceleration on and "0"
 * draws the page in software; BROWSER_ZOOM "1" allows pinch zoom; goback "0" makes Back close the
 * screen at once instead of going back through the page history.
 */
public class ZooerBrowserActivity extends BaseActivity {

    public static final String EXTRA_URL = "com.rallenor.jianzhi.BROWSER_URL";
    public static final String EXTRA_SHOW_TITLE = "com.rallenor.jianzhi.activity.showTitle";
    public static final String EXTRA_TITLE = "com.zooernet.amll.activity.title";
    public static final String EXTRA_TITLE_NO_CONTENT = "com.rallenor.jianzhi.activity.title.nocontent";
    public static final String EXTRA_TOOLBAR = "com.rallenor.jianzhi.activity.BROWSER_TOOLBAR";
    public static final String EXTRA_ACCELERATE = "com.rallenor.jianzhi.activity.BROWSER_ACCELERATE";
    public static final String EXTRA_ZOOM = "com.rallenor.jianzhi.activity.BROWSER_ZOOM";
    /**
     * Unlike the other keys this one has no prefix; any value but "0", or none, keeps history
     * navigation on Back.
     */
    public static final String EXTRA_GOBACK = "goback";

    private TopBarView topBarView;
    private ProgressBar progressBar;
    private WebView webView;
    private WebViewFooter webViewFooter;

    /**
     * True when no fixed title was passed or title.nocontent is set; onReceivedTitle then writes
     * the page's title into the top bar.
     */
    private boolean usePageTitle;
    private boolean backThroughHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Hardware acceleration must be set on the window before its views are created.
        if ("1".equals(intent.getStringExtra(EXTRA_ACCELERATE))) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setContentView(R.layout.activity_zooer_browser);

        String url = intent.getStringExtra(EXTRA_URL);
        // Closing here happens before any view setup, so the fields stay null; this is why
        // onKeyDown, onResume, onPause and onDestroy check webView for null.
        if (TextUtil.isEmpty(url)) {
            ToastUtil.getInstance().showToast("链接地址无效");
            finish();
            return;
        }
        ZLog.d("ZooerBrowserActivity", "url=" + url);

        initTopBar(intent);
        initWebView(intent);
        initFooter(intent);
        backThroughHistory = !"0".equals(intent.getStringExtra(EXTRA_GOBACK));
        webView.loadUrl(url);
    }

    private void initTopBar(Intent intent) {
        topBarView = (TopBarView) findViewById(R.id.browser_topbar);
        topBarView.setActivity(this);
        if (!intent.getBooleanExtra(EXTRA_SHOW_TITLE, true)) {
            topBarView.setVisibility(View.GONE);
        }
        String title = intent.getStringExtra(EXTRA_TITLE);
        // The extra title is set either way; with title.nocontent it shows only until the page
        // reports its own title.
        usePageTitle = TextUtil.isEmpty(title) || intent.getBooleanExtra(EXTRA_TITLE_NO_CONTENT, false);
        topBarView.setTitle(title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Intent intent) {
        progressBar = (ProgressBar) findViewById(R.id.browser_progress);
        webView = (WebView) findViewById(R.id.browser_webview);
        // "0" switches only the WebView to software rendering; with no extra, neither this nor the
        // window flag is touched.
        if ("0".equals(intent.getStringExtra(EXTRA_ACCELERATE))) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        boolean zoom = "1".equals(intent.getStringExtra(EXTRA_ZOOM));
        // Zoom on allows pinch only; the on-screen zoom buttons stay hidden either way.
        settings.setSupportZoom(zoom);
        settings.setBuiltInZoomControls(zoom);
        settings.setDisplayZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // Returning false lets the WebView load web links itself, so they stay in this
                // screen and its history.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    return false;
                }
                // tel:, mailto:, the app's own deep links and other apps' schemes go to the system.
                try {
                    // For a scheme no app handles, the error is only logged and true is still
                    // returned, so the WebView never tries to load it.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    ZLog.e("ZooerBrowserActivity", "no activity for " + url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // Back and forward availability can change when a page finishes, so the footer
                // buttons are refreshed here.
                updateFooter();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hides the bar at 100 as well as in onPageFinished, whichever arrives first.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A page without <title> reports its url; that is not shown.
                if (usePageTitle && !TextUtil.isEmpty(title) && !title.equals(view.getUrl())) {
                    topBarView.setTitle(title);
                }
            }
        });
    }

    private void initFooter(Intent intent) {
        webViewFooter = (WebViewFooter) findViewById(R.id.browser_footer);
        // Any value but "1" hides the footer and leaves its listener unset, so updateFooter later
        // does nothing.
        if (!"1".equals(intent.getStringExtra(EXTRA_TOOLBAR))) {
            webViewFooter.setVisibility(View.GONE);
            return;
        }
        webViewFooter.setWebViewFooterListener(new WebViewFooter.IWebViewFooterListener() {
            @Override
            public void onBack() {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }

            @Override
            public void onForward() {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }

            @Override
            public void onFresh() {
                webView.reload();
            }
        });
        // Sets the first enabled state; nothing is loaded yet, so both buttons start disabled.
        updateFooter();
    }

    private void updateFooter() {
        if (webViewFooter != null && webViewFooter.getVisibility() == View.VISIBLE) {
            webViewFooter.setBackEnable(webView.canGoBack());
            webViewFooter.setForwardEnable(webView.canGoForward());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history while there is some, and only closes the screen from
        // the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK && backThroughHistory && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the WebView's extra processing, such as scripts, while the screen is not in
        // front.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent before it is stopped and destroyed; nulling
            // the field makes any late key or lifecycle call skip it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}

package com.galsatra.jianzhi.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galsatra.jianzhi.activity.ZooerBrowserActivity;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ZLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BaseIntentUtils {
    public static final String SCHEME_MAST = "washclothes";
    public static final String PAGE_WEBVIEW = "webview";
    public static final String PAGE_RECHARGE = "recharge"; //充值页面
    public static final String PAGE_MALL = "pointsmall"; //商城页面
    public static final String PAGE_COMMENT_LIST = "commentlist";

    /**
     * Returns true for any host, including unknown ones and a webview link with an empty URL,
     * because onWebView's result is not used here. It returns false only when an exception is
     * thrown, for example by a null host.
     */
    protected static boolean onMast(Context context, Uri uri, Bundle bundle) {
        try {
            String pageType = uri.getHost();
            if (pageType.equals(PAGE_WEBVIEW)) { //web页
                onWebView(context, uri, bundle);
                return true;
            } else if (pageType.equals(PAGE_RECHARGE)) { // 充值界面
                onRecharge(context, uri, bundle);
                return true;
            } else if (pageType.equals(PAGE_MALL)) { // 积分商城
                onMall(context, uri, bundle);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The whole original URI, query included, is URL-encoded into the single url parameter of the
     * new link.
     */
    public static boolean onHttp(Context context, Uri uri, Bundle bundle) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", uri.toString());
        Uri webUri = buildUri(SCHEME_MAST, PAGE_WEBVIEW, params);
        return onWebView(context, webUri, bundle);
    }

    public static Uri buildUri(String scheme, String host, HashMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        //header
        sb.append(scheme);
        sb.append("://");
        sb.append(host);

        //params
        if (params != null && params.size() > 0) {
            sb.append("?");
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                //拼接
                sb.append(key);
                sb.append("=");
                sb.append(URLEncoder.encode(val));
                sb.append("&");
            }
        }

        //剔除最后一个&
        String s = sb.toString();
        // A trailing & exists only when at least one pair was appended.
        if (s.endsWith("&")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return Uri.parse(sb.toString());
    }

    private static boolean onWebView(Context context, Uri uri, Bundle bundle) {
        Intent intent = new Intent(context, ZooerBrowserActivity.class);
        String url;
        String u = uri.toString();
        int index = u.indexOf("url=");
        url = index < 0 ? "" : u.substring(index + 4);
        ZLog.d("BaseIntentUtils", "onWebView ---> url : " + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        intent.putExtra("com.rallenor.jianzhi.BROWSER_URL", url);
        if (bundle != null) {
            // Caller extras are added after the URL, so a bundle entry with the same key replaces
            // it, while the extras put below override the bundle.
            intent.putExtras(bundle);
        }

        // A missing title query parameter puts a null extra.
        intent.putExtra("com.zooernet.amll.activity.title", uri.getQueryParameter("title"));

        // showTitle 为 "0" 时不显示标题，其余情况显示
        String showTitle = uri.getQueryParameter("showTitle");
        // showTitle=0 gives false, while 1, any other value or a missing value gives true.
        if (!TextUtil.isEmpty(showTitle) && (showTitle.equals("0") || showTitle.equals("1"))) {
            intent.putExtra("com.rallenor.jianzhi.activity.showTitle", !showTitle.equals("0"));
        } else {
            intent.putExtra("com.rallenor.jianzhi.activity.showTitle", true);
        }

        String toolBar = uri.getQueryParameter("toolBar");
        // toolBar, accelerate and supportZoom are passed on only as the strings "0" or "1"; any
        // other value leaves that extra unset.
        if (!TextUtils.isEmpty(toolBar) && (toolBar.equals("0") || toolBar.equals("1"))) {
            intent.putExtra("com.rallenor.jianzhi.activity.BROWSER_TOOLBAR", toolBar);
        }

        String goback = uri.getQueryParameter("goback");
        if (!TextUtils.isEmpty(goback)) {
            // Any non-empty goback value is passed through unchecked.
            intent.putExtra("goback", goback);
        }

        String accelerate = uri.getQueryParameter("accelerate");
        if (!TextUtils.isEmpty(accelerate) && (accelerate.equals("0") || accelerate.equals("1"))) {
            intent.putExtra("com.rallenor.jianzhi.activity.BROWSER_ACCELERATE", accelerate);
        }

        String supportZoom = uri.getQueryParameter("supportZoom");
        if (!TextUtils.isEmpty(supportZoom) && (supportZoom.equals("0") || supportZoom.equals("1"))) {
            intent.putExtra("com.rallenor.jianzhi.activity.BROWSER_ZOOM", supportZoom);
        }
        // NEW_TASK allows starting from a non-activity context. CLEAR_TOP with SINGLE_TOP brings
        // an existing browser activity in the task to the top and hands it this intent instead of
        // creating a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return true;
    }

    /**
     * 充值界面，暂未实现
     */
    private static void onRecharge(Context context, Uri uri, Bundle bundle) {
    }

    /**
     * 积分商城，暂未实现
     */
    private static void onMall(Context context, Uri uri, Bundle bundle) {
    }

}

/*
 * Shared base for the request engines: it keeps a set of listeners of type T and sends
 * form-encoded POST requests through OkHttpUtils. Each outcome goes to the subclass hooks
 * onRequestSuccess and onRequestFailed, which in turn broadcast to the listeners. postRequest
 * stamps a RequestEntity with a start time, token and unique tag, turns its JSON body into form
 * fields, can attach a file, and routes every outcome through onRequestFinish. In debug builds
 * onRequestFinish also writes a timing and payload record to a log file on a background handler
 * thread. Subclasses build their URLs with buildUrl, which puts the application's API host in
 * front of the path.
 */
package com.galsatra.jianzhi.module;

import android.text.TextUtils;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.ActionCallback;
import com.galsatra.jianzhi.callback.CallbackHelper;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.net.NetWorkUtil;
import com.galsatra.jianzhi.protocol.RequestEntity;
import com.galsatra.jianzhi.utils.CommonUtil;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.galsatra.jianzhi.utils.TimeUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public abstract class BaseEngine<T extends ActionCallback> {

    /**
     * Holds the listeners added through register; every notify method broadcasts through this
     * helper.
     */
    protected CallbackHelper<T> callbacks = new CallbackHelper<T>();

    /**
     * The network check only shows a "no network" toast. The listener is registered either way, so
     * the caller still receives the later failure callback.
     */
    public void register(T l) {
        if (!NetWorkUtil.isNetworkActive()) {
            ToastUtil.getInstance().showToast("无网络");
        }
        callbacks.register(l);
    }

    public void unregister(T l) {
        callbacks.unregister(l);
    }

    public void unregisterAll() {
        callbacks.unregisterAll();
    }

    /**
     * Posts the broadcast to the main handler, so listeners run on the UI thread whichever thread
     * called this.
     */
    protected void notifyDataChangedInMainThread(final CallbackHelper.Caller<T> caller) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataChanged(caller);
            }
        });
    }

    /**
     * Works like notifyDataChangedInMainThread, but the main handler runs the broadcast after
     * delayMillis milliseconds.
     */
    protected void delayNotifyDataChangedInMainThread(final CallbackHelper.Caller<T> caller, long delayMillis) {
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataChanged(caller);
            }
        }, delayMillis);
    }

    /**
     * Broadcasts on the current thread; the subclasses call this directly from their success and
     * failure hooks.
     */
    protected void notifyDataChanged(CallbackHelper.Caller<T> caller) {
        callbacks.broadcast(caller);
    }

    protected void runOnUiThread(Runnable r) {
        HandlerUtils.getMainHandler().post(r);
    }

    /**
     * Parses paramContent as a JSON object and adds each key as a form field through optString, so
     * {"a":1} becomes a=1. A JSON parse error or a build error goes to onRequestFailed with a null
     * call, on the calling thread. Unlike postRequest, this adds no tag, no version header and no
     * debug log record.
     */
    protected void postString(String url, String paramContent) {
        try {
            PostFormBuilder builder = OkHttpUtils.post();
            if (!TextUtils.isEmpty(paramContent)) {
                JSONObject jsonObject = new JSONObject(paramContent);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    builder.addParams(key, jsonObject.optString(key));
                }
            }
            builder.url(url);
            ZLog.d(getClass().getName(), "builder:" + builder.toString());
            builder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    onRequestFailed(call, e);
                }

                @Override
                public void onResponse(String response) {
                    onRequestSuccess(response);
                }
            });
        } catch (Exception e) {
            onRequestFailed(null, e);
        }
    }

    protected abstract void onRequestFailed(Call call, Exception e);

    protected abstract void onRequestSuccess(String response);

    /**
     * A null request or an empty url returns silently, and no callback is made. Otherwise the
     * start time, token and a fresh tag are written into the entity before sending; the debug
     * record in onRequestFinish reads startTime and tag back from it.
     */
    protected void postRequest(RequestEntity request) {
        if (request == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(request.url)) {
                return;
            }
            request.startTime = System.currentTimeMillis();
            request.token = UserInfoManager.getInstance().getToken();
            request.tag = String.valueOf(CommonUtil.getUniqueId());

            PostFormBuilder builder = OkHttpUtils.post();
            // Each top-level JSON key becomes one form field; an empty body sends no fields.
            if (!TextUtils.isEmpty(request.requestBody)) {
                JSONObject jsonObject = new JSONObject(request.requestBody);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    builder.addParams(key, jsonObject.optString(key));
                }
            }

            // The file is attached only when isUpload is set and file is non-null. It is sent
            // under the field name filedata.
            if (request.isUpload && (null != request.file)) {
                builder.addFile("filedata", "img_upload.png", request.file);
                ZLog.e("File", "file size is " + request.file.length());
            }

            // The tag set above labels this OkHttp call.
            builder.tag(request.tag);
            builder.url(request.url);
            builder.addHeader("App-Version", "3.0");

            // A network error reports code 0 and a response reports code 1; onAfter and onBefore
            // only defer to the superclass.
            builder.build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    onRequestFinish(0, request, "", call, e);
                }

                @Override
                public void onResponse(String response) {
                    onRequestFinish(1, request, response, null, null);
                }

                @Override
                public void inProgress(float progress) {
                    super.inProgress(progress);
                    // Only the fraction is forwarded; total is always passed as 0.
                    onRequestProgress(progress, 0);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }
            });
        } catch (Exception e) {
            ZLog.f(e);
            // Errors raised while building, such as malformed JSON in requestBody, report code -1
            // with no call.
            onRequestFinish(-1, request, "", null, e);
        }
    }

    /**
     * Empty hook that subclasses can override to follow upload progress.
     */
    protected void onRequestProgress(float completed, long total) {

    }

    /**
     * errCode 1 means success, -1 a local exception before sending, and any other value a failed
     * call; each maps to one subclass hook. The call is dereferenced only in the last case.
     */
    private void onRequestFinish(int errCode, final RequestEntity requestEntity, final String responseBody, final Call call, final Exception e) {

        if (errCode == 1) {
            ZLog.d(getClass().getName(), "responseBody:" + responseBody);
            onRequestSuccess(responseBody);
        } else if (errCode == -1) {
            ZLog.d(getClass().getName(), "Exception:" + e.toString());
            onRequestFailed(null, e);
        } else {
            ZLog.d(getClass().getName(), "call:" + call.request().body().toString() + "  Exception:" + e.toString());
            onRequestFailed(call, e);
        }

        // Outside debug mode, nothing more happens once the hook has run.
        if (!ZLog.isDebug) {
            return;
        }

        // The record is built 50 ms later on the handler named LogThread. costTime is the current
        // time minus startTime from postRequest, so a start of 1000 and an end of 1350 logs 350.
        HandlerUtils.getHandler("LogThread").postDelayed(new Runnable() {

            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                sb.append(TimeUtils.getDateandMillisecondFromMillisecond(requestEntity.startTime));
                sb.append(" \n ----------------- \n");

                sb.append(" --- requestUrl :");
                sb.append(requestEntity.url);
                sb.append("\n");

                sb.append(" --- requestTag:");
                sb.append(requestEntity.tag);
                sb.append("\n");

                sb.append(" --- requestContent:");
                sb.append(requestEntity.requestBody);
                sb.append("\n");

                sb.append(" --- errorCode:");
                sb.append(errCode);
                sb.append("\n");

                long endTime = System.currentTimeMillis();
                sb.append("---- endTime:");
                sb.append(TimeUtils.getDateandMillisecondFromMillisecond(endTime));
                sb.append("\n");
                long costTime = endTime - requestEntity.startTime;
                sb.append(" --- costTime:");
                sb.append(costTime);
                sb.append("\n");

                sb.append("responseContent: ");
                sb.append(responseBody);

                // A failure record adds the exception text and, when a call exists, its request
                // body.
                if (errCode != 1) {
                    sb.append(" \n --------ERROR------- \n");
                    sb.append(e.toString());
                    if (call != null) {
                        sb.append(" --- Call:");
                        sb.append(call.request().body().toString());
                    }
                }
                sb.append("\n");
                ZLog.f(sb.toString(), "debug.txt", true);
            }
        }, 50);
    }

    protected String buildUrl(String path) {
        StringBuffer url = new StringBuffer();
        url.append(ZooerApp.api_host);
        url.append(path);
        ZLog.d(getClass().getName(), "buildUrl--->" + url.toString());
        return url.toString();
    }

}

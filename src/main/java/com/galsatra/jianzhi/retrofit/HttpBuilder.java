package com.galsatra.jianzhi.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.json.BaseResponseJson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * One form POST to HttpUtil's base url + url. success gets the reply's data as text and the
 * target; error gets the message and the code. Both run on the main thread.
 */
public class HttpBuilder {

    /**
     * Code handed to error when no reply arrives (no connection, timeout, HTTP error status).
     */
    public static final int CODE_REQUEST_FAILED = -1001;

    private final String url;
    private Map<String, String> params;
    private Object tag;
    private int target;
    private SuccessCall success;
    private ErrorCall error;
    private Handler mainHandler;

    public HttpBuilder(String url) {
        this.url = url;
    }

    public HttpBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public HttpBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public HttpBuilder target(int target) {
        this.target = target;
        return this;
    }

    public HttpBuilder success(SuccessCall success) {
        this.success = success;
        return this;
    }

    public HttpBuilder error(ErrorCall error) {
        this.error = error;
        return this;
    }

    /**
     * Sends asynchronously. A null param value is left out.
     */
    public void post() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        mainHandler = new Handler(Looper.getMainLooper());
        HttpUtil httpUtil = HttpUtil.getInstance();
        Request request = new Request.Builder()
                .url(httpUtil.getBaseUrl() + url)
                .tag(tag)
                .post(form.build())
                .build();
        httpUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                postFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        postFailed();
                        return;
                    }
                    final String content = body.string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onReply(content);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    postFailed();
                }
            }
        });
    }

    private void postFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError("请求失败,请检查网络", CODE_REQUEST_FAILED);
            }
        });
    }

    /**
     * Code 1 hands data on ("" when absent or null). Any other code goes to error with the server's
     * msg; the token-invalid code also sends UI event 1003. A reply that is not JSON is an error
     * with code 0.
     */
    private void onReply(String content) {
        JSONObject json;
        try {
            json = new JSONObject(content);
        } catch (Exception e) {
            onError("数据解析失败", 0);
            return;
        }
        int code = json.optInt("code");
        if (code == 1) {
            Object data = json.opt("data");
            String dataText = (data == null || data == JSONObject.NULL) ? "" : data.toString();
            if (success != null) {
                success.onSuccess(dataText, target);
            }
            return;
        }
        if (code == BaseResponseJson.CODE_TOKEN_NO_USE) {
            // token 失效
            ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1003);
        }
        onError(json.optString("msg"), code);
    }

    private void onError(String msg, int code) {
        if (error != null) {
            error.onError(msg, code);
        }
    }

    public interface SuccessCall {
        void onSuccess(String data, int target);
    }

    /**
     * args[0] is the message, args[1] the code.
     */
    public interface ErrorCall {
        void onError(Object... args);
    }
}

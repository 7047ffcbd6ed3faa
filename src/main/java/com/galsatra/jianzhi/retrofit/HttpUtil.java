package com.galsatra.jianzhi.retrofit;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The client that HttpBuilder posts through. Its base url is api_host followed by "api/", so a
 * path such as "v3/agent/agent/login" goes to api_host + "api/v3/agent/agent/login".
 */
public class HttpUtil {

    private static HttpUtil sInstance;

    private final String mBaseUrl;
    private final OkHttpClient mClient;

    private HttpUtil(SingletonBuilder builder) {
        mBaseUrl = builder.baseUrl + "api/";
        mClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static HttpUtil getInstance() {
        return sInstance;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * Each build replaces the instance, so the host read at that moment is the one used.
     */
    public static class SingletonBuilder {

        private final String baseUrl;

        /**
         * The client needs no context; it is taken for the callers' sake.
         */
        public SingletonBuilder(Context context, String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public HttpUtil build() {
            synchronized (HttpUtil.class) {
                sInstance = new HttpUtil(this);
            }
            return sInstance;
        }
    }
}

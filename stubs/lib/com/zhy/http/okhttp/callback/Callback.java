// Stand-in for okhttputils (com.zhy.http.okhttp, 2.x): the result of one request. The reply body is
// turned into T on the network thread; every other method runs on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Before the request is sent, on the thread that calls execute().
     */
    public void onBefore(Request request) {
    }

    /**
     * After onResponse or onError.
     */
    public void onAfter() {
    }

    /**
     * Share of the request body sent so far, 0 to 1; only for requests with a file.
     */
    public void inProgress(float progress) {
    }

    /**
     * On the network thread, for a reply with a 2xx status.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * The request failed, the reply had a non-2xx status, or its body could not be read.
     */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}

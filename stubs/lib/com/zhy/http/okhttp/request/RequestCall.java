// Stand-in for okhttputils (com.zhy.http.okhttp, 2.x): one built request, sent asynchronously through
// the shared okhttp3 client by execute(); the callback's results are posted to the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Only the asynchronous execute exists here; the library's RequestCall also has a blocking
 * execute(), cancel() and per-call read, write and connect timeouts.
 */
public class RequestCall {

    private final Request request;
    private final boolean reportProgress;

    public RequestCall(Request request, boolean reportProgress) {
        this.request = request;
        this.reportProgress = reportProgress;
    }

    /**
     * A null callback throws here; the library puts a default callback in its place and skips
     * onBefore.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        Request toSend = request;
        if (reportProgress && request.body() != null) {
            toSend = request.newBuilder().post(new CountingBody(request.body(), callback, delivery)).build();
        }
        callback.onBefore(toSend);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(toSend).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(delivery, call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(delivery, call, new IOException("request failed, response code is: " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    deliverError(delivery, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(Handler delivery, final Call call, final Exception e, final Callback<?> callback) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }

    /**
     * Passes the body through and posts the share written so far to inProgress.
     */
    private static class CountingBody extends RequestBody {

        private final RequestBody delegate;
        private final Callback<?> callback;
        private final Handler delivery;

        CountingBody(RequestBody delegate, Callback<?> callback, Handler delivery) {
            this.delegate = delegate;
            this.callback = callback;
            this.delivery = delivery;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total > 0) {
                        final float progress = written * 1f / total;
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.inProgress(progress);
                            }
                        });
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}

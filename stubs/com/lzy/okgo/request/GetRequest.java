// Stand-in for OkGo's GET request: sends it with OkHttp, retries failed connections, and hands the
// result to the callback on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Sends the GET with OkGo's OkHttp client, resends a failed connection up to getRetryCount() more
 * times, and posts onSuccess or onError through the delivery; unlike OkGo, it has no cache and no
 * onStart or onFinish.
 */
public class GetRequest<T> {
    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).build();
        } catch (RuntimeException e) {
            okGo.getDelivery().post(() -> callback.onError(Response.<T>error(e)));
            return;
        }
        enqueue(okGo, request, callback, okGo.getRetryCount());
    }

    private void enqueue(final OkGo okGo, final Request request, final Callback<T> callback, final int retriesLeft) {
        okGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (retriesLeft > 0) {
                    enqueue(okGo, request, callback, retriesLeft - 1);
                } else {
                    okGo.getDelivery().post(() -> callback.onError(Response.<T>error(e)));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    final T body = callback.convertResponse(r);
                    okGo.getDelivery().post(() -> callback.onSuccess(Response.success(body)));
                } catch (Throwable e) {
                    if (!call.isCanceled()) {
                        okGo.getDelivery().post(() -> callback.onError(Response.<T>error(e)));
                    }
                }
            }
        });
    }
}

// Stand-in for the OkGo HTTP library (not served by Maven Central): the members the app calls, on OkHttp.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Defaults to 0, so a request gets no retry unless this is set; the library's OkGo starts with
     * three.
     */
    private int retryCount;
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public OkGo init(Application application) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public OkGo setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Runs on the main thread, where the app's callbacks touch views. */
    public Handler getDelivery() {
        return delivery;
    }

    public void cancelTag(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
    }
}

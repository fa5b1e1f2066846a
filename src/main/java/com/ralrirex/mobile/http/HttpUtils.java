/*
 * Sends JSON POST requests over one shared OkHttp client and always delivers the outcome on the
 * main thread. The endpoint comes from the body itself: post reads its "path" field, joins it to
 * the base url and enqueues the call, which OkHttp runs on its own threads. On success the reply
 * is parsed by GsonUtil into the given class, or handed over as raw text when no class is given.
 * Network errors, non-2xx codes and read errors all go to fail, which posts onFailed to the main
 * looper with the same path.
 */
package com.ralrirex.mobile.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.ralrirex.mobile.api.UrlConstant;
import com.ralrirex.mobile.http.factory.RequestFactory;
import com.ralrirex.mobile.http.request.HttpRequest;
import com.ralrirex.mobile.utils.json.GsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    /**
     * UTF-8 JSON content type, sent with every POST body.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static HttpUtils mInstance;
    /**
     * One client for all requests, so calls share its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static HttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtils();
        }
        return mInstance;
    }

    /**
     * The SDK's one client, shared by its downloads and WebSockets.
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * When the factory returns null, nothing is sent and the callback is never called.
     */
    public void post(RequestFactory factory, IHttpCallBack callBack, Class<?> cls) {
        HttpRequest request = factory.createRequest(UrlConstant.url);
        if (request != null) {
            post(request.getUrl(), request.getData(), callBack, cls);
        }
    }

    /**
     * POSTs data to url + its "path"; the answer is parsed into cls, or kept as a String when cls is null.
     */
    public void post(String url, String data, final IHttpCallBack callBack, final Class<?> cls) {
        // data must be a JSON object with a string "path". Otherwise parsing throws here, on the
        // caller's thread, before any request is made.
        final String path = JsonParser.parseString(data).getAsJsonObject().get("path").getAsString();
        String fullUrl = url.endsWith("/") && path.startsWith("/") ? url + path.substring(1) : url + path;
        Request request = new Request.Builder().url(fullUrl).post(RequestBody.create(data, JSON)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, path, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply is never parsed; onFailed receives text such as "HTTP 500".
                    if (!response.isSuccessful()) {
                        fail(callBack, path, "HTTP " + response.code());
                        return;
                    }
                    // string() reads the whole body into memory, on OkHttp's thread, before
                    // anything is posted to the main thread.
                    String body = response.body().string();
                    // The parsed result is built before posting, so the main thread only makes the
                    // callback.
                    final Object result = cls == null ? body : GsonUtil.getInstance().toModel(body, cls);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(path, result);
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, path, e.getMessage());
                } finally {
                    // Runs on every path, including the early return, so the response is always
                    // closed.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts onFailed to the main looper, so failure callbacks run on the same thread as success
     * callbacks.
     */
    private void fail(final IHttpCallBack callBack, final String path, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed(path, message);
            }
        });
    }
}

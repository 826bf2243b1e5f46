// Stand-in for the "Bridge" HTTP library by A. Follestad (com.afollestad.bridge, published on
// JitPack only). Just what the app uses: Bridge.get(url).header(..).request(callback), an
// asynchronous GET done with OkHttp 3 whose callback runs on the Android main thread.
package com.afollestad.bridge;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;

public final class RequestBuilder {

    private final okhttp3.Request.Builder builder;

    RequestBuilder(String url) {
        builder = new okhttp3.Request.Builder().url(url).get();
    }

    public RequestBuilder header(String name, Object value) {
        builder.header(name, String.valueOf(value));
        return this;
    }

    /**
     * Sends the request in the background. callback gets either the response (any HTTP status) or
     * a BridgeException, on the main thread.
     */
    public Request request(final Callback callback) {
        final Request request = new Request(builder.build());
        final Handler main = new Handler(Looper.getMainLooper());
        Bridge.CLIENT.newCall(request.raw).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.response(request, null, new BridgeException(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response response = null;
                BridgeException error = null;
                try {
                    response = new Response(raw.body() != null ? raw.body().bytes() : new byte[0]);
                } catch (IOException e) {
                    error = new BridgeException(e);
                } finally {
                    raw.close();
                }
                final Response result = response;
                final BridgeException failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.response(request, result, failure);
                    }
                });
            }
        });
        return request;
    }
}

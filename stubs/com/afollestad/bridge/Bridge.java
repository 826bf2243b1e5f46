// Stand-in for the "Bridge" HTTP library by A. Follestad (com.afollestad.bridge, published on
// JitPack only). Just what the app uses: Bridge.get(url).header(..).request(callback), an
// asynchronous GET done with OkHttp 3 whose callback runs on the Android main thread.
package com.afollestad.bridge;

import okhttp3.OkHttpClient;

public final class Bridge {

    static final OkHttpClient CLIENT = new OkHttpClient();

    private Bridge() {
    }

    /**
     * Starts a GET request to url.
     */
    public static RequestBuilder get(String url) {
        return new RequestBuilder(url);
    }
}

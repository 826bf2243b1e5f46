// Stand-in for the "Bridge" HTTP library by A. Follestad (com.afollestad.bridge, published on
// JitPack only). Just what the app uses: Bridge.get(url).header(..).request(callback), an
// asynchronous GET done with OkHttp 3 whose callback runs on the Android main thread.
package com.afollestad.bridge;

import java.nio.charset.StandardCharsets;

public final class Response {

    private final byte[] body;

    Response(byte[] body) {
        this.body = body;
    }

    /**
     * The body as UTF-8 text.
     */
    public String asString() {
        return new String(body, StandardCharsets.UTF_8);
    }
}

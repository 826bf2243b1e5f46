// Stand-in for the "Bridge" HTTP library by A. Follestad (com.afollestad.bridge, published on
// JitPack only). Just what the app uses: Bridge.get(url).header(..).request(callback), an
// asynchronous GET done with OkHttp 3 whose callback runs on the Android main thread.
package com.afollestad.bridge;

public abstract class Callback {

    /**
     * Called on the main thread with the response, or with a null response and the error.
     */
    public abstract void response(Request request, Response response, BridgeException e);
}

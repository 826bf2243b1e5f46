// Stand-in for the "Bridge" HTTP library by A. Follestad (com.afollestad.bridge, published on
// JitPack only). Just what the app uses: Bridge.get(url).header(..).request(callback), an
// asynchronous GET done with OkHttp 3 whose callback runs on the Android main thread.
package com.afollestad.bridge;

public class BridgeException extends Exception {

    private static final long serialVersionUID = 1L;

    BridgeException(Throwable cause) {
        super(cause);
    }
}

package com.renlenor.winemall.http;

public class RequestGetModelImpl {

    /** GETs url; the answer reaches listener on the main thread. */
    public void RequestGet(int requestCode, String url, OnRequestListener listener) {
        HttpRequest.send(requestCode, url, null, listener);
    }
}

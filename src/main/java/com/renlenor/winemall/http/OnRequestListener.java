package com.renlenor.winemall.http;

/**
 * The answer to a request, delivered on the main thread.
 */
public interface OnRequestListener {
    void onSuccess(int requestCode, String response);

    void onError(int requestCode, String error);
}

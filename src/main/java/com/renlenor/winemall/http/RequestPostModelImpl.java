/*
 * Builds a form-encoded body from a map and hands it to HttpRequest.send, which POSTs it because
 * the body is non-null, even when the map is empty and the body is "".
 */
package com.renlenor.winemall.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class RequestPostModelImpl {

    /** Posts params form-encoded to url; the answer reaches listener on the main thread. */
    public void RequestPost(int requestCode, String url, Map<String, String> params, OnRequestListener listener) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Pairs follow the map's iteration order; for example {a: "1 2", b: null} gives
                // "a=1+2&b=".
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
        HttpRequest.send(requestCode, url, body.toString(), listener);
    }
}

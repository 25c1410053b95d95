package com.renlenor.winemall.http;

import android.os.Handler;
import android.os.Looper;

import com.renlenor.winemall.utils.GetJsonDataUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;

/**
 * Sends the app's requests on a background thread and hands the answer to the listener on the
 * main thread.
 */
public class HttpRequest {
    /**
     * The setting that points the app's servers at another address, such as
     * http://127.0.0.1:8080: a system property, read only here.
     */
    public static final String SERVER_PROPERTY = "winemall.server";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The URL to open: with the setting given, the scheme and host of the app's servers are
     * replaced by it; without it the URL is left as written.
     */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY, "");
        if (server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^https?://(app\\.shop\\.example|v\\.juhe\\.cn|file\\.shop\\.example)(?=[/?]|$)",
                Matcher.quoteReplacement(server));
    }

    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }

    /** GET when body is null, else a form-encoded POST of body. */
    static void send(final int requestCode, final String url, final String body, final OnRequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                boolean ok = false;
                try {
                    HttpURLConnection connection = open(url);
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    int status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        result = GetJsonDataUtil.read(connection.getInputStream());
                        ok = true;
                    } else {
                        result = "HTTP " + status;
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    result = e.toString();
                }
                final String answer = result;
                final boolean success = ok;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess(requestCode, answer);
                        } else {
                            listener.onError(requestCode, answer);
                        }
                    }
                });
            }
        }).start();
    }
}

/*
 * Streams a file from the server into a fixed cache file while updating a progress dialog in
 * bytes, going through HttpRequest.open so the server setting and timeouts apply.
 */
package com.renlenor.winemall.utils;

import android.app.ProgressDialog;

import com.renlenor.winemall.http.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownLoadManager {

    /**
     * Downloads url into the app's external cache, which the FileProvider shares, moving the
     * progress dialog along; call it off the main thread.
     */
    public static File getFileFromServer(String url, ProgressDialog pd) throws IOException {
        HttpURLConnection connection = HttpRequest.open(url);
        // Any status other than 200, redirects included, fails the download before any file is
        // written.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        // The maximum is the Content-Length in bytes, or -1 when the server does not send one.
        pd.setMax(connection.getContentLength());
        // The name is fixed, so each download overwrites the file of the previous one.
        File file = new File(pd.getContext().getExternalCacheDir(), "shop.apk");
        try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int total = 0;
            // read returns -1 at the end of the stream, which ends the loop; progress grows by
            // each chunk's size.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                total += n;
                pd.setProgress(total);
            }
        }
        // Runs after both streams are closed by the try block, and is skipped when the copy
        // throws.
        connection.disconnect();
        return file;
    }
}

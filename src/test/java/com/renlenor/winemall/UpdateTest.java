/*
 * Tests the update check that the app runs at start. The server gets a version and a flag through
 * setVersion, and the app is started from SplashActivity. With version "1.1" and flag "0", the
 * update dialog shows its close button and loads a picture. Confirming starts a download, shown in
 * a ProgressDialog, that must reach the served file's full size before the app toasts a failure.
 * With flag "1" the close button is gone, and version "1.0" only gets the toast that no update is
 * needed.
 */
package com.renlenor.winemall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.renlenor.winemall.ui.activitys.SplashActivity;

import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.server.ShopServer;

public class UpdateTest extends AppTest {

    /** Starts the app as a user does: the splash, then the main screen it opens. */
    private void startApp() throws Exception {
        launch(SplashActivity.class, new Intent());
        // Idling 2.1 s of looper time lets the splash's delayed start of the main screen fire; the
        // next line then runs the activity that it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        launchNextStarted();
    }

    private Dialog waitForDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionShowsPictureThenDownloadFailsForANonApk() throws Exception {
        startServer().setVersion("1.1", "0");
        startApp();
        Dialog update = waitForDialog();
        assertEquals(View.VISIBLE, update.findViewById(R.id.close).getVisibility());
        ImageView picture = update.findViewById(R.id.img);
        waitFor(() -> picture.getDrawable() != null);
        update.findViewById(R.id.tvsubmit).performClick();
        // The dialog is read right after the click, so the latest dialog is the download's
        // progress dialog and not the update dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
        long size = Files.size(ShopServer.SETTINGS.resolve("files/apk/shop.apk"));
        assertEquals(size, progress.getMax());
        // Both max and progress equal the served file's byte size, so the whole file was read
        // before the failure toast.
        assertEquals(size, progress.getProgress());
    }

    @Test
    public void forcedUpdateHasNoCloseAndSameVersionNeedsNone() throws Exception {
        startServer().setVersion("1.1", "1");
        startApp();
        assertEquals(View.GONE, waitForDialog().findViewById(R.id.close).getVisibility());
        // The same server from startServer is reused, and the second startApp meets version "1.0",
        // which the test expects to need no update.
        server.setVersion("1.0", "0");
        startApp();
        waitFor(() -> "不需要更新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}

package com.renlenor.winemall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renlenor.winemall.http.HttpRequest;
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        launchNextStarted();
    }

    private Dialog waitForDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOffersUpdateAndRejectsForeignApk() throws Exception {
        startServer().setVersion("1.1", "0");
        startApp();
        Dialog update = waitForDialog();
        assertEquals(View.VISIBLE, update.findViewById(R.id.close).getVisibility());
        update.findViewById(R.id.tvsubmit).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
        long size = Files.size(ShopServer.SETTINGS.resolve("files/apk/shop.apk"));
        assertEquals(size, progress.getMax());
        assertEquals(size, progress.getProgress());
    }

    @Test
    public void forcedUpdateHasNoCloseAndSameVersionNeedsNone() throws Exception {
        startServer().setVersion("1.1", "1");
        startApp();
        assertEquals(View.GONE, waitForDialog().findViewById(R.id.close).getVisibility());
        server.setVersion("1.0", "0");
        startApp();
        waitFor(() -> "不需要更新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverSettingRewritesOnlyTheAppsHosts() {
        String sms = "http://v.juhe.cn/sms/send?phone=1";
        assertEquals(sms, HttpRequest.resolve(sms));
        System.setProperty(HttpRequest.SERVER_PROPERTY, "http://127.0.0.1:9");
        try {
            assertEquals("http://127.0.0.1:9/sms/send?phone=1", HttpRequest.resolve(sms));
            assertEquals("http://127.0.0.1:9/app/x.htm", HttpRequest.resolve("https://app.shop.example/app/x.htm"));
            assertEquals("http://127.0.0.1:9/apk/shop.apk", HttpRequest.resolve("http://file.shop.example/apk/shop.apk"));
            String other = "http://app.shop.example.net/a";
            assertEquals(other, HttpRequest.resolve(other));
        } finally {
            System.clearProperty(HttpRequest.SERVER_PROPERTY);
        }
    }
}

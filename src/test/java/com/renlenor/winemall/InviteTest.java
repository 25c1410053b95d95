/*
 * Checks that both invitation screens show a QR code which decodes to the invitation link for the
 * stored user name. It also checks that sharing it through ShareSDK hands that link to the chosen
 * platform. share opens the bottom sheet, picks a platform, waits for the success toast and reads
 * what the platform last received.
 */
package com.renlenor.winemall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renlenor.winemall.ui.activitys.yaoqing.MyErweiActivity;
import com.renlenor.winemall.ui.activitys.yaoqing.YaoQingActivity;
import com.youth.xframe.utils.XPreferencesUtils;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InviteTest extends AppTest {
    /**
     * Both screens must encode and share this same link for the user name set in login.
     */
    private static final String LINK = "http://app.shop.example/app/invitation.htm?userName=%E5%BC%A0%E4%B8%89";

    @Before
    public void login() {
        XPreferencesUtils.put("userName", "张三");
    }

    @Test
    public void myQrCodeIsTheLinkAndSharesToQq() throws Exception {
        Activity screen = launch(MyErweiActivity.class, null);
        assertEquals(LINK, decodeQr(screen));
        screen.findViewById(R.id.share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's dismiss button closes it without sharing, before the real share is tried.
        sheet.findViewById(R.id.dismiss).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(LINK, share(screen, R.id.share, R.id.share_qq, "QQ", "titleUrl"));
    }

    @Test
    public void inviteQrCodeWithLogoIsTheLinkAndSharesToWechat() throws Exception {
        Activity screen = launch(YaoQingActivity.class, null);
        assertEquals(LINK, decodeQr(screen));
        assertEquals(LINK, share(screen, R.id.go_yaoqing, R.id.share_weixin, "Wechat", "url"));
    }

    private static String decodeQr(Activity screen) throws Exception {
        ImageView erwei = screen.findViewById(R.id.erwei);
        Bitmap qr = ((BitmapDrawable) erwei.getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        // The PURE_BARCODE hint has ZXing read the image as nothing but the code, with no search
        // for it inside a larger picture.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** Opens the sheet, picks a platform and waits for the answer; what the platform got as key. */
    private Object share(Activity screen, int button, int choice, String platform, String key)
            throws InterruptedException {
        screen.findViewById(button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(choice).performClick();
        assertFalse(sheet.isShowing());
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The link sits under a different key per platform: titleUrl for QQ, url for Wechat.
        return ShareSDK.getPlatform(platform).getLastShare().values.get(key);
    }
}

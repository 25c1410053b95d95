package com.renlenor.winemall.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes of a text as square bitmaps.
 */
public class QRCode {

    /** The QR code of text, size pixels square, or null when it cannot be encoded. */
    public static Bitmap createQRCode(String text, int size) {
        return encode(text, size, ErrorCorrectionLevel.M);
    }

    /**
     * The QR code of text with logo drawn in its centre, a fifth of its width; the highest error
     * correction keeps it readable.
     */
    public static Bitmap createQRCodeWithLogo(String text, int size, Bitmap logo) {
        Bitmap bitmap = encode(text, size, ErrorCorrectionLevel.H);
        if (bitmap != null && logo != null) {
            int half = size / 10;
            new Canvas(bitmap).drawBitmap(logo, null,
                    new Rect(size / 2 - half, size / 2 - half, size / 2 + half, size / 2 + half), null);
        }
        return bitmap;
    }

    private static Bitmap encode(String text, int size, ErrorCorrectionLevel level) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}

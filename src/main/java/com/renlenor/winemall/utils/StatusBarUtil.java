package com.renlenor.winemall.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * The app's own status bar helper.
 */
public class StatusBarUtil {

    /**
     * Lays the content out under the status bar and tints the bar with the colour resource at the
     * given alpha (0 clear, 1 opaque).
     */
    public static void immersive(Activity activity, int colorRes, float alpha) {
        Window window = activity.getWindow();
        int color = activity.getResources().getColor(colorRes);
        int a = Math.round(Color.alpha(color) * alpha);
        window.setStatusBarColor(Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Dark status bar icons, for a light background (Android 6 and later). */
    public static void darkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

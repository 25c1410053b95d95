/*
 * Shows short toasts through the application instance held in App, placing them at the gravity and
 * offsets last stored by setGravity once one has been set. Calls from other threads are posted to
 * a handler on the main looper, so every toast is made and shown on the main thread.
 */
package com.renlenor.winemall.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renlenor.winemall.ui.App;

/**
 * Short toasts at the gravity last set.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * -1 stands for "never set", so showShort keeps the toast's default placement until setGravity
     * is called.
     */
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void showShort(CharSequence text) {
        Toast toast = Toast.makeText(App.mInstance, text, Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }

    /** Safe from any thread: the toast is shown on the main thread. */
    public static void showShortSafe(final CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showShort(text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showShort(text);
                }
            });
        }
    }
}

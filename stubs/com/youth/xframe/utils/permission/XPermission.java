/*
 * Replacement of XFrame's runtime permission helper (com.youth.xframe), which is not served. It
 * asks for the permissions that are not granted yet; the answer reaches the listener through
 * onRequestPermissionsResult, which the activity hands on.
 */
package com.youth.xframe.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class XPermission {
    private static OnPermissionListener listener;
    private static int requestCode;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissions(Activity activity, int code, String[] permissions, OnPermissionListener permissionListener) {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            permissionListener.onPermissionGranted();
            return;
        }
        listener = permissionListener;
        requestCode = code;
        activity.requestPermissions(missing.toArray(new String[0]), code);
    }

    public static void onRequestPermissionsResult(int code, int[] grantResults) {
        if (listener == null || code != requestCode) {
            return;
        }
        OnPermissionListener current = listener;
        listener = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                current.onPermissionDenied();
                return;
            }
        }
        current.onPermissionGranted();
    }

    public static void showTipsDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，请到设置中打开所需权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()))))
                .show();
    }
}

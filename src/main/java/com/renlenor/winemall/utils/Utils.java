package com.renlenor.winemall.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

public class Utils {

    /** True when a task of this app was started with the given activity at its base. */
    public static boolean isLaunchedActivity(Context context, Class<?> clazz) {
        ComponentName component = new ComponentName(context, clazz);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            if (component.equals(task.getTaskInfo().baseActivity)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Replacement of the XFrame library's entry point (com.youth.xframe), which is not served: only
 * the members the app calls. It keeps the application context for the other XFrame classes and
 * records every activity in XActivityStack.
 */
package com.youth.xframe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.youth.xframe.common.XActivityStack;

public class XFrame {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                XActivityStack.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                XActivityStack.getInstance().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(int id) {
        return context.getString(id);
    }
}

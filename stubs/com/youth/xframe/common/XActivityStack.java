/*
 * Replacement of XFrame's activity stack (com.youth.xframe), which is not served: the activities
 * that are alive, in the order they were created, and an exit that finishes all of them.
 */
package com.youth.xframe.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class XActivityStack {
    private static final XActivityStack INSTANCE = new XActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static XActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void appExit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}

/*
 * A process-wide singleton list of activities. Callers add and remove activities in pairs, the
 * list is searched newest-first by class, and it is used to finish one class or all of them.
 */
package com.jalvelio.dianzhuan.view.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, kept by BaseActivity.
 */
public class ActivityManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The newest open activity of that class, or null. */
    public Activity findActivity(Class<?> cls) {
        // Searches from the end so the most recently added match wins. getClass() == cls matches
        // the exact class only, not subclasses.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                return activities.get(i);
            }
        }
        return null;
    }

    public void finishActivity(Class<?> cls) {
        Activity activity = findActivity(cls);
        if (activity != null) {
            activity.finish();
        }
    }

    public void exitApp() {
        // Iterates over a copy because finishing may lead to removeActivity changing the list
        // during the loop. clear() then empties the list even if some of those removals come
        // later.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}

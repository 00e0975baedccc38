/*
 * Keeps one shared, lock-guarded list of activities in the order they were pushed; exit takes a
 * copy, empties the list, then finishes them newest first.
 */
package com.dradenex.TV.ui.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities (every BaseLoginActivity adds itself while it lives).
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void push(Activity activity) {
        mActivities.add(activity);
    }

    /**
     * Removes the first matching entry; an activity not in the list leaves it unchanged.
     */
    public synchronized void pop(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized int size() {
        return mActivities.size();
    }

    /** Finishes every open activity. */
    public void exit() {
        List<Activity> all;
        synchronized (this) {
            // Walking a copy outside the lock means pops arriving while activities finish do not
            // change the list being walked.
            all = new ArrayList<>(mActivities);
            mActivities.clear();
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            Activity a = all.get(i);
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }
}

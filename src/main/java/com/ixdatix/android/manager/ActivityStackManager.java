/*
 * A single process-wide instance, created eagerly, holds a stack of open activities. push adds on
 * top, remove drops a given activity wherever it sits, and currentActivity looks at the top
 * without removing it.
 */
package com.ixdatix.android.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's open activities in the order they were created. BaseAppCompatActivity pushes
 * itself on create and removes itself on destroy.
 */
public class ActivityStackManager {

    private static final ActivityStackManager manager = new ActivityStackManager();

    private final Stack<Activity> activities = new Stack<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getManager() {
        return manager;
    }

    public void push(Activity activity) {
        activities.push(activity);
    }

    public void remove(Activity activity) {
        // Matches by equals, so an activity destroyed out of order is still taken out; removing
        // one that is absent does nothing.
        activities.remove(activity);
    }

    /**
     * Returns the newest activity still open, or null if there is none.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }
}

package com.d.c.a;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的 Activity 栈，最后加入的在栈顶
 */
public class ActivityStack {
    /**
     * Created eagerly, one per process.
     */
    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * Holds each activity until removeActivity is called for it.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // An activity added twice is listed twice, and removeActivity takes out only its first
        // entry.
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * A copy, so callers may finish activities while going through it.
     */
    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * Null when the stack is empty.
     */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}

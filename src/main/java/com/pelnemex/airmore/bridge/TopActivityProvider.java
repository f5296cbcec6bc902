/*
 * Returns the activity at the top of the shared ActivityStack, or null when the stack holds no
 * activities.
 */
package com.pelnemex.airmore.bridge;

import android.app.Activity;

import com.d.c.a.ActivityStack;

/**
 * 提供当前栈顶 Activity，委托给 {@link ActivityStack#getTopActivity()}。
 */
class TopActivityProvider implements CallbackHub.ActivityProvider {

    final CallbackRegistrar registrar;

    TopActivityProvider(CallbackRegistrar host) {
        this.registrar = host;
    }

    @Override
    public Activity getActivity() {
        final ActivityStack activityStack = ActivityStack.getInstance();
        // Checks emptiness first so getTopActivity is never called on an empty stack.
        if (activityStack.getActivities().size() < 1) {
            return null;
        }
        return activityStack.getTopActivity();
    }
}

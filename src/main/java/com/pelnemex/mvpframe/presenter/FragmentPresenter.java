/*
 * Fragment base that creates its ViewDelegate subclass by reflection, inflates it into the
 * container and lets it find its widgets. It then calls bindEventListener so subclasses can wire
 * events, and returns the delegate's root as the fragment's view. viewDelegate is null until
 * onCreateView runs and is replaced each time the view is recreated.
 */
package com.pelnemex.mvpframe.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.mvpframe.view.ViewDelegate;

/**
 * Fragment that shows the view delegate of the class it names; the same flow as
 * PresenterActivity.
 */
public abstract class FragmentPresenter<T extends ViewDelegate> extends Fragment {
    public T viewDelegate;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract Class<T> getDelegateClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Needs a public no-argument constructor on the delegate class; without one the
            // fragment fails with a RuntimeException.
            viewDelegate = getDelegateClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create view delegate failed", e);
        }
        viewDelegate.create(inflater, container, savedInstanceState);
        viewDelegate.initWidget();
        // Runs after initWidget, so overrides can use the widgets it found.
        bindEventListener();
        return viewDelegate.getRootView();
    }

    protected void bindEventListener() {
    }
}

package com.pelnemex.mvpframe.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.mvpframe.callback.Callback;

/**
 * Holds one screen's or one row's views. The presenter creates it, shows its root view, then calls
 * initWidget; clicks go back to the presenter through the listener.
 */
public abstract class ViewDelegate {
    protected View rootView;
    /**
     * Raw Callback, so the value type is agreed between delegate and presenter.
     */
    public Callback listener;

    public abstract int getRootLayoutId();

    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is not attached here; the screen, fragment or list places it.
        setRootView(inflater.inflate(getRootLayoutId(), container, false));
    }

    /**
     * Finds the widgets once the root view exists.
     */
    public void initWidget() {
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Unchecked cast: a wrong type fails with ClassCastException where the caller assigns it;
        // before create rootView is null and this throws.
        return (T) rootView.findViewById(id);
    }

    public Activity getActivity() {
        // Holds only when the root was inflated with an Activity context.
        return (Activity) rootView.getContext();
    }

    public Context getContext() {
        return rootView.getContext();
    }
}

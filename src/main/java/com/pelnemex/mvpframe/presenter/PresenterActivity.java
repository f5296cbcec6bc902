package com.pelnemex.mvpframe.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.pelnemex.mvpframe.view.ViewDelegate;

/**
 * Screen that shows the view delegate of the class it names and wires the delegate's events to
 * itself in bindEventListener.
 */
public abstract class PresenterActivity<T extends ViewDelegate> extends FragmentActivity {
    public T viewDelegate;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract Class<T> getDelegateClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDelegateClass must name a class with a public no-argument constructor.
        try {
            viewDelegate = getDelegateClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create view delegate failed", e);
        }
        // With no parent, the layout_ parameters on the layout file's root are not applied.
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        // The root is shown before initWidget, so widgets are looked up in a view the window
        // already holds.
        setContentView(viewDelegate.getRootView());
        viewDelegate.initWidget();
        bindEventListener();
    }

    /**
     * Sets the delegate's listeners; runs once the delegate's widgets exist.
     */
    protected void bindEventListener() {
    }
}

package com.pelnemex.mvpframe.databind;

import com.pelnemex.mvpframe.model.IModel;
import com.pelnemex.mvpframe.presenter.FragmentPresenter;
import com.pelnemex.mvpframe.view.ViewDelegate;

/**
 * Fragment presenter whose view is redrawn from a model through the binder it creates.
 */
public abstract class DataBindFragment<T extends ViewDelegate, M extends IModel> extends FragmentPresenter<T> {
    private DataBinder<T, M> binder;

    public abstract DataBinder<T, M> createPresenter();

    /**
     * Binds the changed model to the view; ignored until the view exists.
     */
    public void notifyModelChanged(M model) {
        // The binder is made on the first change and kept for later ones.
        if (binder == null) {
            binder = createPresenter();
        }
        // viewDelegate is null before onCreateView, so earlier models are dropped, not queued.
        if (viewDelegate != null) {
            binder.viewBindModel(viewDelegate, model);
        }
    }
}

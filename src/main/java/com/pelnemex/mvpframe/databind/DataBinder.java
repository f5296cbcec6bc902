package com.pelnemex.mvpframe.databind;

import com.pelnemex.mvpframe.model.IModel;
import com.pelnemex.mvpframe.view.ViewDelegate;

/**
 * Puts a model's data on a view delegate.
 */
public interface DataBinder<T extends ViewDelegate, M extends IModel> {
    /**
     * DataBindFragment calls this only after its view delegate exists.
     */
    void viewBindModel(T viewDelegate, M model);
}

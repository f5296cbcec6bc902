package com.pelnemex.mvpframe.callback;

/**
 * The one single-method callback: hands one value from a view or task back to its owner.
 */
public interface Callback<T> {
    /**
     * The type and meaning of data are set by each caller.
     */
    void onCallback(T data);
}

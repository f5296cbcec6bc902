package com.pelnemex.mvpframe.view;

/**
 * Tells the owner that the shown page moved from one index to another.
 */
public interface DelegateCallback {
    /**
     * old and now are page indexes; old is the page that was left.
     */
    void pageSelected(int old, int now);
}

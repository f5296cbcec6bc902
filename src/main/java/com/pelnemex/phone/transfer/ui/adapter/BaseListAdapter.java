/*
 * Generic adapter that keeps its rows in one ArrayList and answers count, item and id from it,
 * while AdapterPresenter subclasses bind the row views. Rows can be appended in bulk or singly, or
 * inserted first; a null list or item is ignored, except in addModel.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import com.pelnemex.mvpframe.presenter.AdapterPresenter;
import com.pelnemex.mvpframe.view.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<D, V extends ViewDelegate> extends AdapterPresenter<V> {

    private ArrayList<D> items = new ArrayList<D>();

    public void addItems(List<D> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addModel(Object data) {
        items.add((D) data);
    }

    public void addItemFirst(D data) {
        if (data != null) {
            this.items.add(0, data);
        }
    }

    public ArrayList<D> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after addItemFirst every existing row's id shifts by one.
        return position;
    }
}

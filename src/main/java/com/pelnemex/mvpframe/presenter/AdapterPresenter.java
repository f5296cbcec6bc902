package com.pelnemex.mvpframe.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelnemex.mvpframe.view.ViewDelegate;

/**
 * List adapter whose rows are view delegates of the class it names. A row's delegate is kept in
 * the row view's tag, so a recycled row reuses it.
 */
public abstract class AdapterPresenter<V extends ViewDelegate> extends BaseAdapter {

    /**
     * The class needs a public no-argument constructor, as newInstance requires.
     */
    protected abstract Class<V> getItemDelegateClass();

    protected abstract void bindItem(int position, V holder);

    public abstract void addModel(Object data);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        V holder;
        if (convertView == null) {
            try {
                holder = getItemDelegateClass().newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                // A delegate class that cannot be built fails the list at once instead of showing
                // an empty row.
                throw new RuntimeException("create item delegate failed", e);
            }
            holder.create(LayoutInflater.from(parent.getContext()), parent, null);
            holder.initWidget();
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            // convertView must come from this adapter, so its tag is a delegate of V.
            holder = (V) convertView.getTag();
        }
        // Runs for fresh and recycled rows alike, so bindItem must set every widget it uses.
        bindItem(position, holder);
        return convertView;
    }
}

/*
 * Shows one row per document category with its icon, a file count and a select-all button.
 * subItems holds each category's files and selectedMap its selected files, both keyed by
 * DocsRootDelegate.toFileType of the row's type code. The button shows cancel when every file of a
 * non-empty category is selected, and select-all otherwise. Clicks go to DocSubClickListener,
 * which hands the bulk change to DocSelectRunnable on a pool thread; that runnable posts label and
 * refresh tasks to handler and clears busy.
 */
package com.pelnemex.phone.transfer.ui.adapter.doc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.BaseListAdapter;
import com.pelnemex.phone.transfer.ui.file.callback.OperationCallback;
import com.pelnemex.phone.transfer.ui.docs.AlbumItemView;
import com.pelnemex.phone.transfer.ui.docs.DocsRootDelegate;
import com.app.data.access.provider.DocumentDao;
import com.velraria.data.model.DocumentFile;
import com.velraria.data.model.MediaFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档列表
 */
public class DocSubAdapter extends BaseListAdapter {
    private final String tag = DocSubAdapter.class.getSimpleName();


    int itemWidth;

    /**
     * 按文档类型分组的已选文件
     */
    Map<DocumentDao.DocumentType, List<DocumentFile>> selectedMap = new HashMap<>();

    /**
     * All files of each category; a list's size is the count shown on the row and the set that
     * select-all copies into selectedMap.
     */
    Map<DocumentDao.DocumentType, List<DocumentFile>> subItems = new HashMap<>();

    OperationCallback selectionListener;

    /**
     * 勾选过程中防抖
     */
    volatile boolean busy = false;

    /**
     * Bound to the main looper so tasks posted from the pool thread run on the UI thread.
     */
    Handler handler = new ItemHandler(this, Looper.getMainLooper());

    /**
     * The rows are folders, so callers read them as media files.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ArrayList<MediaFile> getItems() {
        return super.getItems();
    }

    @Override
    protected Class<AlbumItemView> getItemDelegateClass() {
        return AlbumItemView.class;
    }

    @Override
    protected void bindItem(int position, ViewDelegate holder) {
        bindItem(position, (AlbumItemView) holder);
    }

    public void setSelectedMap(Map<DocumentDao.DocumentType, List<DocumentFile>> selectedMap) {
        this.selectedMap = selectedMap;
    }

    public void setSubItems(Map<DocumentDao.DocumentType, List<DocumentFile>> subItems) {
        this.subItems = subItems;
    }

    @Override
    public void addItems(List list) {
        // Clearing first makes addItems replace the rows instead of appending to them.
        getItems().clear();
        super.addItems(list);
    }

    public void setSelectionListener(OperationCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    protected void bindItem(int position, AlbumItemView holder) {
        MediaFile model = (MediaFile) getItem(position);
        if (model != null) {
            bindSubItem(holder, model);
        }
        itemWidth = holder.iconView.getWidth();
    }


    private void bindSubItem(AlbumItemView holder, MediaFile model) {
        holder.setName(model.showName);
        // The type code picks the icon and, through toFileType, is also the key into subItems and
        // selectedMap.
        int type = (int) model.extra;
        holder.setIconByType(type);

        // Without a file list for the category, the count falls back to the model's size field; a
        // category whose list holds 5 files shows 5.
        if (subItems.get(DocsRootDelegate.toFileType(type)) == null) {
            holder.countView.setText(model.size + "");
            Log.d(tag, "initData map null");
        } else {
            holder.countView.setText(subItems.get(DocsRootDelegate.toFileType(type)).size() + "");
            Log.d(tag, "initData map size:" + subItems.get(DocsRootDelegate.toFileType(type)).size());
        }


        if (EventDispatcher.getInstance().isPaused()) {
            holder.checkView.setVisibility(View.INVISIBLE);
        } else {
            holder.checkView.setVisibility(View.VISIBLE);
            // A new listener is created on each bind so that it holds this row's type, model and
            // holder.
            holder.checkView.setOnClickListener(new DocSubClickListener(this, type, model, holder));

            //要其下文件全部选中才能计算全部
            if (subItems.get(DocsRootDelegate.toFileType(type)) != null && subItems.get(DocsRootDelegate.toFileType(type)).size() > 0) {
                // Checked only when every file in a non-empty sub-list is selected. With no
                // selectedMap entry for the type, it stays unchecked.
                holder.checkView.setSelected(selectedMap.get(DocsRootDelegate.toFileType(type)) != null && selectedMap.get(DocsRootDelegate.toFileType(type)).containsAll(subItems.get(DocsRootDelegate.toFileType(type))));
            } else {
                holder.checkView.setSelected(false);
            }

            // The label follows the check state: selected shows cancel, unselected shows
            // select-all.
            if(holder.checkView.isSelected()) {
                holder.checkView.setText(R.string.cancel);
            }else{
                holder.checkView.setText(R.string.allSelect);
            }
        }
    }
}

/*
 * Drives the document screen. It loads documents per type into filesByType and shows one row per
 * type in a category list; after a tap, that type's files appear in a second list that slides in.
 * Loading runs on executor pools, while adapter changes go through handler3 on the main looper.
 * Updates that arrive while a list scrolls or files are selected wait in albumDirty or itemDirty
 * until flushPendingUpdates or a scroll listener replays them. Selections live in selectedByType,
 * a map shared with both adapters and keyed like filesByType.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.storage.MediaUtil;
import com.pelnemex.storage.MicrosdUtil;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.doc.DocAdapter;
import com.pelnemex.phone.transfer.ui.adapter.doc.DocSubAdapter;
import com.pelnemex.phone.transfer.ui.delegate.LoadingDelegate;
import com.pelnemex.phone.transfer.ui.widget.StateLayout.LoadResult;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;
import com.pelnemex.transfer.function.db.dao.DownloadInfoDao;
import com.app.data.access.provider.DocumentDao;
import com.app.data.access.provider.DocumentDao.DocumentType;
import com.velraria.data.model.DocumentFile;
import com.velraria.data.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocsRootDelegate extends LoadingDelegate {
    private final String logTag = "DocsRootDelegate";
    private LinearLayout noDataLayout;
    /**
     * There are two screen modes: modeRoot shows the category list and modeItem shows one type's
     * files. The mode decides which dirty flag a change sets.
     */
    public final int modeRoot = 1;
    public final int modeItem = 2;
    int mode = modeRoot;
    /**
     * Holds one summary row per loaded type, in fileTypes order. A type whose list came back null
     * gets no row.
     */
    List<MediaFile> categories = new ArrayList<MediaFile>();
    List<DocumentFile> currentItems = new ArrayList<>();
    // 区分相册集合
    Map<DocumentType, List<DocumentFile>> filesByType = new HashMap<DocumentType, List<DocumentFile>>();
    // 选中图片
    Map<DocumentType, List<DocumentFile>> selectedByType = new HashMap<DocumentType, List<DocumentFile>>();

    RelativeLayout albumLayout;
    ListView albumList;
    DocSubAdapter rootAdapter = new DocSubAdapter();
    DocAdapter itemAdapter;
    RelativeLayout itemLayout;
    ListView itemList;
    /**
     * Index i here matches position i in getTypeId and getTypeLabel. The last entry is filled from
     * download records instead of the document store.
     */
    DocumentType[] fileTypes = new DocumentType[]{DocumentType.Doc,
            DocumentType.Ppt, DocumentType.Xls, DocumentType.Pdf,
            DocumentType.Apk, DocumentType.Txt,
            DocumentType.Zip, DocumentType.Other};
    /**
     * countItems adds this to the per-type list sizes, and loadRootItems adds the number of
     * entries it drops.
     */
    int totalCount = 0;
    TextView topTitle;
    public TextView allSelectButton;
    /**
     * Set while SelectAllRunnable runs, so AllSelectClickListener skips taps until it ends.
     */
    boolean selectInProgress = false;
    /**
     * The scroll listeners set the scrolling flags. A dirty flag marks an update that was deferred
     * and still has to be shown.
     */
    boolean albumScrolling = false;
    boolean albumDirty = false;
    boolean itemScrolling = false;
    boolean itemDirty = false;
    /**
     * Index of the last opened category row, or -1 before any is opened. It is used to reopen the
     * same type after a refresh.
     */
    int selectedPosition = -1;
    RelativeLayout loadingLayout;
    TextView noDataHint;
    /**
     * 加载相册图片
     */
    final private int MSG_SHOW_ITEMS = 0xF001;
    /**
     * 加载相册目录列表
     */
    final private int MSG_SHOW_ROOT = 0xF002;
    /**
     * 通知列表更新
     */
    final private int MSG_NOTIFY_ITEMS = 0xF003;
    /**
     * Bound to the main looper, so messages and runnables sent from executor threads touch views
     * on the UI thread.
     */
    Handler handler3 = new DocsHandler(this, Looper.getMainLooper());

    public void notifyAdapters() {
        if (rootAdapter != null) {
            rootAdapter.notifyDataSetChanged();
        }
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // While the dispatcher is paused, the hint shows the empty-page text and cannot be tapped.
        // Otherwise it shows the send-file text and stays clickable.
        if (noDataHint != null) {
            noDataHint.setText(EventDispatcher.getInstance().isPaused() ? R.string.loading_page_empty : R.string.connect_pc_sendFile);
            noDataHint.setClickable(EventDispatcher.getInstance().isPaused() ? false : true);
        }
    }

    /**
     * Rebuilds categories, filesByType and a fresh empty selection list for each type, so a reload
     * drops earlier selections. It is called from createLoadState and ReloadRunnable.
     */
    final void loadRootItems() {
        categories.clear();
        filesByType.clear();
        totalCount = 0;
        DocumentDao dao = new DocumentDao(getContext(), false);
        /*
         * 读取各个分类
         */
        for (int i = 0; i < fileTypes.length; i++) {
            DocumentFile dd = null;
            MediaFile root;
            // The first seven types get a counted row from createRootItem. The last one gets a row
            // with size 0 and the id from getTypeId; for example, position 7 gives 10.
            if (i < fileTypes.length - 1) {
                root = createRootItem(i);
            } else {
                root = dd = new DocumentFile();
                dd.showName = getTypeLabel(i);
                dd.size = 0L;
                dd.extra = getTypeId(i);
            }
            // ttype is the id stored in extra, for example 5 for position 2, which toFileType
            // turns back into Xls.
            final int ttype = (Integer) (root.extra);
            // 读取一个标签下所有的图片
            List<DocumentFile> mediaFiles = null;
            if (i < fileTypes.length - 1) {
                mediaFiles = dao.listByType(fileTypes[i]);
            } else {
                // The last row is filled from every DownloadInfo record instead of from
                // DocumentDao.
                List<DownloadInfo> infoList = DownloadInfoDao.getInstance().listAll(getContext());
                mediaFiles = toFileItems(infoList);
            }
            // A null list still gets empty map entries so later lookups by type find a list, but
            // no row is added to categories.
            if (mediaFiles == null) {
                filesByType.put(toFileType(ttype), new ArrayList<DocumentFile>());
                selectedByType.put(toFileType(ttype),
                        new ArrayList<DocumentFile>());
            } else {
                // Stale entries are collected in rmFiles and removed after the loop, so the
                // index-based walk stays valid.
                List<DocumentFile> rmFiles = new ArrayList<DocumentFile>();
                for (int m = 0; m < mediaFiles.size(); m++) {
                    DocumentFile mediaFile = mediaFiles.get(m);
                    // Entries with a size of 0 or less, or whose path no longer exists, are
                    // dropped. Kept entries are tagged with the type id in extra.
                    if (mediaFile.size <= 0 || !new File(mediaFile.path).exists()) {
                        rmFiles.add(mediaFile);
                        continue;
                    }
                    mediaFile.extra = ttype;
                }
                mediaFiles.removeAll(rmFiles);
                totalCount += rmFiles.size();
                filesByType.put(toFileType(ttype), mediaFiles);
                selectedByType.put(toFileType(ttype),
                        new ArrayList<DocumentFile>());
                categories.add(root);
            }
        }
    }

    /**
     * Adds one file under the type for openType; for example, 8 goes to Txt. A new type gets both
     * a file list and an empty selection list, and the visible list is then refreshed at once
     * through flushPendingUpdates.
     */
    public void addFile(DocumentFile dd, int openType) {
        dd.extra = openType;
        if (filesByType.containsKey(toFileType(openType))) {
            filesByType.get(toFileType(openType)).add(dd);
        } else {
            ArrayList<DocumentFile> list = new ArrayList<DocumentFile>();
            list.add(dd);
            this.filesByType.put(toFileType(openType), list);
            selectedByType.put(toFileType(openType),
                    new ArrayList<DocumentFile>());
        }
        if (mode == modeRoot) {
            albumDirty = true;
        } else {
            itemDirty = true;
        }
        flushPendingUpdates();
    }

    /**
     * Turns download records into DocumentFile entries. Both times are divided by 1000 (for
     * example, 1500000 becomes 1500), and extra is left for loadRootItems to set.
     */
    private List<DocumentFile> toFileItems(List<DownloadInfo> infos) {
        List<DocumentFile> result = new ArrayList<DocumentFile>();
        for (DownloadInfo info : infos) {
            DocumentFile dd = new DocumentFile();
            dd.path = info.getSavePath();
            dd.size = info.getFileSize();
            dd.modifiedDate = info.getFinishTime() / 1000L;
            dd.addedDate = info.getCreateTime() / 1000L;
            dd.showName = info.getFileName();
            result.add(dd);
        }
        return result;
    }

    public int countItems() {
        int count = 0;
        for (List<DocumentFile> docs : filesByType.values()) {
            count += docs.size();
        }
        return totalCount + count;
    }

    /**
     * Removes the selected files from the lists first, then deletes each one on storage and from
     * the media store, then clears the selection for that type.
     */
    public void deleteSelected() {
        // Only types that have both a file list and a non-empty selection are touched.
        for (DocumentType type : selectedByType.keySet()) {
            if (filesByType.get(type) != null && selectedByType.get(type) != null
                    && selectedByType.get(type).size() > 0) {
                filesByType.get(type).removeAll(selectedByType.get(type));
                // Paths are collected while each file is deleted through MicrosdUtil, then passed
                // in one batch to MediaUtil.deleteFiles.
                String[] files = new String[selectedByType.get(type).size()];
                int fileIndex = 0;
                for (DocumentFile file : selectedByType.get(type)) {
                    files[fileIndex] = file.path;
                    MicrosdUtil.deleteFile(getContext(), new File(files[fileIndex]));
                    fileIndex++;
                }
                MediaUtil.deleteFiles(getContext(), files);
                selectedByType.get(type).clear();
            }
        }
        // The change is shown at once through flushPendingUpdates, for whichever list the current
        // mode shows.
        if (mode == modeRoot) {
            albumDirty = true;
        } else {
            itemDirty = true;
        }
        flushPendingUpdates();
    }

    @Override
    protected LoadResult createLoadState() {
        // The result depends only on the row count: at least one category row gives SUCCEED, and
        // none gives EMPTY.
        loadRootItems();
        Log.d(logTag, "load_:" + categories.size());
        if (categories == null)
            return LoadResult.ERROR;
        if (categories.size() > 0) {
            return LoadResult.SUCCEED;
        } else {
            return LoadResult.EMPTY;
        }
    }

    private MediaFile createRootItem(int pos) {
        DocumentFile dd = new DocumentFile();
        DocumentDao dao = new DocumentDao(getContext(), false);
        // The row's size is the first element of the array that statByTypes returns for this
        // single type.
        final long[] countAndSize = dao.statByTypes(new DocumentType[]{fileTypes[pos]});
        dd.showName = getTypeLabel(pos);
        dd.size = countAndSize[0];
        dd.extra = getTypeId(pos);
        return dd;
    }

    /*
     * 刷新积压的页面更新
     */
    public void flushPendingUpdates() {
        // Each flag is cleared before its update is queued, so a second call does not queue the
        // same update again.
        if (albumDirty) {
            albumDirty = false;
            handler3.sendEmptyMessage(MSG_SHOW_ROOT);
        }
        if (itemDirty) {
            itemDirty = false;
            // 如果有最近点击位置有效则直接调用，否则交由Handler来重新调用
            if (selectedPosition >= 0 && selectedPosition < categories.size()) {
                handler3.postDelayed(new ShowItemsTask(this), 50);
            } else {
                handler3.sendEmptyMessage(MSG_SHOW_ROOT);
            }
        }
    }

    @Override
    protected View createLoadedView() {
        Log.d(logTag, "createLoadedView");
        // Builds both panels from one layout: the category list and the file list, each wired with
        // its own click, scroll and selection listeners.
        final View myview = layoutInflater.inflate(R.layout.fragment_docsroot, null);
        mode = modeRoot;
        albumLayout = (RelativeLayout) myview.findViewById(R.id.photo_album_layout);
        albumList = (ListView) myview.findViewById(R.id.lv_album);
        albumList.setOnItemClickListener(new AlbumClickListener(this));
        rootAdapter.addItems(categories);
        albumList.addFooterView(layoutInflater.inflate(R.layout.footview, null), null, false);
        rootAdapter.setSubItems(new HashMap<DocumentType, List<DocumentFile>>(filesByType));
        // Both adapters share the same selectedByType map, so a selection made in one shows in the
        // other and in deleteSelected.
        rootAdapter.setSelectedMap(selectedByType);
        rootAdapter.setSelectionListener(new RootSelectionCallback(this));
        albumList.setAdapter(rootAdapter);
        albumList.setOnScrollListener(new AlbumScrollListener(this));
        // 内容条目列表
        this.itemLayout = (RelativeLayout) myview.findViewById(R.id.photo_item_layout);
        itemList = (ListView) myview.findViewById(R.id.lv_item);
        itemList.setOnItemClickListener(new ItemClickListener(this));
        itemList.setOnScrollListener(new ItemScrollListener(this));
        itemAdapter = new DocAdapter(getContext());
        itemAdapter.setSelectedItems(selectedByType);
        itemAdapter.setSelectionListener(new ItemSelectionCallback(this));
        itemList.addFooterView(layoutInflater.inflate(R.layout.footview, null), null, false);
        itemList.setAdapter(itemAdapter);
        ((LinearLayout) myview.findViewById(R.id.layout_back)).setOnClickListener(new BackClickListener(this));
        topTitle = (TextView) myview.findViewById(R.id.tv_topTitle);
        allSelectButton = (TextView) myview.findViewById(R.id.tv_allSelect);
        // While the dispatcher is paused, the all-select button is hidden.
        allSelectButton.setVisibility(EventDispatcher.getInstance().isPaused() ? View.INVISIBLE : View.VISIBLE);
        allSelectButton.setOnClickListener(new AllSelectClickListener(this));
        loadingLayout = (RelativeLayout) myview.findViewById(R.id.loading_layout);
        noDataLayout = (LinearLayout) myview.findViewById(R.id.layout_nodata);
        noDataHint = (TextView) myview.findViewById(R.id.no_data_hint);
        noDataHint.setOnClickListener(new LinkAirClickListener(this));
        noDataHint.setText(EventDispatcher.getInstance().isPaused() ? R.string.loading_page_empty : R.string.connect_pc_sendFile);
        noDataHint.setClickable(EventDispatcher.getInstance().isPaused() ? false : true);

        return myview;
    }

    /**
     * Opens the type at category row position. With anim false it swaps the panels at once; with
     * anim true the caller animates through slideToItems. The list itself is filled later by
     * MSG_SHOW_ITEMS on handler3.
     */
    void showItemsAt(int position, boolean anim) {
        final int itemType = (Integer) (rootAdapter.getItems().get(position).extra);
        selectedPosition = position;
        mode = modeItem;
        if (!anim) {
            albumLayout.setVisibility(View.GONE);
            itemLayout.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        topTitle.setText(rootAdapter.getItems().get(position).showName);
        itemAdapter.setCurrentFolder(toFileType(itemType));
        // currentItems becomes the same list object held in filesByType, not a copy.
        currentItems = filesByType.get(toFileType(itemType));
        if (currentItems == null || currentItems.size() == 0) {
            allSelectButton.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            if (!EventDispatcher.getInstance().isPaused()) {
                allSelectButton.setVisibility(View.VISIBLE);
            }
            // The button reads cancel when every file of this type is already selected (for
            // example, 4 of 4) and all-select otherwise.
            if (selectedByType.get(toFileType(itemType)) != null && currentItems != null &&
                    selectedByType.get(toFileType(itemType)).containsAll(currentItems)) {
                allSelectButton.setText(R.string.cancel);
            } else {
                allSelectButton.setText(R.string.allSelect);
            }
        }
        handler3.sendEmptyMessage(MSG_SHOW_ITEMS);
    }

    /*
     * 动画，底部的相册向左滑
     */
    final void slideToItems() {
        if (itemLayout.getVisibility() != View.VISIBLE) {
            itemLayout.setVisibility(View.VISIBLE);
        }
        // The file panel moves from one parent width to the right into place over 200 ms.
        // HideAlbumsAnimListener then hides the category panel.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(200);// 动画持续时间
        animation.setStartOffset(0);
        animation.setAnimationListener(new HideAlbumsAnimListener(this));
        itemLayout.clearAnimation();
        itemLayout.startAnimation(animation);
    }

    /*
     * 动画，显示相册内容向右滑
     */
    public void slideToAlbums() {
        if (albumLayout.getVisibility() != View.VISIBLE) {
            albumLayout.setVisibility(View.VISIBLE);
        }
        // The file panel moves from its place to one parent width to the right over 200 ms,
        // uncovering the category panel. HideItemsAnimListener then hides the file panel.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(200);// 动画持续时间
        animation.setStartOffset(0);
        animation.setAnimationListener(new HideItemsAnimListener(this));
        itemLayout.clearAnimation();
        itemLayout.startAnimation(animation);
    }

    /**
     * Switches to modeRoot and asks handler3 to rebuild the category list. With anim false the
     * panels are swapped at once.
     */
    public void showAlbums(boolean anim) {
        mode = modeRoot;
        handler3.sendEmptyMessage(MSG_SHOW_ROOT);
        if (!anim) {
            albumLayout.setVisibility(View.VISIBLE);
            itemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears each selection list in place, keeping the objects the adapters hold. After 50 ms,
     * RefreshRootRunnable redraws.
     */
    public void clearSelection() {
        for (List<DocumentFile> list : selectedByType.values()) {
            list.clear();
        }
        handler3.postDelayed(new RefreshRootRunnable(this), 50);
    }

    public void refreshCurrentAdapter() {
        if (mode == modeRoot) {
            rootAdapter.notifyDataSetChanged();
        } else {
            itemAdapter.notifyDataSetChanged();
        }
        // Throws NullPointerException if getRootView() returns null.
        getRootView().invalidate();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns a new flat list of every selected file across all types. An empty selection gives an
     * empty list, not null.
     */
    public List<DocumentFile> getSelectedItems() {
        Collection<List<DocumentFile>> col = selectedByType.values();
        List<DocumentFile> files = new ArrayList<DocumentFile>();
        for (List<DocumentFile> list : col) {
            files.addAll(list);
        }
        return files;
    }

    /**
     * Reloads on the REFRESH_DATA pool. ReloadRunnable decides whether to show the result now or
     * defer it.
     */
    public void refreshData() {
        Log.d(logTag, "refreshData");
        ExecutorManager.getPool("REFRESH_DATA").execute(new ReloadRunnable(this));
    }

    // 分类位置 -> toFileType 使用的类型编号
    private int getTypeId(int viewPosition) {
        switch (viewPosition) {
            case 0:
                return 3;
            case 1:
                return 4;
            case 2:
                return 5;
            case 3:
                return 6;
            case 4:
                return 7;
            case 5:
                return 8;
            case 6:
                return 9;
            default:
                return 10;
        }
    }

    /**
     * Gives the row title for each position. Position 7 uses a localized string, and positions
     * outside 0 to 7 keep OTHER.
     */
    public String getTypeLabel(int viewPosition) {
        String label = "OTHER";
        switch (viewPosition) {
            case 0:
                label = "WORD";
                break;
            case 1:
                label = "PPT";
                break;
            case 2:
                label = "EXCEL";
                break;
            case 3:
                label = "PDF";
                break;
            case 4:
                label = "APK";
                break;
            case 5:
                label = "TXT";
                break;
            case 6:
                label = "ZIP";
                break;
            case 7:
                label = getContext().getString(R.string.other_type);
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * Reverses getTypeId: ids 3 to 9 map to the types in fileTypes order (for example, 6 gives
     * Pdf), and any other id gives Other.
     */
    public static DocumentType toFileType(int openType) {
        switch (openType) {
            case 3:
                return DocumentType.Doc;
            case 4:
                return DocumentType.Ppt;
            case 5:
                return DocumentType.Xls;
            case 6:
                return DocumentType.Pdf;
            case 7:
                return DocumentType.Apk;
            case 8:
                return DocumentType.Txt;
            case 9:
                return DocumentType.Zip;
            default:
                return DocumentType.Other;
        }
    }

}

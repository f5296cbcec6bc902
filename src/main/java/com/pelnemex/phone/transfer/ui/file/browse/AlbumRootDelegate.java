/*
 * Shows the device's image buckets as an album list and, after one is picked, its photos in a
 * grid, with per-album selections for transfer or deletion. loadAlbums fills albumList plus two
 * maps keyed by folder id: albumItems holds each album's photos and selectedItems its selected
 * ones, and both adapters are handed these structures. Edits such as addItemToAlbum and
 * deleteSelected change the data, set albumDirty or itemDirty for the current viewState, and then
 * call scheduleRefresh. Work done on pool threads reaches the UI through mainHandler on the main
 * looper.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
import com.pelnemex.phone.transfer.ui.delegate.LoadingDelegate;
import com.pelnemex.phone.transfer.ui.file.callback.SimpleCallback;
import com.pelnemex.phone.transfer.ui.photofolder.sub.PhotoFolderItemAdapter;
import com.pelnemex.phone.transfer.ui.photofolder.sub.PhotoFolderSubAdapter;
import com.pelnemex.phone.transfer.ui.widget.StateLayout;
import com.app.data.access.provider.ImageDao;
import com.velraria.data.model.DocumentFile;
import com.velraria.data.model.Folder;
import com.velraria.data.model.ImageFile;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumRootDelegate extends LoadingDelegate {
    RelativeLayout albumLayout;
    RelativeLayout itemLayout;
    ListView albumListView;
    GridViewWithHeaderAndFooter itemGridView;
    TextView titleView;
    public TextView selectAllView;
    RelativeLayout loadingLayout;
    LinearLayout emptyLayout;
    TextView noDataHint;

    private final String logTag = "AlbumRootDelegate";
    List<DocumentFile> albumList = new ArrayList<>();
    List<ImageFile> itemList = new ArrayList<>();
    /**
     * Both maps are keyed by an album's mediaId, which is its folder id. Each key put into
     * albumItems also gets an empty list in selectedItems, so lookups for loaded albums find a
     * list.
     */
    Map<String, List<ImageFile>> albumItems = new HashMap<>();
    Map<String, List<ImageFile>> selectedItems = new HashMap<>();

    PhotoFolderSubAdapter albumAdapter = new PhotoFolderSubAdapter();
    PhotoFolderItemAdapter itemAdapter = new PhotoFolderItemAdapter();

    public final int albumState = 1;
    public final int itemState = 2;

    int viewState = albumState;
    /**
     * True for as long as a SelectAllTask runs; SelectAllClickListener drops clicks while it is
     * set.
     */
    boolean selecting = false;
    boolean pendingReload = false;
    boolean albumDirty = false;
    boolean scrolling = false;
    boolean itemDirty = false;
    /**
     * Position in albumAdapter of the open album, or -1 when none is open; it has meaning only in
     * itemState.
     */
    int selectedAlbumIndex = -1;

    SimpleCallback selectionCallback = new RefreshCallback(this);

    private final int MSG_ITEM_STATE = 0xf001;
    private final int MSG_ALBUM_STATE = 0xf002;
    private final int MSG_SELECTION_CHANGED = 0xf003;
    private final int MSG_RESET = 0xf004;

    /**
     * Bound to the main looper, so runnables posted from pool threads run on the UI thread.
     */
    Handler mainHandler = new ListMessageHandler(this, Looper.getMainLooper());

    /**
     * Rebuilds albumList and albumItems from ImageDao. selectedItems is not cleared, but each
     * loaded album's selection list is replaced by an empty one. ReloadTask runs this from a pool
     * thread.
     */
    final void loadAlbums() {
        albumList.clear();
        albumItems.clear();
        ImageDao imageDao = new ImageDao(getContext(), false);
        List<Folder> folders = imageDao.listBuckets();
        if (folders != null) {
            for (Folder folder : folders) {
                ImageFile firstImage = imageDao.firstInBucket(folder.folderId);
                DocumentFile album = toAlbumItem(folder);
                album.extra = firstImage;

                List<ImageFile> images = imageDao.listInBucket(album.mediaId);
                // Collect images that are missing or empty
                List<ImageFile> filtered = new ArrayList<>();
                for (ImageFile img : images) {
                    // Only files that exist and have more than 0 bytes stay: of 3 images where one
                    // has exists false and one has size 0, just 1 remains in the album.
                    if (img.exists && img.size > 0) continue;
                    filtered.add(img);
                }
                images.removeAll(filtered);
                albumItems.put(album.mediaId, images);
                selectedItems.put(album.mediaId, new ArrayList<>());
                albumList.add(album);
            }
        }
    }

    /**
     * When paused, the hint shows loading_page_empty and cannot be clicked; otherwise it shows
     * connect_pc_sendFile and is clickable. noDataHint is null until createLoadedView runs, which
     * is why it is checked.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        if (noDataHint != null) {
            noDataHint.setText(
                    EventDispatcher.getInstance().isPaused() ? R.string.loading_page_empty : R.string.connect_pc_sendFile);
            noDataHint.setClickable(!EventDispatcher.getInstance().isPaused());
        }
    }

    /**
     * Adds one new photo to the albums in memory. Its folder id is read from imageFile.extra,
     * which must hold a String; a null or empty id makes the call do nothing.
     */
    public void addItemToAlbum(ImageFile imageFile) {
        // loadingLayout is set only in createLoadedView, so null means no view exists yet, and a
        // full reload on the REFRESH_ALBUM pool takes the place of the incremental update.
        if (loadingLayout == null) {
            ExecutorManager.getPool("REFRESH_ALBUM").execute(new ReloadTask(this));
            return;
        }

        String folderId = (String) imageFile.extra;
        if (TextUtils.isEmpty(folderId)) return;

        if (albumItems.containsKey(folderId)) {
            // Inserted at index 0, so the new photo comes first in its album.
            albumItems.get(folderId).add(0, imageFile);
        } else {
            ImageDao imageDao = new ImageDao(getContext(), false);
            ArrayList<ImageFile> images = new ArrayList<>();
            images.add(imageFile);
            albumItems.put(folderId, images);
            selectedItems.put(folderId, new ArrayList<>());
            Log.d(logTag, "mFolderId:" + folderId);
            // If the bucket is not found, the photo list and selection list are still stored, but
            // no row is added to albumList.
            Folder folder = imageDao.findBucket(folderId);
            if (folder != null) {
                Log.d(logTag, "fileModel:" + folder.toString());
                DocumentFile album = toAlbumItem(folder);
                album.extra = imageFile;
                albumList.add(album);
            } else {
                Log.d(logTag, "fileModel == null");
            }
        }

        if (viewState == albumState) {
            albumDirty = true;
        } else {
            itemDirty = true;
        }
        scheduleRefresh();
    }

    /**
     * Flattens all albums' photos into a new list, in HashMap iteration order, which is
     * unspecified.
     */
    public List<ImageFile> getAllItems() {
        List<ImageFile> all = new ArrayList<>();
        for (List<ImageFile> items : albumItems.values()) {
            all.addAll(items);
        }
        return all;
    }

    /**
     * Loads the albums synchronously: zero albums gives EMPTY, and one or more gives SUCCEED.
     */
    @Override
    protected StateLayout.LoadResult createLoadState() {
        loadAlbums();
        Log.d(logTag, "load_:" + albumList.size());
        if (albumList == null) return StateLayout.LoadResult.ERROR;
        if (albumList.size() <= 0) return StateLayout.LoadResult.EMPTY;
        return StateLayout.LoadResult.SUCCEED;
    }

    /**
     * size carries the bucket's image count, and mediaId carries its folder id, which is the key
     * in albumItems and selectedItems.
     */
    private DocumentFile toAlbumItem(Folder folder) {
        DocumentFile album = new DocumentFile();
        album.showName = folder.showName;
        album.path = folder.path;
        album.size = folder.count;
        album.mediaId = folder.folderId;
        album.canDelete = folder.canDelete;
        album.exists = folder.exists;
        return album;
    }

    /**
     * Callers set albumDirty or itemDirty first. Each call posts its own UpdateFlagsRunnable to
     * run on the main looper 50 ms later.
     */
    public void scheduleRefresh() {
        mainHandler.postDelayed(new UpdateFlagsRunnable(this), 50L);
    }

    /**
     * Builds both screens in one layout and wires their listeners and adapters to this delegate.
     * After it returns, loadingLayout is non-null, which addItemToAlbum and refreshData use to
     * tell whether a view exists. It always starts in albumState.
     */
    @Override
    protected View createLoadedView() {
        Log.d(logTag, "createLoadedView");
        View view = layoutInflater.inflate(R.layout.fragment_photoroot, null);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        noDataHint = (TextView) view.findViewById(R.id.no_data_hint);
        noDataHint.setOnClickListener(new MoreClickListener(this));
        noDataHint.setText(EventDispatcher.getInstance().isPaused() ? R.string.loading_page_empty : R.string.connect_pc_sendFile);
        noDataHint.setClickable(!EventDispatcher.getInstance().isPaused());
        viewState = albumState;
        albumLayout = (RelativeLayout) view.findViewById(R.id.photo_album_layout);
        albumListView = (ListView) view.findViewById(R.id.lv_album);
        // On older Android releases, ListView accepts footers only before setAdapter, so the
        // footer is added first.
        albumListView.addFooterView(layoutInflater.inflate(R.layout.footview, null), null, false);
        albumListView.setOnItemClickListener(new ItemClickListener(this));
        albumListView.setOnScrollListener(new ScrollStateListener(this));
        albumAdapter.addItems(albumList);
        albumAdapter.setSelectedMap(selectedItems);
        albumAdapter.setSelectStateListener(new OperationListener(this));
        // new HashMap copies the entries as they stand now. Folders added to albumItems later are
        // missing from this copy, but its lists are the same objects as those in albumItems.
        albumAdapter.setAllItemsMap(new HashMap<>(albumItems));
        albumListView.setAdapter(albumAdapter);
        itemLayout = (RelativeLayout) view.findViewById(R.id.photo_item_layout);
        itemGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gv_item);
        itemGridView.addFooterView(layoutInflater.inflate(R.layout.footview, null), null, false);
        itemAdapter.setSelectedMap(selectedItems);
        itemAdapter.setSelectListener(selectionCallback);
        itemGridView.setAdapter(itemAdapter);
        itemGridView.setOnItemClickListener(new ImageItemClickListener(this));
        itemGridView.setOnScrollListener(new AlbumScrollListener(this));
        ((LinearLayout) view.findViewById(R.id.layout_back)).setOnClickListener(new BackClickListener(this));
        titleView = (TextView) view.findViewById(R.id.tv_topTitle);
        selectAllView = (TextView) view.findViewById(R.id.tv_allSelect);
        itemAdapter.setSelectStateListener(new AlbumSelectionCallback(this));
        selectAllView.setOnClickListener(new SelectAllClickListener(this));
        return view;
    }

    /**
     * Opens one album's grid; position indexes albumAdapter's items. With animate false, the
     * layouts are swapped here at once; otherwise their visibility is left alone. It ends by
     * sending MSG_ITEM_STATE.
     */
    final void enterItemState(int position, boolean animate) {
        String folderId = albumAdapter.getItems().get(position).mediaId;
        selectedAlbumIndex = position;
        viewState = itemState;
        if (!animate) {
            albumLayout.setVisibility(View.GONE);
            itemLayout.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        titleView.setText(albumAdapter.getItems().get(position).showName);
        Log.d(logTag, "changeToItemState mItemDirId:" + folderId);
        itemList = albumItems.get(folderId);
        itemAdapter.setCurrentFolder(folderId);
        // The label shows cancel only when every photo is already selected: with 4 photos and 4
        // selected it shows cancel, and with 3 selected it shows allSelect. An empty album also
        // gets cancel, because containsAll of an empty list is true.
        if (itemList == null || selectedItems.get(folderId) == null || !selectedItems.get(folderId).containsAll(itemList)) {
            selectAllView.setText(R.string.allSelect);
        } else {
            selectAllView.setText(R.string.cancel);
        }
        mainHandler.sendEmptyMessage(MSG_ITEM_STATE);
    }

    /**
     * The grid slides in from one parent width to the right over 200 ms. HideListAnimListener
     * hides the album list only when the slide ends, so the list stays behind the grid while it
     * moves.
     */
    final void showItemLayout() {
        if (itemLayout.getVisibility() != View.VISIBLE) {
            itemLayout.setVisibility(View.VISIBLE);
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(200L);
        animation.setStartOffset(0L);
        animation.setAnimationListener(new HideListAnimListener(this));
        itemLayout.clearAnimation();
        itemLayout.startAnimation(animation);
    }

    /**
     * The album list is made visible first. The grid then slides from 0 to one parent width right
     * over 200 ms, and HideItemAnimListener sets it GONE at the end.
     */
    public void showAlbumLayout() {
        if (albumLayout.getVisibility() != View.VISIBLE) {
            albumLayout.setVisibility(View.VISIBLE);
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(200L);
        animation.setStartOffset(0L);
        animation.setAnimationListener(new HideItemAnimListener(this));
        itemLayout.clearAnimation();
        itemLayout.startAnimation(animation);
    }

    /**
     * Does nothing while already in albumState. Otherwise it drops the album index, sends
     * MSG_ALBUM_STATE, and runs LoadCompleteRunnable 50 ms later; viewState itself is not changed
     * here.
     */
    public void backToAlbums(boolean needReload) {
        if (viewState != albumState) {
            selectedAlbumIndex = -1;
            mainHandler.sendEmptyMessage(MSG_ALBUM_STATE);
            mainHandler.postDelayed(new LoadCompleteRunnable(this, needReload), 50L);
        }
    }

    /**
     * Empties each album's selection list but keeps the keys, so later lookups still find a list.
     */
    public void clearSelection() {
        for (List<ImageFile> items : selectedItems.values()) {
            items.clear();
        }
        mainHandler.postDelayed(new SelectAllRunnable(this), 50L);
    }

    /**
     * In item state, selectedAlbumIndex must be a valid position. The label shows allSelect only
     * when the selection list and the grid items both exist and not all items are selected; in
     * every other case it shows cancel.
     */
    public void refreshSelectionView() {
        if (viewState == albumState) {
            albumAdapter.notifyDataSetChanged();
        } else {
            if (selectedItems.get(albumAdapter.getItems().get(selectedAlbumIndex).mediaId) != null
                    && itemAdapter.getItems() != null
                    && !selectedItems.get(albumAdapter.getItems().get(selectedAlbumIndex).mediaId).containsAll(itemAdapter.getItems())) {
                selectAllView.setText(R.string.allSelect);
            } else {
                selectAllView.setText(R.string.cancel);
            }
            itemAdapter.notifyDataSetChanged();
        }
        getRootView().invalidate();
    }

    /**
     * Gathers the selections of all albums into a new list, so its size is the total count across
     * albums.
     */
    public List<ImageFile> getSelectedItems() {
        Collection<List<ImageFile>> values = selectedItems.values();
        List<ImageFile> items = new ArrayList<>();
        for (List<ImageFile> imgs : values) {
            items.addAll(imgs);
        }
        return items;
    }

    /**
     * Both branches run on the REFRESH_ALBUM pool: ReloadRunnable when no view exists yet, and
     * CheckEmptyRunnable otherwise.
     */
    public void refreshData() {
        if (loadingLayout == null) {
            ExecutorManager.getPool("REFRESH_ALBUM").execute(
                    new ReloadRunnable(this));
        } else {
            Log.d(logTag, "refreshData");
            ExecutorManager.getPool("REFRESH_ALBUM").execute(
                    new CheckEmptyRunnable(this));
        }
    }

    public int getViewState() {
        return viewState;
    }

    public void postRefresh() {
        mainHandler.post(new PostCountEventRunnable(this));
    }

    /**
     * For each folder with a non-empty selection, this removes the selected photos from
     * albumItems, deletes each file through MicrosdUtil, then passes all paths to
     * MediaUtil.deleteImages in one call. For example, folder A with 5 photos and 2 selected keeps
     * 3; folder B with its only photo selected is dropped from albumItems and albumList, and if B
     * is open the view goes back to albums without reload.
     */
    public void deleteSelected() {
        List<String> toNotify = new ArrayList<>();
        // Stays empty in albumState, so no folder matches it and backToAlbums is not called.
        String currentFolderId = "";
        if (viewState == itemState) {
            currentFolderId = albumAdapter.getItems().get(selectedAlbumIndex).mediaId;
        }
        for (String folderId : selectedItems.keySet()) {
            if (albumItems.get(folderId) == null || selectedItems.get(folderId) == null || selectedItems.get(folderId).size() <= 0) {
                continue;
            }
            albumItems.get(folderId).removeAll(selectedItems.get(folderId));
            String[] paths = new String[selectedItems.get(folderId).size()];
            int i = 0;
            for (ImageFile imgFile : selectedItems.get(folderId)) {
                paths[i] = imgFile.path;
                MicrosdUtil.deleteFile(getContext(), new File(paths[i]));
                i++;
            }
            MediaUtil.deleteImages(getContext(), paths);
            if (albumItems.get(folderId).size() == 0) {
                Log.d(logTag, "mAlbumDatas1:" + albumList.size());
                albumItems.remove(folderId);
                if (!TextUtils.isEmpty(currentFolderId) && currentFolderId.equals(folderId)) {
                    backToAlbums(false);
                }
                DocumentFile toRemove = null;
                for (DocumentFile album : albumList) {
                    // Only the first row with this folder id is removed.
                    if (album.mediaId.equals(folderId)) {
                        toRemove = album;
                        break;
                    }
                }
                if (toRemove != null) {
                    albumList.remove(toRemove);
                }
            }
            toNotify.add(folderId);
        }
        // Selections are cleared after the loop because the loop still reads them; the keys stay
        // in selectedItems with empty lists.
        for (String folderId : toNotify) {
            selectedItems.get(folderId).clear();
        }
        Log.d(logTag, "mAlbumDatas2:" + albumList.size());
        if (viewState == albumState) {
            albumDirty = true;
        } else {
            itemDirty = true;
        }
        scheduleRefresh();
    }
}

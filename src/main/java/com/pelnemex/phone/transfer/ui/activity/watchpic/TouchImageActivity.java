/*
 * Pages through a list of photos full screen and mirrors the photo selection of whichever gallery
 * adapter opened it. One of the two static setters picks the adapter and points pictureList at its
 * items. onCreate then builds the pager, closes at once when there is nothing to show, and starts
 * on the requested page. ImagePagerAdapter loads each page's file through the image loader and
 * keeps a position-to-view map that getCurrentImageView and onDestroy rely on. A server event
 * listener stays registered from the end of onCreate until onDestroy.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.mobiletransfer.imageviewtouch.ImageViewTouch;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.PhotoAdapter;
import com.pelnemex.phone.transfer.ui.photofolder.sub.PhotoFolderItemAdapter;
import com.pelnemex.storage.MediaUtil;
import com.pelnemex.storage.MicrosdUtil;
import com.velraria.data.model.ImageFile;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the gallery's photos full screen, one a page, from the adapter of the photos tab or of an
 * open album, and lets the shown photo be selected for sending. The adapter is handed over through
 * a static setter before the activity starts; the intent extra "position" is the first page.
 */
public class TouchImageActivity extends FragmentActivity implements View.OnClickListener {

    /** Selection of the photos tab, when the viewer was opened from it. */
    static PhotoAdapter primarySelection;
    /** Selection of an album, when the viewer was opened from one. */
    static PhotoFolderItemAdapter secondarySelection;
    /** The pages: the live item list of the adapter handed over. */
    static List<ImageFile> pictureList = new ArrayList<>();

    /**
     * Clears the other adapter so only one selection source is set; toggleSelection, refreshViews
     * and onDialogConfirmed all test primarySelection first.
     */
    @SuppressWarnings("unchecked")
    public static void setPhotoAdapter(PhotoAdapter adapter) {
        primarySelection = adapter;
        secondarySelection = null;
        pictureList = adapter.getItems();
    }

    /**
     * Same hand-over for an album: sets secondarySelection and clears primarySelection, so a
     * viewer opened earlier from the photos tab does not keep writing to that tab's selection.
     */
    @SuppressWarnings("unchecked")
    public static void setAdapter(PhotoFolderItemAdapter adapter) {
        secondarySelection = adapter;
        primarySelection = null;
        pictureList = adapter.getItems();
    }

    View rootView;
    ImagePagerAdapter adapter;
    MyViewPager viewPager;
    int currentPosition;
    private ViewGroup headerLayout;
    private TextView pageTextView;
    /** The send bar; hidden in this viewer, selection is sent from Home. */
    View bottomLayout;
    /** The select button, shown only while items can be sent (see updateShareView). */
    ImageView selectButton;
    ImageView shareView;
    RelativeLayout loadingLayout;
    boolean locked = false;
    boolean headerVisible = false;
    /**
     * Bound to the main looper, so tasks posted from the worker thread in onDialogConfirmed, and
     * from updateShareView, run on the UI thread.
     */
    Handler handler = new ActivityHandler(this, Looper.getMainLooper());
    private EventDispatcher.Listener<Object> serverListener = new ServerEventListener(this);

    ImageViewTouch.OnZoomChangeListener zoomListener = new TouchImageZoomListener(this);
    ImageViewTouch.OnImageViewTouchSingleTapListener singleTapListener = new TouchImageTapListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.viewpager, null);
        setContentView(rootView);

        headerLayout = (ViewGroup) findViewById(R.id.ll_header);
        pageTextView = (TextView) findViewById(R.id.tv_page);
        bottomLayout = findViewById(R.id.layout_send);
        bottomLayout.setVisibility(View.GONE);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        selectButton = (ImageView) findViewById(R.id.iv_selectPic);
        selectButton.setOnClickListener(this);
        // Both fields name the same view, so whatever is done through shareView acts on the select
        // button.
        shareView = selectButton;
        findViewById(R.id.iv_back).setOnClickListener(this);

        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        // Keeps only the shown page and one on each side alive, so imageViewMap holds at most
        // three views and destroyItem clears the rest.
        viewPager.setOffscreenPageLimit(1);
        // Converts 40 dp to pixels, rounding by adding 0.5 before the cast: density 2.0 gives
        // 80.5, so 80 px; density 1.5 gives 60.5, so 60 px.
        viewPager.setPageMargin((int) (40 * getResources().getDisplayMetrics().density + 0.5f));
        viewPager.setPageMarginDrawable(new ColorDrawable(Color.BLACK));

        // Checked before the adapter is made, so on finishing here adapter stays null and
        // getCurrentImageView, called from onDestroy, returns null instead of reaching the map.
        if (pictureList == null || pictureList.isEmpty()) {
            finish();
            return;
        }
        adapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener2(this));
        // Clamps a too-large starting page to the last photo: position 10 with 4 photos opens page
        // 3.
        currentPosition = Math.min(getIntent().getIntExtra("position", 0), pictureList.size() - 1);
        viewPager.setCurrentItem(currentPosition, false);
        refreshViews();
        showHeader();
        EventDispatcher.getInstance().addListener(serverListener);
    }

    @Override
    protected void onDestroy() {
        EventDispatcher.getInstance().removeListener(serverListener);
        ImageViewTouch imageView = getCurrentImageView();
        if (imageView != null) {
            imageView.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_selectPic:
                toggleSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Selects or unselects the shown photo in the adapter it came from; the page shows the new count
     * when it resumes (the adapters' done callbacks delete the selection, so they are not called).
     */
    private void toggleSelection() {
        // The shown page, as held in currentPosition; one index serves both adapters because
        // pictureList is the item list of whichever adapter was set.
        ImageFile item = pictureList.get(currentPosition);
        boolean select = !selectButton.isSelected();
        if (primarySelection != null) {
            // The photos tab keeps its checked items in lists keyed by each item's extra value;
            // when no list exists for this item's key, nothing changes and the button keeps its
            // state.
            List<ImageFile> checked = primarySelection.getCheckedItemsByHeader().get(item.extra);
            if (checked == null) {
                return;
            }
            // The contains check keeps a photo from being added twice; unselecting removes it
            // whether or not it was there.
            if (select && !checked.contains(item)) {
                checked.add(item);
            } else if (!select) {
                checked.remove(item);
            }
        } else if (secondarySelection != null) {
            if (select && !secondarySelection.getSelectedItems().contains(item)) {
                secondarySelection.addSelectedItem(item);
            } else if (!select) {
                secondarySelection.removeSelectedItem(item);
            }
        }
        // Reached for the album case and also when neither adapter is set; the early return above
        // is the only path that leaves the button as it was.
        selectButton.setSelected(select);
    }

    /** Select button, title and share state for the shown page. */
    void refreshViews() {
        // With an empty list there is no page to describe, and the get below would throw.
        if (pictureList.isEmpty()) {
            return;
        }
        ImageFile item = pictureList.get(currentPosition);
        // Reads from the same adapter toggleSelection writes to, with primarySelection checked
        // first; if neither is set the button keeps its previous state.
        if (primarySelection != null) {
            selectButton.setSelected(primarySelection.isItemChecked(item));
        } else if (secondarySelection != null) {
            selectButton.setSelected(secondarySelection.getSelectedItems().contains(item));
        }
        refreshTitle();
        updateShareView();
    }

    void refreshTitle() {
        // Bounds are checked because the list can shrink under the pager; the title is the path's
        // last name, so /sdcard/DCIM/a.jpg shows a.jpg.
        if (currentPosition >= 0 && currentPosition < pictureList.size()) {
            pageTextView.setText(new File(pictureList.get(currentPosition).path).getName());
        }
    }

    void updateShareView() {
        handler.post(new ShareIconVisibilityTask(this));
    }

    /**
     * Deleting the selected photos was confirmed: the files are removed and the media store
     * updated off the UI thread, then ClearSelectionTask drops them from the pages.
     */
    void onDialogConfirmed() {
        loadingLayout.setVisibility(View.VISIBLE);
        // With no adapter set, an empty list is used: no file is touched, but the media store call
        // and ClearSelectionTask still run.
        final List<ImageFile> selected = primarySelection != null ? primarySelection.getSelectedItems()
                : secondarySelection != null ? secondarySelection.getSelectedItems() : new ArrayList<ImageFile>();
        // Deleting files and updating the media store are kept off the UI thread on the shared
        // large pool.
        ExecutorManager.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                // Each file is deleted as its path is collected, then the media store is told
                // about all the paths in one call.
                String[] paths = new String[selected.size()];
                for (int i = 0; i < paths.length; i++) {
                    paths[i] = selected.get(i).path;
                    MicrosdUtil.deleteFile(TouchImageActivity.this, new File(paths[i]));
                }
                MediaUtil.deleteImages(TouchImageActivity.this, paths);
                handler.post(new ClearSelectionTask(TouchImageActivity.this));
            }
        });
    }

    /** Null when the shown page has no live image view. */
    final ImageViewTouch getCurrentImageView() {
        // Keyed by pager position, so the lookup is null when that position has no instantiated
        // page or its page was already destroyed.
        return adapter == null ? null : adapter.imageViewMap.get(viewPager.getCurrentItem());
    }

    final void showHeader() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(500);
        headerLayout.startAnimation(animation);
        headerLayout.setVisibility(View.VISIBLE);
        headerVisible = true;
    }

    final void hideHeader() {
        // Starts a 500 ms fade-out, then clears headerVisible and sets the bar GONE in the same
        // call.
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(500);
        headerLayout.startAnimation(animation);
        headerVisible = false;
        headerLayout.setVisibility(View.GONE);
    }

    /**
     * Builds one zoomable image page per entry of pictureList and records each page's image view
     * by position.
     */
    class ImagePagerAdapter extends PagerAdapter {
        /** Page position to its live image view. */
        Map<Integer, ImageViewTouch> imageViewMap = new HashMap<>();
        private final LayoutInflater inflater;
        private final DisplayImageOptions options;

        ImagePagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // Missing or unreadable files show the default photo; images are cached in memory and
            // on disk, scaled exactly, faded in over 300 ms and decoded as RGB_565, two bytes a
            // pixel instead of four for ARGB_8888.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.ic_photo_default)
                    .showImageOnFail(R.mipmap.ic_photo_default)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            // Reads the static list at each call, so once items are removed and the adapter is
            // notified the pager sees the new count.
            return pictureList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching so the page can be added to the container by hand below,
            // as instantiateItem requires.
            View pagerView = inflater.inflate(R.layout.item_pager_image, container, false);
            ImageViewTouch imageView = (ImageViewTouch) pagerView.findViewById(R.id.image);
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setSingleTapListener(singleTapListener);
            imageView.setZoomChangeListener(zoomListener);
            ProgressBar loading = (ProgressBar) pagerView.findViewById(R.id.loading);
            // The path is wrapped as a file URI for the image loader, and the listener gets this
            // page's spinner.
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(pictureList.get(position).path),
                    imageView, options, new ImageLoadProgressListener(this, loading));
            container.addView(pagerView);
            imageViewMap.put(position, imageView);
            return pagerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            ImageViewTouch imageView = imageViewMap.remove(position);
            if (imageView != null) {
                imageView.clear();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on every change, since removals shift the positions.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

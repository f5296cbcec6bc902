/*
 * Runs the home screen's tabbed media browser. Pages are addressed by pager index: 0
 * PhotoPresenter, 1 AlbumFragment, 2 VideoPresenter, 3 MusicPresenter and 4 PhotoFolderPresenter.
 * initWidget binds the views and click handlers, and setupViewPager then builds the adapter and
 * the page-change handling. The other methods route incoming file messages, count-bearing refresh
 * events, send, cancel and delete actions, and empty-view updates to the matching page.
 * pagerAdapter stays null until setupViewPager runs: onRefreshData, addAdapterData and
 * onPageResume return early in that case, while the other page methods dereference it. A second
 * back press within 2 seconds stops the services and ends the process.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.airmore.iJetty.server.WebService;
import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.mvpframe.presenter.FragmentPresenter;
import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.mvpframe.view.DelegateCallback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.RefreshEvent;
import com.pelnemex.phone.transfer.service.ObserverService;
import com.pelnemex.phone.transfer.support.TransferItemManager;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.media.presenter.MusicPresenter;
import com.pelnemex.phone.transfer.ui.media.presenter.PhotoPresenter;
import com.pelnemex.phone.transfer.ui.media.presenter.VideoPresenter;
import com.pelnemex.phone.transfer.ui.photofolder.AlbumFragment;
import com.pelnemex.phone.transfer.ui.media.presenter.photo.PhotoFolderPresenter;
import com.pelnemex.phone.transfer.ui.widget.FabImageView;
import com.pelnemex.phone.transfer.ui.widget.PagerSlidingTabStrip;
import com.pelnemex.phone.transfer.ui.widget.ResideLayout;
import com.pelnemex.phone.transfer.util.CleanupUtils;
import com.pelnemex.phone.transfer.util.DensityUtils;
import com.pelnemex.phone.transfer.util.TaskRunner;
import com.pelnemex.transfer.function.event.TypedMessage;
import com.pelnemex.transfer.function.jetty.server.TransferWebService;
import com.d.c.a.ActivityStack;
import com.velraria.data.model.AudioItem;
import com.velraria.data.model.DocumentFile;
import com.velraria.data.model.ImageFile;
import com.velraria.data.model.VideoFile;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class HomeDelegate<T> extends ViewDelegate {

    private final String TAG = "HomeDelegate";
    private DisplayMetrics displayMetrics;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    public NormalDialog contentPanel;
    public FabImageView fabButton;
    public TextView sendFileText;
    private RelativeLayout sendLayout;
    private ImageView cancelSendButton;
    private ImageView deleteFileButton;
    public ImageView redPointImage;
    public ResideLayout resideLayout;
    public ImageView topImage;
    public ImageView bottomImage;
    public ImageView userHeadImage;
    public TextView userNameText;
    public LinearLayout noLinkLayout;
    /**
     * Public flag set true by playEntryAnimation and at the start of every slide leg, and set
     * false only when the bottom image's slide ends.
     */
    public boolean animationRunning = true;
    /**
     * Starts at 0 to match the pager's first page and is updated in onPageSelected. cancelSendFile
     * and onPageResume read it, while the other page methods ask the pager through
     * getCurrentPosition.
     */
    int last_position = 0; //记录上一次显示位置
    /**
     * Set through setPageListener. It receives the previous and the new index on every page
     * selection.
     */
    DelegateCallback pageListener;
    /**
     * Set through setCallback. The FAB click handler calls it with null whenever the connect
     * branch is not taken.
     */
    Callback<String> callback;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Kept for the dp and sp conversions in setupViewPager, so initWidget has to run before
        // that method.
        displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Returning true consumes every touch on the title bar, so the event goes no further up
        // the view hierarchy's touch handling.
        findView(R.id.rl_title_bar).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        noLinkLayout = (LinearLayout) findView(R.id.no_link_layout);
        // Stays hidden until playEntryAnimation makes it visible.
        noLinkLayout.setVisibility(View.GONE);
        topImage = (ImageView) findView(R.id.top_img);
        bottomImage = (ImageView) findView(R.id.bottom_img);
        tabStrip = (PagerSlidingTabStrip) findView(R.id.tabs);
        viewPager = (ViewPager) findView(R.id.pager);
        fabButton = (FabImageView) findView(R.id.fab);
        deleteFileButton = (ImageView) findView(R.id.iv_deleteFile);
        redPointImage = (ImageView) findView(R.id.iv_red_point);
        resideLayout = (ResideLayout) findView(R.id.reside_layout);
        resideLayout.setPanelRightFlingType(ResideLayout.FlingType.FIXED);
        findView(R.id.iv_menu).setOnClickListener(new ToggleClickListener(this));
        userNameText = (TextView) findView(R.id.tv_userName);
        userHeadImage = (ImageView) findView(R.id.iv_user_head);
        sendLayout = (RelativeLayout) findView(R.id.layout_send);
        sendFileText = (TextView) findView(R.id.tv_sendFile);
        cancelSendButton = (ImageView) findView(R.id.tv_cancelSendFile);
        // Each of these listener classes is given this delegate so that its click can call back
        // into the delegate's methods.
        sendFileText.setOnClickListener(new SendClickListener(this));
        // Only simplified Chinese for China (language zh, country CN) hides the hot entry; every
        // other locale, including other Chinese variants, shows both entries, and the star entry
        // is visible in both branches.
        if ("zh".equals(Locale.getDefault().getLanguage()) && "CN".equalsIgnoreCase(Locale.getDefault().getCountry())) {
            findView(R.id.star_layout).setVisibility(View.VISIBLE);
            findView(R.id.hot_layout).setVisibility(View.GONE);
        } else {
            findView(R.id.star_layout).setVisibility(View.VISIBLE);
            findView(R.id.hot_layout).setVisibility(View.VISIBLE);
        }
        cancelSendButton.setOnClickListener(new RefreshClickListener(this));
        deleteFileButton.setOnClickListener(new DeleteClickListener(this));
    }


    /**
     * Compares each page's loaded count with the count the event reports, and posts a reload on
     * TaskRunner's handler when they differ. List pages count the adapter items plus
     * getDeleteSize(), so items pending deletion still count as loaded. With photoCount 100, for
     * example, 95 shown plus 5 deleted gives 100 and nothing happens, while 96 plus 5 gives 101
     * and a photo refresh is posted after 50 ms.
     */
    public void onRefreshData(RefreshEvent action) {
        Logger.debug(TAG, "onChange RefreshData");
        // A bare event (a list telling of its own reload) carries no counts: nothing to compare.
        if (pagerAdapter == null || action.photoCount < 0) {
            return;
        }
        if (pagerAdapter.getItem(0) != null) {
            PhotoPresenter photoFragment = (PhotoPresenter) pagerAdapter.getItem(0);
            // A null photo adapter returns from the whole method, so the album, video, document
            // and music checks are also skipped for this event.
            if (photoFragment.getAdapter() == null)
                return;
            int allCount = photoFragment.getAdapter().getItems().size() + photoFragment.getDeleteSize();
            Logger.debug(TAG, "photo allCount:" + allCount + "DeleteSize:" + photoFragment.getDeleteSize() + "RealSize:" + action.photoCount);

            if (allCount != action.photoCount) {
                TaskRunner.getHandler().postDelayed(() -> {
                    photoFragment.refresh();
                }, 50);
            }
        }
        if (pagerAdapter.getItem(1) != null) {
            AlbumFragment albumFragment = (AlbumFragment) pagerAdapter.getItem(1);
            // The album page checks its own photo count against the same photoCount. Its reload is
            // delayed 1000 ms rather than 50 ms.
            int allCount = albumFragment.getPhotoCount();
            Logger.debug(TAG, "photoAlbum allCount:" + allCount + "RealSize:" + action.photoCount);
            if (allCount != action.photoCount) {
                TaskRunner.getHandler().postDelayed(() -> {
                    albumFragment.load();
                }, 1000);
            }
        }
        if (pagerAdapter.getItem(2) != null && ((VideoPresenter) pagerAdapter.getItem(2)).getAdapter() != null) {
            VideoPresenter videoFragment = (VideoPresenter) pagerAdapter.getItem(2);
            // Like the music branch, this skips the page while its adapter is null.
            int allCount = videoFragment.getAdapter().getItems().size() + videoFragment.getDeleteSize();
            Logger.debug(TAG, "video allCount:" + allCount + "getDeleteSize:" + videoFragment.getDeleteSize() + "realSize:" + action.videoCount);
            if (allCount != action.videoCount) {
                TaskRunner.getHandler().postDelayed(() -> {
                    videoFragment.refresh();
                }, 50);
            }
        }
        if (pagerAdapter.getItem(4) != null) {
            PhotoFolderPresenter docFragment = (PhotoFolderPresenter) pagerAdapter.getItem(4);
            // The folder page is compared with docCount, and on a mismatch only its thumbnails are
            // refreshed.
            int allCount = docFragment.getDocCount();
            Logger.debug(TAG, "doc allCount:" + allCount + "realSize:" + action.docCount);
            if (allCount != action.docCount) {
                TaskRunner.getHandler().postDelayed(() -> {
                    docFragment.refreshThumbnails();
                }, 50);
            }
        }
        if (pagerAdapter.getItem(3) != null) {
            MusicPresenter musicFragment = (MusicPresenter) pagerAdapter.getItem(3);
            // The music page is skipped alone when its adapter is null, and the method then ends.
            if (musicFragment.getAdapter() != null) {
                int allCount = musicFragment.getAdapter().getItems().size() + musicFragment.getDeleteSize();
                Log.d(TAG, "music allCount:" + allCount + "realSize:" + action.musicCount);
                if (allCount != action.musicCount) {
                    TaskRunner.getHandler().postDelayed(() -> {
                        musicFragment.refresh();
                    }, 50);
                }
            }
        }
    }

    /**
     * Delivers one file to the page or pages for its fileType. Type 0 is a video, type 1 an image
     * that goes to both the album and the photo page, type 2 audio, and every other value is
     * handled as a DocumentFile. modelObj is cast before the page check, so a model whose class
     * does not match fileType throws ClassCastException.
     */
    public void addAdapterData(TypedMessage msg) {
        Log.d(TAG, "addAdapterData");
        if (pagerAdapter == null) {
            return;
        }
        Log.d(TAG, "addAdapterData123");
        switch (msg.fileType) {
            case 0:
                VideoFile videoFile = (VideoFile) msg.modelObj;
                if (null != pagerAdapter.getItem(2)) {
                    ((VideoPresenter) pagerAdapter.getItem(2)).showVideoItem(videoFile);
                }
                break;
            case 1:
                ImageFile imageFile = (ImageFile) msg.modelObj;
                if (null != pagerAdapter.getItem(1)) {
                    ((AlbumFragment) pagerAdapter.getItem(1)).addPhotoItem(imageFile);
                }
                if (null != pagerAdapter.getItem(0)) {
                    ((PhotoPresenter) pagerAdapter.getItem(0)).showPhotoItem(imageFile);
                }
                break;
            case 2:
                AudioItem audioItem = (AudioItem) msg.modelObj;
                if (null != pagerAdapter.getItem(3)) {
                    ((MusicPresenter) pagerAdapter.getItem(3)).showMusicInfo(audioItem);
                }
                break;
            default:
                DocumentFile documentFile = (DocumentFile) msg.modelObj;
                if (null != pagerAdapter.getItem(4)) {
                    //将APK文件放到APP分类下面
                    if (msg.fileType == 10 && documentFile.path.endsWith(".apk")) {
                        msg.fileType = 7;
                    }
                    ((PhotoFolderPresenter) pagerAdapter.getItem(4)).showFolderItem(documentFile, msg.fileType);
                }
                break;
        }
    }

    //播放入场动画
    public void playEntryAnimation() {
        animationRunning = true;
        noLinkLayout.setVisibility(View.VISIBLE);
        bottomImage.clearAnimation();
        topImage.clearAnimation();
        // The bottom image enters from 40 dp to the right and the top image from 40 dp to the
        // left, and both end at their layout position.
        int bottomStartX = DensityUtils.dpToPx(getActivity(), 40);
        int topStartX = -DensityUtils.dpToPx(getActivity(), 40);

        Animation bottomAnimation = createSlideAnimation(bottomStartX, 0, bottomImage);
        Animation topAnimation = createSlideAnimation(topStartX, 0, topImage);

        bottomImage.startAnimation(bottomAnimation);
        topImage.startAnimation(topAnimation);
    }

    /**
     * Builds one 1200 ms leg: a horizontal-only translation from start to end pixels, relative to
     * the view, run together with a fade from 0.4 to full opacity. The listener gets start and end
     * so it can build the reverse leg when this one finishes.
     */
    Animation createSlideAnimation(int start, int end, View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(start, end, 0, 0);
        translateAnimation.setDuration(1200);
        translateAnimation.setStartOffset(0);
        AlphaAnimation alpha = new AlphaAnimation(0.4f, 1f);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(1200);
        alpha.setStartOffset(0);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new ScaleAnimationListener(view, start, end));
        return animationSet;
    }

    /**
     * Rebuilds the shared TransferItemManager list from the current page's selection and returns a
     * type code. The photo and album pages return 1, video 0 and music 2, which match
     * addAdapterData's image, video and audio fileType values. The folder page, a page whose
     * adapter is still null and any other position return 10. Because the list is cleared first,
     * an early return of 10 leaves it empty.
     */
    final int collectSelectedItems() {
        TransferItemManager.getInstance().getItems().clear();
        switch (getCurrentPosition()) {
            case 0:
                if (null != pagerAdapter.getItem(0)) {
                    if (((PhotoPresenter) pagerAdapter.getItem(0)).getAdapter() == null)//避免NPE
                        return 10;
                    TransferItemManager.getInstance().getItems().addAll(((PhotoPresenter) pagerAdapter.getItem(0)).getAdapter().getSelectedItems());
                    return 1;
                }
                break;
            case 1:
                if (null != pagerAdapter.getItem(1)) {
                    TransferItemManager.getInstance().getItems().addAll(((AlbumFragment) pagerAdapter.getItem(1)).getSelectedItems());
                    return 1;
                }
                break;
            case 2:
                if (null != pagerAdapter.getItem(2)) {
                    if (((VideoPresenter) pagerAdapter.getItem(2)).getAdapter() == null)//避免NPE
                        return 10;
                    TransferItemManager.getInstance().getItems().addAll(((VideoPresenter) pagerAdapter.getItem(2)).getAdapter().getSelectedItems());
                    return 0;
                }
                break;
            case 3:
                if (null != pagerAdapter.getItem(3)) {
                    if (((MusicPresenter) pagerAdapter.getItem(3)).getAdapter() == null)
                        return 10;
                    TransferItemManager.getInstance().getItems().addAll(((MusicPresenter) pagerAdapter.getItem(3)).getAdapter().getSelectedItems());
                    return 2;
                }
                break;
            case 4:
                if (null != pagerAdapter.getItem(4)) {
                    // Unlike the other pages, the folder page returns its selection directly
                    // rather than through an adapter.
                    List list = ((PhotoFolderPresenter) pagerAdapter.getItem(4)).getSelectedItems();
                    TransferItemManager.getInstance().getItems().addAll(list);
                    Log.d(TAG, "CASE_DOCS list:" + list.size());
                    return 10;
                }
                break;
        }
        return 10;
    }

    /**
     * Only calls deleteSelected on the page the pager currently shows. It reads the pager's
     * current item, not last_position, and needs setupViewPager to have run.
     */
    public void refreshCurrentPage() {
        switch (getCurrentPosition()) {
            case 0:
                if (null != pagerAdapter.getItem(0)) {
                    ((PhotoPresenter) pagerAdapter.getItem(0)).deleteSelected();
                }
                break;
            case 1:
                if (null != pagerAdapter.getItem(1)) {
                    ((AlbumFragment) pagerAdapter.getItem(1)).deleteSelected();
                }
                break;
            case 2:
                if (null != pagerAdapter.getItem(2)) {
                    ((VideoPresenter) pagerAdapter.getItem(2)).deleteSelected();
                }
                break;
            case 3:
                if (null != pagerAdapter.getItem(3)) {
                    ((MusicPresenter) pagerAdapter.getItem(3)).deleteSelected();
                }
                break;
            case 4:
                if (null != pagerAdapter.getItem(4)) {
                    ((PhotoFolderPresenter) pagerAdapter.getItem(4)).deleteSelected();
                }
                break;
        }
    }

    /**
     * Posts a CancelSendEvent marked fromSelf on the default EventBus before touching any page, so
     * subscribers are told even when pagerAdapter is still null. The selection is then reset on
     * the page recorded in last_position.
     */
    public void cancelSendFile() {
        Log.d(TAG, "cancelSendFile");
        CancelSendEvent event = new CancelSendEvent(true);
        event.fromSelf = true;
        EventBus.getDefault().post(event);
        if (pagerAdapter != null && pagerAdapter.getItem(last_position) != null) {
            Log.d(TAG, "cancelSendFile last_position:" + last_position);
            switch (last_position) {
                case 0:
                    // The photo page's selection is cleared and redrawn between showLoading and
                    // clearLoading.
                    if (((PhotoPresenter) pagerAdapter.getItem(last_position)).getAdapter() != null) {
                        Log.d(TAG, "cancelSendFile CASE_PHOTOS");
                        ((PhotoPresenter) pagerAdapter.getItem(last_position)).showLoading();
                        ((PhotoPresenter) pagerAdapter.getItem(last_position)).getAdapter().clearSelection();
                        ((PhotoPresenter) pagerAdapter.getItem(last_position)).getAdapter().notifyDataSetChanged();
                        ((PhotoPresenter) pagerAdapter.getItem(last_position)).clearLoading();
                    }
                    break;
                case 1:
                    Log.d(TAG, "cancelSendFile CASE_ALBUM");
                    ((AlbumFragment) pagerAdapter.getItem(last_position)).cancelSelection();
                    break;
                // The video page's status text is reset to the allSelect string even when its
                // adapter is null, whereas the music branch below resets it only when the adapter
                // exists.
                case 2:
                    if (((VideoPresenter) pagerAdapter.getItem(last_position)).getAdapter() != null) {
                        Log.d(TAG, "cancelSendFile CASE_VIDEOS");
                        ((VideoPresenter) pagerAdapter.getItem(last_position)).notifyListChanged();
                        ((VideoPresenter) pagerAdapter.getItem(last_position)).getAdapter().getSelectedItems().clear();
                        ((VideoPresenter) pagerAdapter.getItem(last_position)).getAdapter().notifyDataSetChanged();
                    }
                    ((VideoPresenter) pagerAdapter.getItem(last_position)).setStatusText(getActivity().getString(R.string.allSelect));
                    break;
                case 3:
                    if (((MusicPresenter) pagerAdapter.getItem(last_position)).getAdapter() != null) {
                        Log.d(TAG, "cancelSendFile CASE_MUSICS");
                        ((MusicPresenter) pagerAdapter.getItem(last_position)).reloadList();
                        ((MusicPresenter) pagerAdapter.getItem(last_position)).getAdapter().getSelectedItems().clear();
                        ((MusicPresenter) pagerAdapter.getItem(last_position)).getAdapter().notifyDataSetChanged();
                        ((MusicPresenter) pagerAdapter.getItem(last_position)).setStatusText(getActivity().getString(R.string.allSelect));
                    }
                    break;
                case 4:
                    // The folder page has no selection call here, and a refresh is its only reset.
                    Log.d(TAG, "cancelSendFile CASE_DOCS");
                    ((PhotoFolderPresenter) pagerAdapter.getItem(last_position)).refresh();
                    break;
            }
        }
    }

    /**
     * One listener serves every drawer entry and the user header, so it has to tell the clicks
     * apart by the view it receives.
     */
    public void setOnClickListeners(View.OnClickListener listener) {
        findView(R.id.scan_code_layout).setOnClickListener(listener);
        findView(R.id.about_layout).setOnClickListener(listener);
        findView(R.id.setting_layout).setOnClickListener(listener);
        findView(R.id.star_layout).setOnClickListener(listener);
        findView(R.id.hot_layout).setOnClickListener(listener);
        findView(R.id.feedback_layout).setOnClickListener(listener);
        findView(R.id.link_pc_layout).setOnClickListener(listener);
        findView(R.id.iv_QRCode).setOnClickListener(listener);
        findView(R.id.iv_transfer_img).setOnClickListener(listener);
        userHeadImage.setOnClickListener(listener);
        userNameText.setOnClickListener(listener);
    }

    /**
     * Needs initWidget first, for viewPager, tabStrip and displayMetrics. Methods that dereference
     * pagerAdapter need this call to have run. The page-change listener is registered on the tab
     * strip rather than on the pager.
     */
    public void setupViewPager(FragmentManager fragmentManager) {
        pagerAdapter = new HomePagerAdapter(getActivity(), fragmentManager);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The old index is captured before last_position is overwritten. Moving from tab 0
                // to tab 3, for example, leaves last_position at 3 and calls pageSelected(0, 3).
                int old = last_position;
                last_position = position;
                switch (last_position) {
                    case 0:
                        Log.d(TAG, "onPageSelected CASE_PHOTOS");
                        if (null != pagerAdapter.getItem(0)) {
                            ((PhotoPresenter) pagerAdapter.getItem(0)).reloadList();
                        }
                        break;
                    case 1:
                        Log.d(TAG, "CASE_ALBUM");
                        if (null != pagerAdapter.getItem(1)) {
                            ((AlbumFragment) pagerAdapter.getItem(1)).toggleSelectAll();
                        }
                        break;
                    case 2:
                        if (null != pagerAdapter.getItem(2)) {
                            ((VideoPresenter) pagerAdapter.getItem(2)).notifyListChanged();
                        }
                        break;
                    case 3:
                        if (null != pagerAdapter.getItem(3)) {
                            ((MusicPresenter) pagerAdapter.getItem(3)).notifyListChanged();
                        }
                        break;
                    case 4:
                        if (null != pagerAdapter.getItem(4)) {
                            ((PhotoFolderPresenter) pagerAdapter.getItem(4)).notifyListChanged();
                        }
                        break;
                }

                // pageListener is set through setPageListener; if it has not been set by the time a
                // page is selected, this call fails.
                pageListener.pageSelected(old, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置画板
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // applyDimension multiplies dip values by the display density and sp values by the scaled
        // density, and the int cast then truncates. At a density and scale of 3.0, for example,
        // the underline is 3 px, the indicator 6 px and the text 42 px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, displayMetrics));
        // The indicator and the selected tab text share the same ARGB colour.
        tabStrip.setIndicatorColor(Color.parseColor("#FF5B80FB"));
        tabStrip.setSelectedTextColor(Color.parseColor("#FF5B80FB"));
        tabStrip.setTabBackground(0);
    }

    /**
     * Only the photo and album pages react on resume, chosen by last_position. Any other page, or
     * a null pagerAdapter, does nothing.
     */
    public void onPageResume() {
        if (null != pagerAdapter) {
            if (last_position == 0) {
                if (null != pagerAdapter.getItem(0)) {
                    ((PhotoPresenter) pagerAdapter.getItem(last_position)).showAndRefresh();
                }
            } else if (last_position == 1) {
                if (null != pagerAdapter.getItem(1)) {
                    ((AlbumFragment) pagerAdapter.getItem(last_position)).toggleSelectAll();
                }
            }
        }
    }

    /**
     * Reads the pager directly, unlike the methods that rely on last_position.
     */
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * Acts as back navigation. On the album page in view state 2, it returns to the album list. On
     * the folder page in mode 2, it calls showAlbums(false). Every other case goes to the
     * double-press exit in handleBackPress.
     */
    public void startSendFile() {
        if (getCurrentPosition() == 1 && null != pagerAdapter.getItem(1)) {
            AlbumFragment fragment = (AlbumFragment) pagerAdapter.getItem(1);
            if (fragment == null || fragment.viewDelegate == null) {
                handleBackPress();
                return;
            }

            // leave the inner album page first instead of exiting
            if (fragment.viewDelegate.getViewState() == 2) {
                fragment.viewDelegate.backToAlbums(true);
                fragment.viewDelegate.showAlbumLayout();
            } else {
                handleBackPress();
            }
        } else if (getCurrentPosition() == 4 && null != pagerAdapter.getItem(4)) {
            PhotoFolderPresenter fragment = (PhotoFolderPresenter) pagerAdapter.getItem(4);
            if (fragment == null || fragment.viewDelegate == null) {
                handleBackPress();
                return;
            }

            // Mode 2 on the folder page goes back to its list instead of counting toward the exit.
            if (fragment.viewDelegate.getMode() == 2) {
                fragment.viewDelegate.showAlbums(false);
            } else {
                handleBackPress();
            }
        } else {
            handleBackPress();
        }
    }

    /**
     * Runs the cleanup, then stops the web service with the application context. It then finishes
     * each tracked activity that is non-null and not already finishing. The process itself keeps
     * running.
     */
    public void finishAllActivities() {
        CleanupUtils.cleanup();
        WebService.stop(getActivity().getApplicationContext());
        List<Activity> activityList = ActivityStack.getInstance().getActivities();
        if (activityList != null) {
            for (Activity act : activityList) {
                if (act != null && !act.isFinishing()) {
                    act.finish();
                }
            }
        }
    }

    /**
     * Starts at 0, so with any real clock the first press is always more than 2000 ms after it and
     * only shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Implements double-press-to-exit. For example, presses at 10000 and 11500 ms are 1500 ms
     * apart and exit, while presses at 10000 and 13000 ms are 3000 ms apart, so the second one
     * shows the toast again and becomes the new reference. A gap of exactly 2000 ms still exits,
     * because the test is strictly greater.
     */
    private void handleBackPress() {
        long current = System.currentTimeMillis();

        if (current - lastBackPressTime > 2000) {//两次点击间隔超过2秒重新计时
            //提示用户一次物理按返回键退出
            Toast.makeText(getActivity(), R.string.exit_tips, Toast.LENGTH_SHORT).show();
            lastBackPressTime = current;
        } else {
            //退出前结束音乐播放，关闭服务
            try {
                // A failure here is only logged, so the services below are still stopped and the
                // activities finished.
                AudioPlayerManager.getInstance().release();
            } catch (Exception e) {
                Logger.error("音乐服务退出出错！！error:" + e.getLocalizedMessage());
            }
            Intent observerService = new Intent(getActivity(), ObserverService.class);
            getActivity().stopService(observerService);
            TransferWebService.stopService(getActivity());
            finishAllActivities();
            getActivity().finish();

            //在发送退出指令前最好延迟发送
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    System.exit(0);
                }
            }, 500);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the delegate, so the delayed exit runs on
     * that thread.
     */
    Handler handler = new Handler(Looper.myLooper());

    /**
     * Reloads all five pages regardless of which one is shown. The music and album pages use
     * refresh and the others reloadList. pagerAdapter must already exist.
     */
    public void updateEmptyViews() {

        Log.d(TAG, "emptyViewChange");
        if (null != pagerAdapter.getItem(0)) {
            ((PhotoPresenter) pagerAdapter.getItem(0)).reloadList();
        }
        if (null != pagerAdapter.getItem(3)) {
            ((MusicPresenter) pagerAdapter.getItem(3)).refresh();
        }
        if (null != pagerAdapter.getItem(2)) {
            ((VideoPresenter) pagerAdapter.getItem(2)).reloadList();
        }
        if (null != pagerAdapter.getItem(4)) {
            ((PhotoFolderPresenter) pagerAdapter.getItem(4)).reloadList();
        }
        if (null != pagerAdapter.getItem(1)) {
            ((AlbumFragment) pagerAdapter.getItem(1)).refresh();
        }
    }

    /**
     * Resets the FAB to hidden, unselected and at zero progress out of 10000, then shows it 300 ms
     * later on the main looper.
     */
    public void initFabButton() {
        fabButton.hide(false);
        fabButton.setMaxProgress(10000);
        fabButton.setSelected(false);
        fabButton.setProgress(0);
        DensityUtils.dpToPx(getActivity(), 67);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                fabButton.show(false);
            }
        }, 300);
        // With nothing linked the tap goes to the listener (connect); with a computer or a phone
        // linked, to the callback (disconnect).
        fabButton.setOnClickListener((v) -> {
            // listener is inherited from ViewDelegate. It is called only when the dispatcher is
            // not paused and the FAB is not selected. A paused dispatcher or a selected FAB sends
            // the tap to callback instead, which setCallback must have supplied.
            if (!EventDispatcher.getInstance().isPaused() && !fabButton.isSelected()) {
                listener.onCallback(v);
                return;
            }
            callback.onCallback(null);
        });
    }

    /**
     * Redraws each page and sets its empty view visible only while EventDispatcher is not paused.
     * The photo page is only redrawn. The album and folder pages are updated unconditionally, and
     * the music and video pages only when their adapter exists. The instanceof checks keep each
     * cast from failing.
     */
    public void refreshPageData() {
        if (null != pagerAdapter.getItem(0) && pagerAdapter.getItem(0) instanceof PhotoPresenter) {
            PhotoPresenter fragment = (PhotoPresenter) pagerAdapter.getItem(0);
            if (fragment.getAdapter() != null)
                fragment.getAdapter().notifyDataSetChanged();
        }
        if (null != pagerAdapter.getItem(1) && pagerAdapter.getItem(1) instanceof AlbumFragment) {
            AlbumFragment fragment = (AlbumFragment) pagerAdapter.getItem(1);
            fragment.toggleSelectAll();
            fragment.setEmptyViewVisible(!EventDispatcher.getInstance().isPaused());
        }
        if (null != pagerAdapter.getItem(3) && pagerAdapter.getItem(3) instanceof MusicPresenter) {
            MusicPresenter fragment = (MusicPresenter) pagerAdapter.getItem(3);
            if (fragment.getAdapter() != null) {
                fragment.getAdapter().notifyDataSetChanged();
                fragment.setEmptyViewVisible(!EventDispatcher.getInstance().isPaused());
            }
        }
        if (null != pagerAdapter.getItem(2) && pagerAdapter.getItem(2) instanceof VideoPresenter) {
            VideoPresenter fragment = (VideoPresenter) pagerAdapter.getItem(2);
            if (fragment.getAdapter() != null) {
                fragment.getAdapter().notifyDataSetChanged();
                fragment.setEmptyViewVisible(!EventDispatcher.getInstance().isPaused());
            }
        }
        if (null != pagerAdapter.getItem(4) && pagerAdapter.getItem(4) instanceof PhotoFolderPresenter) {
            PhotoFolderPresenter fragment = (PhotoFolderPresenter) pagerAdapter.getItem(4);
            fragment.notifyListChanged();
            fragment.setEmptyViewVisible(!EventDispatcher.getInstance().isPaused());
        }
    }

    /**
     * Caches one fragment per tab and creates it on first request, so getItem(position) never returns
     * null for positions 0 to 4. Every null check in the delegate therefore only guards against
     * positions outside that range.
     */
    public class HomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        /**
         * Loaded from a string array, so the tab count and titles follow that resource. getItem
         * handles only positions 0 to 4 and returns null for any higher position.
         */
        private String[] tabTitles;
        private PhotoPresenter photoFragment;
        private AlbumFragment albumFragment;
        private VideoPresenter videoFragment;
        private MusicPresenter musicFragment;
        private PhotoFolderPresenter docFragment;

        public HomePagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            tabTitles = context.getResources().getStringArray(R.array.sliding_tabs);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * Each position's instance is created once and then returned again on every call, so the
         * delegate can call getItem freely to reach the same page object.
         */
        @Override
        public Fragment getItem(int position) {
            FragmentPresenter fragment = null;

            switch (position) {
                case 0:
                    if (photoFragment == null) {
                        photoFragment = PhotoPresenter.newInstance();
                    }
                    fragment = photoFragment;
                    break;
                case 1:
                    if (albumFragment == null) {
                        albumFragment = AlbumFragment.newInstance();
                    }
                    fragment = albumFragment;
                    break;
                case 2:
                    if (videoFragment == null) {
                        videoFragment = VideoPresenter.newInstance();
                    }
                    fragment = videoFragment;
                    break;
                case 3:
                    if (musicFragment == null) {
                        musicFragment = MusicPresenter.newInstance();
                    }
                    fragment = musicFragment;
                    break;
                case 4:
                    if (docFragment == null) {
                        docFragment = PhotoFolderPresenter.newInstance();
                    }
                    fragment = docFragment;
                    break;
            }
            return fragment;
        }
    }

    /**
     * Must be set before the FAB is tapped in its paused or selected state.
     */
    public void setCallback(Callback<String> callback) {
        this.callback = callback;
    }

    /**
     * Must be set before the first page selection, because onPageSelected calls it
     * unconditionally.
     */
    public void setPageListener(DelegateCallback pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * The send panel and the FAB are always toggled in opposite directions: hiding the panel shows
     * the FAB.
     */
    public void hideSendPanel(boolean isAnim) {
        sendLayout.setVisibility(View.GONE);
        fabButton.show(isAnim);
    }

    public void showSendPanel(boolean isAnim) {
        sendLayout.setVisibility(View.VISIBLE);
        fabButton.hide(isAnim);
    }

    /**
     * Chains the slide legs. When a leg ends, the top image starts the reverse leg with start and
     * end swapped, and that leg's listener swaps them again, so the top image keeps sliding back
     * and forth. The bottom image stops after its single entry leg and clears animationRunning.
     */
    private class ScaleAnimationListener implements Animation.AnimationListener {

        private View view;
        private int start;
        private int end;

        public ScaleAnimationListener(View view, int start, int end) {
            this.view = view;
            this.start = start;
            this.end = end;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            animationRunning = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // For the top image the legs alternate: minus 40 dp to 0, then 0 to minus 40 dp, and
            // so on. The reverse leg is built for both images but started only for the top one.
            Animation reverseAnimation = createSlideAnimation(end, start, view);
            if (view == bottomImage) {
                animationRunning = false;
            } else {
                view.startAnimation(reverseAnimation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}

/*
 * A FragmentActivity that pairs a ScrollControlViewPager with ImagePagerAdapter, whose pages are
 * zoomable ImageViewTouch views filled by Universal Image Loader. The list of DownloadInfo items
 * is class-wide state set through setDataSource, so it must be in place before an instance reads
 * it. Touch, scale, page-change and load callbacks live in fields, and the separate Runnable
 * classes reach back into this activity through mainHandler. EventBus subscriber methods receive
 * delete, transfer, contacts and list-update events. Nearly all behavior is native, so only
 * setDataSource and the adapter's image options are expressed in Java.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.pelnemex.airmore.callback.Callbacks.ResultCallback;
import com.pelnemex.mobiletransfer.imageviewtouch.ImageViewTouch;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.event.ContactsLoadedEvent;
import com.pelnemex.phone.transfer.event.DeleteEvent;
import com.pelnemex.phone.transfer.event.UpdateListEvent;
import com.pelnemex.phone.transfer.ui.data.source.DataSource;
import com.pelnemex.phone.transfer.ui.dialog.ConfirmDialog;
import com.pelnemex.transfer.function.event.TransferEvent;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class HistoryTouchImageActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Static, so the source and the list below are shared by every instance and survive the
     * activity being recreated.
     */
    private static DataSource dataSource;
    /**
     * Holds whatever list getDownloadInfos returned when setDataSource last ran, and it is
     * replaced only by a later setDataSource call.
     */
    private static List<DownloadInfo> downloadInfos;
    /**
     * Bound to the main Looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    ConfirmDialog confirmDialog;
    View contentView;
    RelativeLayout toolbar;
    private ImageView backButton;
    private TextView titleText;
    private TextView counterText;
    /**
     * Both flags start false, meaning the controls begin hidden and no show or hide animation is
     * in progress.
     */
    private boolean controlsVisible = false;
    private ScrollControlViewPager viewPager;
    private int currentIndex;
    private RelativeLayout bottomBar;
    private ImageView shareButton;
    private ImageView leftButton;
    private ImageView rightButton;
    private boolean animating = false;
    private ViewGroup topContainer;
    private ViewGroup bottomContainer;
    private ImagePagerAdapter pagerAdapter;
    private boolean loaded;
    /**
     * These anonymous listeners are inner instances, so each holds a reference to this activity
     * for as long as the view it is attached to keeps it.
     */
    ImageViewTouch.OnImageViewTouchListener touchListener = new ImageViewTouch.OnImageViewTouchListener() {
        static {
            fixHelper.fixfunc(new int[]{2202, 1});
        }

        @Override
        public native void onImageTouched();
    };
    ImageViewTouch.OnScaleChangedListener scaleListener = new ImageViewTouch.OnScaleChangedListener() {
        static {
            fixHelper.fixfunc(new int[]{4515, 1});
        }

        @Override
        public native void onScaleChanged(float newScale);
    };
    /**
     * Starts false and is a plain field, not volatile, so it is only consistent when read and
     * written on the same thread.
     */
    boolean pageDragging = false;
    ScrollControlViewPager.OnPageChangeListener pageListener = new ScrollControlViewPager.OnPageChangeListener() {
        static {
            fixHelper.fixfunc(new int[]{8967, 8968, 8969});
        }

        @Override
        public native void onPageSelected(int index);

        @Override
        public native void onPageScrolled(int i, float v, int i2);

        @Override
        public native void onPageScrollStateChanged(int i, int i2);
    };
    private ResultCallback<Object> loadListener = new ResultCallback<Object>() {
        static {
            fixHelper.fixfunc(new int[]{2108, 1});
        }

        @Override
        public native void onResult(String ip, Object object);
    };

    // the bodies of the native methods are registered at runtime by the hotfix helper
    static {
        fixHelper.fixfunc(new int[]{1876, 1877, 1878, 1879, 1880, 1881, 1882, 1883, 1884, 1885, 1886, 1887, 1888, 1889,
                1890, 1891, 1892, 1893, 1894, 1895, 1896, 1897, 1898});
    }

    /**
     * Static, so it can be called before the activity starts, and a call made while an instance is
     * open changes the list that instance reads.
     */
    public static void setDataSource(DataSource dataSource) {
        HistoryTouchImageActivity.dataSource = dataSource;
        // If dataSource is null this dereference throws NullPointerException before either field
        // changes, because the assignment above has already stored null but the list is left
        // untouched.
        downloadInfos = HistoryTouchImageActivity.dataSource.getDownloadInfos();
    }

    private native void toggleControls(View v);

    private native void initViews();

    private native void setupListeners();

    private native void deleteCurrent();

    private native void shareCurrent();

    private native ImageViewTouch getCurrentImageView();

    private native void showConfirmShareDialog();

    private native void hideControls();

    private native void showControls();

    private native void updateCounter();

    private native AnimationSet createAnimation();

    @Override
    public native boolean dispatchTouchEvent(MotionEvent ev);

    @Override
    public native void onBackPressed();

    @Override
    public native void onClick(View v);

    @Override
    public native void onCreate(Bundle savedInstanceState);

    /**
     * With no threadMode given, EventBus invokes this on the thread that posted the event, and
     * only while the activity is registered with the bus.
     */
    @Subscribe
    public native void onDeleteEvent(DeleteEvent deleteEvent);

    @Override
    protected native void onDestroy();

    @Subscribe
    public native void onEvent(TransferEvent e);

    /**
     * Both this method and onEventUpdateList take ContactsLoadedEvent, so EventBus calls each of
     * them for every such event, and the method name does not change the thread.
     */
    @Subscribe
    public native void onEventMainThread(ContactsLoadedEvent event);

    @Subscribe
    public native void onEventUpdateList(ContactsLoadedEvent event);

    @Override
    public native void onStart();

    @Override
    public native void onStop();

    @Subscribe
    public native void onUpdateList(UpdateListEvent event);

    /**
     * Non-static inner class, so each adapter keeps its enclosing activity reachable.
     */
    class ImagePagerAdapter extends BasePagerAdapter {

        /**
         * Keyed by Integer and built on ArrayMap, which trades lookup speed for lower memory use
         * and suits small collections.
         */
        public ArrayMap<Integer, ImageViewTouch> touchViews = new ArrayMap<Integer, ImageViewTouch>();
        public List<View> recycledViews = new LinkedList<View>();
        private Context context;
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;

        static {
            fixHelper.fixfunc(new int[]{6036, 6037, 6038, 6039, 6040, 6041, 6042, 6043, 6044});
        }

        public ImagePagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Both an empty URI and a failed load show ic_photo_default.
            // resetViewBeforeLoading(false) keeps the previous bitmap on screen while a new one
            // loads.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.ic_photo_default)
                    .showImageOnFail(R.mipmap.ic_photo_default)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public native int getCount();

        @Override
        public native int getItemPosition(Object object);

        @Override
        public native Object instantiateItem(View container, int position);

        @Override
        public native void restoreState(Parcelable state, ClassLoader loader);

        @Override
        public native void startUpdate(View container);

        @Override
        public native void destroyItem(View container, int position, Object object);

        @Override
        public native boolean isViewFromObject(View view, Object object);

        @Override
        public native Parcelable saveState();

        @Override
        public native void finishUpdate(View container);
    }


}

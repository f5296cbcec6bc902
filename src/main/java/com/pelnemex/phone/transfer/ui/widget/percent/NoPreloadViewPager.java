package com.pelnemex.phone.transfer.ui.widget.percent;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.ali.fixHelper;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A horizontal pager that lays out adapter pages as children of a plain ViewGroup. Page records
 * live in items, and the offscreen page limit starts at 0.
 */
public class NoPreloadViewPager extends ViewGroup {

    /**
     * Stays null until staticInit runs from the static block below. Code that runs earlier during
     * class initialisation sees null here.
     */
    private static Comparator<ItemInfo> sComparator = null;

    /**
     * Used to moderate the scrolling speed of interpolation.
     */
    private static Interpolator sInterpolator = null;

    /**
     * One ItemInfo per page that currently exists. The list is final, so the reference never
     * changes; only its contents do.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<>();

    private PagerAdapter adapter;

    private int currentItem;

    // Page state taken from a SavedState before an adapter is set.
    private int restoredCurrentItem = -1;
    /**
     * restoredAdapterState and restoredClassLoader stay null, and restoredCurrentItem stays -1,
     * while no saved state is waiting for an adapter.
     */
    private Parcelable restoredAdapterState = null;
    private ClassLoader restoredClassLoader = null;

    private Scroller scroller;

    private PageDataObserver dataSetObserver;

    private int pageMargin;

    /**
     * The drawable to use as a separator between pages.
     */
    private Drawable marginDrawable;

    private int topPageBounds;
    private int bottomPageBounds;

    private boolean inLayout;

    private boolean scrollingCacheEnabled;

    private boolean populatePending;

    private boolean scrolling;

    /**
     * Starts at 0 rather than a positive count, so by default no extra pages are kept around the
     * current one.
     */
    private int offscreenPageLimit = 0;

    private boolean isBeingDragged;

    /**
     * Used to keep track of the current state for use in squelching pager touch events.
     */
    private boolean isUnableToDrag;

    private int touchSlop;

    private float initialMotionX;

    /**
     * Used to know where the previous touch event happened.
     */
    private float lastMotionX;
    private float lastMotionY;

    /**
     * ID of the active pointer.
     */
    private int activePointerId = -1;

    /**
     * A tracker to track scroll velocity.
     */
    private VelocityTracker velocityTracker;

    private int minimumVelocity;
    private int maximumVelocity;

    private float baseLineFlingVelocity;
    private float flingVelocityInfluence;

    private boolean fakeDragging;

    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;

    /**
     * Stays true until the first layout pass, so code can tell an initial layout from later ones.
     */
    private boolean firstLayout = true;

    private OnPageChangeListener onPageChangeListener;

    private int scrollState = 0;

    static {
        // Runs once when the class loads. staticInit comes after this call, so sComparator and
        // sInterpolator are assigned only once it has returned.
        fixHelper.fixfunc(new int[]{12173, 12174, 12175, 12176, 12177, 12178, 12179, 12180, 12181, 12182, 12183, 12184,
                12185, 12186, 12187, 12188, 12189, 12190, 12191, 12192, 12193, 12194, 12195, 12196, 12197, 12198, 12199,
                12200, 12201, 12202, 12203, 12204, 12205, 12206, 12207, 12208, 12209, 12210, 12211, 12212, 12213, 12214,
                12215, 12216, 12217, 12218, 12219, 12220, 12221, 12222, 12223});
        staticInit();
    }

    static void staticInit() {
        // Both helpers are created once per class load and shared by every pager instance.
        sComparator = new Comparator<ItemInfo>() {
            static {
                fixHelper.fixfunc(new int[]{6519, 6520});
            }

            @Override
            public native int compare(ItemInfo lhs, ItemInfo rhs);
        };
        sInterpolator = new Interpolator() {
            static {
                fixHelper.fixfunc(new int[]{6483, 1});
            }

            @Override
            public native float getInterpolation(float t);
        };
    }

    /**
     * Per-page record that ties the adapter's object to its position, with a flag for whether that
     * page is taking part in a scroll.
     */
    static class ItemInfo {
        Object object;
        int position;
        boolean scrolling;
    }

    /**
     * Observer that is added to the adapter to follow its data set changes.
     */
    private class PageDataObserver extends DataSetObserver {
        static {
            fixHelper.fixfunc(new int[]{8859, 8860});
        }

        @Override
        public native void onChanged();

        @Override
        public native void onInvalidated();
    }

    /**
     * Saved pager state: the current position, the adapter's own state and the class loader to
     * unparcel that state with.
     */
    public static class SavedState extends View.BaseSavedState {
        /**
         * Android reads CREATOR when it unparcels this type. The static block assigns it on class
         * load, so it is set before any restore can run.
         */
        public static Parcelable.Creator<SavedState> CREATOR = null;
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        static {
            fixHelper.fixfunc(new int[]{1424, 1425});
            // Must follow the fixHelper call, because CREATOR is built by an anonymous class with
            // its own static block.
            staticInit();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        static void staticInit() {
            CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>() {
                static {
                    fixHelper.fixfunc(new int[]{8245, 8246, 8247, 8248});
                }

                @Override
                public native SavedState createFromParcel(Parcel in, ClassLoader loader);

                @Override
                public native SavedState[] newArray(int size);
            });
        }

        /**
         * BaseSavedState's fields are read first by super(in). After that, the read order here
         * must match what writeToParcel writes: position first, then adapterState.
         */
        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // A null loader falls back to this class's loader, so readParcelable and the stored
            // loader never receive null from this path.
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public native String toString();

        @Override
        public native void writeToParcel(Parcel out, int flags);
    }

    /**
     * A callback interface for when a change occurs between views in the view pager
     * to react with.
     */
    public interface OnPageChangeListener {

        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of an animation or by drag operation.
         *
         * @param position             Position index to first page currently being displayed.
         * @param positionOffset       Offset from the page at position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /**
         * This method will be invoked when a new page becomes selected.
         *
         * @param position Position index to the new page being selected.
         */
        public void onPageSelected(int position);

        /**
         * Called when the scroll state changes.
         *
         * @param state The new scroll state.
         */
        public void onPageScrollStateChanged(int state);
    }

    /**
     * @param context The context that this view is being created in.
     */
    public NoPreloadViewPager(Context context) {
        // Both constructors do the same setup through init(). No defStyle constructor exists, so
        // styles can only come through attrs.
        super(context);
        init();
    }

    /**
     * @param context The context that this view is being created in.
     * @param attrs An attribute set.
     */
    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    native void init();

    native ItemInfo infoForChild(View child);

    native ItemInfo infoForAnyChild(View child);

    @Override
    protected native void onSizeChanged(int w, int h, int oldw, int oldh);

    /**
     * Takes the new and the old width so the scroll offset can be rescaled when the view's width
     * changes.
     */
    native void recomputeScrollPosition(int width, int oldWidth);

    /**
     * Measures the size of the view pager component.
     *
     * @param widthMeasureSpec the hint of how wide the component should fit within.
     * @param heightMeasureSpec the hint of how tall the component should fit within.
     */
    @Override
    protected native void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    /**
     * Lays out the pages.
     *
     * @param changed True if this view changed in size or position.
     * @param l The left position.
     * @param t The top position.
     * @param r The right position.
     * @param b The bottom position.
     */
    @Override
    protected native void onLayout(boolean changed, int l, int t, int r, int b);

    /**
     * Requests that a view gains focus within the confines of the scroll ability of the view.
     *
     * @param direction The focus direction.
     * @param previouslyFocusedRect The rectangle that had the focus before, or null.
     * @return Boolean of whether or not focus was set in a child of this view.
     */
    @Override
    protected native boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect);

    /**
     * Called when the view pager is attached to a window.
     */
    @Override
    protected native void onAttachedToWindow();

    /**
     * @param item the page to display.
     * @param smoothScroll whether or not a scroll for the page should be smooth or not.
     */
    public native void setCurrentItemInternal(int item, boolean smoothScroll);

    /**
     * @param item The page number to act upon.
     * @param smoothScroll whether or not the transition of scrolling should be smooth.
     * @param always whether or not the item should always be set.
     */
    native void setCurrentItemInternal(int item, boolean smoothScroll, boolean always);

    /**
     * @param item Item index to select.
     * @param smoothScroll True to smoothly scroll to the new item, false to transition immediately.
     * @param always whether or not the item should always be set.
     * @param velocity the current scrolling velocity.
     */
    native void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity);

    /**
     * Takes the velocity alongside dx so a fling can hand its speed on to the scroll toward the
     * target item.
     */
    private native void scrollToItem(int offset, int dx, int velocity, int item);

    /**
     * @param xpos the target x position.
     * @param ypos the target y position.
     * @param velocity the velocity of the scrolling motion.
     */
    native void smoothScrollTo(int xpos, int ypos, int velocity);

    /**
     * @param direction The direction to page in.
     * @return true if paging was successful, false if not.
     * @see android.view.View#FOCUS_LEFT
     * @see android.view.View#FOCUS_RIGHT
     */
    public native boolean pageLeft(int direction);

    @Override
    public native void addFocusables(ArrayList<View> views, int direction, int focusableMode);

    @Override
    public native void addTouchables(ArrayList<View> views);

    /**
     * Adds a child view to the pager.
     *
     * @param child The view to add.
     * @param index The position of this view.
     * @param params Layout params of the view being added.
     */
    @Override
    public native void addView(View child, int index, LayoutParams params);

    /**
     * Creates, keeps or destroys pages around currentItem according to offscreenPageLimit.
     */
    native void populate();

    native void destroyItems();

    /**
     * Used to compute scroll progress.
     */
    @Override
    public native void computeScroll();

    native boolean isEdgeFlingable();

    native boolean canScrollHorizontally();

    /**
     * @param event the KeyEvent we are dispatching.
     * @return true if the KeyEvent was handled.
     */
    @Override
    public native boolean dispatchKeyEvent(KeyEvent event);

    /**
     * @param event The event to interpret.
     * @return true if the event was handled.
     */
    public native boolean arrowScroll(KeyEvent event);

    protected native boolean canScroll(View v, boolean checkV, int dx, int x, int y);

    @Override
    public native boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event);

    @Override
    protected native boolean verifyDrawable(Drawable who);

    @Override
    protected native void drawableStateChanged();

    /**
     * @param canvas The canvas to draw on.
     */
    @Override
    public native void draw(Canvas canvas);

    /**
     * @param canvas The canvas to draw on.
     */
    @Override
    protected native void onDraw(Canvas canvas);

    @Override
    public native boolean onInterceptTouchEvent(MotionEvent ev);

    @Override
    public native boolean onTouchEvent(MotionEvent ev);

    /**
     * Ends a drag gesture.
     */
    private native void endDrag();

    /**
     * Finishes any scroll the scroller has in progress.
     */
    private native void completeScroll();

    /**
     * When a non-active pointer lifts, tracking has to switch to a remaining pointer, or
     * lastMotionX would jump.
     */
    private native void onSecondaryPointerUp(MotionEvent ev);

    /**
     * @param enabled whether or not the scrolling cache should be enabled.
     */
    private native void setScrollingCacheEnabled(boolean enabled);

    @Override
    public native Parcelable onSaveInstanceState();

    /**
     * @param state the state of the view pager to restore.
     */
    @Override
    public native void onRestoreInstanceState(Parcelable state);

    /**
     * @param newState The new scroll state.
     */
    private native void setScrollState(int newState);

    /**
     * @param listener the listener to assign to this viewpager.
     */
    public native void setOnPageChangeListener(OnPageChangeListener listener);

    /**
     * Any restoredCurrentItem and restoredAdapterState taken from a SavedState before an adapter
     * existed are waiting in the restored fields when this is called.
     */
    public native void setAdapter(PagerAdapter adapter);

    public native PagerAdapter getAdapter();

    public native void setCurrentItem(int item);

    /**
     * @return the index of the displayed page.
     */
    public native int getCurrentItem();

    /**
     * @param limit the number of pages to keep around the current one.
     */
    public native void setOffscreenPageLimit(int limit);

    /**
     * @return the number of pages kept around the current one.
     */
    public native int getOffscreenPageLimit();

    /**
     * Sets the width of the margin between pages.
     *
     * @param marginPixels the width of the margin.
     */
    public native void setPageMargin(int marginPixels);

    /**
     * @return the margin pixel size.
     */
    public native int getPageMargin();

    /**
     * Sets a drawable to display in between the pages.
     *
     * @param d the drawable object to set as a margin area.
     */
    public native void setPageMarginDrawable(Drawable d);

    /**
     * Same effect as {@link #setPageMarginDrawable(Drawable)} but takes in a resource ref for the drawable to use.
     */
    public native void setPageMarginDrawable(int resId);

    protected native void onSizeChangedPlaceholderGuard();
}

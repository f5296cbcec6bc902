/*
 * Full-screen viewer for local image files. The path list comes from the launching intent.
 * ImagePagerAdapter shows one page per path in a MyViewPager, loading each file with Universal
 * Image Loader into a zoomable ImageViewTouch and recycling detached page views.
 * PageChangeListener keeps currentPosition and the file-name title in step with the pager,
 * ZoomChangeListener stops paging while zoomed in, and RootTouchListener decides between panning
 * and swiping. Touches are ignored between onStop and onStart.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.mobiletransfer.imageviewtouch.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.pelnemex.phone.transfer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class WatchPicActivity extends FragmentActivity implements
		View.OnClickListener {
	static final String TAG = WatchPicActivity.class.getSimpleName();

	private ViewGroup headerLayout;

	private ViewGroup sendLayout;

	private ImageView selectPicView;

	private ImageView backView;

    private ImagePagerAdapter adapter;

	/**
	 * Index into pathList of the page on screen. It starts from the intent's "position" extra and
	 * is then updated by PageChangeListener.
	 */
	int currentPosition;

	private TextView pageTextView;

	/**
	 * True from onStop until the next onStart; dispatchTouchEvent swallows every touch while it is
	 * set.
	 */
	private boolean stopped;

	View rootView;

	MyViewPager viewPager;
	RelativeLayout loadingLayout;

	/**
	 * When true, RootTouchListener forwards nothing to the pager.
	 */
	boolean locked = false;

	/**
	 * One file path per page. Set to null in onDestroy.
	 */
	private List<String> pathList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with removeActivity in onDestroy.
		com.d.c.a.ActivityStack.getInstance().addActivity(this);
		getLayoutInflater();
		rootView = LayoutInflater.from(this).inflate(R.layout.viewpager, null);
		setContentView(rootView);

		headerLayout = (ViewGroup) findViewById(R.id.ll_header);
		sendLayout = (ViewGroup) findViewById(R.id.layout_send);
		sendLayout.setVisibility(View.GONE);

		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		viewPager.setOffscreenPageLimit(1);

		backView = (ImageView) findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		pageTextView = (TextView) findViewById(R.id.tv_page);
		selectPicView = (ImageView) findViewById(R.id.iv_selectPic);
		selectPicView.setVisibility(View.GONE);

		// Converts 40 dp to pixels, rounded to nearest: density 2.0 gives 80.5, truncated to 80
		// px. The black drawable fills the gap between pages.
		int pageMargin = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
		viewPager.setPageMargin(pageMargin);
		viewPager.setPageMarginDrawable(new ColorDrawable(Color.BLACK));
		// The listener goes on the pager itself, so RootTouchListener receives the pager's touches
		// first.
		setRootTouchListener(viewPager);

		if (pathList == null) {
			// A URI in the intent data takes precedence and gives a one-page list. Otherwise the
			// "PathList" string-list extra is used.
			if (getIntent() != null && getIntent().getData() != null) {
				Uri uri = getIntent().getData();
				pathList = new ArrayList<>();
				pathList.add(uri.getPath());
			} else if (getIntent() != null) {
				pathList = getIntent().getStringArrayListExtra("PathList");
			}
		}

		// With no paths, finish() is called but setup continues with an empty list. getCount then
		// returns 0 and updateTitle skips the lookup.
		if (pathList == null || pathList.size() == 0) {
			pathList = new ArrayList<>();
			finish();
		}

		// pageChangeListener, zoomListener and singleTapListener are field initializers that run
		// at construction, before onCreate. They are therefore non-null here and when pages are
		// instantiated.
		adapter = new ImagePagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		// Defaults to the first page when the extra is absent.
		currentPosition = getIntent().getIntExtra("position", 0);
		viewPager.setCurrentItem(currentPosition, false);
		adapter.notifyDataSetChanged();
		updateTitle();
		showHeader();

	}

	final void updateTitle() {
		if (pathList.size() > 0){
			// Only the file name is shown, for example "/sdcard/DCIM/a.jpg" gives "a.jpg".
			pageTextView.setText(new File(pathList.get(currentPosition)).getName());
		}
	}

	MyViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	boolean headerVisible = false;

	final void showHeader() {
		// 500 ms fade-in. fillAfter is false, so the header keeps its normal alpha once the
		// animation ends.
		AlphaAnimation headerAlphaAnimation = new AlphaAnimation(0f, 1f);
		headerAlphaAnimation.setFillAfter(false);
		headerAlphaAnimation.setDuration(500);
		headerLayout.startAnimation(headerAlphaAnimation);
		headerLayout.setVisibility(View.VISIBLE);
		headerVisible = true;
	}

	final void hideHeader() {
		// The fade-out starts, then the header is set GONE at once; headerVisible records the new
		// state for tap toggling.
		AlphaAnimation headerAlphaAnimation = new AlphaAnimation(1f, 0f);
		headerAlphaAnimation.setFillAfter(false);
		headerAlphaAnimation.setDuration(500);
		headerLayout.startAnimation(headerAlphaAnimation);
		headerVisible = false;
		headerLayout.setVisibility(View.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();
		stopped = false;
	}

		@Override
		public void onStop() {
			super.onStop();
            stopped = true;
        }

	private void setRootTouchListener(View main_view) {
		main_view.setOnTouchListener(new RootTouchListener(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true marks the event handled, so no view receives touches while stopped.
		return stopped ? true : super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		com.d.c.a.ActivityStack.getInstance().removeActivity(this);
		// Only the page on screen is cleared here, before pathList is released.
		ImageViewTouch pictureView = getCurrentImageView();
		if (pictureView != null) {
			pictureView.clear();
		}
		pathList = null;
		super.onDestroy();
	}

	final ImageViewTouch getCurrentImageView() {
	    // Looks up by pager position; null if that page has not been instantiated or was already
	    // destroyed.
	    return adapter.imageViewMap.get(viewPager.getCurrentItem());
	}

	ImageViewTouch.OnZoomChangeListener zoomListener = new ZoomChangeListener(this);
	ImageViewTouch.OnImageViewTouchSingleTapListener singleTapListener = new TapToggleListener(this);

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes the viewer.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Creates one page per path. imageViewMap tracks the live image views by position for
	 * getCurrentImageView and destroyItem. recycledViews holds detached page views: destroyItem
	 * adds them at the tail and instantiateItem takes them from the head.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		public Map<Integer, ImageViewTouch> imageViewMap = new HashMap<Integer, ImageViewTouch>();
		public List<View> recycledViews = new LinkedList<View>();

		private LayoutInflater inflater;
		private Context context;
		private DisplayImageOptions options;

		public ImagePagerAdapter(Context base) {
			super();
			context = base;
			inflater = LayoutInflater.from(base);
			// Shows the default photo icon for empty URIs and failures, caches in memory and on
			// disk, and fades images in over 300 ms. RGB_565 uses 2 bytes per pixel, so a
			// 1080x1920 bitmap needs about 4.1 MB instead of 8.3 MB.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.mipmap.ic_photo_default)
					.showImageOnFail(R.mipmap.ic_photo_default)
					.resetViewBeforeLoading(false)
					.cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.displayer(new FadeInBitmapDisplayer(300))
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			return pathList.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {
			ImageViewTouch imgView;
			View pagerView;
			// A new page is inflated only when no recycled one is waiting.
			if (recycledViews.isEmpty()) {
				pagerView = inflater.inflate(R.layout.item_pager_image, null);
				pagerView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT));

				imgView = (ImageViewTouch) pagerView.findViewById(R.id.image);
				imgView.setId(R.id.iv_photo);
				imgView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
				imgView.setBackgroundColor(Color.BLACK);
				// The tag keeps the image view, so a recycled page can get it back without a view
				// lookup.
				pagerView.setTag(imgView);
			} else {
				pagerView = recycledViews.remove(0);
				imgView = (ImageViewTouch) pagerView.getTag();
			}
			// Set on every bind, including recycled views.
			imgView.setSingleTapListener(singleTapListener);
			imgView.setZoomChangeListener(zoomListener);
			ProgressBar loading = (ProgressBar) pagerView.findViewById(R.id.loading);

			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(pathList.get(position)), imgView, options, new ProgressLoadingListener(this, loading));

			((MyViewPager) view).addView(pagerView);
			// Registered by position so getCurrentImageView and destroyItem can find this view.
			imageViewMap.put(position, imgView);
			return pagerView;
		}

		@Override
		public int getItemPosition(Object object) {
			// -2 is the support library's POSITION_NONE, so every page counts as changed when
			// notifyDataSetChanged runs.
			return -2;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			// The object is the page view returned by instantiateItem. Its image is cleared, its
			// map entry removed and the view queued for reuse.
			View imgView = (View) object;
			((MyViewPager) view).removeView(imgView);
			imageViewMap.get(position).clear();
			imageViewMap.remove(position);
			recycledViews.add(imgView);
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check, since instantiateItem returns the page view itself as the key
			// object.
			return view == ((View) object);
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved; restoreState ignores what it is given.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

    }

}

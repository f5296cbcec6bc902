/*
 * Abstract frame that shows a loading, error, empty or content view according to an integer state.
 * The constructor adds the loading, error and empty views. startLoad sets the state to loading and
 * runs loadState on a pool thread through LoadTask, whose result goes to setState. Every change
 * ends in updateVisibility, which runs on the main thread directly or via mainHandler. The
 * subclass's content view is built only on the first success.
 */
package com.pelnemex.phone.transfer.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.util.DensityUtils;

public abstract class StateLayout
  extends FrameLayout
{
  /**
   * Package-visible so the listeners can start activities and refreshOnMainThread can reach the
   * main looper.
   */
  Context context;
  
  private View loadingView;
  
  private View errorView;
  
  private View emptyView;
  
  private View contentView;

  private TextView hintText;
  
  /**
   * Holds one of the page constants; setState and startLoad write it while holding this object's
   * lock.
   */
  private int state;
  
  private static final int LOADING_PAGE_UNKNOWN = 0;
  
  private static final int LOADING_PAGE_LOADING = 1;
  private static final int LOADING_PAGE_ERROR = 3;
  private static final int LOADING_PAGE_EMPTY = 4;
  private static final int LOADING_PAGE_SUCCEED = 5;
  /**
   * Posting through this handler makes refreshes run on the UI thread, whatever thread changed the
   * state.
   */
  private Handler mainHandler = new StateHandler(this, Looper.getMainLooper());
  
  public enum LoadResult
  {
    ERROR, 
    EMPTY,
    SUCCEED,
  }

  public StateLayout(Context context)
  {
    super(context);
    this.context = context;
    initViews();
  }
  private void setEmptyHint(final String string) {
    if(hintText == null){
      return;
    }
  }
  
  /**
   * Runs from the constructor, before any subclass fields are set. Each non-null view is added at
   * full size, where -1 means match-parent. The first refresh shows only the loading view, because
   * the state is unknown.
   */
  private void initViews()
  {
    state = LOADING_PAGE_UNKNOWN;

    loadingView = createLoadingView();
    if (loadingView != null) {
      addView(loadingView, new FrameLayout.LayoutParams(-1, -1));
    }

    errorView = createErrorView();
    if (errorView != null) {
      addView(errorView, new FrameLayout.LayoutParams(-1, -1));
    }

    emptyView = createEmptyView();
    if (emptyView != null) {
      addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
    }
    refreshOnMainThread();
  }
  
  private void refreshOnMainThread()
  {
    // Thread ids decide whether to update now or post a RefreshRunnable to the main looper.
    if (Thread.currentThread().getId() == context.getMainLooper().getThread().getId()) {
      updateVisibility();
    } else {
      mainHandler.post(new RefreshRunnable(this));
    }
  }

  final  void updateVisibility()
  {
    if (loadingView != null) {
      // Visibility 0 shows a view and 8 hides it without keeping its space; both unknown and
      // loading show the loading view.
      loadingView.setVisibility((state == LOADING_PAGE_UNKNOWN) || (state == LOADING_PAGE_LOADING) ? 0 : 8);
    }
    if (errorView != null) {
      errorView.setVisibility(state == LOADING_PAGE_ERROR ? 0 : 8);
    }
    if (emptyView != null) {
      emptyView.setVisibility(state == LOADING_PAGE_EMPTY ? 0 : 8);
    }
    if (state == LOADING_PAGE_SUCCEED) {
      if (contentView == null)
      {
        // The content view is built lazily on the first success, fitted to its parent, and reused
        // on later successes.
        contentView = createContentView();
        DensityUtils.fitToParent(contentView);
        addView(contentView, new FrameLayout.LayoutParams(-1, -1));
      }
      contentView.setVisibility(View.VISIBLE);
    } else if (contentView != null) {
      contentView.setVisibility(View.GONE);
    }
  }
  
  protected boolean isErrorOrEmpty()
  {
    boolean result = false;
    if ((state == LOADING_PAGE_ERROR) || (state == LOADING_PAGE_EMPTY)) {
      result = true;
    }
    return result;
  }
  
  protected synchronized void setState(int state)
  {
    // Values outside 0 to 5 are ignored, leaving the state and the views unchanged.
    if ((state >= LOADING_PAGE_UNKNOWN) && (state <= 5))
    {
      this.state = state;
      
      refreshOnMainThread();
    }
  }
  
  public synchronized void startLoad()
  {
    // An error or empty page is reset so that a retry starts a new load. A page already loading or
    // loaded only refreshes, without a second task. Example: state 3 becomes 0, then 1, and one
    // LoadTask is queued.
    if(isErrorOrEmpty())
    {
      state = LOADING_PAGE_UNKNOWN;
    }
    
    if(state == LOADING_PAGE_UNKNOWN)
    {
      state = LOADING_PAGE_LOADING;
      LoadTask task = new LoadTask();
      ExecutorManager.getLargePool().execute(task);
    }
    
    refreshOnMainThread();
  }
  
  class LoadTask
    implements Runnable
  {
    LoadTask() {}
    
    public void run()
    {
      // Runs off the main thread. ERROR maps to 3 and EMPTY to 4; any other result, null included,
      // maps to 5.
      StateLayout.LoadResult result = loadState();
      int state = StateLayout.LOADING_PAGE_UNKNOWN;
      if (result == StateLayout.LoadResult.ERROR) {
        state = StateLayout.LOADING_PAGE_ERROR;
      } else if (result == StateLayout.LoadResult.EMPTY) {
        state = StateLayout.LOADING_PAGE_EMPTY;
      } else {
        state = StateLayout.LOADING_PAGE_SUCCEED;
      }
      setState(state);
    }
  }
  
  protected View createLoadingView()
  {
    View loadingView = LayoutInflater.from(context).inflate(R.layout.loading_page_loading, null);
    return loadingView;
  }

  public abstract View createContentView();

  protected View createEmptyView()
  {
    View emptyView = LayoutInflater.from(context).inflate(R.layout.loading_page_empty, null);
    hintText = (TextView) emptyView.findViewById(R.id.no_data_hint);
    // When the dispatcher is paused, the hint shows the empty-page text and cannot be clicked.
    // Otherwise it shows the send-file prompt, and a click opens LinkAirMoreActivity.
    hintText.setOnClickListener(new HintClickListener(this));
    hintText.setText(EventDispatcher.getInstance().isPaused() ? R.string.loading_page_empty : R.string.connect_pc_sendFile);
    hintText.setClickable(!EventDispatcher.getInstance().isPaused());
    return emptyView;
  }

  /**
   * 刷新提示文字
   */
  public void refreshHintText() {
    // Returns early if the hint has not been found yet. Otherwise it repeats the paused check so
    // the text follows the dispatcher's current state.
    if (hintText == null) return;
    hintText.setText(EventDispatcher.getInstance().isPaused() ? R.string.loading_page_empty : R.string.connect_pc_sendFile);
    hintText.setClickable(!EventDispatcher.getInstance().isPaused());
  }

  protected View createErrorView()
  {
    View errorView = LayoutInflater.from(context).inflate(R.layout.loading_page_error, null);
    // The retry button calls startLoad, which resets the error state and loads again.
    errorView.findViewById(R.id.page_bt).setOnClickListener(new RetryClickListener(this));
    return errorView;
  }
  
  /**
   * Called from a pool thread, so implementations should not touch views directly.
   */
  public abstract LoadResult loadState();
}

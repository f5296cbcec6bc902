/*
 * Base for list screens that show a StateLayout during the first load and then add further pages.
 * create installs a LoadingWidget, which calls back into createLoadState for the first load and
 * createLoadedView for the content. loadMore runs LoadDataTask on the large pool, which calls
 * loadPage and then onDataLoaded. isLoading permits one page load at a time. loadedCount holds the
 * number of invalid files skipped, so later page offsets stay aligned with the source.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.ui.widget.StateLayout;
import com.velraria.data.model.MediaFile;

import java.util.List;

public abstract class LoadingDelegate<T, D extends MediaFile> extends ViewDelegate {

    private final String tag = "LoadingDelegate";
    protected StateLayout loadingView;
    protected LayoutInflater layoutInflater;
    /**
     * Bound to the main looper, so runnables posted from pool threads run on the UI thread.
     */
    protected Handler handler = new LoadingHandler(this, Looper.getMainLooper());
    boolean isLoading;
    protected int loadedCount = 0;

    public LoadingDelegate() {

    }

    @Override
    public int getRootLayoutId() {
        // Returns 0 because create sets the root view directly.
        return 0;
    }

    /**
     * 初始化
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        Log.d(tag, "init()");
        loadingView = new LoadingWidget(LoadingDelegate.this, inflater.getContext());
        setRootView(loadingView);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.refreshHintText();
        }
    }

    /**
     * 加载数据: starts the state layout's load, which ends the loading state
     */
    public void loadData() {
        if (loadingView != null) {
            loadingView.startLoad();
        }
    }

    /**
     * 加载更多
     *
     * @param startIndex
     */
    public void loadMore(int startIndex) {
        // isLoading is set here and cleared only by LoadDataTask. A second call while a page is in
        // flight is dropped.
        if (!isLoading) {
            isLoading = true;
            Runnable runnable = new LoadDataTask(LoadingDelegate.this, startIndex);
            if (ExecutorManager.getLargePool().containsTask(runnable)) {
                ExecutorManager.getLargePool().removeTask(runnable);
            }
            ExecutorManager.getLargePool().execute(runnable);
        }
    }

    public void resetLoadedCount() {
        loadedCount = 0;
    }

    /**
     * 获取已跳过的无效文件个数
     *
     * @return int
     */
    public int getLoadedCount() {
        return loadedCount;
    }

    /**
     * 加载一页数据
     *
     * @param startIndex
     * @return List
     */
    protected List<D> loadPage(int startIndex) {
        // The default returns no page. LoadDataTask then adds nothing, but it still clears
        // isLoading and calls onDataLoaded with null.
        return null;
    }

    /**
     * 加载完成
     *
     * @param data
     */
    protected void onDataLoaded(List<D> data) {

    }

    /**
     * 检查加载状态
     *
     * @return LoadResult
     */
    protected abstract StateLayout.LoadResult createLoadState();

    /**
     * 生成加载后的界面
     *
     * @return View
     */
    protected abstract View createLoadedView();
}

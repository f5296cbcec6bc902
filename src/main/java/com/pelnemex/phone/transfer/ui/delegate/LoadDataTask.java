/*
 * Background job for one load-more page. It removes entries whose file is missing or empty and
 * adds their count to loadedCount. Then it clears isLoading and passes what is left to
 * onDataLoaded, still on the pool thread.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import com.velraria.data.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LoadDataTask implements Runnable {
    final LoadingDelegate owner;
    final int position;

    LoadDataTask(LoadingDelegate loadingDelegate, int position) {
        owner = loadingDelegate;
        this.position = position;
    }

    @Override
    public void run() {
        // Example: position 40 with 3 files skipped earlier loads from index 43. Skipped files
        // still occupy source indexes but never reach the adapter.
        List data = owner.loadPage(position + owner.loadedCount);
        List deletedList = new ArrayList<>();
        if (data != null) {
            for (Object item : data) {
                MediaFile videoItem = (MediaFile) item;
                File file = new File(videoItem.path);
                // Missing or zero-length files are counted and left out of the list passed on.
                if (!(file.exists() && file.length() > 0)) {
                    deletedList.add(videoItem);
                }
            }
        }
        owner.loadedCount += deletedList.size();
        if (data != null) {
            data.removeAll(deletedList);
        }
        //重置加载状态
        owner.isLoading = false;

        //回调方法去实现数据加载完成后的逻辑
        owner.onDataLoaded(data);
    }
}

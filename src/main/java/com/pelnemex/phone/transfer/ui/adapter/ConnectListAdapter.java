/*
 * Adapter for ConnectInfo rows that shows each peer's name and avatar. The constructor builds one
 * set of image-loader display options, which every row reuses. bindItem passes each non-null row
 * to bindViewModel. That method sets the title and loads the portrait file only when the portrait
 * is an existing path under the portrait directory; otherwise it shows the ic_linked icon.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.graphics.Bitmap;
import android.util.Log;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.ConnectItemDelegate;
import com.pelnemex.transfer.function.util.StorageUtil;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.util.NumberUtil;

import java.io.File;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class ConnectListAdapter extends BaseListAdapter<ConnectInfo, ConnectItemDelegate> {
    private final String tag = "ConnectListAdapter";
    private DisplayImageOptions displayOptions;

    public ConnectListAdapter() {
        // The row shows ic_photo_default while loading and ic_linked for an empty URI or a
        // failure. Images are cached in memory and on disk and decoded as RGB_565 with an integer
        // sample size.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_photo_default)
                .showImageForEmptyUri(R.mipmap.ic_linked)
                .showImageOnFail(R.mipmap.ic_linked)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected Class<ConnectItemDelegate> getItemDelegateClass() {
        return ConnectItemDelegate.class;
    }

    @Override
    protected void bindItem(int position, ConnectItemDelegate holder) {
        ConnectInfo item = (ConnectInfo) getItem(position);
        if (item != null) {
            bindViewModel(holder, item);
        }
    }

    private void bindViewModel(ConnectItemDelegate holder, ConnectInfo info) {
        holder.setTitle(info.showName);
        // A numeric portrait value, e.g. "3", is never loaded as a file; only a non-numeric value
        // starting with StorageUtil.portraitDirPath is.
        if (!NumberUtil.isNumeric(info.portrait) && info.portrait.startsWith(StorageUtil.portraitDirPath)) {
            File file = new File(info.portrait);
            if (file.exists()) {
                Log.d(tag, "viewBindModel setTextAttribute mPortrait:" + info.portrait);
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(info.portrait), holder.avatarView, displayOptions);
                // Returning here means the fallback icon is set only when no file load was
                // started.
                return;
            }
        }
        holder.avatarView.setImageResource(R.mipmap.ic_linked);
    }
}

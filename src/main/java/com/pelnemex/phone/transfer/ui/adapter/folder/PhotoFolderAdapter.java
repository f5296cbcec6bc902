/*
 * Shows received images in a grid through Universal Image Loader, with each cell's checkbox
 * hidden. The constructor builds one options set for every load: transparent while loading, a
 * default photo for empty or failed URIs, disk caching only, a 300 ms fade-in, integer
 * subsampling, and RGB_565 bitmaps at 2 bytes per pixel. Each bind loads the save path as a file
 * URI and records that path in the icon view's tag.
 */
package com.pelnemex.phone.transfer.ui.adapter.folder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.BaseListAdapter;
import com.pelnemex.phone.transfer.ui.delegate.GridItemDelegate;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 文件夹中的文件列表对应的Adapter
 */
public class PhotoFolderAdapter extends BaseListAdapter {

    private final String tag = "PhotoFolderItemAdapter";

    private DisplayImageOptions displayOptions;

    public PhotoFolderAdapter() {
        displayOptions=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.transparent)
                .showImageForEmptyUri(R.mipmap.ic_photo_default)
                .showImageOnFail(R.mipmap.ic_photo_default)
                .resetViewBeforeLoading(false)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    protected Class<GridItemDelegate> getItemDelegateClass() {
        return GridItemDelegate.class;
    }

    @Override
    protected void bindItem(int position, ViewDelegate holder) {
        bindItem(position, (GridItemDelegate) holder);
    }

    protected void bindItem(int position, GridItemDelegate holder) {
        DownloadInfo model = (DownloadInfo) getItem(position);
        if (model != null) {
            loadThumbnail(holder,model);
        }
    }

    /**
     * 加载缩略图
     */
    private void loadThumbnail(final GridItemDelegate holder, final DownloadInfo model) {
        String tag = (String) holder.iconView.getTag();
        holder.checkboxView.setVisibility(View.GONE);
        // The tag holds the path last loaded into this view, so rebinding a recycled cell to the
        // same file skips the reload; an empty path is skipped too.
        if (model.getSavePath().equals(tag) || TextUtils.isEmpty(model.getSavePath())) {
            return;
        }
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(model.getSavePath()), holder.iconView,displayOptions);
        // The tag is set after the load starts so the next bind can compare against it.
        holder.iconView.setTag(model.getSavePath());
    }

}

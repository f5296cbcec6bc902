/*
 * Lists received files (DownloadInfo) with name, size, a type icon, and a duration or a date; the
 * check button is hidden. Video and audio rows (types 0 and 2) show a default thumbnail and a
 * duration string taken from durations by position. Other rows show the finish time, or the file's
 * last-modified time when that is 0. When a save path exists, displayImage hands the loader a key
 * made of type and path, and OtherFileImageStrategy decodes that key to build and cache the bitmap
 * at thumbSizePx.
 */
package com.pelnemex.phone.transfer.ui.adapter.folder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.BaseListAdapter;
import com.pelnemex.phone.transfer.ui.docs.DocItemView;
import com.pelnemex.phone.transfer.ui.imageloader.AsyncImageLoader;
import com.pelnemex.phone.transfer.util.DateFormatUtils;
import com.pelnemex.phone.transfer.util.DensityUtils;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;

import java.io.File;
import java.util.List;

public class OtherFileAdapter extends BaseListAdapter {

    private final String tag = OtherFileAdapter.class.getSimpleName();
    /**
     * Thumbnail edge in dp; the constructor turns it into thumbSizePx for the screen density, so
     * 60 dp becomes 180 px at 3x density.
     */
    private final int thumbSize = 60;
    Context context;
    /**
     * 缩略图大小 单位px
     */
    int thumbSizePx;

    int itemWidth;

    /**
     * Duration strings indexed by row position; they must be in the same order as the items to
     * label the right rows.
     */
    List<String> durations;

    /**
     * 图片加载逻辑，传递参数，返回图片
     */
    private AsyncImageLoader.CoverBitmapLoader imageStrategy = new OtherFileImageStrategy(this);

    @Override
    protected Class<DocItemView> getItemDelegateClass() {
        return DocItemView.class;
    }

    @Override
    protected void bindItem(int position, ViewDelegate holder) {
        bindItem(position, (DocItemView) holder);
    }

    protected void bindItem(int position, DocItemView holder) {
        DownloadInfo model = (DownloadInfo) getItem(position);
        if (model != null) {
            bindFileInfo(holder, model, position);
        }
        itemWidth = holder.iconView.getWidth();
    }

    public OtherFileAdapter(Context context) {
        this.context = context;
        thumbSizePx = DensityUtils.dpToPx(context, thumbSize);
    }

    public void displayImage(DocItemView holder, int fileType, String path, AsyncImageLoader.CoverBitmapLoader loadingListener) {
        // Video and audio rows use the larger thumbnail view and hide the small icon; other types
        // do the reverse, and each branch sets both visibilities so a recycled row does not keep
        // the previous layout.
        if (fileType == 0 || fileType == 2) {
            holder.iconView.setVisibility(View.GONE);
            holder.thumbView.setVisibility(View.VISIBLE);

            //加载缩略图
            AsyncImageLoader.getLoader(3, AsyncImageLoader.LoadOrder.LIFO).display(path, holder.thumbView, loadingListener);
            return;
        }
        //其他小文件
        holder.iconView.setVisibility(View.VISIBLE);
        holder.thumbView.setVisibility(View.GONE);
        //加载图标
        AsyncImageLoader.getLoader(3, AsyncImageLoader.LoadOrder.LIFO).display(path, holder.iconView, loadingListener);
    }

    /**
     * 获取文件类型图标
     */
    public Bitmap getTypeIcon(int fileType) {
        Resources resources = context.getResources();
        // The Word icon is also the fallback, so any code not listed below, such as 0 or 2, gets
        // it.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_word_folder);
        switch (fileType) {
            case 3:
                defaultBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_word_folder);
                break;
            case 4:
                defaultBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_ppt_folder);
                break;
            case 5:
                defaultBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_excel_folder);
                break;
            case 9:
                defaultBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_zip_folder);
                break;
            case 6:
                defaultBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_pdf_folder);
                break;
            case 8:
                defaultBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_txt_folder);
                break;
            case 7:
                defaultBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_apk_folder);
                break;
            case 10:
                defaultBitmap = BitmapFactory.decodeResource(resources, R.mipmap.other);
                break;
            default:
                break;
        }
        return defaultBitmap;
    }


    public void setDurations(List<String> durations) {
        this.durations = durations;
    }

    /**
     * 设置文件信息并加载图标或缩略图
     */

    private void bindFileInfo(DocItemView holder, DownloadInfo model, int position) {
        holder.checkView.setVisibility(View.GONE);
        holder.setName(model.getFileName());
        String time;
        if (model.getFileType() == 0 || model.getFileType() == 2) {
            long duration;
            // The checks let durations be null, shorter than the item list or missing an entry;
            // such rows fall back to formatting a zero duration.
            if (durations != null && position >= 0 && position < durations.size() && !TextUtils.isEmpty(durations.get(position))) {
                time = durations.get(position);
            } else {
                duration = 0;
                Log.d(tag, "initData duration:" + duration);
                time = DateFormatUtils.format(duration, "HH:mm:ss");
            }

            // A type-specific placeholder is set so the thumbnail view has an image before any
            // loaded bitmap arrives.
            if (model.getFileType() == 2) {
                //音乐默认图标
                holder.thumbView.setImageResource(R.mipmap.ic_music_default);
            } else if (model.getFileType() == 0) {
                //视频默认图标
                holder.thumbView.setImageResource(R.mipmap.ic_video_default);
            }

        } else {
            long modifyTime = model.getFinishTime();
            if (modifyTime == 0)//完成时间为0时使用文件修改时间
            {
                // File.lastModified returns 0 for a missing file, so such a row formats time 0.
                modifyTime = new File(model.getSavePath()).lastModified();
            }
            time = DateFormatUtils.formatDate(modifyTime, "yyyy/MM/dd");
        }
        holder.timeView.setText(time);

        //文件大小
        long size = model.getFileSize();
        holder.sizeView.setText(Formatter.formatFileSize(holder.getContext(), size));
        //文件类型 0 视频 2音乐 3 word 4 ppt 5 excel 6 pdf 7 apk 8 txt 9 zip 10其他
        int type = model.getFileType();
        // The type icon is decoded on every bind and set as the starting image before displayImage
        // runs.
        holder.iconView.setImageBitmap(getTypeIcon(type));

        //如果显示的路径不为空，则加载图标或缩略图
        if (!TextUtils.isEmpty(model.getSavePath())) {
            //通过类型+path保证APK的不同缩略图
            String keySuffix = model.getFileType() + "_" + model.getSavePath();
            displayImage(holder, model.getFileType(), keySuffix, imageStrategy);
        }
    }

}

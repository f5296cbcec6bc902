/*
 * Binds the views of one document row in doc_item. initWidget looks up the layout, name,
 * thumbnail, size, time, type icon and check views, and then setIconByType and setName fill in the
 * icon and the name. The fields are set only in initWidget, so the setters depend on it having
 * run. The thumbnail, size, time and check views are public fields that callers fill in
 * themselves.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

/**
 * 文档条目视图
 */
public class DocItemView extends ViewDelegate {
    public RelativeLayout layoutView;

    public TextView nameView;

    public ImageView thumbView;

    public TextView sizeView;

    public TextView timeView;

    public ImageView iconView;

    public ImageView checkView;

    /**
     * 返回条目布局
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.doc_item;
    }

    /**
     * 绑定条目中的控件
     */
    @Override
    public void initWidget() {
        super.initWidget();
        // The casts must match the widget types in doc_item, or initWidget throws
        // ClassCastException.
        layoutView = (RelativeLayout) findView(R.id.video_layout);
        nameView = (TextView) findView(R.id.tv_videoName);
        thumbView = (ImageView) findView(R.id.video_img);
        sizeView = (TextView) findView(R.id.tv_videoSize);
        timeView = (TextView) findView(R.id.tv_videoTime);
        iconView = (ImageView) findView(R.id.iv_video);
        // Here iv_check is an ImageView. AlbumItemView binds the same id as a TextView in its own
        // layout.
        checkView = (ImageView) findView(R.id.iv_check);
    }

    /**
     * 设置ICON根据不同的类型
     * DocumentType = 3 ： 表示Word文档
     * DocumentType = 4 ： 表示PPT文档
     * DocumentType = 5 ：表示Excel文档
     * DocumentType = 6 ：表示PDF文档
     * DocumentType = 7 ：表示APK文档
     * DocumentType = 8 ：表示Txt文档
     * DocumentType = 9 ：表示Zip文档
     */
    public void setIconByType(int type) {
        // Resources are read through getActivity() on each call.
        Resources resources = getActivity().getResources();
        // Types 3 to 9 map to their folder icons and 10 maps to the other icon. Unlike
        // AlbumItemView, any other type falls to default and leaves iconView unchanged. For
        // example, setIconByType(12) keeps whatever bitmap this row's icon held from an earlier
        // bind. Each matched case decodes a new Bitmap every time it runs.
        switch (type) {
            case 3:
                iconView.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_word_folder));
                break;
            case 4:
                iconView.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_ppt_folder));
                break;
            case 5:
                iconView.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_excel_folder));
                break;
            case 6:
                iconView.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_pdf_folder));
                break;
            case 7:
                iconView.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_apk_folder));
                break;
            case 8:
                iconView.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_txt_folder));
                break;
            case 9:
                iconView.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_zip_folder));
                break;
            case 10:
                iconView.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.other));
                break;
            default:
                break;
        }
    }

    /**
     * 设置名称
     */
    public void setName(String value) {
        nameView.setText(value);
    }
}

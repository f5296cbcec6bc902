/*
 * Binds the views of one document-group row. initWidget looks up the name, count, icon and check
 * views in docs_item, and then setIconByType and setName fill in the icon and the name. The fields
 * are assigned only in initWidget, so the setters need it to have run first, or they dereference
 * null. countView and checkView are public and are not set by this class.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

/**
 * 文档分组条目视图
 */
public class AlbumItemView extends ViewDelegate {
    /**
     * Filled from tv_albumCount in initWidget. Nothing in this class writes its text, so callers
     * set it directly.
     */
    public TextView countView;


    public ImageView iconView;


    /**
     * Bound to iv_check as a TextView, so the layout must declare that id as a TextView or a
     * subclass, or the cast in initWidget throws.
     */
    public TextView checkView;


    public TextView albumNameView;

    /**
     * 返回条目布局
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.docs_item;
    }

    /**
     * 绑定条目中的控件
     */
    @Override
    public void initWidget() {
        super.initWidget();
        // Each cast must match the widget type in docs_item. A mismatch throws ClassCastException
        // when the row is bound.
        albumNameView = (TextView) findView(R.id.tv_albumName);
        countView = (TextView) findView(R.id.tv_albumCount);
        iconView = (ImageView) findView(R.id.iv_video);
        checkView = (TextView) findView(R.id.iv_check);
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
        // Resources are fetched through getActivity() on every call, so this needs the delegate to
        // have its activity.
        Resources resources = getActivity().getResources();
        // Types 3 to 9 each pick their own folder icon. Type 10 and every other value, for example
        // 0, 2 or 12, fall to the same other icon, so the icon is always replaced. Every branch
        // decodes a new Bitmap from the resource on each call.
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
                iconView.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.other));
                break;
        }
    }

    /**
     * 设置名称
     */
    public void setName(String value) {
        albumNameView.setText(value);
    }
}

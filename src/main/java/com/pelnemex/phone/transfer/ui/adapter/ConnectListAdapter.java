package com.pelnemex.phone.transfer.ui.adapter;

import android.graphics.Bitmap;
import android.util.Log;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.ConnectItemDelegate;
import com.pelnemex.phone.transfer.util.StorageUtil;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.util.NumberUtil;
import com.c.a.b.a.d;
import com.c.a.b.c.c;

import java.io.File;

public class ConnectListAdapter extends BaseListAdapter<ConnectInfo, ConnectItemDelegate> {
    private final String tag = "ConnectListAdapter";
    /**
     * Built once in the constructor and shared by every row's avatar load.
     */
    private com.c.a.b.c_2 displayOptions;

    public ConnectListAdapter() {
        // The mipmap images serve as the placeholder, empty-URI and failure images; RGB_565 uses
        // half the memory of ARGB_8888 per pixel.
        displayOptions = new com.c.a.b.c_2.a()
                .a(R.mipmap.ic_photo_default)
                .b(R.mipmap.ic_linked)
                .c(R.mipmap.ic_linked)
                .a(true)
                .b(true)
                .c(true)
                .a(new c())
                .a(d.IN_SAMPLE_INT)
                .a(Bitmap.Config.RGB_565)
                .a();
    }

    @Override
    protected Class<ConnectItemDelegate> getViewHolderClass() {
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
        // A numeric portrait is not treated as a path; only existing files under portraitDir load
        // as images, and a null portrait throws here.
        if (!NumberUtil.isNumeric(info.portrait) && info.portrait.startsWith(StorageUtil.portraitDir)) {
            File file = new File(info.portrait);
            if (file.exists()) {
                Log.d(tag, "viewBindModel setTextAttribute mPortrait:" + info.portrait);
                com.c.a.b.d_2.a().a(com.c.a.b.d.b.a.FILE.b(info.portrait), holder.avatarView, displayOptions);
                // Returning skips the default avatar below, which would otherwise replace the
                // loaded image.
                return;
            }
        }
        // Reached when the portrait is numeric, outside portraitDir, or missing on disk.
        holder.avatarView.setImageResource(R.mipmap.ic_linked);
    }
}

/*
 * Supplies the photo and music album names by reading string resources through the application
 * context each time a name is requested, so the text follows the current locale.
 */
package com.pelnemex.airmore.bridge;

import com.pelnemex.phone.transfer.GlobalApplication;
import com.pelnemex.phone.transfer.R;

/**
 * 提供相册/音乐相册名称，委托给 {@link GlobalApplication#getAppContext()} 获取资源字符串。
 */
class AlbumNameSupplier implements CallbackHub.AlbumNameProvider {

    final CallbackRegistrar registrar;

    AlbumNameSupplier(CallbackRegistrar host) {
        this.registrar = host;
    }

    @Override
    public String getPhotoAlbumName() {
        return GlobalApplication.getAppContext().getString(R.string.my_photo_album);
    }

    @Override
    public String getMusicAlbumName() {
        return GlobalApplication.getAppContext().getString(R.string.my_music_album);
    }
}

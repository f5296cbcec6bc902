/*
 * Singleton that holds the media items selected for sending and hands them to DownloadInfoFactory.
 * reset stores the context and clears the list, and callers fill the live list returned by
 * getItems. startTransfer then either sends copies of every item, each tagged with a transfer
 * type, or posts a ConnectStateEvent when no device is connected.
 */
package com.pelnemex.phone.transfer.support;

import android.content.Context;

import com.pelnemex.phone.transfer.event.ConnectStateEvent;
import com.pelnemex.phone.transfer.util.DownloadInfoFactory;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.velraria.data.model.MediaFile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TransferItemManager {

    private Context context;
    private List<MediaFile> items = new ArrayList<>();

    private static class Holder {
        public static final TransferItemManager INSTANCE = new TransferItemManager();
    }

    private TransferItemManager() {
    }

    public static TransferItemManager getInstance() {
        return Holder.INSTANCE;
    }

    public void reset(Context context) {
        this.context = context;
        items.clear();
    }

    public List<MediaFile> getItems() {
        return items;
    }

    public void startTransfer(int type) {
        // With no connected device, this posts ConnectStateEvent(true) on the default EventBus and
        // leaves the list untouched.
        if (0 < ConnectedDeviceManager.getInstance().getDeviceCount()) {
            sendItemsWithType(type);
        } else {
            EventBus.getDefault().post(new ConnectStateEvent(true));
        }
    }

    private void sendItemsWithType(int type) {
        // Only path, name, size, media id and extra are copied into new MediaFile objects, so the
        // selected items are never modified. For example, with type 10 an item whose extra is 3 is
        // sent with 3 and one with no extra is sent with 10, while type 2 sends 2 for every item.
        List<MediaFile> list = new ArrayList<>();
        for (MediaFile item : items) {
            MediaFile mediaFile = new MediaFile();
            mediaFile.path = item.path;
            mediaFile.showName = item.showName;
            mediaFile.size = item.size;
            mediaFile.mediaId = item.mediaId;
            // type 10 keeps an item's own transfer type (its extra) when it has one
            if (10 != type || null == item.extra) {
                mediaFile.extra = type;
            } else {
                mediaFile.extra = item.extra;
            }
            list.add(mediaFile);
        }
        DownloadInfoFactory.startDownload(list);
    }
}

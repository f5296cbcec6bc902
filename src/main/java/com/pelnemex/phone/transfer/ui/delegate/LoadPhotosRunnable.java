/*
 * Reloads the full image list on a worker pool and drops entries whose file is missing or has zero
 * length. It then posts a CheckEmptyRunnable through the delegate's handler after 50 ms to apply
 * the result.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.phone.transfer.support.MediaLoader;
import com.velraria.data.model.ImageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LoadPhotosRunnable implements Runnable {
    final PhotoListDelegate owner;

    LoadPhotosRunnable(PhotoListDelegate photoListDelegate) {
        this.owner = photoListDelegate;
    }

    @Override
    public void run() {
        this.owner.photos = MediaLoader.getInstance().getImages(this.owner.getActivity());
        List deleteSet = new ArrayList();
        Iterator it = this.owner.photos.iterator();
        while (it.hasNext()) {
            ImageFile p = (ImageFile) it.next();
            File f = new File(p.path);
            // A file that no longer exists and a file of zero bytes are both treated as unusable.
            // For example, 10 images with 2 such files leave 8.
            if (!f.exists() || f.length() <= 0) {
                deleteSet.add(p);
            }
        }
        this.owner.loadedCount = deleteSet.size();
        this.owner.photos.removeAll(deleteSet);
        this.owner.handler.postDelayed(new CheckEmptyRunnable(this), 50);
    }
}

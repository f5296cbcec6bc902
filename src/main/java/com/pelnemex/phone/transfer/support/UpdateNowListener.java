/*
 * Handles the "update now" button. It starts the download, resets the deferral counter to 0 and
 * records the downloader's current version as the jump version, then closes the dialog.
 */
package com.pelnemex.phone.transfer.support;

import android.content.DialogInterface;

import com.pelnemex.transfer.function.persist.PersistDataMgr;

class UpdateNowListener implements DialogInterface.OnClickListener {

    final UpdateListener o;

    UpdateNowListener(UpdateListener os){
        this.o=os;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        o.manager.startDownload();
        PersistDataMgr.getInstance().setNextTime(o.manager.context, 0);
        PersistDataMgr.getInstance().setJumpVersion(o.manager.context, o.manager.downloader.getCurrentVersion());
        dialog.dismiss();
    }
}

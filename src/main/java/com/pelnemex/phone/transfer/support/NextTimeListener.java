/*
 * Handles the "next time" button of the automatic update dialog. It counts deferrals in
 * PersistDataMgr and stamps when the dialog was last answered.
 */
package com.pelnemex.phone.transfer.support;

import android.content.DialogInterface;

import com.pelnemex.transfer.function.persist.PersistDataMgr;

class NextTimeListener implements DialogInterface.OnClickListener {

    final UpdateListener o;

    NextTimeListener(UpdateListener o1){
        this.o=o1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int nextTime = PersistDataMgr.getInstance().getNextTime() + 1;
        PersistDataMgr.getInstance().setNextTime(o.manager.context, nextTime);
        // From the third deferral on, the offered version is saved as the jump version, which
        // stops automatic checks from prompting for it.
        if (nextTime >= 3) {
            PersistDataMgr.getInstance().setJumpVersion(o.manager.context, o.manager.updateInfo.version);
        }
        PersistDataMgr.getInstance().setLastShowUpdateDialogTime(o.manager.context, System.currentTimeMillis());
    }
}

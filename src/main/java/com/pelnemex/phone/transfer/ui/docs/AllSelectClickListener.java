/*
 * When the button is tapped, starts the select-all toggle on the ALLSELECT executor pool, unless a
 * toggle is still running.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.view.View;

import com.pelnemex.executor.ExecutorManager;

class AllSelectClickListener implements View.OnClickListener {
    final DocsRootDelegate owner;
    AllSelectClickListener(DocsRootDelegate d) {
        owner=d;
    }

    @Override
    public void onClick(View v) {
        if (!owner.selectInProgress)
            ExecutorManager.getPool("ALLSELECT").execute(new SelectAllRunnable(this));
    }
}

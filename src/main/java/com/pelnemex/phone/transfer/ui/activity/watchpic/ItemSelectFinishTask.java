/*
 * Second stage after ClearSelectionTask. It finishes the activity if every picture was removed,
 * refreshes the adapter, and moves the pager back to a valid page. It then hides the bottom bar
 * and loading layout, deselects the share view and asks the activity to refresh its views.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.view.View;

class ItemSelectFinishTask implements Runnable {
    final boolean finishAfter;
    private final ClearSelectionTask parent;

    ItemSelectFinishTask(ClearSelectionTask parent, boolean finishAfter) {
        this.parent = parent;
        this.finishAfter = finishAfter;
    }

    @Override
    public void run() {
        // finish() only schedules the close, so the view updates below still run on the finishing
        // activity.
        if (finishAfter) {
            parent.activity.finish();
        }
        parent.activity.adapter.notifyDataSetChanged();
        // If the old position now lies past the shortened list, the pager falls back to page 0.
        // For example, position 4 with 3 pictures left gives 4 > 2, so page 0. With an empty list
        // the bound is -1, which also gives 0.
        if (parent.activity.currentPosition <= TouchImageActivity.pictureList.size() - 1
                && parent.activity.currentPosition >= 0) {
            parent.activity.viewPager.setCurrentItem(parent.activity.currentPosition);
        } else {
            parent.activity.viewPager.setCurrentItem(0);
        }

        parent.activity.bottomLayout.setVisibility(View.GONE);

        parent.activity.shareView.setSelected(false);

        parent.activity.loadingLayout.setVisibility(View.GONE);
        parent.activity.refreshViews();
    }
}

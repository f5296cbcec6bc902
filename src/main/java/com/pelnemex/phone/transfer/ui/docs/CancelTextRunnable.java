package com.pelnemex.phone.transfer.ui.docs;

import com.pelnemex.phone.transfer.R;

/**
 * Sets the select-all button's label to the cancel string; posted to the main looper.
 */
class CancelTextRunnable implements  Runnable
    {
        final SelectAllRunnable selectAll;

        CancelTextRunnable(SelectAllRunnable selectAllrunnable)
        {
            selectAll = selectAllrunnable;
        }

        @Override
        public void run()
        {
            selectAll.owner.owner.allSelectButton.setText(R.string.cancel);
        }
    }

package com.pelnemex.phone.transfer.ui.docs.select;

import com.pelnemex.phone.transfer.R;

/**
 * Sets the select button's label to the cancel string, reaching it through the select-all
 * runnable's owner holder.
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
            selectAll.owner.holder.selectButton.setText(R.string.cancel);
        }
    }

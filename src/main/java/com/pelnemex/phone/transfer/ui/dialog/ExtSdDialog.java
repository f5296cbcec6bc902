/*
 * A non-cancellable alert dialog whose yes and no buttons run listeners that the caller supplies.
 * onCreate inflates the layout, looks up both buttons, attaches the stored listeners and then
 * sizes the window against the activity's display. Listeners are attached only in onCreate, so
 * setYesListener and setNoListener must be called before the dialog is first shown; later calls do
 * not change the buttons.
 */
package com.pelnemex.phone.transfer.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnemex.phone.transfer.R;

public class ExtSdDialog extends AlertDialog {
    private TextView yesView;
    private TextView noView;
    private android.view.View.OnClickListener noListener;
    private android.view.View.OnClickListener yesListener;
    private Activity activity;

    public ExtSdDialog(Activity context) {
        super(context);
        activity = context;
    }

    public void setNoListener(View.OnClickListener listener) {
        noListener = listener;
    }

    public void setYesListener(View.OnClickListener listener) {
        yesListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_extsd);
        findView();
        bindListeners();
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.adjustLayout();
    }

    private void adjustLayout() {
        Display d = activity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        // Sizes the window to 60% of display height and 90% of width; for example, a 1920 by 1080
        // portrait display gives 1152 high by 972 wide.
        p.height = (int) (d.getHeight() * 0.6);
        p.width = (int) (d.getWidth() * 0.9);
        getWindow().setAttributes(p);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    private void bindListeners() {
        noView.setOnClickListener(noListener);
        yesView.setOnClickListener(yesListener);
    }

    private void findView() {
        yesView = (TextView) findViewById(R.id.tv_yes);
        noView = (TextView) findViewById(R.id.tv_no);
    }
}

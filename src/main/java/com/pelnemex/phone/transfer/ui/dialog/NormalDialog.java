/*
 * Builds a styled confirm dialog from a NormalDialogData: an optional title, the content text, a
 * sure button, and a cancel button with a divider that can be hidden. The sure button closes the
 * dialog only when the callback's canDismiss returns true. Cancel always closes it and then calls
 * onCancelled. NormalDialogCallback is the contract that both button handlers call into, so the
 * callback must be set whenever either button can be pressed.
 */
package com.pelnemex.phone.transfer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;

public class NormalDialog extends Dialog {
    final String tag = "NormalDialog";
    Context context;

    public NormalDialog(Context context, final NormalDialogData data) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.setContentView(R.layout.dialog_normal);
        TextView tvTitle = (TextView) this.findViewById(R.id.dialog_title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title.
        if (TextUtils.isEmpty(data.title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(data.title);
        }

        TextView dialogContentTEXT = (TextView) this.findViewById(R.id.dialog_content);
        dialogContentTEXT.setText(data.content);
        dialogContentTEXT.setVisibility(View.VISIBLE);
        Log.d(tag,"dialogContent:"+data.content+"dialogContentTEXT:"+ dialogContentTEXT.getText());


        TextView sureTV = (TextView) this.findViewById(R.id.dialog_sure);
        sureTV.setText(data.sureText);
        sureTV.setOnClickListener(new SureClickListener(this, data));

        TextView cancelTV = (TextView) this.findViewById(R.id.dialog_cancel);
        // With hideCancel set, the cancel button and its divider line are both hidden and no
        // cancel listener is attached, which leaves only the sure button.
        if (data.hideCancel) {
            cancelTV.setVisibility(View.GONE);
            View viewById = findViewById(R.id.v_line);
            viewById.setVisibility(View.GONE);

        } else {
            cancelTV.setVisibility(View.VISIBLE);
            View viewById = findViewById(R.id.v_line);
            viewById.setVisibility(View.VISIBLE);
            cancelTV.setText(data.cancelText);
            cancelTV.setOnClickListener(new CancelClickListener(this, data));
        }
    }

    public interface NormalDialogCallback {
        boolean canDismiss();

        void onCancelled();
    }
}

/*
 * Builds a modal prompt that names the requesting side and wires accept and refuse buttons to
 * listeners that write the answer into the same ConnectionState. A Timer starts a once-per-second
 * task, and the refuse label carries a bracketed countdown that CountdownTextUpdater rewrites from
 * the countdown field.
 */
package com.pelnemex.phone.transfer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.transfer.function.connect.ConnectionState;

import java.util.Timer;

public class AuthorizationDialog extends Dialog{

    final String tag ="AuthorizationDialog";
    TextView cancelView;
    Context context;
    /**
     * Starts at 8 and is shown after the refuse text, so the first label reads as the refuse
     * string followed by (8).
     */
    int countdown = 8;
    /**
     * Bound to the looper of whichever thread constructs the dialog.
     */
    Handler handler = new DialogHandler(this,Looper.myLooper());
    public AuthorizationDialog(Context context, final ConnectionState request){
        super(context, R.style.MyDialog);
        this.context = context;
        this.setContentView(R.layout.dialog_normal);

        TextView contentView = (TextView)this.findViewById(R.id.dialog_content);
        contentView.setText(String.format(context.getString(R.string.authorization_link_tip),request.name));
        TextView sureView = (TextView)this.findViewById(R.id.dialog_sure);
        sureView.setText(R.string.accept);
        sureView.setOnClickListener(new AcceptClickListener(this,request));
        cancelView = (TextView)this.findViewById(R.id.dialog_cancel);
        cancelView.setText(context.getString(R.string.refuse)+"("+countdown+")");
        cancelView.setOnClickListener(new RefuseClickListener(this,request));
        Timer countdownTimer = new Timer();
        // The first run comes after 1000 ms and then every 1000 ms; the task is given the dialog,
        // the request and the timer itself.
        countdownTimer.schedule(new CountdownTask(this,request,countdownTimer),1000, 1000);
    }

}

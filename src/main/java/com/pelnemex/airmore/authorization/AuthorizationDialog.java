/*
 * A non-cancelable dialog asks whether to allow a remote address, with accept and refuse buttons
 * and a 30-second countdown shown on the refuse button. onCreate inflates the layout, wires both
 * buttons and starts CountdownTask on a background thread, which drives the label through
 * DialogHandler messages. Accepting reports 1, refusing or pressing back reports 3, and the
 * countdown running out reports 5. The finished flag set by the first two stops the countdown from
 * also reporting.
 */
package com.pelnemex.airmore.authorization;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnemex.phone.transfer.R;

public class AuthorizationDialog extends AlertDialog {
    AuthListener listener;

    TextView remoteAddrText;
    private TextView acceptButton;
    TextView refuseButton;
    private Activity activity;
    String refuseText;
    String ipAddress;
    /**
     * Seconds left; CountdownTask decrements it and DialogHandler shows it.
     */
    int countdown = 30;
    Handler countdownHandler = new DialogHandler(this, Looper.getMainLooper());
    /**
     * Set when the user reports a result, so CountdownTask stops and skips the timeout result.
     */
    boolean finished = false;


    public interface AuthListener {
        /**
         * 回调
         *
         * @param result    结果
         * @param ipAddress ip地址
         */
        void onResult(int result, String ipAddress);
    }

    public AuthorizationDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.am_dialog_authorization);

        //初始化界面控件
        remoteAddrText = (TextView) findViewById(R.id.tv_remote_addr);
        acceptButton = (TextView) findViewById(R.id.accept);
        refuseButton = (TextView) findViewById(R.id.refuse);

        //添加控件监听器
        acceptButton.setOnClickListener(new AcceptClickListener(this));
        refuseButton.setOnClickListener(new RefuseClickListener(this));
        loadRefuseText();
        startCountdown();
        setupWindow();
    }

    private void setupWindow() {
        Display d = activity.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog width is 80% of the display width, for example 864 px on a 1080 px display.
        lp.width = (int) (d.getWidth() * 0.8);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void loadRefuseText() {
        refuseText = getContext().getString(R.string.refuse);
    }

    @Override
    public void onBackPressed() {
        // The dialog is not cancelable, so the back press itself does not close it; refuse reports
        // the result instead.
        super.onBackPressed();
        refuse();
    }

    private void startCountdown() {
        new Thread(new CountdownTask(this)).start();
    }

    /**
     * 接受（结果 1）
     */
    public void accept() {
        // Without a listener nothing is reported and finished stays false, so the countdown keeps
        // running; it also checks the listener before reporting a timeout.
        if (listener != null) {
            finished = true;
            listener.onResult(1, ipAddress);
        }
    }

    /**
     * 拒绝（结果 3）
     */
    public void refuse() {
        if (listener != null) {
            finished = true;
            listener.onResult(3, ipAddress);
        }
    }

    public void setRemoteAddress(String ip) {
        this.ipAddress = ip;
        // 消息 1：显示远程地址
        countdownHandler.sendEmptyMessage(1);
    }


    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

}

/*
 * Builds the feedback screen. initWidget finds the email and content fields and the send button,
 * and sends clicks on send and back to the shared callback listener. Both edit fields share one
 * editor-action listener, which holds a reference back to this delegate.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

public class FeedbackDelegate extends ViewDelegate implements View.OnClickListener {
    TextView sendButton;
    public EditText emailEdit;
    public EditText contentEdit;
    private final String logTag = "FeedbackDelegate";

    /**
     * Created during field initialization, before initWidget runs, so it already exists when the
     * fields are wired. It reads emailEdit and contentEdit only when an action fires.
     */
    TextView.OnEditorActionListener editorListener = new FeedbackEditorActionListener(this);

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        emailEdit = findView(R.id.et_Email);
        contentEdit = findView(R.id.et_Content);
        sendButton = findView(R.id.btn_send);
        sendButton.setOnClickListener(this);
        findView(R.id.iv_back).setOnClickListener(this);
        emailEdit.setOnEditorActionListener(editorListener);
        contentEdit.setOnEditorActionListener(editorListener);
    }

    @Override
    public void onClick(View view) {
        // The callback gets the clicked view, so the receiver tells send from back by its id.
        // Clicks are dropped while no listener is set.
        if (listener != null) listener.onCallback(view);
    }
}

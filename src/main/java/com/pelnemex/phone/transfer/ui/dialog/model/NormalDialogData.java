/*
 * Plain holder for a NormalDialog's texts, its hideCancel switch and the callback its buttons use;
 * the constructor takes sureText before cancelText, the reverse of the field order, so argument
 * order matters.
 */
package com.pelnemex.phone.transfer.ui.dialog.model;

import com.pelnemex.phone.transfer.ui.dialog.NormalDialog.NormalDialogCallback;

public class NormalDialogData {
    public String title;
    public String content;
    public String cancelText;
    public String sureText;
    public NormalDialogCallback callback;
    public boolean hideCancel;

    public NormalDialogData(String title, String content, String sureText, String cancelText, boolean hideCancel, NormalDialogCallback callback) {
        this.title = title;
        this.callback = callback;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.hideCancel = hideCancel;
        this.content = content;
    }
}

package com.pelnemex.airmore.bridge;

import android.util.Log;

/**
 * 通过 Log + {@link CallbackHub.AuthDialogListener} 模式实现授权弹窗显示。
 * 不直接创建 Dialog，而是将授权请求转交给已注册的 AuthDialogListener。
 */
class DefaultAuthDialogDisplay implements CallbackHub.AuthDialogDisplay {

    final CallbackRegistrar registrar;

    DefaultAuthDialogDisplay(CallbackRegistrar host) {
        this.registrar = host;
    }

    @Override
    public void showAuthDialog(String message) {
        Log.d("IAuthDialog", "showAuthDialog");
        // 通过 AuthDialogListener 通知已注册的监听器，由其决定处理方式。
        CallbackHub.AuthDialogListener listener = CallbackHub.getInstance().getAuthDialogListener();
        if (listener != null) {
            // Action code 1 is always passed here; the listener decides how to react.
            listener.onAuthAction(1, message);
        }
    }
}

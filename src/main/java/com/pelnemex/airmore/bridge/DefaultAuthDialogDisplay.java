/*
 * Shows the authorization prompt by starting a dialog activity with the message as an extra. The
 * call returns as soon as the start has been requested and gives no result itself.
 */
package com.pelnemex.airmore.bridge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.airmore.activity.AuthDialogHostActivity;

/**
 * 授权弹窗显示：启动 {@link AuthDialogHostActivity}，由用户接受或拒绝；
 * 结果经 {@link CallbackHub.AuthDialogListener} 返回（1 接受，3 拒绝，5 超时）。
 */
class DefaultAuthDialogDisplay implements CallbackHub.AuthDialogDisplay {

    final CallbackRegistrar registrar;

    DefaultAuthDialogDisplay(CallbackRegistrar host) {
        this.registrar = host;
    }

    @Override
    public void showAuthDialog(String message) {
        Log.d("IAuthDialog", "showAuthDialog");
        Context context = AppEnvironment.getContext();
        Intent intent = new Intent(context, AuthDialogHostActivity.class);
        intent.putExtra("IP_KEY", message);
        // Needed because the context comes from AppEnvironment and may not be an Activity;
        // starting an activity from a non-Activity context without NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Activity built on BaseListenActivity with ScanLinkPresenter as its presenter type. It takes
 * input through a raw Callback, an EventManager result callback and an EventBus subscription to
 * TransferEvent. A Timer field and the private onTimeout method form its timeout path, and nested
 * classes reach onTimeout, viewDelegate and mainHandler through the static access methods. The
 * remaining native methods override base-class and Activity lifecycle hooks.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.ali.fixHelper;
import com.pelnemex.airmore.event.EventManager;
import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.ui.presenter.ScanLinkPresenter;
import com.pelnemex.transfer.function.event.TransferEvent;

import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;

public class ScanQRCodeLinkActivity extends BaseListenActivity<ScanLinkPresenter> {
    protected FragmentManager fragmentManager;
    /**
     * Tasks scheduled on a java.util.Timer run on its single background thread, not the UI thread.
     */
    Timer timer;
    private final String tag = "ScanQRCodeLinkActivity";

    /**
     * Declared with the raw Callback type. Calls therefore arrive through onCallback(Object),
     * while onCallback(Integer) is the typed overload.
     */
    Callback<Integer> resultCallback = new Callback() {
        static {
            fixHelper.fixfunc(new int[]{5041, 5042});
        }

        // Carries no @Override because the raw Callback type's method takes Object, so this
        // overload is not part of that interface.
        public native void onCallback(Integer value);

        @Override
        public native void onCallback(Object value);
    };

    /**
     * Result listener for EventManager; each result pairs an identify string with data typed only
     * as Object.
     */
    private EventManager.ResultCallback<Object> eventCallback = new EventManager.ResultCallback<Object>() {
        static {
            fixHelper.fixfunc(new int[]{4987, 1});
        }

        @Override
        public native void onResult(String identify, Object data);
    };

    // Native method bodies are bound at class load by the hotfix helper.
    static {
        fixHelper.fixfunc(new int[]{215, 216, 217, 218, 219, 220, 221});
    }

    /**
     * These static accessors let nested classes reach onTimeout, viewDelegate and mainHandler.
     * Removing or renaming one breaks the classes that call it.
     */
    static void access$3300(ScanQRCodeLinkActivity activity) {
        // onTimeout is private, so this is the route nested classes use to trigger it.
        activity.onTimeout();
    }

    static ViewDelegate access$3400(ScanQRCodeLinkActivity activity) {
        return activity.viewDelegate;
    }

    static ViewDelegate access$3500(ScanQRCodeLinkActivity activity) {
        return activity.viewDelegate;
    }

    /**
     * Returns the activity's mainHandler reference as stored in the field.
     */
    static Handler access$3600(ScanQRCodeLinkActivity activity) {
        return activity.mainHandler;
    }

    static ViewDelegate access$3700(ScanQRCodeLinkActivity activity) {
        return activity.viewDelegate;
    }

    static ViewDelegate access$3800(ScanQRCodeLinkActivity activity) {
        return activity.viewDelegate;
    }

    static Handler access$3900(ScanQRCodeLinkActivity activity) {
        return activity.mainHandler;
    }

    static ViewDelegate access$4000(ScanQRCodeLinkActivity activity) {
        return activity.viewDelegate;
    }

    static ViewDelegate access$4100(ScanQRCodeLinkActivity activity) {
        return activity.viewDelegate;
    }

    static Handler access$4200(ScanQRCodeLinkActivity activity) {
        return activity.mainHandler;
    }

    @Override
    protected native Class<ScanLinkPresenter> getDelegateClass();

    @Override
    protected native void bindEventListener();

    @Override
    protected native void onDestroy();

    /**
     * Private, so nested classes reach it only through access$3300.
     */
    private native void onTimeout();

    @Override
    public native void onBackPressed();

    @Subscribe
    public native void onEvent(TransferEvent event);

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);
}

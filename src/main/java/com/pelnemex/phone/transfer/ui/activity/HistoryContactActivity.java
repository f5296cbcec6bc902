/*
 * Activity built on BaseListenActivity with HistoryContactPresenter as its delegate, whose
 * lifecycle hooks, helpers and event handlers are all native. Plain fields hold a refresh timer, a
 * pending counter and loading, selection and editing flags that those methods share, and two
 * anonymous callbacks forward results and view events into native code. EventBus delivers
 * transfer, selection and contact events to the subscriber methods.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;

import com.ali.fixHelper;
import com.pelnemex.airmore.data.callback.ResultCallback;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.event.CancelSelectEvent;
import com.pelnemex.phone.transfer.event.ContactSyncEvent;
import com.pelnemex.phone.transfer.event.ContactUpdateEvent;
import com.pelnemex.phone.transfer.event.ContactsLoadedEvent;
import com.pelnemex.phone.transfer.ui.presenter.HistoryContactPresenter;
import com.pelnemex.transfer.function.event.TransferEvent;
import com.pelnemex.transfer.function.event.TransferProgressEvent;

import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;

public class HistoryContactActivity extends BaseListenActivity<HistoryContactPresenter> {
    private final String TAG = "HistoryContactActivity";
    /**
     * Null until assigned; a java.util.Timer runs its tasks on its own background thread.
     */
    Timer refreshTimer;
    /**
     * Starts at zero, as int fields do by default.
     */
    int pendingCount;
    boolean isLoading = false;
    /**
     * Anonymous callback created with each activity instance; its a(String, Object) is native.
     */
    private ResultCallback<Object> resultCallback = new ResultCallback<Object>() {
        static {
            fixHelper.fixfunc(new int[]{2911, 1});
        }

        @Override
        public native void a(String key, Object data);
    };
    boolean isSelectMode = false;
    /**
     * Raw Callback, so the generic onCallback(Object) override is the one the interface calls;
     * onCallback(View) is a separate overload.
     */
    Callback<View> viewCallback = new Callback() {
        static {
            fixHelper.fixfunc(new int[]{2997, 2998});
        }

        @Override
        public native void onCallback(Object obj);
        public native void onCallback(View view);
    };
    /**
     * Final with a constant initializer, so reads of this field compile to the value 10.
     */
    final int maxSelectCount = 10;
    boolean isEditing = false;
    @Override
    protected native Class<HistoryContactPresenter> getDelegateClass();
    @Override
    protected native void bindEventListener();
    public native void n();
    private native void o();
    private native void p();
    private native void q();
    @Override
    protected native void onResume();
    private native void r();
    @Subscribe
    public native void onTransferEvent(TransferProgressEvent event);
    @Subscribe
    public native void onEvent(TransferEvent event);
    private native void s();
    @Subscribe
    public native void onCancelSelectEvent(CancelSelectEvent event);
    @Subscribe
    public native void onEventMainThread(ContactSyncEvent event);
    @Subscribe
    public native void onEventMainThread(ContactUpdateEvent event);
    @Subscribe
    public native void onEventMainThread(ContactsLoadedEvent event);
    @Override
    protected native void onDestroy();
    @Override
    public native void onBackPressed();
    static {
        // Runs once when the class is initialized, before any instance is created or native method
        // called.
        fixHelper.fixfunc(new int[]{8333, 8334, 8335, 8336, 8337, 8338, 8339, 8340, 8341, 8342, 8343, 8344, 8345, 8346, 8347, 8348, 8349});
    }
}

/*
 * Activity backed by a TransferNewDelegate and a TransferListAdapter, with every method native. It
 * receives TransferDataEvent, TransferProgressEvent and TransferEvent through @Subscribe methods,
 * and owns a Handler bound to the main looper so messages sent from any thread are handled on the
 * main thread.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ali.fixHelper;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.ui.adapter.TransferListAdapter;
import com.pelnemex.phone.transfer.ui.delegate.TransferNewDelegate;
import com.pelnemex.transfer.function.data.event.TransferDataEvent;
import com.pelnemex.transfer.function.event.TransferEvent;
import com.pelnemex.transfer.function.event.TransferProgressEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TransferNewActivity extends BaseListenActivity<TransferNewDelegate> {

    private final String logTag = "TransferActivity";
    private EventBus eventBus;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{8600, 8601, 8602, 8603, 8604, 8605, 8606, 8607, 8608});
    }

    private native void initViews();

    @Override
    protected native Class<TransferNewDelegate> getDelegateClass();

    private TransferListAdapter adapter;
    /**
     * As a raw Callback subclass, calls through the Callback<Integer> reference land in
     * onCallback(Object); the Integer overload is not an override.
     */
    private Callback<Integer> resultCallback = new Callback() {
        // 绑定本类 native 方法的实现
        static {
            fixHelper.fixfunc(new int[]{12338, 12339});
        }

        public native void onCallback(Integer v);

        @Override
        public native void onCallback(Object obj);
    };

    @Override
    protected native void onResume();

    @Override
    protected native void bindEventListener();

    @Override
    protected native void onPause();

    @Subscribe
    public native void onEventMainThread(TransferDataEvent event);

    @Subscribe
    public native void onEventMainThread(TransferProgressEvent event);

    /**
     * Bound to Looper.getMainLooper() rather than the creating thread, so handleMessage always
     * runs on the main thread whichever thread sends the message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        // 绑定本类 native 方法的实现
        static {
            fixHelper.fixfunc(new int[]{11037, 1});
        }

        @Override
        public native void handleMessage(Message msg);
    };

    @Subscribe
    public native void onLinkUiEvent(TransferEvent event);

    @Override
    public native void onBackPressed();
}

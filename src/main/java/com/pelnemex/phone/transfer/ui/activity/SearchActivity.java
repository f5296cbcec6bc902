/*
 * Search screen driven by a SearchDelegate, where every method is native and the Java side
 * declares their shared state and EventBus hooks. The flags isSearching, isLoading and isCancelled
 * start false, retryCount starts at zero and timer is unset, giving search, retry and timeout
 * methods a common starting point. Public @Subscribe methods receive contact, data and transfer
 * events once the activity is registered with an EventBus.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;

import com.ali.fixHelper;
import com.pelnemex.airmore.listener.ResultHandler;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.event.CancelSelectEvent;
import com.pelnemex.phone.transfer.event.ContactSyncEvent;
import com.pelnemex.phone.transfer.event.ContactUpdateEvent;
import com.pelnemex.phone.transfer.event.ContactsLoadedEvent;
import com.pelnemex.phone.transfer.ui.delegate.SearchDelegate;
import com.pelnemex.transfer.function.data.event.AddDataEvent;
import com.pelnemex.transfer.function.event.TransferEvent;
import com.pelnemex.transfer.function.event.TransferProgressEvent;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseListenActivity<SearchDelegate> {

    private EventBus eventBus;

    /**
     * java.util.Timer runs its tasks on one background thread; after cancel it accepts no new
     * tasks, so rescheduling needs a fresh Timer.
     */
    Timer timer;
    int retryCount;
    boolean isSearching = false;
    /**
     * Raw Callback subclass: only onCallback(Object) overrides the interface method, so calls
     * through viewCallback reach that overload, while onCallback(View) is reachable only from
     * inside this anonymous class.
     */
    Callback<View> viewCallback = new Callback() {
        // 绑定本类 native 方法的实现
        static {
            fixHelper.fixfunc(new int[]{5471, 5472});
        }

        public native void onCallback(View v);

        @Override
        public native void onCallback(Object obj);
    };

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{9072, 9073, 9074, 9075, 9076, 9077, 9078, 9079, 9080, 9081, 9082, 9083, 9084, 9085,
                9086, 9087, 9088, 9089, 9090, 9091, 9092, 9093});
    }

    @Override
    protected native Class<SearchDelegate> getDelegateClass();

    @Override
    protected native void bindEventListener();

    boolean isLoading = false;

    private native void startSearch();

    private native void stopSearch();

    public native void search();

    private native void retrySearch();

    final int maxResults = 10;

    private ResultHandler.ResultCallback<Object> transferListener = new ResultHandler.ResultCallback<Object>() {
        // 绑定本类 native 方法的实现
        static {
            fixHelper.fixfunc(new int[]{5098, 1});
        }

        @Override
        public native void onResult(String key, Object value);
    };

    private native void scheduleTimeout();

    private native void cancelTimer();

    private native void onSearchTimeout();

    private native void loadContacts();

    private native void refreshList();

    boolean isCancelled = false;

    @Subscribe
    public native void onEventAddData(AddDataEvent event);

    @Subscribe
    public native void onEventMainThread(ContactsLoadedEvent event);

    @Subscribe
    public native void onEventMainThread(ContactUpdateEvent event);

    @Subscribe
    public native void onEventMainThread(ContactSyncEvent event);

    @Subscribe
    public native void onTransferEvent(TransferProgressEvent event);

    @Subscribe
    public native void onEvent(TransferEvent event);

    @Override
    public native void onBackPressed();

    @Override
    protected native void onPause();

    @Subscribe
    public native void onCancelSelectEvent(CancelSelectEvent event);

    /**
     * Registering the same subscriber twice makes EventBus throw, so each registration needs a
     * matching unregister before it is repeated.
     */
    private native void registerEvents();

    @Override
    protected native void onDestroy();
}

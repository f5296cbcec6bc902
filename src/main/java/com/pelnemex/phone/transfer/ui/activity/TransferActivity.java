/*
 * Shows the transfer list. bindEventListener creates the adapter and the item click callback. The
 * page listens on the default EventBus only between onResume and onPause. Each StatusEvent is
 * wrapped in a Message and sent to TransferHandler, which was given the main looper. When the page
 * is destroyed it posts BooleanEvent(false) to the bus.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.TransferAdapter;
import com.pelnemex.phone.transfer.ui.delegate.TransferListDelegate;
import com.pelnemex.transfer.function.event.BooleanEvent;
import com.pelnemex.transfer.function.connect.StatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TransferActivity extends BaseListenActivity<TransferListDelegate> {

    private EventBus eventBus;
    private final String TAG = "TransferActivity";


    @Override
    protected Class<TransferListDelegate> getDelegateClass() {
        return TransferListDelegate.class;
    }

    TransferAdapter transferAdapter;


    @Override
    protected void bindEventListener() {
        // This assignment must happen before onResume, which registers on eventBus.
        eventBus = EventBus.getDefault();
        transferAdapter = new TransferAdapter(this);
        viewDelegate.setAdapter(transferAdapter);

        //设置点击事件
        viewDelegate.setListener(statusListener);
    }


    //关闭本Activity
    final void closeActivity() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onBackPressed() {
        closeActivity();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so StatusEvents sent while the page is
        // hidden are never delivered to it.
        eventBus.register(this);
        if (transferAdapter != null)
            transferAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy, while the page is still alive.
        EventBus.getDefault().post(new BooleanEvent(false));
        super.onDestroy();
    }

    //点击事件处理类
    private Callback<Integer> statusListener = new TransferItemClickCallback(this);

    Handler updateHandler=new TransferHandler(this,Looper.getMainLooper());
    @Subscribe
    public void onEventMainThread(StatusEvent event){
        Log.d(TAG, "onEventMainThread");
        // The event travels in obj with what set to 16, and TransferHandler decides how to apply
        // it to the list.
        Message message=new Message();
        message.what=16;
        message.obj=event;
        updateHandler.sendMessage(message);
    }

}

/*
 * Handles a tap on a discovered peer. It looks the peer up in the adapter by position, starts
 * UserConnectTask on the small pool and posts a ConnectStateEvent with false. It then finishes the
 * scan activity without waiting for the connection.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.event.ConnectStateEvent;
import com.pelnemex.transfer.function.connect.ConnectInfo;

import org.greenrobot.eventbus.EventBus;

class UserItemClickListener implements AdapterView.OnItemClickListener {
    final RadarScanDelegate owner;

    UserItemClickListener(RadarScanDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConnectInfo info = owner.userAdapter.getItems().get(position);
        ExecutorManager.getSmallPool().execute(new UserConnectTask(this, info));
        ConnectStateEvent event = new ConnectStateEvent(false);
        EventBus.getDefault().post(event);
        owner.getActivity().finish();
    }
}

/*
 * Click handler shared by the radar screen's device slots. A tapped view's ConnectInfo tag starts
 * the connection on a pooled thread, then a ConnectStateEvent carrying false is posted and the
 * hosting activity is finished.
 */
package com.pelnemex.phone.transfer.ui.scan;

import android.util.Log;
import android.view.View;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.event.ConnectStateEvent;
import com.pelnemex.transfer.function.connect.ConnectInfo;

class DeviceClickListener implements View.OnClickListener {
    final RadarScanFragment fragment;

    DeviceClickListener(RadarScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.d("RadarScanFragment", "点击链接");
        // Views without a ConnectInfo tag are ignored.
        if (v.getTag() != null && v.getTag() instanceof ConnectInfo) {
            final ConnectInfo info = (ConnectInfo) v.getTag();
            Log.d("RadarScanFragment", "点击链接 connectInfo:" + info.toString());

            // execute returns at once, so the activity is finished while the connection work may
            // still be running.
            ExecutorManager.getLargePool().execute(new ConnectRunnable(this,info));
            ConnectStateEvent event = new ConnectStateEvent(false);
            fragment.eventBus.post(event);
            //关闭页面
            fragment.getActivity().finish();

        }

    }
}

/*
 * Runnable that finishes drawing a radar slot. It sets the device's showName, makes the layout
 * visible and restarts the enter animation.
 */
package com.pelnemex.phone.transfer.ui.binder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.transfer.function.connect.ConnectInfo;

class SetTextAttributeTask
  implements Runnable
{
  final RadarScanBinder binder;
  final RelativeLayout layout;
  final ConnectInfo device;

  SetTextAttributeTask(RadarScanBinder binder, RelativeLayout layout, ConnectInfo device)
  {
    this.binder = binder;
    this.layout = layout;
    this.device = device;
  }

  @Override
  public void run()
  {
    ((TextView)this.layout.findViewById(R.id.user_tv)).setText(this.device.showName);
    this.layout.setVisibility(View.VISIBLE);
    this.layout.clearAnimation();
    this.layout.startAnimation(this.binder.createEnterAnimation());
    // The tag is set last; viewBindModel reads it together with the visibility to decide that this
    // device occupies the slot.
    this.layout.setTag(this.device);
  }
}

/*
 * Runnable posted by RadarScanBinder that resets one device slot's icon to the default linked
 * image and empties its name text. It leaves the layout's tag and visibility as they are, because
 * the binder hides the layout itself.
 */
package com.pelnemex.phone.transfer.ui.binder;

import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.phone.transfer.R;

class ClearTextAttributeTask
  implements Runnable
{
  final RadarScanBinder binder;
  final RelativeLayout layout;

  ClearTextAttributeTask(RadarScanBinder binder, RelativeLayout layout)
  {
    this.binder = binder;
    this.layout = layout;
  }

  @Override
  public void run()
  {
    ((ImageView)this.layout.findViewById(R.id.user_iv)).setImageResource(R.mipmap.ic_linked);
    ((TextView)this.layout.findViewById(R.id.user_tv)).setText("");
    Log.d("RadarScanBinder", "setTextEmptyAttribute end!");
  }
}

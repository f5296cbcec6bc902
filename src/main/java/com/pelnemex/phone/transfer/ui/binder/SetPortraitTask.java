/*
 * Runnable posted by RadarScanBinder that puts a decoded portrait into one slot's user_iv image.
 */
package com.pelnemex.phone.transfer.ui.binder;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnemex.phone.transfer.R;

class SetPortraitTask
  implements Runnable
{
  final RadarScanBinder binder;
  final RelativeLayout layout;
  final Bitmap bitmap;

  SetPortraitTask(RadarScanBinder binder, RelativeLayout layout, Bitmap bitmap)
  {
    this.binder = binder;
    this.layout = layout;
    this.bitmap = bitmap;
  }

  @Override
  public void run()
  {
    ImageView imageView = (ImageView)this.layout.findViewById(R.id.user_iv);
    // A bitmap that failed to decode arrives as null and gets the default linked icon instead.
    if (this.bitmap != null)
    {
      imageView.setImageBitmap(this.bitmap);
      return;
    }
    imageView.setImageResource(R.mipmap.ic_linked);
  }
}

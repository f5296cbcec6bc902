/*
 * Runnable posted by RadarScanBinder that sets one slot's user_iv image to the default linked icon
 * when the device has no usable portrait file.
 */
package com.pelnemex.phone.transfer.ui.binder;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnemex.phone.transfer.R;

class SetDefaultPortraitTask
  implements Runnable
{
	final RadarScanBinder binder;
	final RelativeLayout layout;

	SetDefaultPortraitTask(RadarScanBinder binder, RelativeLayout layout)
	{
		this.binder = binder;
		this.layout = layout;
	}

	@Override
	public void run()
	{
		ImageView imageView = (ImageView)this.layout.findViewById(R.id.user_iv);
		imageView.setImageResource(R.mipmap.ic_linked);
	}
}

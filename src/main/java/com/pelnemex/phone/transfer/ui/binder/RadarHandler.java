/*
 * Handler on a given Looper that holds its RadarScanBinder; the binder posts its delayed view
 * tasks through it.
 */
package com.pelnemex.phone.transfer.ui.binder;

import android.os.Handler;
import android.os.Looper;

class RadarHandler extends Handler
{
	final RadarScanBinder binder;

	RadarHandler(RadarScanBinder binder, Looper looper)
	{
		super(looper);
		this.binder = binder;
	}
}

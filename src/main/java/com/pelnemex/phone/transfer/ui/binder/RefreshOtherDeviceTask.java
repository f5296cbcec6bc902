/*
 * Places devices that are not yet on the radar into free slots at random. listFull holds the
 * labels of occupied slots and other holds the devices to place. Each placement goes through
 * RadarScanBinder.showDeviceAtSlot, and any exception ends the run with a log entry.
 */
package com.pelnemex.phone.transfer.ui.binder;

import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.phone.transfer.ui.delegate.RadarScanDelegate;
import com.pelnemex.transfer.function.connect.ConnectInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class RefreshOtherDeviceTask
        implements Runnable
{
  final RadarScanBinder binder;
  final List listFull;
  final List other;
  final RadarScanDelegate views;

  RefreshOtherDeviceTask(RadarScanBinder binder, List listFull, List other, RadarScanDelegate views)
  {
    this.binder = binder;
    this.listFull = listFull;
    this.other = other;
    this.views = views;
  }

  @Override
  public void run() {
      try {
          // Starts with all six slot labels; the loop below then removes the occupied ones,
          // leaving the pool to pick from.
          ArrayList freeSlots = new ArrayList();
          freeSlots.add("1");
          freeSlots.add("2");
          freeSlots.add("3");
          freeSlots.add("4");
          freeSlots.add("5");
          freeSlots.add("6");
          Random random = new Random();
          // count is the number of filled slots and rises with each device handled.
          int count = this.listFull.size();
          // slots already showing a device are not free
          for (String slot : (List<String>) this.listFull) {
              freeSlots.remove(slot);
          }
          Log.d("RadarScanBinder", "viewBindModel 剩下的位置个数:" + freeSlots.size());
          for (ConnectInfo connectInfo : (List<ConnectInfo>) this.other) {
              Log.d("RadarScanBinder", "viewBindModel ConnectInfo:" + connectInfo.toString());
              // Once all six slots are filled, the remaining devices are not shown.
              if (count >= 6)
                  return;
              // With one slot left, the device goes into the first free label and the loop ends.
              if (count == 5) {
                  this.binder.showDeviceAtSlot(this.views, Integer.valueOf((String) freeSlots.get(0)).intValue(), connectInfo);
                  return;
              }
              count++;
              // The bound shrinks as count grows, e.g. with two occupied slots the first pick is
              // nextInt(3). The chosen slot leaves freeSlots, so no later device lands on it.
              int index = random.nextInt(6 - count);
              Logger.debug("RadarScanBinder", "viewBindModel i result:" + index);
              if (index < freeSlots.size()) {
                  // The chosen label is taken out of the pool and parsed to its slot number, which
                  // selects the layout.
                  int vP = Integer.valueOf((String) freeSlots.remove(index));
                  Logger.debug("RadarScanBinder", "viewBindModel vP:" + vP);
                  this.binder.showDeviceAtSlot(this.views, vP, connectInfo);
              }
          }
      }
      catch (Exception e)
      {
          Logger.error("viewBindModel error:" + e.getLocalizedMessage());
      }
  }
}

/*
 * Runnable that stops TransferWebService, polls every 200 ms until the static server field is
 * null, then starts the service again so onStartCommand sees no running server.
 */
package com.pelnemex.transfer.function.jetty.server;

import android.content.Context;

final class RestartTask
  implements Runnable
{
  final Context ctx;

  RestartTask(Context ctx)
  {
    this.ctx = ctx;
  }

  public void run()
  {
    TransferWebService.stopService(this.ctx);
    while (TransferWebService.server != null) {
      try {
        Thread.sleep(200L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    TransferWebService.startService(this.ctx);
  }
}

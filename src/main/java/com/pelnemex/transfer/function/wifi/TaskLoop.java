/*
 * Drives a PeriodicTask: each pass counts an attempt, then either calls onAttempt and sleeps or,
 * at the limit, calls onGiveUp, until the stop flag is seen.
 */
package com.pelnemex.transfer.function.wifi;

class  TaskLoop implements Runnable
{
    final PeriodicTask owner;

    TaskLoop(PeriodicTask task)
    {
        owner = task;
    }

    @Override
    public void run()
    {
        do
        {
            if(owner.stopped)
                break;
            PeriodicTask periodictask = owner;
            // The count grows before the check, so maxAttempts 15 gives 14 onAttempt calls and the
            // 15th pass calls onGiveUp.
            periodictask.attempts = periodictask.attempts + 1;
            if(owner.attempts < owner.maxAttempts)
            {
                owner.onAttempt();
                try
                {
                    Thread.sleep(owner.intervalMillis);
                }
                catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                    owner.stop();
                }
            } else
            {
                // The loop does not end here; onGiveUp must call stop, or it is called again on
                // every later pass with no sleep.
                owner.onGiveUp();
            }
        } while(true);
    }
}

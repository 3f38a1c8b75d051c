/*
 * Runs a background loop that, every two seconds, advances a three-step startup sequence held in
 * BBTContext: obtain a device id, register it, then fetch the ad display setting. Each pass
 * performs only the earliest step whose check still reports it undone, so a step that fails is
 * retried on the next pass and later steps wait for it. The loop ends once all three checks pass
 * or close() is called from another thread.
 */
package com.quanolor.task;

import android.util.Log;

import com.quanolor.ctx.BBTContext;
import com.quanolor.util.Constants;

public class InitTask extends Thread {

    /**
     * volatile so that a close() call made on another thread is seen by the loop on its next
     * check.
     */
    private volatile boolean stop = false;

    @Override
    public void run() {
        super.run();
        while(!stop) {
            // An interrupt during the sleep is logged and swallowed; the pass still runs its step
            // and the loop continues.
            try {
                Log.d(Constants.LOG_TAG,"initTask sleep 2000ms");
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if(!BBTContext.hasInitDeviceId()) {
                Log.d(Constants.LOG_TAG,"initTask getDeviceId");
                BBTContext.initDeviceId();
            }else if(!BBTContext.hasRegisterDeviceId()){
                Log.d(Constants.LOG_TAG,"initTask registerDeviceId");
                BBTContext.registerDeviceId();
            }else if(!BBTContext.hasGetAdDisplay()){
                Log.d(Constants.LOG_TAG,"initTask adDisplay");
                BBTContext.getAdDisplay();
            }else {
                // All three steps are done, so the thread finishes after this pass.
                stop=true;
            }
        }
    }

    public void close() {
        Log.d(Constants.LOG_TAG,"initTask close");
        // Ends the loop only after the current sleep and step complete; it does not interrupt the
        // sleep.
        stop = true;
    }
}

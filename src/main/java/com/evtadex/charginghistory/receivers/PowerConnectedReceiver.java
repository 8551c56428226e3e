/*
 * Passes the action of each broadcast it gets to the BatteryMonitorService given at construction,
 * which decides from that string what to record.
 */
package com.evtadex.charginghistory.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtadex.charginghistory.services.BatteryMonitorService;

public class PowerConnectedReceiver extends BroadcastReceiver {

    /**
     * Held for as long as the receiver stays registered; the service unregisters it in onDestroy.
     */
    private BatteryMonitorService service;

    public PowerConnectedReceiver(BatteryMonitorService service){
        this.service=service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        service.onActionReceived(context,intent.getAction());

    }
}

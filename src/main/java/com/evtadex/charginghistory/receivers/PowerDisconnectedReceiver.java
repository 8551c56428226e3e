package com.evtadex.charginghistory.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtadex.charginghistory.services.BatteryMonitorService;

/**
 * Registered by the service for power-disconnected broadcasts.
 */
public class PowerDisconnectedReceiver extends BroadcastReceiver {

    private BatteryMonitorService service;

    /**
     * Same forwarding as the connected receiver: the action goes to service.onActionReceived,
     * where a disconnect closes the newest open charging log.
     */
    public PowerDisconnectedReceiver(BatteryMonitorService service){
        this.service=service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        service.onActionReceived(context,intent.getAction());

    }
}

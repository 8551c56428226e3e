package com.evtadex.charginghistory.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtadex.charginghistory.services.BatteryMonitorService;

/**
 * Despite the name this is a receiver, registered by the service for power-disconnected
 * broadcasts.
 */
public class PowerDisconnectedService extends BroadcastReceiver {

    private BatteryMonitorService service;

    public PowerDisconnectedService(BatteryMonitorService service){
        this.service=service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Shares the same entry point as the connect receiver; the service tells them apart by
        // action.
        service.onActionReceived(context,intent.getAction());

    }
}

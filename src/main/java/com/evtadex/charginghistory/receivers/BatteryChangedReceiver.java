/*
 * Passes each battery-changed broadcast on to the monitor service it was built with, as five
 * numbers: plugged source, status, level, scale and temperature.
 */
package com.evtadex.charginghistory.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.evtadex.charginghistory.services.BatteryMonitorService;

/**
 * Registered in code by the service for battery-changed broadcasts; hands the battery's state to
 * it.
 */
public class BatteryChangedReceiver extends BroadcastReceiver {

    private BatteryMonitorService service;

    public BatteryChangedReceiver(BatteryMonitorService service){
        this.service=service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // An extra missing from the intent reaches the service as -1, so with Device.battery(),
        // which sets only level, scale and plugged, status and temperature arrive as -1.
        service.onBatteryChanged(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1),
                intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1),
                intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
                intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1),
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));
    }
}

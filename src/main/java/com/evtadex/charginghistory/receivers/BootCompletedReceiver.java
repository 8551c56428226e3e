/*
 * Starts the battery monitoring service through MainApplication on any broadcast it gets, without
 * checking the intent's action.
 */
package com.evtadex.charginghistory.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtadex.charginghistory.MainApplication;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MainApplication.startBatteryMonitorService(context);
    }
}

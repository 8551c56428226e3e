/*
 * Records charging sessions as ChargingLog rows. onCreate registers three receivers that call back
 * into onActionReceived on power connect and disconnect, and into onBatteryChanged on battery
 * updates; onDestroy unregisters them. On connect it saves a new open log whose start and end
 * levels are both the current level. On disconnect it finds the newest open log and closes it with
 * the current time and level. The source, level, scale and temp fields hold the last values passed
 * to onBatteryChanged.
 */
package com.evtadex.charginghistory.services;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.evtadex.charginghistory.R;
import com.evtadex.charginghistory.models.ChargingLog;
import com.evtadex.charginghistory.receivers.BatteryChangedReceiver;
import com.evtadex.charginghistory.receivers.PowerConnectedReceiver;
import com.evtadex.charginghistory.receivers.PowerDisconnectedReceiver;

import java.util.Date;
import java.util.List;

public class BatteryMonitorService extends Service {

    private final String TAG = "BatteryMonitorService";

    private PowerConnectedReceiver powerPluggedInReceiver;
    private PowerDisconnectedReceiver powerUnpluggedReceiver;
    private BatteryChangedReceiver batteryChangedReceiver;
    private NotificationManager notificationManager;
    private int source;
    private int level;
    private int scale;
    private int temp;


    @Override
    public void onCreate() {
        super.onCreate();

        //setting the receivers
        powerPluggedInReceiver = new PowerConnectedReceiver(this);
        // Registered once for the service's life, so a second start (boot, then app open) does not
        // record each session twice; onDestroy unregisters them.
        registerReceiver(powerPluggedInReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));

        powerUnpluggedReceiver = new PowerDisconnectedReceiver(this);
        registerReceiver(powerUnpluggedReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

        batteryChangedReceiver = new BatteryChangedReceiver(this);
        registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, Service.START_STICKY, startId);

        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent.
        return Service.START_STICKY;

    }

    /**
     * Builds an ongoing, low-priority notification titled with the app name that opens
     * activityClass when tapped.
     */
    private void createNotification(Class<Activity> activityClass) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext());


        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText(getString(R.string.app_name));
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setOngoing(true);

        // intent which is triggered if the notification is selected
        PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0,
                new Intent(getApplicationContext(), activityClass), 0);
        notificationBuilder.setContentIntent(intent);

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);

        notificationBuilder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only as a started service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }



    @Override
    public void onDestroy() {

        super.onDestroy();
        // All three receivers were registered in onCreate, so each unregister call has a matching
        // registration.
        unregisterReceiver(powerPluggedInReceiver);
        unregisterReceiver(powerUnpluggedReceiver);
        unregisterReceiver(batteryChangedReceiver);

    }


    /**
     * The status argument is dropped; only source, level, scale and temperature are kept.
     */
    public void onBatteryChanged(int source, int status, int level, int scale, int temp) {
        this.source = source;
        this.level = level;
        this.scale = scale;
        this.temp = temp;
    }

    public void onActionReceived(Context context, String action) {

        Log.e(TAG, action);
        // endsWith matches the full action string. A boot-completed action does nothing here.
        if (action.endsWith(Intent.ACTION_BOOT_COMPLETED)) {

        } else {
            try {
                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // A null receiver registers nothing and returns the sticky ACTION_BATTERY_CHANGED
                // intent, which holds the current battery state.
                Intent batteryStatus = context.registerReceiver(null, ifilter);

                batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // -1 is returned when an extra is absent, so a missing level is stored as -1.
                int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                int i_level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

                String sSource;
                // Any plugged value other than AC, USB or wireless, including 0 when on battery
                // and -1 when the extra is absent, is labelled "NONE".
                if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                    sSource = "AC";

                } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                    sSource = "USB";

                } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                    sSource = "WIRELESS";
                } else {
                    sSource = "NONE";

                }


                if (action.endsWith(Intent.ACTION_POWER_CONNECTED)) {


                    Date now = new Date();
                    // Start, end and full dates all get the same instant, and the end level starts
                    // equal to the start level until the disconnect updates it.
                    ChargingLog logEntry = new ChargingLog(sSource,i_level,i_level,now,now,now,false);
                    logEntry.save();

                } else if (action.endsWith(Intent.ACTION_POWER_DISCONNECTED)) {

                    // The highest ID among open rows is the newest session; older open rows, for
                    // example from repeated connects, stay open.
                    List<ChargingLog> logs = ChargingLog.findWithQuery(ChargingLog.class
                            ,"SELECT * FROM CHARGING_LOG WHERE IS_DONE = 0 ORDER BY ID DESC LIMIT 1");

                    // A disconnect with no open log, such as one without a recorded connect, saves
                    // nothing.
                    if(logs.size()>0){
                        final ChargingLog openLog = logs.get(0);


                        Date now = new Date();
                        openLog.setEndDate(now);
                        openLog.setFullDate(now);
                        openLog.setEndLevel(i_level);
                        openLog.setDone();
                        openLog.save();
                    }


                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }
    }
}

package com.evtadex.charginghistory;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.evtadex.charginghistory.services.BatteryMonitorService;
import com.orm.SugarApp;

/**
 * Sugar ORM reaches its database through this application; it also starts the battery monitor and
 * holds the app's analytics tracker.
 */
public class MainApplication extends SugarApp {

    private Tracker mTracker;

    /**
     * Each call delivers another onStartCommand to the one running service, so a second start must
     * not record sessions twice.
     */
    public static void startBatteryMonitorService(Context context) {
        context.startService(new Intent(context, BatteryMonitorService.class));
    }

    /**
     * Made on first use, then the same tracker for every caller.
     */
    synchronized public Tracker getDefaultTracker() {
        // The method's lock keeps two threads calling at once from each making its own tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}

/*
 * Plays the device's part for the app under Robolectric. battery() sets a sticky battery-changed
 * state, broadcast() sends a plain system broadcast and open() builds MainActivity, and each of
 * them ends in settle(). settle() drains the main looper, the start-service requests and the
 * paused background tasks until none are left. screen() then reads the list back as lines of text.
 * The tests call these methods directly, while run() takes them from the -Dsteps string and prints
 * the screen each time it changes.
 */
package com.evtadex.charginghistory.ui.common;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtadex.charginghistory.R;
import com.evtadex.charginghistory.services.BatteryMonitorService;
import com.evtadex.charginghistory.ui.activities.MainActivity;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the device's part for the app in Robolectric: broadcasts the device's events, starts the
 * services that the app asks for as the system would, and reads the screen. Run as the start
 * example, it takes its steps from -Dsteps (see README.md); the tests use the same device.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

    /**
     * Maps the source named after the slash in battery=level/source to its plugged value; "none"
     * gives 0, meaning unplugged.
     */
    private static final Map<String, Integer> PLUGGED = Map.of("none", 0,
            "ac", BatteryManager.BATTERY_PLUGGED_AC,
            "usb", BatteryManager.BATTERY_PLUGGED_USB,
            "wireless", BatteryManager.BATTERY_PLUGGED_WIRELESS);

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * AsyncTask work is queued here instead of running on threads of its own, so settle() decides
     * when it runs and each call finishes in step.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    public BatteryMonitorService service;
    public MainActivity activity;
    /**
     * Counts start requests, so each onStartCommand call gets a startId one higher than the last,
     * beginning at 1.
     */
    private int starts;

    public Device() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // In dry-run mode the tracker builds hits but sends nothing over the network.
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    @Test
    public void run() {
        // Robolectric prints each broadcast's receivers to System.err; the example shows the screen only.
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        List<String> shown = new ArrayList<>();
        // Steps are split on whitespace; when the property is unset this yields one empty step,
        // which is reported as unknown and skipped.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            // Only a step that begins with battery= is split, so "battery=40/usb" gives ["40",
            // "usb"]; the branch below also needs exactly two parts, a level made only of digits
            // and a known source, so "battery=40/usb/x" is skipped.
            String[] battery = step.startsWith("battery=") ? step.substring(8).split("/") : null;
            if (step.equals("boot")) {
                broadcast(Intent.ACTION_BOOT_COMPLETED);
            } else if (step.equals("plug") || step.equals("unplug")) {
                broadcast(step.equals("plug") ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED);
            } else if (step.equals("open")) {
                open();
            } else if (battery != null && battery.length == 2 && battery[0].matches("\\d+")
                    && PLUGGED.containsKey(battery[1])) {
                battery(Integer.parseInt(battery[0]), PLUGGED.get(battery[1]));
            } else {
                System.out.println("unknown step, skipped: " + step);
                continue;
            }
            // Before any open() the activity is null and no screen can be read, so the last list
            // is kept and nothing is printed; after that, output appears only when the lines
            // change.
            List<String> now = activity == null ? shown : screen();
            if (!now.equals(shown)) {
                shown = now;
                System.out.println("after " + step + ", the screen shows:");
                for (String line : shown) {
                    System.out.println("  " + line);
                }
            }
        }
    }

    /** A sticky battery state, as the system keeps it; plugged is a BatteryManager.BATTERY_PLUGGED_ value or 0. */
    public void battery(int level, int plugged) {
        // Scale is fixed at 100, so the level is a percentage. The broadcast is sticky, so a
        // receiver registered later still gets this latest state.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        settle();
    }

    public void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        settle();
    }

    public MainActivity open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs what the app has queued: main-thread work, requested services and background tasks. */
    private void settle() {
        do {
            // Running the main looper can post broadcasts or start services, which the steps below
            // then handle.
            shadowOf(Looper.getMainLooper()).idle();
            Intent request;
            while ((request = shadowOf(app).getNextStartedService()) != null) {
                // Only requests for BatteryMonitorService are acted on; any other start request is
                // taken off the queue and dropped.
                if (request.getComponent().getClassName().equals(BatteryMonitorService.class.getName())) {
                    // The service is built once and kept, so later requests, such as boot followed
                    // by open, reach the same instance through onStartCommand, as they would on a
                    // device.
                    if (service == null) {
                        service = Robolectric.buildService(BatteryMonitorService.class, request).create().get();
                    }
                    service.onStartCommand(request, 0, ++starts);
                }
            }
        } while (background.runAll() > 0);
    }

    /** The screen's lines: the no-logs message when visible, each section header, each row's texts. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        TextView noLogs = (TextView) activity.findViewById(R.id.txtNoLogs);
        if (noLogs.getVisibility() == View.VISIBLE) {
            lines.add(noLogs.getText().toString());
        }
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.logs_listview);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Each position is bound to a new holder from the adapter rather than read from
            // laid-out views, so rows that are off screen are included too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            if (holder instanceof LogListHeaderViewHolder) {
                lines.add(((LogListHeaderViewHolder) holder).txtTitle.getText().toString());
            } else {
                LogListItemViewHolder row = (LogListItemViewHolder) holder;
                // An item line is two spaces, then the gauge's title and subtitle, then the type,
                // duration, charged-on and overcharge texts, separated by commas, for example "
                // 60% GAIN, USB, 1h 30m, ..." in MainActivityTest.
                lines.add("  " + row.progressBarPercent.title + " " + row.progressBarPercent.subTitle + ", "
                        + row.txtChargingType.getText() + ", " + row.txtChargingDuration.getText() + ", "
                        + row.txtChargedOn.getText() + ", " + row.txtOverchargeDuration.getText());
            }
        }
        return lines;
    }
}

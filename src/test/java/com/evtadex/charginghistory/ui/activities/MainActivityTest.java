/*
 * Checks what MainActivity shows, read as text lines through Device.screen(). Sessions are saved
 * straight to the database before the activity opens. The tests cover a list of finished sessions
 * grouped by day, newest first, with an 8-day-old session and unfinished ones left out. They also
 * cover the no-logs message when nothing is finished, a reload when the device is unplugged while
 * the app is open, and a view event sent to the analytics tracker on resume.
 */
package com.evtadex.charginghistory.ui.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.format.DateUtils;

import com.evtadex.charginghistory.R;
import com.evtadex.charginghistory.models.ChargingLog;
import com.evtadex.charginghistory.ui.common.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Device device = new Device();

    /** Saves a session that started the given number of days ago and lasted 1h 30m; returns its start time's text. */
    private String session(int daysAgo, String source, int startLevel, int endLevel, boolean done) {
        // The start is now minus whole days and the end is 90 minutes later, which gives every
        // listed row its "1h 30m"; the same end Date fills both date arguments after the start.
        // The returned text is the start time formatted as a time only, as the row shows it.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -daysAgo);
        Date end = new Date(start.getTimeInMillis() + 90 * 60 * 1000);
        new ChargingLog(source, startLevel, endLevel, start.getTime(), end, end, done).save();
        return DateUtils.formatDateTime(RuntimeEnvironment.getApplication(), start.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_TIME);
    }

    @Test
    public void listsTheWeeksFinishedSessionsByDayNewestFirst() {
        session(8, "AC", 10, 90, true);
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DATE, -3);
        String older = session(3, "WIRELESS", 30, 45, true);
        String yesterday = session(1, "AC", 15, 100, true);
        String first = session(0, "USB", 20, 80, true);
        String second = session(0, "AC", 50, 60, true);
        session(0, "USB", 70, 70, false);

        MainActivity activity = device.open();

        // A row reads the gain, source, duration, start time, then the start and end levels: 20 to
        // 80 gives "60% GAIN". Within today, "second" is listed first because its start was taken
        // a moment after "first"'s. Days older than yesterday are headed with a yyyy-MM-dd date.
        assertEquals(Arrays.asList(
                "Today (2 times)",
                "  10% GAIN, AC, 1h 30m, " + second + ", 50 to 60",
                "  60% GAIN, USB, 1h 30m, " + first + ", 20 to 80",
                "Yesterday (1 time)",
                "  85% GAIN, AC, 1h 30m, " + yesterday + ", 15 to 100",
                new SimpleDateFormat("yyyy-MM-dd").format(threeDaysAgo.getTime()) + " (1 time)",
                "  15% GAIN, WIRELESS, 1h 30m, " + older + ", 30 to 45"), device.screen());
        // The progress dialog exists but is no longer showing, because open() has already settled
        // the background load.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(" Charging History", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void withNoFinishedSessionShowsTheNoLogsMessage() {
        // An unfinished session on its own is not listed, so the screen holds only the no-logs
        // message.
        session(0, "USB", 70, 70, false);
        MainActivity activity = device.open();
        assertEquals(Collections.singletonList(activity.getString(R.string.no_logs)),
                device.screen());
    }

    @Test
    public void unplugWhileOpenReloadsTheList() {
        // The battery is set before the app opens so that the service started by the activity
        // reads 30 on connect. The 55 set at unplug gives a 25% gain, and because no time passes
        // between plug and unplug the duration is 0h 0m.
        device.battery(30, BatteryManager.BATTERY_PLUGGED_AC);
        device.open();
        device.broadcast(Intent.ACTION_POWER_CONNECTED);
        device.battery(55, BatteryManager.BATTERY_PLUGGED_AC);
        device.broadcast(Intent.ACTION_POWER_DISCONNECTED);

        List<String> screen = device.screen();
        assertEquals("Today (1 time)", screen.get(0));
        assertTrue(screen.get(1).startsWith("  25% GAIN, AC, 0h 0m, "));
    }

    @Test
    public void resumeSendsTheViewEventToTheTracker() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        device.open();
        // The hit can appear in the log after open() returns, so the test polls up to 100 times,
        // 100 ms apart, about ten seconds in all.
        for (int wait = 0; wait < 100 && !sentViewEvent(); wait++) {
            Thread.sleep(100);
        }
        assertTrue(sentViewEvent());
    }

    private static boolean sentViewEvent() {
        // Device puts analytics into dry-run mode, so the hit is looked for in the log; it counts
        // only when it carries event category Activity and action View.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("Would have sent hit") && item.msg.contains("ec=Activity")
                    && item.msg.contains("ea=View")) {
                return true;
            }
        }
        return false;
    }
}

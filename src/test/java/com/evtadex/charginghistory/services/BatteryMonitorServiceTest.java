/*
 * Drives the battery monitor through Device and reads back the saved ChargingLog rows. Boot, or
 * opening the app, starts the service. A power-connected broadcast saves an unfinished row with
 * the sticky battery level and source, and power-disconnected finishes it with the end level. Each
 * test sets the sticky battery state before the power broadcast that should read it.
 */
package com.evtadex.charginghistory.services;

import android.content.Intent;
import android.os.BatteryManager;

import com.evtadex.charginghistory.models.ChargingLog;
import com.evtadex.charginghistory.ui.common.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorServiceTest {

    private final Device device = new Device();

    /**
     * Reads every saved row again on each call, so each assertion sees what the service has
     * written up to that point.
     */
    private List<ChargingLog> logs() {
        return ChargingLog.listAll(ChargingLog.class);
    }

    @Test
    public void bootStartsTheMonitor() {
        device.broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNotNull(device.service);
    }

    @Test
    public void openingTheAppStartsTheMonitor() {
        device.open();
        assertNotNull(device.service);
    }

    @Test
    public void plugOpensASessionAndUnplugClosesIt() {
        device.broadcast(Intent.ACTION_BOOT_COMPLETED);
        device.battery(20, BatteryManager.BATTERY_PLUGGED_USB);
        device.broadcast(Intent.ACTION_POWER_CONNECTED);
        assertEquals(1, logs().size());
        assertFalse(logs().get(0).getIsDone());

        device.battery(80, BatteryManager.BATTERY_PLUGGED_USB);
        device.broadcast(Intent.ACTION_POWER_DISCONNECTED);
        ChargingLog log = logs().get(0);
        assertEquals(1, logs().size());
        assertTrue(log.getIsDone());
        assertEquals("USB", log.getSource());
        assertEquals(20, log.getStartLevel());
        assertEquals(80, log.getEndLevel());
    }

    @Test
    public void unplugWithNoOpenSessionWritesNothing() {
        device.broadcast(Intent.ACTION_BOOT_COMPLETED);
        device.battery(20, BatteryManager.BATTERY_PLUGGED_AC);
        device.broadcast(Intent.ACTION_POWER_CONNECTED);
        device.battery(70, BatteryManager.BATTERY_PLUGGED_AC);
        device.broadcast(Intent.ACTION_POWER_DISCONNECTED);
        // After the first unplug has closed the session at 70, this second unplug finds no open
        // session; a single row that still ends at 70 shows it was neither changed nor duplicated.
        device.battery(60, 0);
        device.broadcast(Intent.ACTION_POWER_DISCONNECTED);

        assertEquals(1, logs().size());
        assertEquals(70, logs().get(0).getEndLevel());
    }

    @Test
    public void sourceComesFromThePluggedExtra() {
        device.broadcast(Intent.ACTION_BOOT_COMPLETED);
        // The test connects three times with no unplug in between, and each connect must save a
        // new row in order; plugged 0 is expected to map to "NONE".
        int[] plugged = {BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_WIRELESS, 0};
        for (int source : plugged) {
            device.battery(50, source);
            device.broadcast(Intent.ACTION_POWER_CONNECTED);
        }
        List<ChargingLog> logs = logs();
        assertEquals("AC", logs.get(0).getSource());
        assertEquals("WIRELESS", logs.get(1).getSource());
        assertEquals("NONE", logs.get(2).getSource());
    }

    @Test
    public void aSecondStartRecordsEachSessionOnce() {
        // Boot and opening the app each send a start request; Device builds the service once and
        // calls onStartCommand twice, and a single connect must still give only one row.
        device.broadcast(Intent.ACTION_BOOT_COMPLETED);
        device.open();
        device.battery(40, BatteryManager.BATTERY_PLUGGED_USB);
        device.broadcast(Intent.ACTION_POWER_CONNECTED);
        assertEquals(1, logs().size());
    }
}

/*
 * Loads finished charging logs started within the past week off the UI thread and hands them to
 * the sectioned adapter. onPreExecute shows a progress dialog, and doInBackground queries into the
 * shared logs field. onPostExecute then reads that field, toggles the activity's empty-state
 * message, updates the adapter and dismisses the dialog.
 */
package com.evtadex.charginghistory.ui.common;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.format.DateUtils;

import com.evtadex.charginghistory.models.ChargingLog;
import com.evtadex.charginghistory.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoadLogsAsyncTask  extends AsyncTask<Void,Void,Void> {

    private MainActivity mainActivity;
    List<ChargingLog> logs;
    SectionedLogListAdapter adapter;
    ProgressDialog pdLoading;

    public LoadLogsAsyncTask(MainActivity activity, SectionedLogListAdapter adapter) {
        mainActivity = activity;
        this.adapter = adapter;
        // The dialog is built here with the activity, but it only appears once onPreExecute runs.
        pdLoading = new ProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pdLoading.setMessage("\tLoading...");
        pdLoading.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(500);
            // only logs from the last 7 days (in millis)
            long epochTime = new Date().getTime() - DateUtils.WEEK_IN_MILLIS;
            // Rows need IS_DONE = 1 and a start time after the cutoff, with the newest ID first.
            // The adapter keeps that order inside each day.
            String query = "SELECT * FROM CHARGING_LOG WHERE IS_DONE = 1 AND START_DATE > " + epochTime + " ORDER BY ID DESC";
            logs = ChargingLog.findWithQuery(ChargingLog.class, query);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Null and empty results both show the message and clear the adapter with a fresh empty
        // list.
        if (logs == null || logs.size() == 0) {
            mainActivity.showNoLogsMessage(true);
            adapter.updateItems(new ArrayList<ChargingLog>());
        } else {
            mainActivity.showNoLogsMessage(false);
            adapter.updateItems(logs);
        }
        // The dialog is dismissed only after the adapter has its new data.
        pdLoading.dismiss();
    }
}

/*
 * Shows the stored charging history. onCreate inflates the layout, binds the views, attaches a
 * sectioned adapter to the RecyclerView, starts the monitor service and loads logs in the
 * background through LoadLogsAsyncTask, which is given this activity and the adapter. A receiver
 * reloads the logs on each power-disconnected broadcast while it is registered. showNoLogsMessage
 * is the hook for hiding or showing the empty-list text.
 */
package com.evtadex.charginghistory.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evtadex.charginghistory.MainApplication;
import com.evtadex.charginghistory.R;
import com.evtadex.charginghistory.ui.common.LoadLogsAsyncTask;
import com.evtadex.charginghistory.ui.common.SectionedLogListAdapter;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {



    @Bind(R.id.logs_listview)
    RecyclerView mLstLogs;
    @Bind(R.id.txtNoLogs)
    TextView mTxtNoLogsMessage;
    SectionedLogListAdapter mAdapter;
    Tracker mTracker;
    MainApplication mApplication;

    /**
     * Starts a fresh LoadLogsAsyncTask with the current adapter on every power-disconnected
     * broadcast.
     */
    private BroadcastReceiver batteryDisconnectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new LoadLogsAsyncTask(MainActivity.this, mAdapter).execute();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApplication = (MainApplication)getApplication();

        setContentView(R.layout.activity_main);
        // Must run after setContentView, which creates the views, and before mLstLogs is used
        // below.
        ButterKnife.bind(this);

        // Starts empty; the list is filled when LoadLogsAsyncTask finishes.
        mAdapter = new SectionedLogListAdapter(getApplicationContext(),new ArrayList<>());

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring.
        mLstLogs.setHasFixedSize(true);
        mLstLogs.setAdapter(mAdapter);
        mLstLogs.setLayoutManager(new LinearLayoutManager(this));
        mLstLogs.setItemAnimator(new DefaultItemAnimator());

        mTracker = mApplication.getDefaultTracker();
        MainApplication.startBatteryMonitorService(getApplicationContext());
        new LoadLogsAsyncTask(this, mAdapter).execute();

        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.mipmap.ic_launcher);
            getSupportActionBar().setTitle(" Charging History");
        }

        registerReceiver(batteryDisconnectedReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tracker may be null, and then no view event is sent; otherwise one event is sent on
        // every resume.
        if(mTracker!=null){
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Activity")
                    .setAction("View")
                    .build());
        }
        // Paired with the unregister in onPause, so reloads only happen while the activity is in
        // the foreground.
        registerReceiver(batteryDisconnectedReceiver,new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));


    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(batteryDisconnectedReceiver);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden message takes no layout space.
     */
    public void showNoLogsMessage(boolean show){
        if(show){
            mTxtNoLogsMessage.setVisibility(View.VISIBLE);
        }else{
            mTxtNoLogsMessage.setVisibility(View.GONE);
        }
    }
}

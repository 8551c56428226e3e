/*
 * Binds one charging log to a list row: a circular gauge of the percentage gained, the charging
 * source, the elapsed charging time, the start and end levels, and the start clock time. The
 * constructor caches the row's views, render fills them and tags the row with the log, and
 * getDateDifferenceString turns two dates into hours and minutes.
 */
package com.evtadex.charginghistory.ui.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evtadex.charginghistory.R;
import com.evtadex.charginghistory.models.ChargingLog;

import java.util.Date;

public class LogListItemViewHolder extends RecyclerView.ViewHolder {
    private static String TAG = LogListItemViewHolder.class.getSimpleName();
    Context context;
    CircularProgressBar progressBarPercent;
    public TextView txtChargingType, txtChargingDuration, txtChargedOn, txtOverchargeDuration;

    public LogListItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        progressBarPercent = (CircularProgressBar) itemView.findViewById(R.id.item_percent);
        txtChargingType = (TextView) itemView.findViewById(R.id.item_charging_type);
        txtChargingDuration = (TextView) itemView.findViewById(R.id.item_charging_duration);
        txtChargedOn = (TextView) itemView.findViewById(R.id.item_charged_on);
        txtOverchargeDuration = (TextView) itemView.findViewById(R.id.item_overcharged_duration);
    }

    public void render(ChargingLog item) {
        try {
            // Levels are subtracted directly, so 20 to 85 gives 65, which is used as both the
            // gauge title and its progress.
            int percentGain = item.getEndLevel() - item.getStartLevel();
            String chargingDuration = getDateDifferenceString(item.getStartDate(), item.getEndDate());
            String overchargeDuration = getDateDifferenceString(item.getFullDate(), item.getEndDate());

            progressBarPercent.setTitle(percentGain + "%");
            progressBarPercent.setSubTitle("GAIN");
            progressBarPercent.setProgress(percentGain);

            txtChargingType.setText(item.getSource());
            txtChargingDuration.setText(chargingDuration);
            txtOverchargeDuration.setText(item.getStartLevel() + " to " + item.getEndLevel());

            // The time is formatted with the holder's stored context, showing the time of day
            // only.
            String startTime = DateUtils.formatDateTime(context, item.getStartDate().getTime(), DateUtils.FORMAT_SHOW_TIME);
            txtChargedOn.setText(startTime);

            // The tag lets code holding the row view get its log back.
            itemView.setTag(item);
        } catch (Exception e) {
            Log.e(TAG,TAG);
        }
    }

    private String getDateDifferenceString(Date startDate, Date endDate){
        String s = "-";
        try {
            long diff = endDate.getTime() - startDate.getTime(); //result in millis
            long seconds = diff / 1000;
            long hour = seconds / 3600;
            // Whole hours come first, then the leftover minutes, and seconds are dropped. For
            // example, 5,430,000 ms is 5430 s, which gives 1 h and (5430-3600)/60 = 30 m, shown as
            // "1h 30m".
            long minutes = (seconds - hour * 60 * 60) / 60;
            s = hour + "h " + minutes + "m";
        } catch (Exception e) {

        }
        return s;
    }
}

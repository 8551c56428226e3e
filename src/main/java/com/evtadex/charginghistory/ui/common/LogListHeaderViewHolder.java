/*
 * Shows one section title of the log list. The constructor finds the section_title view once, and
 * render replaces its text each time the adapter binds a section.
 */
package com.evtadex.charginghistory.ui.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtadex.charginghistory.R;

public class LogListHeaderViewHolder extends RecyclerView.ViewHolder {
    private static String TAG = LogListHeaderViewHolder.class.getSimpleName();
    Context context;
    public TextView txtTitle;

    public LogListHeaderViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        txtTitle = (TextView) itemView.findViewById(R.id.section_title);
    }

    /**
     * The title comes from the adapter already formatted, e.g. "Today (3 times)".
     */
    public void render(String title) {
        txtTitle.setText(title);
    }
}

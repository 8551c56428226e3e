/*
 * Holds a footer row view and its context for the log list. The adapter turns footers off, so this
 * holder goes unused.
 */
package com.evtadex.charginghistory.ui.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LogListFooterViewHolder extends RecyclerView.ViewHolder {
    private static String TAG = LogListFooterViewHolder.class.getSimpleName();
    Context context;

    public LogListFooterViewHolder(Context context,View itemView) {
        super(itemView);
        this.context = context;
    }

}

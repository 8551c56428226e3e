/*
 * Butter Knife binder for MainActivity: bind looks up the two views its @Bind fields name in the
 * given source and assigns them, and unbind sets those fields back to null.
 */
package com.evtadex.charginghistory.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evtadex.charginghistory.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends com.evtadex.charginghistory.ui.activities.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, and the message names the field that
    // could not be bound.
    view = finder.findRequiredView(source, R.id.logs_listview, "field 'mLstLogs'");
    target.mLstLogs = finder.castView(view, R.id.logs_listview, "field 'mLstLogs'");
    view = finder.findRequiredView(source, R.id.txtNoLogs, "field 'mTxtNoLogsMessage'");
    target.mTxtNoLogsMessage = finder.castView(view, R.id.txtNoLogs, "field 'mTxtNoLogsMessage'");
  }

  /**
   * Clearing the fields lets the views be released once the activity no longer needs them.
   */
  @Override public void unbind(T target) {
    target.mLstLogs = null;
    target.mTxtNoLogsMessage = null;
  }
}

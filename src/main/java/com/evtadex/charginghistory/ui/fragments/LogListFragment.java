/*
 * An empty fragment with no views or behavior of its own.
 */
package com.evtadex.charginghistory.ui.fragments;

import android.app.Fragment;

public class LogListFragment extends Fragment {
}

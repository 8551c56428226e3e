/*
 * Groups charging logs into day sections for a sectioned recycler view. Each section is headed by
 * its date, or "Today"/"Yesterday", plus its count. createSections builds a map from section index
 * to section, and every count and bind callback reads from that map. updateItems rebuilds the map
 * wholesale and asks the view to redraw.
 */
package com.evtadex.charginghistory.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.evtadex.charginghistory.R;
import com.evtadex.charginghistory.models.ChargingLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionedLogListAdapter extends SectionedRecyclerViewAdapter<LogListHeaderViewHolder,LogListItemViewHolder,LogListFooterViewHolder>
{

    private static String TAG = SectionedLogListAdapter.class.getSimpleName();
    /**
     * Keys run from 0 to n-1 with no gaps, in the order each day first appears in the input, so
     * they double as section positions.
     */
    private Map<Integer, LogListSection> sections;
    private Context context;

    public SectionedLogListAdapter(Context context, ArrayList<ChargingLog> items) {
        this.context = context;
        sections = createSections(items);
    }

    private Map<Integer, LogListSection> createSections(List<ChargingLog> items) {
        int sectionIndex=0;
        Map<Integer, LogListSection> newSections = new HashMap<>();
        // Null or empty input yields an empty map, so getSectionCount returns 0.
        if (items != null && items.size() != 0) {
            for (ChargingLog log : items) {
                String title = formatSectionDate(log.getStartDate());

                LogListSection currentSection = null;
                // A linear search by title means logs from the same day join one section even when
                // they are not adjacent in the input.
                for (int i : newSections.keySet()) {
                    if (title.equals(newSections.get(i).title)) {
                        currentSection = newSections.get(i);
                        break;
                    }
                }

                if (currentSection == null) {
                    currentSection = new LogListSection(new ArrayList<ChargingLog>(), title);
                    // The index grows only when a new title appears, which keeps the keys
                    // contiguous.
                    newSections.put(sectionIndex++, currentSection);
                }

                currentSection.items.add(log);
            }
        }
        return  newSections;

    }

    private String formatSectionDate(Date startDate) {
        // The title depends on the device's current date, so the same log can read "Today" on one
        // load and show its plain date later.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String dateTitle = dt.format(startDate);

        Calendar cal = Calendar.getInstance();
        // Stepping one day back from now gives yesterday's date string to compare against.
        cal.add(Calendar.DATE,-1);

        String today = dt.format(new Date());
        String yesterday = dt.format(cal.getTime());

        if (today.equals(dateTitle)){
            dateTitle = "Today";
        } else if (yesterday.equals(dateTitle)) {
            dateTitle = "Yesterday";
        }
        return dateTitle;
    }

    @Override
    protected int getSectionCount() {
        return sections.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // The section must be a valid key from 0 to getSectionCount()-1, or get returns null and
        // this throws.
        return sections.get(section).items.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Footers are off for every section.
        return false;
    }

    @Override
    protected LogListHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
        return new LogListHeaderViewHolder(context,v);
    }

    @Override
    protected LogListFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected LogListItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log, parent, false);

        // The stored context, not the parent's, is what the item holder uses to format start
        // times.
        return new LogListItemViewHolder(context, v);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(LogListHeaderViewHolder holder, int section) {
        LogListSection item = sections.get(section);
        int itemCount = item.items.size();

        // Counts above one read "N times", and exactly one reads "1 time", e.g. "Yesterday (3
        // times)".
        String s = (itemCount>1) ? itemCount + " times" : "1 time";
        holder.render(item.title + " (" + s + ")");
    }

    @Override
    protected void onBindSectionFooterViewHolder(LogListFooterViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(LogListItemViewHolder holder, int section, int position) {
        // The position counts within the section, not within the whole list.
        ChargingLog item = sections.get(section).items.get(position);
        holder.render(item);
    }

    public void updateItems(List<ChargingLog> logs) {
        // The map is replaced rather than edited, so a full notifyDataSetChanged is used.
        sections = createSections(logs);
        notifyDataSetChanged();
    }

    /**
     * One day group holds its title and its logs in input order. The fields are mutable and read
     * directly by the adapter.
     */
    public class LogListSection {
        public List<ChargingLog> items;
        public String title;

        public LogListSection(List<ChargingLog> items, String title) {
            this.items = items;
            this.title = title;
        }
    }
}

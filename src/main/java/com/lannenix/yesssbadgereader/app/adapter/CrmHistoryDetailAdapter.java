/*
 * Lists CRM history detail entries in a one-line row by their creation display text and filters
 * them by that text alone. original holds a copy of the constructor items, so each search runs
 * against the full set and an empty search brings everything back. performFiltering collects the
 * matches, and publishResults clears the adapter and adds them back one by one.
 */
package com.lannenix.yesssbadgereader.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lannenix.yesssbadgereader.app.dto.CrmHistoryDetailDto;

import java.util.ArrayList;

/**
 * Class control the Filter operation of CrmHistoryDetails only with the Date
 */

public class CrmHistoryDetailAdapter extends ArrayAdapter<CrmHistoryDetailDto> {
    /**
     * Never modified after construction; it is the only source the filter reads.
     */
    private final ArrayList<CrmHistoryDetailDto> original;
    private ArrayList<CrmHistoryDetailDto> fitems;
    private Filter filter;

    public CrmHistoryDetailAdapter(@NonNull Context context, int resource, ArrayList<CrmHistoryDetailDto> items) {
        super(context, resource, items);
        this.original = new ArrayList<CrmHistoryDetailDto>(items);
        this.fitems = new ArrayList<CrmHistoryDetailDto>(items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            // The built-in single-line layout is inflated only for a new row; otherwise the
            // recycled view is reused.
            view = vi.inflate(android.R.layout.simple_list_item_1, null);
        }

        CrmHistoryDetailDto p = getItem(position);

        if (p != null) {
            TextView tt1 = view.findViewById(android.R.id.text1);

            if (tt1 != null) {
                // Each row shows DisplayCreated, the same text the filter compares against.
                tt1.setText(p.DisplayCreated());
            }
        }
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Created on first use and cached, so every getFilter call returns the same filter.
        if (filter == null) {
            filter = new StringFilter();
        }
        return filter;
    }

    private class StringFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            String prefixToSearch = constraint.toString().toLowerCase();
            if (prefixToSearch.length() == 0) {
                ArrayList<CrmHistoryDetailDto> nlist = new ArrayList<CrmHistoryDetailDto>(original);
                results.values = nlist;
                results.count = nlist.size();
            } else {
                ArrayList<CrmHistoryDetailDto> nlist = new ArrayList<CrmHistoryDetailDto>(original);
                ArrayList<CrmHistoryDetailDto> list = new ArrayList<CrmHistoryDetailDto>();
                int count = nlist.size();

                for (int i = 0; i < count; i++) {
                    CrmHistoryDetailDto vm = nlist.get(i);

                    // The match ignores case because DisplayCreated is lowercased. Since contains
                    // also catches prefixes, each entry is added once and the order follows
                    // original. For example, with entries "Jan 5", "Feb 15" and "Mar 2", a search
                    // for "5" keeps the first two.
                    if (vm.DisplayCreated().toLowerCase().startsWith(prefixToSearch)) {
                        list.add(vm);
                    } else {
                        if (vm.DisplayCreated().toLowerCase().contains(prefixToSearch)) {
                            list.add(vm);
                        }
                    }
                }
                results.values = list;
                results.count = list.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            fitems = (ArrayList<CrmHistoryDetailDto>) results.values;

            // Clearing first makes the adapter show only the published matches.
            clear();
            int count = fitems.size();
            for (int i = 0; i < count; i++) {
                CrmHistoryDetailDto item = fitems.get(i);
                add(item);
            }
        }

    }
}

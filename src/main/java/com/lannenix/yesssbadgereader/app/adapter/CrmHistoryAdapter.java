/*
 * Lists CRM history entries in a two-line row, with the name above the company, and filters them
 * by a case-insensitive substring of either field. The constructor copies the items into original,
 * which every filter pass searches, so narrowing an earlier result never loses entries.
 * StringFilter computes matches in performFiltering, and publishResults clears the adapter and
 * re-adds the matches in original order.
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

import com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto;

import java.util.ArrayList;

/**
 * Class control the Filter operation of CRMS
 */

public class CrmHistoryAdapter extends ArrayAdapter<CrmHistoryDto> {
    /**
     * Unchanging snapshot of the full list; an empty filter input returns a copy of it.
     */
    private final ArrayList<CrmHistoryDto> original;
    private ArrayList<CrmHistoryDto> fitems;
    private Filter filter;

    public CrmHistoryAdapter(@NonNull Context context, int resource, ArrayList<CrmHistoryDto> items) {
        super(context, resource, items);
        this.original = new ArrayList<CrmHistoryDto>(items);
        this.fitems = new ArrayList<CrmHistoryDto>(items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            // Inflated only when no recycled row exists; text1 receives Name and text2 receives
            // Company.
            view = vi.inflate(android.R.layout.simple_list_item_2, null);
        }

        CrmHistoryDto p = getItem(position);

        if (p != null) {
            TextView tt1 = view.findViewById(android.R.id.text1);
            TextView tt2 = view.findViewById(android.R.id.text2);

            if (tt1 != null) {
                tt1.setText(p.Name);
            }
            if (tt2 != null) {
                tt2.setText(p.Company);
            }
        }
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // One filter instance is created on first request and reused afterwards.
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
                ArrayList<CrmHistoryDto> nlist = new ArrayList<CrmHistoryDto>(original);
                results.values = nlist;
                results.count = nlist.size();
            } else {
                ArrayList<CrmHistoryDto> nlist = new ArrayList<CrmHistoryDto>(original);
                ArrayList<CrmHistoryDto> list = new ArrayList<CrmHistoryDto>();
                int count = nlist.size();

                for (int i = 0; i < count; i++) {
                    CrmHistoryDto vm = nlist.get(i);

                    // Name is checked before Company and the chain stops at the first hit, so an
                    // entry matching both is added only once. For example, "ann" keeps an entry
                    // named "Joanna" at any company, and also an entry at company "Annex Ltd".
                    // Name and Company must be non-null here, since toLowerCase is called on both.
                    if (vm.Name.toLowerCase().startsWith(prefixToSearch)) {
                        list.add(vm);
                    } else if (vm.Name.toLowerCase().contains(prefixToSearch)) {
                        list.add(vm);
                    } else if (vm.Company.toLowerCase().startsWith(prefixToSearch)) {
                        list.add(vm);
                    } else if (vm.Company.toLowerCase().contains(prefixToSearch)) {
                        list.add(vm);
                    }
                }
                results.values = list;
                results.count = list.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            fitems = (ArrayList<CrmHistoryDto>) results.values;

            // Rebuilds the displayed list from the matches; this clears the adapter's own list,
            // not original.
            clear();
            int count = fitems.size();
            for (int i = 0; i < count; i++) {
                CrmHistoryDto item = fitems.get(i);
                add(item);
            }
        }

    }
}

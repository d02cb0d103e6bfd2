/*
 * Shows WhoIAppearOnDto entries as two-line rows, with ContactName over ContactCompany, and
 * narrows them through a lazily created StringFilter. A private snapshot of the constructor's list
 * is the source for every filter pass, because publishResults empties the adapter's displayed list
 * before adding the matches back. performFiltering runs off the UI thread and hands its ArrayList
 * to publishResults on the UI thread.
 */
package com.lannenix.yesssbadgereader.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.lannenix.yesssbadgereader.app.dto.WhoIAppearOnDto;

import java.util.ArrayList;

public class WhoCanSeeMeAdapter extends ArrayAdapter<WhoIAppearOnDto> {
	
    /**
     * Entries from construction, kept apart from the displayed list so an empty query can bring
     * them all back.
     */
    private final ArrayList<WhoIAppearOnDto> original;    
        /**
         * Most recent filter result, which publishResults walks to refill the adapter.
         */
        private ArrayList<WhoIAppearOnDto> fitems;
        private StringFilter filter;
        
        public WhoCanSeeMeAdapter(Context ctx, int text, ArrayList<WhoIAppearOnDto> orig) {
            super(ctx, text, orig);
            original = new ArrayList<WhoIAppearOnDto>(orig);        	        	
            fitems = new ArrayList<WhoIAppearOnDto>(orig);
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	if (convertView == null) {
        	
        		LayoutInflater vi = LayoutInflater.from(getContext());
                // Inflated only when no recycled row is offered. When an item exists, both texts
                // are overwritten below.
                convertView = vi.inflate(android.R.layout.simple_list_item_2, null);
        	}
        	
        	WhoIAppearOnDto c = getItem(position);
        	if (c != null) {
        		
        		TextView tt = convertView.findViewById(android.R.id.text1);
				TextView tt2 = convertView.findViewById(android.R.id.text2);
               
        		if (tt != null){
           	

                   tt.setText(c.ContactName);
        		}

				if (tt2 != null){



					tt2.setText(c.ContactCompany);
				}
        		
        	}
                        
                   
                   return convertView;
        }
        
        /**
         * Built once per adapter and reused on later calls.
         */
        public Filter getFilter() {
            if (filter == null)
                  filter = new StringFilter();
            
            return filter;
        }            
                 
        
		private class StringFilter extends Filter {            
			protected FilterResults performFiltering(CharSequence prefix) {   
				
				FilterResults results = new FilterResults();
				
                // The query and fields are lower-cased, so "north" matches a company named "North
                // Ltd".
                String u = prefix.toString().toLowerCase();                                
                // An empty query returns a copy of every original entry.
                if (u.length() == 0) {
                	
                    ArrayList<WhoIAppearOnDto> filt = new ArrayList<WhoIAppearOnDto>(original);                    
                    results.values = filt;
                    results.count = filt.size();
                }
                else {
                	
                    ArrayList<WhoIAppearOnDto> filt = new ArrayList<WhoIAppearOnDto>(original);                    
                    ArrayList<WhoIAppearOnDto> items = new ArrayList<WhoIAppearOnDto>();
                    
                    for (int i = 0, l = filt.size(); i < l; i++) {
                    	
                    	WhoIAppearOnDto p = filt.get(i);
    					
                        // An entry is kept when ContactName or ContactCompany contains the query.
                        // Each entry is added at most once, in snapshot order.
                        if (p.ContactName.toLowerCase().startsWith(u) ||
                                p.ContactName.toLowerCase().contains(u) || 
                                p.ContactCompany.toLowerCase().startsWith(u) ||
                                p.ContactCompany.toLowerCase().contains(u)) {
                        	
                        	items.add(p);
                    	}
                    }
                    
                    results.values = items;
                    results.count = items.size();
                }
                
                return results;
            }

			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence prefix, FilterResults results) {                                  
				
				// Runs on the UI thread. The cast holds because performFiltering stores an
				// ArrayList in both branches. The adapter is then cleared and refilled in result
				// order.
				fitems = (ArrayList<WhoIAppearOnDto>)results.values;
                clear();
                
                WhoIAppearOnDto p = null;
                
                for (int i = 0, l = fitems.size(); i < l; i++) {
					
					p = fitems.get(i);                	
                    add(p);
                }               
            }
        }
        
	

}

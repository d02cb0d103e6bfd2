/*
 * Shows LookupDto entries as one-line rows of their Description and narrows them through a lazily
 * created StringFilter. A private snapshot of the constructor's entries is the source for every
 * filter pass, so clearing the displayed list loses nothing. performFiltering builds the matches
 * off the UI thread, and publishResults swaps them into the adapter.
 */
package com.lannenix.yesssbadgereader.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.lannenix.yesssbadgereader.app.dto.LookupDto;

import java.util.ArrayList;

public class LookupSelectorAdapter extends ArrayAdapter<LookupDto> {

	/**
	 * Full set of lookups from construction. Each filter pass starts from a copy of this list.
	 */
	private final ArrayList<LookupDto> original;
	private ArrayList<LookupDto> fitems;
	private StringFilter filter;
	
	public LookupSelectorAdapter(Context ctx, int text, ArrayList<LookupDto> orig) {
	       super(ctx, text, orig);
	       original = new ArrayList<LookupDto>(orig);        	        	
	       fitems = new ArrayList<LookupDto>(orig);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
		
			LayoutInflater vi = LayoutInflater.from(getContext());
            // The platform's one-line list layout, whose text1 view receives the Description.
            convertView = vi.inflate(android.R.layout.simple_list_item_1, null);
		}
		
		LookupDto c = getItem(position);
		if (c != null) {
			
			TextView tt = convertView.findViewById(android.R.id.text1);                    
           
			if (tt != null){
       	 
               tt.setText(c.Description);
			}
		}
                    
               
               return convertView;
	}
	
    /**
     * Created on first request, then the same filter is reused for the adapter's lifetime.
     */
    public Filter getFilter() {
        if (filter == null)
              filter = new StringFilter();
        
        return filter;
    }            
             
    
	private class StringFilter extends Filter {            
		protected FilterResults performFiltering(CharSequence prefix) {   
			
			FilterResults results = new FilterResults();
			
            // The query is lower-cased like each Description, so "ANT" matches a Description of
            // "Plant hire".
            String u = prefix.toString().toLowerCase();                                
            // An empty query yields a copy of every original entry, restoring the full list.
            if (u.length() == 0) {
            	
                ArrayList<LookupDto> filt = new ArrayList<LookupDto>(original);                    
                results.values = filt;
                results.count = filt.size();
            }
            else {
            	
                ArrayList<LookupDto> filt = new ArrayList<LookupDto>(original);                    
                ArrayList<LookupDto> items = new ArrayList<LookupDto>();
                
                for (int i = 0, l = filt.size(); i < l; i++) {
                	
                    LookupDto p = filt.get(i);
					
                    // An entry is kept when its lower-cased Description contains the query
                    // anywhere, in snapshot order.
                    if (p.Description.toLowerCase().startsWith(u) ||
                            p.Description.toLowerCase().contains(u)) {
                    	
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
			
			// Back on the UI thread, the adapter is emptied and refilled with the matches. The
			// cast holds because performFiltering stores an ArrayList of LookupDto in both
			// branches.
			fitems = (ArrayList<LookupDto>)results.values;
            clear();
            
            LookupDto p = null;
            
            for (int i = 0, l = fitems.size(); i < l; i++) {
				
				p = fitems.get(i);                	
                add(p);
            }               
        }
    }
    
	
}

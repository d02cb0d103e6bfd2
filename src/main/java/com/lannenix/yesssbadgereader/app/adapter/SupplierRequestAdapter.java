/*
 * Shows active supplier requests as two-line rows, with the formatted full name above the company,
 * and narrows them with a lazily created StringFilter. The constructor keeps a private snapshot,
 * and every filter pass matches against a copy of it. That lets the full set come back after
 * publishResults has cleared the adapter's displayed list. Matching runs in performFiltering off
 * the UI thread, and publishResults then refills the adapter with the matches.
 */
package com.lannenix.yesssbadgereader.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest;

import java.util.ArrayList;

public class SupplierRequestAdapter extends ArrayAdapter<SupplierActiveRequest> {

	/**
	 * Requests from construction. They stay untouched by clear() and add(), so any query can be
	 * run against the full set.
	 */
	private final ArrayList<SupplierActiveRequest> original;
	private ArrayList<SupplierActiveRequest> fitems;
	private StringFilter filter;
	/**
	 * Needed to read the full_name format string when binding rows.
	 */
	private final Context mContext;
	
	public SupplierRequestAdapter(Context ctx, int text, ArrayList<SupplierActiveRequest> orig) {
	       super(ctx, text, orig);
	       original = new ArrayList<SupplierActiveRequest>(orig);        	        	
	       fitems = new ArrayList<SupplierActiveRequest>(orig);
		mContext = ctx;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
		
			LayoutInflater vi = LayoutInflater.from(getContext());
            // The platform's two-line list layout: text1 gets the name and text2 the company.
            convertView = vi.inflate(android.R.layout.simple_list_item_2, null);
		}
		
		SupplierActiveRequest c = getItem(position);
		if (c != null) {
			
			TextView tt = convertView.findViewById(android.R.id.text1);
			TextView tt2 = convertView.findViewById(android.R.id.text2);
           
			if (tt != null){
       	 
               // FirstName and LastName fill the two slots of the full_name format.
               tt.setText(String.format(this.mContext.getString(R.string.full_name), c.FirstName, c.LastName));
			}

			if (tt2 != null){

				tt2.setText(c.Company);
			}	
		}
                    
               
               return convertView;
	}
	
    /**
     * Built on first request and reused afterwards.
     */
    public Filter getFilter() {
        if (filter == null)
              filter = new StringFilter();
        
        return filter;
    }            
             
    
	private class StringFilter extends Filter {            
		protected FilterResults performFiltering(CharSequence prefix) {   
			
			FilterResults results = new FilterResults();
			
            // Lower-casing both the query and the fields makes the search case-insensitive, so
            // "ltd" finds a Company of "Acme Ltd".
            String u = prefix.toString().toLowerCase();                                
            // An empty query returns a copy of all requests.
            if (u.length() == 0) {
            	
                ArrayList<SupplierActiveRequest> filt = new ArrayList<SupplierActiveRequest>(original);                    
                results.values = filt;
                results.count = filt.size();
            }
            else {
            	
                ArrayList<SupplierActiveRequest> filt = new ArrayList<SupplierActiveRequest>(original);                    
                ArrayList<SupplierActiveRequest> items = new ArrayList<SupplierActiveRequest>();
                
                for (int i = 0, l = filt.size(); i < l; i++) {
                	
                    SupplierActiveRequest p = filt.get(i);
					
                    // A request matches when the query appears anywhere in its first name, last
                    // name or company. It is added at most once, in snapshot order.
                    if (p.FirstName.toLowerCase().startsWith(u) ||
                            p.FirstName.toLowerCase().contains(u) || 
                            p.LastName.toLowerCase().startsWith(u) ||
                            p.LastName.toLowerCase().contains(u) ||
                            p.Company.toLowerCase().startsWith(u) ||
                            p.Company.toLowerCase().contains(u)) {
                    	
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
			
			// On the UI thread, the adapter is emptied and the matches are added back. The cast
			// relies on performFiltering storing an ArrayList of SupplierActiveRequest.
			fitems = (ArrayList<SupplierActiveRequest>)results.values;
            clear();
            
            SupplierActiveRequest p = null;
            
            for (int i = 0, l = fitems.size(); i < l; i++) {
				
				p = fitems.get(i);                	
                add(p);
            }               
        }
    }
    
	
}

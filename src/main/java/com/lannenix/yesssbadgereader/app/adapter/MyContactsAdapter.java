/*
 * Lists saved business cards as one-line rows showing the person's name, with the company added
 * when there is one, and narrows them with a lazily created Contacts filter. Filtering reads a
 * private snapshot taken at construction and builds the matches off the UI thread in
 * performFiltering. publishResults then clears the adapter and adds the matches back in order.
 * Because the adapter's own list is emptied on every publish, the snapshot is where the full set
 * survives.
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
import com.lannenix.yesssbadgereader.app.dto.BusinessCardDataDto;

import java.util.ArrayList;

public class MyContactsAdapter extends ArrayAdapter<BusinessCardDataDto> {

/**
 * Cards given to the constructor. They are the source for every filter pass, including the empty
 * query that restores them all.
 */
private final ArrayList<BusinessCardDataDto> original;
private ArrayList<BusinessCardDataDto> fitems;
private Contacts filter;
/**
 * Resolves the name format strings in getView.
 */
private final Context mContext;

	public MyContactsAdapter(Context ctx, int text, ArrayList<BusinessCardDataDto> orig) {
       super(ctx, text, orig);
       original = new ArrayList<BusinessCardDataDto>(orig);        	        	
       fitems = new ArrayList<BusinessCardDataDto>(orig);
       mContext = ctx;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only inflate when no recycled row is offered; the text is reset below for each card.
		if (convertView == null) {
		
			LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(android.R.layout.simple_list_item_1, null);
		}
		
		BusinessCardDataDto c = getItem(position);
		if (c != null) {
			
			TextView tt = convertView.findViewById(android.R.id.text1);                    
           
			if (tt != null){
       	

			   String name = "";
               // A non-empty Company selects the three-argument full_name_with_company format; for
               // example, "Ann", "Lee" and "Acme" fill all three slots. An empty Company uses
               // full_name with only the two names.
               if(!c.Company.equals(""))
               {
                   name = String.format(this.mContext.getString(R.string.full_name_with_company), c.FirstName, c.LastName, c.Company);
               }
               else
               {
                   name = String.format(this.mContext.getString(R.string.full_name), c.FirstName, c.LastName);
               }
			   

               tt.setText(name);
			}
		}
                    
               
               return convertView;
	}
	
    /**
     * Created on first request, then reused.
     */
    public Filter getFilter() {
        if (filter == null)
              filter = new Contacts();
        
        return filter;
    }            
             
    
	private class Contacts extends Filter {            
		protected FilterResults performFiltering(CharSequence prefix) {   
			
			FilterResults results = new FilterResults();
			
            // The query and each field are lower-cased, so "SMI" matches a LastName of "Smith".
            String u = prefix.toString().toLowerCase();                                
            // An empty query returns a copy of every card, undoing earlier narrowing.
            if (u.length() == 0) {
            	
                ArrayList<BusinessCardDataDto> filt = new ArrayList<BusinessCardDataDto>(original);                    
                results.values = filt;
                results.count = filt.size();
            }
            else {
            	
                ArrayList<BusinessCardDataDto> filt = new ArrayList<BusinessCardDataDto>(original);                                        
                ArrayList<BusinessCardDataDto> p = new ArrayList<BusinessCardDataDto>();
                
                for (int i = 0, l = filt.size(); i < l; i++) {
                	
                	BusinessCardDataDto c = filt.get(i);
					
                    // A card is kept when its first name, last name or company contains the query.
                    // Each card is added at most once, and snapshot order is kept.
                    if (c.FirstName.toLowerCase().startsWith(u) ||
                            c.FirstName.toLowerCase().contains(u) ||
                            c.LastName.toLowerCase().contains(u) ||
                            c.LastName.toLowerCase().contains(u) ||
                            c.Company.toLowerCase().contains(u) ||
                            c.Company.toLowerCase().contains(u)) {
                    	
                        p.add(c);
                	}
                }
                
                results.values = p;
                results.count = p.size();
            }
            
            return results;
        }

		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence prefix, FilterResults results) {                                  
			
			// Runs on the UI thread. The cast holds because performFiltering stores an ArrayList
			// in both branches. The adapter is then cleared and refilled from the result.
			fitems = (ArrayList<BusinessCardDataDto>)results.values;
            clear();
            
            BusinessCardDataDto c = null;
            
            for (int i = 0, l = fitems.size(); i < l; i++) {
				
				c = fitems.get(i);                	
                add(c);
            }               
        }
    }

}

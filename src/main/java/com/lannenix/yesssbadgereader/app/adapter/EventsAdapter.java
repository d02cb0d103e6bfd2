/*
 * Backs a list of event rows. getView fills a recycled row_event layout from each Event, and a
 * lazily created EventsFilter narrows the list by a case-insensitive text match. Every filter pass
 * starts from the adapter's own snapshot of the events given at construction, not from what the
 * list currently shows. performFiltering builds the matching list off the UI thread, and
 * publishResults then empties the adapter and re-adds the matches, which refreshes the list.
 */
package com.lannenix.yesssbadgereader.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.util.LanguageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileInputStream;
import java.util.ArrayList;

public class EventsAdapter  extends ArrayAdapter<Event> {
	
    /**
     * Snapshot of the constructor's events. publishResults clears the adapter's working list, so
     * this copy is the only source from which filters can restore entries.
     */
    private final ArrayList<Event> original;    
        private ArrayList<Event> fitems;
        private EventsFilter filter;
        /**
         * Resolves string resources for the formatted labels and opens image files in the app's
         * private storage.
         */
        private final Context mContext;
        
        /**
         * The caller's list goes to the superclass as the displayed data, while two separate
         * copies are kept, so later filtering never rewrites the snapshot.
         */
        public EventsAdapter(Context ctx, int text, ArrayList<Event> orig) {
            super(ctx, text, orig);
            this.original = new ArrayList<Event>(orig);
            this.fitems = new ArrayList<Event>(orig);
            this.mContext = ctx;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	// Inflate only when no recycled row is offered. A reused row still shows the previous
        	// event, so each field below is set again.
        	if (convertView == null) {
        		LayoutInflater vi = LayoutInflater.from(getContext());
        	    convertView = vi.inflate(R.layout.row_event, null);
        	}
        	
        	final Event e = getItem(position);
        	if (e != null) {
        		
        		
        		final TextView tvName = convertView.findViewById(R.id.tvName);
        		final TextView tvShortDescription = convertView.findViewById(R.id.tvShortDescription);
				final TextView tvAddress = convertView.findViewById(R.id.tvAddress);
                final TextView tvAddress2 = convertView.findViewById(R.id.tvAddress2);
				final TextView tvStart = convertView.findViewById(R.id.tvStart);
				final TextView tvEnd = convertView.findViewById(R.id.tvEnd);
				final TextView tvAttendeeCount = convertView.findViewById(R.id.tvAttendeeCount);

                // Each view is null-checked, so a layout missing some of these ids still binds the
                // rest.
                if(tvName != null)
                {
                    tvName.setText(e.Name);
                }

                if(tvShortDescription != null)
                {
                    tvShortDescription.setText(e.ShortDescription);
                }

				if(tvAddress != null)
                {
					// Address and Additional go through the two-argument address_concat format,
					// and the City and Postcode line below reuses it.
					tvAddress.setText(String.format(this.mContext.getString(R.string.address_concat), e.Address, e.Additional));
                }


                if(tvAddress2 != null)
                {
                    tvAddress2.setText(String.format(this.mContext.getString(R.string.address_concat), e.City, e.Postcode));
                }

                if(tvStart != null)
                {
					// A translated label and the event's display time are joined through
					// colon_concat, and the end line does the same.
					tvStart.setText(String.format(this.mContext.getString(R.string.colon_concat), this.mContext.getString(R.string.start), e.DisplayStart()));
                }

				if(tvEnd != null)
                {
					tvEnd.setText(String.format(this.mContext.getString(R.string.colon_concat),  this.mContext.getString(R.string.finish), e.DisplayEnd()));
                }

				ImageView iv = convertView.findViewById(R.id.ivRegistered);
				if (iv != null) {
				    // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether
				    // or not the event is registered.
				    if(e.Registered)
				    {
				        iv.setVisibility(View.VISIBLE);
                    }
				    else
                    {
                        iv.setVisibility(View.INVISIBLE);
                    }
                }

				CircleImageView aiv = convertView.findViewById(R.id.ivImage);
				// The row's own placeholder first, so a recycled row does not keep another event's
				// picture when this event has none or it fails to load.
				if (aiv != null) aiv.setImageResource(R.drawable.logo_uk_nl_it);
				if (aiv != null && e.Image != null && !e.Image.equals("")) {

                    try {

                        // e.Image is used as a file name in internal storage. The stream is
                        // decoded to a bitmap and closed before it is shown.
                        FileInputStream in = mContext.openFileInput(e.Image);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        aiv.setImageBitmap(bitmap);
                    }
                    catch (Exception ex)
                    {
                        // a missing or unreadable image file leaves the placeholder
                    }
                }

                if(tvAttendeeCount != null)
                {
                    tvAttendeeCount.setText(String.valueOf(e.AttendeeCount));
                }

				iv = convertView.findViewById(R.id.ivFinished);
				if (iv != null) {
					if(e.EventIsFinished)
					{
						// The badge artwork depends on language: the French image when
						// LanguageUtil returns "fr", the English one for any other value,
						// including null.
						if("fr".equals(LanguageUtil.get()))
						{
							iv.setBackgroundResource(R.drawable.fin_fr);
						}
						else
						{
							iv.setBackgroundResource(R.drawable.fin_eng);
						}

						// recycled rows may have hidden the badge for an unfinished event
						iv.setVisibility(View.VISIBLE);
					}
					else
					{
						iv.setVisibility(View.INVISIBLE);
					}
				}

        	}
        	
        	return convertView;
        }
        
        public Filter getFilter() {
            if (filter == null)
                  filter = new EventsFilter();
            
            return filter;
        }            
                 
        
		private class EventsFilter extends Filter {            
			protected FilterResults performFiltering(CharSequence prefix) {   
				
				FilterResults results = new FilterResults();
				
                // The query and each field are lower-cased, so the match ignores case. For
                // example, "EXPO" becomes "expo" and keeps an event named "Paris Expo".
                String u = prefix.toString().toLowerCase();                                
                // An empty query returns a fresh copy of every original event, which undoes any
                // earlier narrowing.
                if (u.length() == 0) {
                	
                    ArrayList<Event> filt = new ArrayList<Event>(original);                    
                    results.values = filt;
                    results.count = filt.size();
                }
                else {
                	
                    ArrayList<Event> filt = new ArrayList<Event>(original);                    
                    ArrayList<Event> items = new ArrayList<Event>();
                    
                    for (int i = 0, l = filt.size(); i < l; i++) {
                    	
                    	Event e = filt.get(i);
                    	
                        // An event is kept when its Name, ShortDescription or Postcode contains
                        // the query. Each entry is added at most once, in snapshot order.
                        if (e.Name.toLowerCase().startsWith(u) ||
							e.Name.toLowerCase().contains(u) ||
							e.ShortDescription.toLowerCase().contains(u) ||
							e.ShortDescription.toLowerCase().contains(u) ||
							e.Postcode.toLowerCase().contains(u) ||
							e.Postcode.toLowerCase().contains(u)
							) 
						{
                        	items.add(e);
                    	}
                    }
                    
                    results.values = items;
                    results.count = items.size();
                }
                
                return results;
            }

			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence prefix, FilterResults results) {                                  
				
				// Runs on the UI thread. The cast holds because both branches of performFiltering
				// store an ArrayList of Event. The adapter is then cleared and refilled, so no row
				// from the previous query remains.
				fitems = (ArrayList<Event>)results.values;
                clear();
                
                Event e = null;
                
                for (int i = 0, l = fitems.size(); i < l; i++) {
					
					e = fitems.get(i);                	
                    add(e);
                }               
            }
        }
        
	

}

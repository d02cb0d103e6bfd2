/*
 * Feeds a list view with event attendees, one row per EventAttendeeDto showing the name, a role
 * label joined with the company, and a checked-in marker. Filtering goes through one lazily
 * created AttendeeFilter. Its performFiltering reads the snapshot in original and handles two
 * kinds of query: a category command (a lower-cased string containing "filteringison", such as
 * "filteringison:visitor:justcheckedin") or a free-text query. A category command is remembered in
 * mLastFilter, so later text queries and an emptied query are both limited to that category.
 * publishResults then replaces the adapter's contents with the chosen list, which getView renders.
 */
package com.lannenix.yesssbadgereader.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.EventAttendeeDto;

import java.util.ArrayList;

public class EventAttendeeAdapter extends ArrayAdapter<EventAttendeeDto> {

	/**
	 * Snapshot of the list given to the constructor. Every filter pass starts from it, so a narrow
	 * result never loses attendees that a later, broader filter has to show again.
	 */
	private final ArrayList<EventAttendeeDto> original;

	private final Context mContext;
	/**
	 * Holds the list last published by the filter; it starts as a copy of the constructor items.
	 */
	private ArrayList<EventAttendeeDto> fitems;
	/**
	 * Created on the first getFilter call and reused afterwards.
	 */
	private Filter filter;
	
	
	/**
	 * The category command applied most recently; it decides which attendees an empty or free-text
	 * query may return. It starts at the "all" command, so before any command arrives a text
	 * search covers every attendee. Only the command branch of performFiltering changes it, and
	 * only when original is non-empty.
	 */
	private String mLastFilter = "filteringison:all";
	
	/**
	 * The resource id is passed only to ArrayAdapter; getView always inflates row_event_attendee
	 * itself.
	 */
	public EventAttendeeAdapter(final Context context, final int resource, final ArrayList<EventAttendeeDto> items) {
		
		super(context, resource, items);
		
		// ArrayAdapter works directly on the items list it was given, so the clear() and add()
		// calls in publishResults rewrite that list; this copy keeps the full set available for
		// every later filter pass.
		this.original = new ArrayList<EventAttendeeDto>(items);
		this.fitems = new ArrayList<EventAttendeeDto>(items);

		mContext = context;
	}

	@Override
	public View getView(final int pos, View v, final ViewGroup parent) {
		View myView = v;
		
		// A recycled row is reused as it is, so every field below is set on each call and no value
		// from the previous attendee stays visible.
		if (myView == null) {
			final LayoutInflater vi = LayoutInflater.from(getContext());
			myView = vi.inflate(R.layout.row_event_attendee, null);
		}

		// getItem reads the adapter's current, possibly filtered, contents, so pos indexes the
		// published list and not original.
		final EventAttendeeDto p = getItem(pos);

		if (p != null) {
			final TextView tv1 = myView.findViewById(R.id.txText1);
			if (tv1 != null){
				tv1.setText(p.Name);
			}
			final TextView tv2 = myView.findViewById(R.id.txText2);
			if (tv2 != null){
				// UserType picks the role label: codes 1 to 5 map to staff, exhibitor, visitor,
				// press and temporary user, and the label is combined with Company through the
				// colon_concat format string. For UserType 3 and Company "Acme" the text is the
				// visitor label and "Acme" put through that format.
				switch (p.UserType){
					case 1:					
						tv2.setText(String.format(mContext.getString(R.string.colon_concat), mContext.getString(R.string.yesss_staff), p.Company));
						break;
					case 2:
						tv2.setText(String.format(mContext.getString(R.string.colon_concat), mContext.getString(R.string.exhibitor), p.Company));
						break;
					case 3:
						tv2.setText(String.format(mContext.getString(R.string.colon_concat), mContext.getString(R.string.visitor), p.Company));
						break;
					case 4:
						tv2.setText(String.format(mContext.getString(R.string.colon_concat), mContext.getString(R.string.press), p.Company));
						break;
					case 5:
						tv2.setText(String.format(mContext.getString(R.string.colon_concat), mContext.getString(R.string.temp_user), p.Company));
						break;
					// Any other code clears the text, so a recycled row does not keep the previous
					// attendee's role.
					default:
						tv2.setText("");
				}
			}
			
			final ImageView iv1 = myView.findViewById(R.id.ivCheckedIn);
			
			if (iv1 != null) {
				// Both branches set the visibility, so a recycled row never shows a stale check-in
				// marker.
				if (p.CheckedIn) {
					iv1.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the space the icon takes in the row layout.
					iv1.setVisibility(View.INVISIBLE);
				}	
			}
			
			
			
		}

		return myView;
	}
	
	/**
	 * Returns the same AttendeeFilter on every call, so all filter requests share the adapter's
	 * mLastFilter state.
	 */
	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new AttendeeFilter();
		}

		return filter;
	}	

	
	/**
	 * Turns a CharSequence into an attendee list in one of three ways. An empty query reapplies
	 * mLastFilter. A string containing "filteringison" selects and stores a category. Anything
	 * else is a name or company search within mLastFilter's category. Role codes match getView: 1
	 * staff, 2 exhibitor, 3 visitor, 4 press, 5 temporary user. A ":justcheckedin" suffix further
	 * keeps only entries whose CheckedIn is set.
	 */
	private class AttendeeFilter extends Filter {
		/**
		 * Filter calls this off the UI thread. It only reads original and mLastFilter (and writes
		 * the latter for commands) and builds new lists; changing adapter contents is left to
		 * publishResults.
		 */
		protected FilterResults performFiltering(final CharSequence prefix) {
			final FilterResults results = new FilterResults();

			// Lower-casing makes commands and searches case-insensitive: "FilteringIsOn:Press"
			// selects the same case as "filteringison:press", and "SMI" matches a Name of "Smith".
			final String lowerCaseFilter = prefix.toString().toLowerCase();

			// Every branch below works on fresh copies of original, so a list handed to
			// publishResults is never the snapshot itself.
			final ArrayList<EventAttendeeDto> newItems = new ArrayList<EventAttendeeDto>(original);

			// With no attendees, the empty list is returned whatever the query. A category command
			// sent at this point is therefore not stored in mLastFilter.
			if (newItems.size() == 0) {
				results.values = newItems;
				results.count = newItems.size();
			} else {
				// An empty query, for example after the search box is cleared, shows the whole
				// remembered category rather than all attendees. After
				// "filteringison:exhibitor:justcheckedin", clearing returns only entries with
				// UserType 2 and CheckedIn true.
				if (lowerCaseFilter.length() == 0) {
					
					// on clear de search bar refresh
					
					
					switch(mLastFilter){
					case "filteringison:all": {
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						
						results.values = list;
						results.count = list.size();
						
					}
						break;
					// Keeps checked-in attendees of any role.
					case "filteringison:all:justcheckedin":{
						
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
						for (int i = 0, l = list.size(); i < l; i++) {
							final EventAttendeeDto dto = list.get(i);
							if (dto.CheckedIn) {
								nlist.add(dto);
							}
						}
						results.values = nlist;
						results.count = nlist.size();
					}
						break;
					case "filteringison:exhibitor": {
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
						for (int i = 0, l = list.size(); i < l; i++) {
							final EventAttendeeDto dto = list.get(i);
							// Each category case in this empty-query branch repeats the test of
							// the matching command case but leaves mLastFilter as it is.
							if (dto.UserType == 2) {
								nlist.add(dto);
							}
						}
						results.values = nlist;
						results.count = nlist.size();	
					}
						break;
					case "filteringison:exhibitor:justcheckedin": {
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						 
						final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
						
						for (int i = 0, l = list.size(); i < l; i++) {
							final EventAttendeeDto dto = list.get(i);
							if (dto.UserType == 2 && dto.CheckedIn) {
								
								nlist.add(dto);
							}
						}
						results.values = nlist;
						results.count = nlist.size();	
					}
						break;
					case "filteringison:yesssstaff": {
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						
						final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
				
						
						for (int i = 0, l = list.size(); i < l; i++) {
							final EventAttendeeDto dto = list.get(i);
							if (dto.UserType == 1) {
								
								nlist.add(dto);
							}
						}
						results.values = nlist;
						results.count = nlist.size();	
					}
						break;
					case "filteringison:yesssstaff:justcheckedin": {
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						
						final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
				
						
						for (int i = 0, l = list.size(); i < l; i++) {
							final EventAttendeeDto dto = list.get(i);
							if (dto.UserType == 1 && dto.CheckedIn) {
								
								nlist.add(dto);
							}
						}
						results.values = nlist;
						results.count = nlist.size();	
					}
						break;					
					case "filteringison:visitor": {
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						
						final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
				
						for (int i = 0, l = list.size(); i < l; i++) {
							final EventAttendeeDto dto = list.get(i);
							if (dto.UserType == 3) {
								
								nlist.add(dto);
							}
						}
						results.values = nlist;
						results.count = nlist.size();	
					}
						break;
					case "filteringison:visitor:justcheckedin": {
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						
						final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
				
						for (int i = 0, l = list.size(); i < l; i++) {
							final EventAttendeeDto dto = list.get(i);
							if (dto.UserType == 3 && dto.CheckedIn) {
								
								nlist.add(dto);
							}
						}
						results.values = nlist;
						results.count = nlist.size();	
					}
						break;					
					
					case "filteringison:press": {
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						
						final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
				
						for (int i = 0, l = list.size(); i < l; i++) {
							final EventAttendeeDto dto = list.get(i);
							if (dto.UserType == 4) {
								
								nlist.add(dto);
							}
						}
						results.values = nlist;
						results.count = nlist.size();	
					}
						break;	
						
					case "filteringison:press:justcheckedin": {
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						
						final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
				
						for (int i = 0, l = list.size(); i < l; i++) {
							final EventAttendeeDto dto = list.get(i);
							if (dto.UserType == 4 && dto.CheckedIn) {
								
								nlist.add(dto);
							}
						}
						results.values = nlist;
						results.count = nlist.size();	
					}
						break;	
					case "filteringison:tempuser": {
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						
						final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
				
						for (int i = 0, l = list.size(); i < l; i++) {
							final EventAttendeeDto dto = list.get(i);
							if (dto.UserType == 5) {
								
								nlist.add(dto);
							}
						}
						results.values = nlist;
						results.count = nlist.size();	
					}
						break;	
						
					case "filteringison:tempuser:justcheckedin": {
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						
						final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
				
						for (int i = 0, l = list.size(); i < l; i++) {
							final EventAttendeeDto dto = list.get(i);
							if (dto.UserType == 5 && dto.CheckedIn) {
								
								nlist.add(dto);
							}
						}
						results.values = nlist;
						results.count = nlist.size();	
					}
					break;
						
						
					
					
					// A mLastFilter value that matches none of the cases falls back to the full
					// list.
					default:{
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						
						results.values = list;
						results.count = list.size();
					}
					}
					
				} else {
					
					// This is a substring test, so a query containing "filteringison" anywhere is
					// treated as a command and never as search text.
					if (lowerCaseFilter.contains("filteringison")) {
						
						
						switch (lowerCaseFilter){
						case "filteringison:all":{
							
							// Storing the command here is what later text searches and empty
							// queries read; each case below does the same before building its
							// list.
							mLastFilter = lowerCaseFilter;
							
							final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);

							
							results.values = list;
							results.count = list.size();								
						}
						
							break;
						case "filteringison:all:justcheckedin":{
							mLastFilter = lowerCaseFilter;
							
							final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
							final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
							for (int i = 0, l = list.size(); i < l; i++) {
								final EventAttendeeDto dto = list.get(i);
								if (dto.CheckedIn) {
									nlist.add(dto);
								}
							}
							results.values = nlist;
							results.count = nlist.size();							
						}
						
							break;
						case "filteringison:exhibitor":{
							mLastFilter = lowerCaseFilter;
							final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
							
							final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
					
							for (int i = 0, l = list.size(); i < l; i++) {
								final EventAttendeeDto dto = list.get(i);
								if (dto.UserType == 2) {
									
									nlist.add(dto);
								}
							}
							results.values = nlist;
							results.count = nlist.size();							
						}
						break;
						case "filteringison:exhibitor:justcheckedin":{
							mLastFilter = lowerCaseFilter;
							final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
							
							final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
					
							for (int i = 0, l = list.size(); i < l; i++) {
								final EventAttendeeDto dto = list.get(i);
								if (dto.UserType == 2 && dto.CheckedIn) {
									
									nlist.add(dto);
								}
							}
							results.values = nlist;
							results.count = nlist.size();							
						}
						break;
						case "filteringison:yesssstaff":{
							mLastFilter = lowerCaseFilter;
							final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
							
							final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
					
							for (int i = 0, l = list.size(); i < l; i++) {
								final EventAttendeeDto dto = list.get(i);
								if (dto.UserType == 1) {
									
									nlist.add(dto);
								}
							}
							results.values = nlist;
							results.count = nlist.size();							
						}
						break;
						case "filteringison:yesssstaff:justcheckedin":{
							mLastFilter = lowerCaseFilter;
							final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
							
							final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
					
							for (int i = 0, l = list.size(); i < l; i++) {
								final EventAttendeeDto dto = list.get(i);
								if (dto.UserType == 1 && dto.CheckedIn) {
									
									nlist.add(dto);
								}
							}
							results.values = nlist;
							results.count = nlist.size();							
						}
						break;
						
						case "filteringison:press":{
							mLastFilter = lowerCaseFilter;
							final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
							
							final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
					
							for (int i = 0, l = list.size(); i < l; i++) {
								final EventAttendeeDto dto = list.get(i);
								if (dto.UserType == 4) {
									
									nlist.add(dto);
								}
							}
							results.values = nlist;
							results.count = nlist.size();							
						}
						break;
						case "filteringison:press:justcheckedin":{
							mLastFilter = lowerCaseFilter;
							final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
							
							final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
					
							for (int i = 0, l = list.size(); i < l; i++) {
								final EventAttendeeDto dto = list.get(i);
								if (dto.UserType == 4 && dto.CheckedIn) {
									
									nlist.add(dto);
								}
							}
							results.values = nlist;
							results.count = nlist.size();							
						}
						break;
						case "filteringison:visitor":{
							mLastFilter = lowerCaseFilter;
							final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
							
							final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
					
							for (int i = 0, l = list.size(); i < l; i++) {
								final EventAttendeeDto dto = list.get(i);
								if (dto.UserType == 3) {
									
									nlist.add(dto);
								}
							}
							results.values = nlist;
							results.count = nlist.size();							
						}
						break;
						case "filteringison:visitor:justcheckedin":{
							mLastFilter = lowerCaseFilter;
							final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
							
							final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
					
							for (int i = 0, l = list.size(); i < l; i++) {
								final EventAttendeeDto dto = list.get(i);
								if (dto.UserType == 3 && dto.CheckedIn) {
									
									nlist.add(dto);
								}
							}
							results.values = nlist;
							results.count = nlist.size();							
						}
						break;
						case "filteringison:tempuser":{
							mLastFilter = lowerCaseFilter;
							final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
							
							final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
					
							for (int i = 0, l = list.size(); i < l; i++) {
								final EventAttendeeDto dto = list.get(i);
								if (dto.UserType == 5) {
									
									nlist.add(dto);
								}
							}
							results.values = nlist;
							results.count = nlist.size();							
						}
						break;
						case "filteringison:tempuser:justcheckedin":{
							mLastFilter = lowerCaseFilter;
							final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
							
							final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
					
							for (int i = 0, l = list.size(); i < l; i++) {
								final EventAttendeeDto dto = list.get(i);
								if (dto.UserType == 5 && dto.CheckedIn) {
									
									nlist.add(dto);
								}
							}
							results.values = nlist;
							results.count = nlist.size();							
						}
						break;
						
						
						}

					} else {

						// Text search within the last selected category
						final ArrayList<EventAttendeeDto> list = new ArrayList<EventAttendeeDto>(original);
						// The loop walks original in order, so matches keep their original
						// relative order.
						final ArrayList<EventAttendeeDto> nlist = new ArrayList<EventAttendeeDto>();
						
						final int count = list.size();
					

						for (int i = 0; i < count; i++) {
							
							
							
							final EventAttendeeDto dto = list.get(i);
							
							

							// mLastFilter is checked for each attendee; the role and check-in
							// conditions are applied first, and only then the text match.
							switch(mLastFilter){
							
							case "filteringison:all": {
								// An attendee matches when its lower-cased Name or Company
								// contains the query, and a prefix match is also a containment.
								// The query "ron" matches a Company "Electronics Ltd" as well as a
								// Name starting with "Ron".
								if (dto.Name.toLowerCase().startsWith(lowerCaseFilter)
										|| dto.Name.toLowerCase().contains(lowerCaseFilter)
										|| dto.Company.toLowerCase().contains(lowerCaseFilter)
										|| dto.Company.toLowerCase().contains(lowerCaseFilter)) {
										nlist.add(dto);
								}
							}
							break;
							
							case "filteringison:all:justcheckedin": {
								if (dto.CheckedIn) {
									if (dto.Name.toLowerCase().startsWith(lowerCaseFilter)
											|| dto.Name.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)) {
											nlist.add(dto);
									}
								}
							}
							break;
							
							case "filteringison:exhibitor": {
								if (dto.UserType == 2) {
									if (dto.Name.toLowerCase().startsWith(lowerCaseFilter)
											|| dto.Name.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)) {
											nlist.add(dto);
									}
								}
							}
							break;
							
							case "filteringison:exhibitor:justcheckedin": {
								// With mLastFilter "filteringison:exhibitor:justcheckedin", an
								// exhibitor who has not checked in is skipped even when the name
								// matches.
								if (dto.UserType == 2 && dto.CheckedIn) {
									if (dto.Name.toLowerCase().startsWith(lowerCaseFilter)
											|| dto.Name.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)) {
											nlist.add(dto);
									}
								}
							}
							break;
						
							case "filteringison:yesssstaff": {
								if (dto.UserType == 1) {
									if (dto.Name.toLowerCase().startsWith(lowerCaseFilter)
											|| dto.Name.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)) {
											nlist.add(dto);
									}
								}
							}
							break;
							case "filteringison:yesssstaff:justcheckedin": {
								if (dto.UserType == 1 && dto.CheckedIn) {
									if (dto.Name.toLowerCase().startsWith(lowerCaseFilter)
											|| dto.Name.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)) {
											nlist.add(dto);
									}
								}
							}
							break;						
							case "filteringison:visitor": {
								if (dto.UserType == 3) {
									if (dto.Name.toLowerCase().startsWith(lowerCaseFilter)
											|| dto.Name.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)) {
											nlist.add(dto);
									}
								}
							}
							break;		
							case "filteringison:visitor:justcheckedin": {
								if (dto.UserType == 3 && dto.CheckedIn) {
									if (dto.Name.toLowerCase().startsWith(lowerCaseFilter)
											|| dto.Name.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)) {
											nlist.add(dto);
									}
								}
							}
							break;		
									
							case "filteringison:press": {
								if (dto.UserType == 4) {
									if (dto.Name.toLowerCase().startsWith(lowerCaseFilter)
											|| dto.Name.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)) {
											nlist.add(dto);
									}
								}
							}
							break;
							case "filteringison:press:justcheckedin": {
								if (dto.UserType == 4 && dto.CheckedIn) {
									if (dto.Name.toLowerCase().startsWith(lowerCaseFilter)
											|| dto.Name.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)) {
											nlist.add(dto);
									}
								}
							}
							break;
						
							case "filteringison:tempuser": {
								if (dto.UserType == 5) {
									if (dto.Name.toLowerCase().startsWith(lowerCaseFilter)
											|| dto.Name.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)) {
											nlist.add(dto);
									}
								}
							}
							break;
							
							case "filteringison:tempuser:justcheckedin":{
								if (dto.UserType == 5 && dto.CheckedIn) {
									if (dto.Name.toLowerCase().startsWith(lowerCaseFilter)
											|| dto.Name.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)
											|| dto.Company.toLowerCase().contains(lowerCaseFilter)) {
											nlist.add(dto);
									}
								}
								
							}
							break;
							// An unrecognised mLastFilter gives a plain text search over all
							// attendees, the same as the "all" case.
							default:
								if (dto.Name.toLowerCase().startsWith(lowerCaseFilter)
										|| dto.Name.toLowerCase().contains(lowerCaseFilter)
										|| dto.Company.toLowerCase().contains(lowerCaseFilter)
										|| dto.Company.toLowerCase().contains(lowerCaseFilter)) {
										nlist.add(dto);
								}
							}
						
						
						}
					
						// An empty nlist is a valid result, and the view then shows no rows.
						results.values = nlist;
						results.count = nlist.size();
					
					}

				}
			}

			return results;
		}

		/**
		 * Runs on the UI thread with the list built by performFiltering; the constraint argument
		 * is not read.
		 */
		protected void publishResults(final CharSequence contraint, final FilterResults results) {
			// The cast relies on performFiltering placing an ArrayList<EventAttendeeDto> in
			// results.values.
			fitems = (ArrayList<EventAttendeeDto>) results.values;
			// clear() empties the adapter's backing list, which is the constructor's items, before
			// the filtered entries are added back one by one. original is not touched, so the next
			// pass still sees every attendee.
			clear();
			
			final int count = fitems.size();

			// Entries are added in the order performFiltering produced them, which is their order
			// in original.
			for (int i = 0; i < count; i++) {
				final EventAttendeeDto p = fitems.get(i);

				add(p);
				
			}
		}

	}

}

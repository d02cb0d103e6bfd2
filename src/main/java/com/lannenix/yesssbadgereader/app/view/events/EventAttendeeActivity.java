/*
 * Loads the attendee list for one event, shows it in a searchable list and opens
 * AddBusinessCardActivity with an attendee's barcode when a row is tapped. onCreate reads the
 * event id and list type from the intent, getAttendees picks the URL and calls the service, and
 * the service callback posts hideLoading and setList through the activity's handler. Search text,
 * the search field gaining focus and the admin-only filter dialog all narrow the list by passing
 * strings to the adapter's filter. mLastFilter holds the last dialog choice so it can be reapplied
 * and preselected. searchAdapter stays null until a non-empty list arrives, so each filter call
 * checks it first.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.adapter.EventAttendeeAdapter;
import com.lannenix.yesssbadgereader.app.dto.EventAttendeeDto;
import com.lannenix.yesssbadgereader.app.service.EventAttendeeService;
import com.lannenix.yesssbadgereader.app.service.IEventAttendeeService;
import com.lannenix.yesssbadgereader.app.util.RoleUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.businessCards.AddBusinessCardActivity;

import java.util.ArrayList;
import java.util.Objects;

public class EventAttendeeActivity extends BaseActivity
{
    /**
     * Intent extra keys: EVENT_ID carries the event id as an int, and EVENT_LIST_TYPE selects
     * which list URL getAttendees builds.
     */
    public static final String EVENT_ID = "172";
    public static final String EVENT_LIST_TYPE = "173";

    private int mEventId;
    /**
     * 1 loads the supplier list, and 0 or any other value loads the general attendee list; it
     * stays 0 when the intent lacks EVENT_LIST_TYPE.
     */
    private int mEventListType = 0;
    private final IEventAttendeeService mService;
    /**
     * Last key chosen in the filter dialog, of the form filteringison:<type> with an optional
     * :justcheckedin suffix. It starts as the unfiltered all key and is reapplied whenever the
     * search field gains focus.
     */
    private String mLastFilter = "filteringison:all";

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Query from the last submit, held until the next text change reapplies it, then reset to
     * null.
     */
    private String queryText;
    private EventAttendeeAdapter searchAdapter;
    /**
     * Replaced whole by each successful load; setList reads it, and the row click handler indexes
     * into it by position.
     */
    private ArrayList<EventAttendeeDto> mAttendees = new ArrayList<>();
    private SearchView searchView;

    public EventAttendeeActivity()
    {
        mService = new EventAttendeeService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // Placeholder title until setList replaces it with the attendee count; it stays if the
        // intent has no EVENT_ID.
        setTitle(getString(R.string.please_wait));
        // Hidden here and shown only while a request is in flight, via showLoading.
        progressBar.setVisibility(ProgressBar.INVISIBLE);

        if (getIntent().hasExtra(EVENT_LIST_TYPE))
        {
            mEventListType = Objects.requireNonNull(getIntent().getExtras()).getInt(EVENT_LIST_TYPE);
        }

        // Without an event id nothing is requested, leaving an empty list under the please-wait
        // title.
        if (!getIntent().hasExtra(EVENT_ID))
        {
            return;
        }

        mEventId = Objects.requireNonNull(getIntent().getExtras()).getInt(EVENT_ID);

        getAttendees();
    }

    private void getAttendees()
    {
        // Disables the list and shows the spinner; both callbacks run hideLoading, so the list is
        // re-enabled after either outcome.
        showLoading();

        String url;

        // Example: mEventListType 1 with event 7 requests UrlUtil.AttendeeListSuppliers(7), while
        // 0, 2 or any other value falls to UrlUtil.AttendeeList(7).
        switch (mEventListType)
        {
            case 1:
                url = UrlUtil.AttendeeListSuppliers(mEventId);
                break;
            case 0:
            default:
                url = UrlUtil.AttendeeList(mEventId);
                break;
        }

        mService.get(url, new EventAttendeeService.EventAttendeeServiceCallBack()
        {
            @Override
            public void onSuccess(ArrayList<EventAttendeeDto> attendeeDtoList)
            {
                // The list is stored inside the callback itself, before the posted Runnable runs
                // setList.
                mAttendees = attendeeDtoList;
                // View changes are posted through getHandler() rather than made inside the service
                // callback.
                getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideLoading();
                        setList();
                    }
                });
            }

            @Override
            public void onError()
            {
                getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideLoading();
                        // Clearing makes setList take its empty branch, which drops the adapter
                        // and shows a count of 0; a toast then reports no attendees.
                        mAttendees.clear();
                        setList();
                        Toast.makeText(getApplicationContext(), getString(R.string.no_attendees), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void setList()
    {
        // Null and empty lists both remove the adapter from the list view and title the screen
        // with a count of 0.
        if(mAttendees == null)
        {
            listView.setAdapter(null);
            setTitle(String.format(getString(R.string.colon_concat), getString(R.string.attendees), "0"));
            return;
        }

        if(mAttendees.isEmpty())
        {
            listView.setAdapter(null);
            setTitle(String.format(getString(R.string.colon_concat), getString(R.string.attendees), "0"));
            return;
        }

        // A new adapter is built on every successful load. Its observer retitles the screen with
        // the adapter's count each time the adapter reports a change, so filtering updates the
        // number shown, for example from 12 down to 3.
        searchAdapter = new EventAttendeeAdapter(this, R.layout.row_event_attendee, mAttendees);
        searchAdapter.registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                super.onChanged();
                setTitle(String.format(getString(R.string.colon_concat), getString(R.string.attendees), String.valueOf(searchAdapter.getCount())));
            }
        });
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The tapped position is looked up in mAttendees, the list handed to the adapter.
                // A null entry is ignored; otherwise the attendee's Barcode goes to
                // AddBusinessCardActivity as BARCODE_RESULT.
                EventAttendeeDto item = mAttendees.get(position);

                if (item == null)
                {
                    return;
                }

                Intent addBusinessCardIntent = new Intent(EventAttendeeActivity.this, AddBusinessCardActivity.class);
                addBusinessCardIntent.putExtra(AddBusinessCardActivity.BARCODE_RESULT, item.Barcode);
                startActivity(addBusinessCardIntent);
            }
        });

        if (searchAdapter != null)
        {
            // Sets the initial count, since the observer fires only on later changes.
            setTitle(String.format(getString(R.string.colon_concat), getString(R.string.attendees), String.valueOf(searchAdapter.getCount())));
        }
    }

    private void showLoading()
    {
        // Disabling the list blocks row taps while a load is running.
        listView.setEnabled(false);
        progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    private void hideLoading()
    {
        listView.setEnabled(true);
        progressBar.setVisibility(ProgressBar.INVISIBLE);
    }

    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.activity_event_attendee;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Users for whom RoleUtil.CurrentUser.isNotAdmin() is true get no filter item, so the
        // dialog in onOptionsItemSelected can only be opened by admins.
        if (RoleUtil.CurrentUser.isNotAdmin())
        {
            menu.removeItem(R.id.action_filter);
        }

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Submit filters by the query, remembers it in queryText and collapses the search
                // view.
                if (searchAdapter != null)
                {
                    searchAdapter.getFilter().filter(query);
                }

                queryText = query;
                if (!searchView.isIconified())
                {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query)
            {
                // Each change filters by the current text. If a submitted query is pending, it is
                // applied right after and then cleared, so the submitted text wins: after
                // submitting smith, the next change filters by its own text and then by smith.
                if (searchAdapter != null)
                {
                    searchAdapter.getFilter().filter(query);

                    if (queryText != null)
                    {
                        searchAdapter.getFilter().filter(queryText);
                        queryText = null;
                    }
                }
                return false;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                // On gaining focus the search field reapplies mLastFilter, so the dialog's type
                // filter replaces any free-text filter.
                if (b && searchAdapter != null)
                {
                    searchAdapter.getFilter().filter(mLastFilter);
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_filter)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            final View dialogView = getLayoutInflater().inflate(R.layout.dialog_spinner, null);

            builder.setTitle(getString(R.string.filter));
            final Spinner spinner = dialogView.findViewById(R.id.spinner);
            // Order must match the indices used when preselecting from mLastFilter below: 0 all, 1
            // visitor, 2 press, 3 staff, 4 temp user, 5 exhibitor.
            final String[] filters = {getString(R.string.all), getString(R.string.visitor), getString(R.string.press), getString(R.string.yesss_staff), getString(R.string.temp_user), getString(R.string.exhibitor)};
            final CheckBox checkBox = dialogView.findViewById(R.id.checkBox);

            ArrayAdapter<String> typesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, filters);
            typesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(typesAdapter);

            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // The selection is mapped back by comparing its label with each string
                    // resource, so the labels must be distinct; a label that matches none leaves
                    // both the filter and mLastFilter unchanged.
                    String choice = spinner.getSelectedItem().toString();
                    // A checkbox absent from the layout counts as unchecked.
                    boolean filterByCheckedIn = checkBox != null && checkBox.isChecked();

                    if (choice.equals(getString(R.string.all)))
                    {
                        if (searchAdapter != null)
                        {
                            if (filterByCheckedIn)
                            {
                                searchAdapter.getFilter().filter("filteringison:all:justcheckedin");
                            }
                            else
                            {
                                searchAdapter.getFilter().filter("filteringison:all");
                            }
                        }

                        // mLastFilter is stored even when no adapter exists yet, so the choice is
                        // kept for preselection and for reapplying on focus.
                        mLastFilter = filterByCheckedIn ? "filteringison:all:justcheckedin" : "filteringison:all";
                    }
                    else if (choice.equals(getString(R.string.visitor)))
                    {
                        if (searchAdapter != null)
                        {
                            if (filterByCheckedIn)
                            {
                                searchAdapter.getFilter().filter("filteringison:visitor:justcheckedin");
                            }
                            else
                            {
                                searchAdapter.getFilter().filter("filteringison:visitor");
                            }
                        }

                        mLastFilter = filterByCheckedIn ? "filteringison:visitor:justcheckedin" : "filteringison:visitor";
                    }
                    else if (choice.equals(getString(R.string.press)))
                    {
                        if (searchAdapter != null)
                        {
                            if (filterByCheckedIn)
                            {
                                searchAdapter.getFilter().filter("filteringison:press:justcheckedin");
                            }
                            else
                            {
                                searchAdapter.getFilter().filter("filteringison:press");
                            }
                        }

                        mLastFilter = filterByCheckedIn ? "filteringison:press:justcheckedin" : "filteringison:press";
                    }
                    else if (choice.equals(getString(R.string.yesss_staff)))
                    {
                        if (searchAdapter != null)
                        {
                            if (filterByCheckedIn)
                            {
                                searchAdapter.getFilter().filter("filteringison:yesssstaff:justcheckedin");
                            }
                            else
                            {
                                searchAdapter.getFilter().filter("filteringison:yesssstaff");
                            }
                        }

                        mLastFilter = filterByCheckedIn ? "filteringison:yesssstaff:justcheckedin" : "filteringison:yesssstaff";
                    }
                    else if (choice.equals(getString(R.string.temp_user)))
                    {
                        if (searchAdapter != null)
                        {
                            if (filterByCheckedIn)
                            {
                                searchAdapter.getFilter().filter("filteringison:tempuser:justcheckedin");
                            }
                            else
                            {
                                searchAdapter.getFilter().filter("filteringison:tempuser");
                            }
                        }

                        mLastFilter = filterByCheckedIn ? "filteringison:tempuser:justcheckedin" : "filteringison:tempuser";
                    }
                    else if (choice.equals(getString(R.string.exhibitor)))
                    {
                        if (searchAdapter != null)
                        {
                            if (filterByCheckedIn)
                            {
                                searchAdapter.getFilter().filter("filteringison:exhibitor:justcheckedin");
                            }
                            else
                            {
                                searchAdapter.getFilter().filter("filteringison:exhibitor");
                            }
                        }

                        mLastFilter = filterByCheckedIn ? "filteringison:exhibitor:justcheckedin" : "filteringison:exhibitor";
                    }

                    dialog.dismiss();
                }
            });

            builder.setView(dialogView);

            // Example: mLastFilter filteringison:press:justcheckedin selects index 2 and, below,
            // ticks the checkbox; an unknown key falls back to index 0.
            switch (mLastFilter)
            {
                case "filteringison:all":
                case "filteringison:all:justcheckedin":
                    spinner.setSelection(0);
                    break;
                case "filteringison:visitor":
                case "filteringison:visitor:justcheckedin":
                    spinner.setSelection(1);
                    break;
                case "filteringison:press":
                case "filteringison:press:justcheckedin":
                    spinner.setSelection(2);
                    break;
                case "filteringison:yesssstaff":
                case "filteringison:yesssstaff:justcheckedin":
                    spinner.setSelection(3);
                    break;
                case "filteringison:tempuser":
                case "filteringison:tempuser:justcheckedin":
                    spinner.setSelection(4);
                    break;
                case "filteringison:exhibitor":
                case "filteringison:exhibitor:justcheckedin":
                    spinner.setSelection(5);
                    break;
                default:
                    spinner.setSelection(0);
                    break;
            }

            if (mLastFilter.contains("justcheckedin") && checkBox != null)
            {
                checkBox.setChecked(true);
            }

            // Not cancelable, so the dialog closes through OK, whose handler dismisses it.
            builder.setCancelable(false);
            builder.create().show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

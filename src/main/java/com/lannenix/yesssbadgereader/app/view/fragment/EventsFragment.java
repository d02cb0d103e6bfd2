/*
 * Shows the event list in a tab-style fragment and lets admins reach event creation. Events are
 * fetched through the events service whenever the fragment becomes visible to the user, or on
 * resume when the shared Actions.EventModified flag is set. A fetch goes showLoading, then a
 * callback posted to the handler, then hideLoading and setList, which rebuilds the adapter. The
 * search view filters that adapter, and role checks hide the create button and menu item for
 * non-admins.
 */
package com.lannenix.yesssbadgereader.app.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.adapter.EventsAdapter;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.service.EventsServices;
import com.lannenix.yesssbadgereader.app.service.IEventsServices;
import com.lannenix.yesssbadgereader.app.singleton.Actions;
import com.lannenix.yesssbadgereader.app.util.RoleUtil;
import com.lannenix.yesssbadgereader.app.view.events.CreateEventActivity;
import com.lannenix.yesssbadgereader.app.view.events.EventHistoryActivity;
import com.lannenix.yesssbadgereader.app.view.events.EventInfoActivity;

import java.util.ArrayList;

import org.parceler.Parcels;

public class EventsFragment extends BaseViewStubFragment {

    private SearchView searchView;
    private String queryText;
    private IEventsServices mEventsService;
    private EventsAdapter adapter;
    /**
     * Replaced wholesale by each successful fetch; the adapter and item clicks read the same list.
     */
    private ArrayList<Event> mEvents = new ArrayList<>();
    /**
     * Scroll position saved by showLoading and restored by setList, so a reload keeps the user's
     * place.
     */
    private int mListViewIndex = 0;
    private int mListViewTop = 0;

    @BindView(R.id.floatingActionButton)
    FloatingActionButton floatingActionButton;
    @BindView(R.id.lvEvents)
    ListView lvEvents;
    @BindView(R.id.tvNoEvents)
    TextView tvNoEvents;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreateViewAfterViewStubInflated(View view, Bundle savedInstanceState) {

        // Built here because it needs the activity, which is available once the stub is inflated.
        mEventsService = new EventsServices(getActivity());

        ButterKnife.bind(this, view);

        tvNoEvents.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        // Non-admins never see the create button; hideLoading repeats this check because
        // showLoading hides the button for everyone.
        if (RoleUtil.CurrentUser.isNotAdmin()) {
            floatingActionButton.hide();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A fetch starts each time the fragment becomes the visible page, not only the first time.
        if (isVisibleToUser) {
            getEvents();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_events, menu);

        // The create entry is dropped from the menu for non-admins, matching the hidden floating
        // button.
        if (RoleUtil.CurrentUser.isNotAdmin()) {
            menu.removeItem(R.id.create_event);
        }

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                if (adapter != null) {
                    adapter.getFilter().filter(text);
                }
                // Remembered so the next text change, such as the one from collapsing the view
                // below, first filters with its own text and then reapplies this query once and
                // clears it.
                queryText = text;
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                    if (queryText != null) {
                        adapter.getFilter().filter(queryText);
                        queryText = null;
                    }
                }
                return false;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new SearchView.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the search box resets the filter to empty, so the full list shows
                // before typing.
                if (hasFocus && adapter != null) {
                    adapter.getFilter().filter("");
                }
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handled here but still passed to super, so the returned value comes from the base
            // class.
            case R.id.past_events:
                Intent intent = new Intent(getActivity(), EventHistoryActivity.class);
                startActivity(intent);
                break;

            case R.id.create_event:
                createEvent();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getEvents() {
        showLoading();
        mEventsService.get(new EventsServices.EventsServiceCallBack() {
            @Override
            public void onSuccess(ArrayList<Event> events) {
                // Stored even if the fragment has been detached; only the view updates are skipped
                // then.
                mEvents = events;

                // Views are touched only while the fragment is added, and through the base class
                // handler rather than inside the service callback.
                if (isAdded()) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            setList();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                if (isAdded()) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            tvNoEvents.setVisibility(View.VISIBLE);
                            // Clearing the list makes setList take its empty branch, which removes
                            // the adapter and shows the no-events text.
                            mEvents.clear();
                            setList();
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the visibility checks, so it is used up even when no reload
        // follows.
        if (Actions.EventModified) {
            Actions.EventModified = false;

            if (isAdded()) {
                if (isVisible()) {
                    if (getUserVisibleHint()) {
                        getEvents();
                    }
                }
            }
        }

    }


    private void showLoading() {
        try {
            // Keeps the first visible row and its pixel offset from the list's top padding.
            // Example: row 5 with top at -30 and padding 8 stores index 5, top -38. Any failure
            // resets both to 0, the top of the list.
            mListViewIndex = lvEvents.getFirstVisiblePosition();
            View v = lvEvents.getChildAt(0);
            mListViewTop = (v == null) ? 0 : (v.getTop() - lvEvents.getPaddingTop());
        } catch (Exception ex) {
            mListViewIndex = 0;
            mListViewTop = 0;
        }
        progressBar.setVisibility(View.VISIBLE);
        floatingActionButton.hide();
        // Disabled so rows can't be tapped while the list is about to be replaced.
        lvEvents.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        // Double negative: the button comes back only for admins.
        if (!RoleUtil.CurrentUser.isNotAdmin()) {
            floatingActionButton.show();
        }
        lvEvents.setEnabled(true);
    }


    private void setList() {

        if (mEvents.isEmpty()) {
            lvEvents.setAdapter(null);
            tvNoEvents.setVisibility(View.VISIBLE);
        } else {
            tvNoEvents.setVisibility(View.INVISIBLE);

            // A new adapter for every load, so filters and the search listeners act on the latest
            // data.
            adapter = new EventsAdapter(getActivity(), R.layout.row_event, mEvents);
            lvEvents.setAdapter(adapter);
            try {
                // Puts the saved row back at its saved offset; a failure leaves the list at its
                // default position.
                lvEvents.setSelectionFromTop(mListViewIndex, mListViewTop);
            } catch (Exception ignored) {
            }

            lvEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Looks up the event by its position in the fragment's own list and sends it
                    // to the info screen wrapped with Parcels.
                    Event event = mEvents.get(position);
                    if (event == null) {
                        return;
                    }

                    Intent intent = new Intent(getActivity(), EventInfoActivity.class);
                    intent.putExtra(EventInfoActivity.EVENT, Parcels.wrap(event));
                    startActivity(intent);
                }
            });
        }
    }


    @Override
    protected int getViewStubLayoutResource() {
        return R.layout.fragment_events;
    }

    @OnClick(R.id.floatingActionButton)
    public void createEvent() {
        Intent intent = new Intent(getActivity(), CreateEventActivity.class);
        startActivity(intent);
    }
}

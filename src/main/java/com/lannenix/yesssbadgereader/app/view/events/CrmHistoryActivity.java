/*
 * Activity that loads the CRM history for one event through ICrmHistoryService, lists it, and
 * opens CrmHistoryDetailActivity for a tapped entry. onCreate reads the event id and name from the
 * Intent and calls getHistory(), which shows the spinner and waits for a callback. Both callbacks
 * post to getHandler(), hide the spinner and rebuild the list with setList(). mUserInfos is the
 * shared list: the success callback replaces it and the error path clears it. The options menu
 * adds a search view whose text filters the adapter that setList() built.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.adapter.CrmHistoryAdapter;
import com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto;
import com.lannenix.yesssbadgereader.app.service.CrmHistoryService;
import com.lannenix.yesssbadgereader.app.service.ICrmHistoryService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.parceler.Parcels;

public class CrmHistoryActivity extends BaseActivity {

    /**
     * Intent extra keys for the int event id and the event name; only their use as keys matters
     * here.
     */
    public static final String EVENT_ID = "398";
    public static final String EVENT_NAME = "399";

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Backing list for both the adapter and item clicks; setList() must run after it changes for
     * the screen to match.
     */
    private ArrayList<CrmHistoryDto> mUserInfos = new ArrayList<>();
    private int mEventId = 0;
    private String mEventName = "";
    private SearchView searchView;
    /**
     * Null until setList() builds an adapter for a non-empty list, and the search listeners check
     * for null and do nothing before then.
     */
    private CrmHistoryAdapter searchAdapter;
    /**
     * Holds a submitted query until the next onQueryTextChange() applies it again and resets it to
     * null.
     */
    private String queryText;

    private final ICrmHistoryService mService = new CrmHistoryService();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_crm_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.call_report_history));
        ButterKnife.bind(this);

        progressBar.setVisibility(View.INVISIBLE);

        // Without an event id no request is made, so the list stays empty and the spinner stays
        // hidden.
        if(!getIntent().hasExtra(EVENT_ID)) return;

        Bundle extras = getIntent().getExtras();
        Objects.requireNonNull(extras);
        mEventId = extras.getInt(EVENT_ID);
        // getString() yields null when EVENT_NAME is absent, and that value is passed on unchanged
        // to the detail screen.
        mEventName = getIntent().getExtras().getString(EVENT_NAME);

        getHistory();
    }

    private void getHistory() {
        showLoading();

        mService.get(mEventId, new CrmHistoryService.CrmHistoryCallBack() {
            @Override
            public void onSuccess(ArrayList<CrmHistoryDto> dtos) {
                // The list reference is swapped inside the callback itself; only the view work is
                // posted.
                mUserInfos = dtos;

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        setList();
                    }
                });
            }

            @Override
            public void onError() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // On error the old entries are dropped and setList() removes the adapter,
                        // so stale history does not remain on screen.
                        mUserInfos.clear();
                        setList();
                        Toast.makeText(getApplicationContext(), getString(R.string.no_history), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void setList() {
        // A null or empty result sets a null adapter and returns before any click listener is
        // attached.
        if(mUserInfos == null || mUserInfos.isEmpty()) {
            listView.setAdapter(null);
            return;
        }

        searchAdapter = new CrmHistoryAdapter(CrmHistoryActivity.this, android.R.layout.simple_list_item_2, mUserInfos);

        listView.setAdapter(searchAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CrmHistoryDto dto = mUserInfos.get(position);

                if(dto == null) return;

                // The tapped DTO is wrapped with Parcels so the detail screen receives it together
                // with the event's name and id.
                Intent intent = new Intent(CrmHistoryActivity.this, CrmHistoryDetailActivity.class);
                intent.putExtra(CrmHistoryDetailActivity.CRM_HISTORY, Parcels.wrap(dto));
                intent.putExtra(CrmHistoryDetailActivity.EVENT_NAME, mEventName);
                intent.putExtra(CrmHistoryDetailActivity.EVENT_ID, mEventId);
                startActivity(intent);
            }
        });
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        listView.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        listView.setEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The shared menu_search menu also has a filter action, which is removed here so that only
        // search remains.
        menu.removeItem(R.id.action_filter);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(query);
                }

                // Keep the query so it can be re-applied when the text changes after collapsing
                queryText = query;
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(newText);
                    if (queryText != null) {
                        searchAdapter.getFilter().filter(queryText);
                        queryText = null;
                    }
                }
                return false;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the search field resets the filter to "" so every loaded entry shows
                // again before a new query is typed.
                if (hasFocus && searchAdapter != null) {
                    searchAdapter.getFilter().filter("");
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}

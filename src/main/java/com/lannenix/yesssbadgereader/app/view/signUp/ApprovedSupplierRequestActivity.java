/*
 * Shows a searchable list of SupplierActiveRequest items, fetched once from
 * ApprovedSupplierRequestService when the screen is created. onCreate binds views through
 * ButterKnife and calls getRequests. getRequests shows the progress bar, asks the service, and on
 * either callback posts hideLoading and setList through getHandler(). setList builds the adapter
 * from mRequests, and the search view added in onCreateOptionsMenu filters whatever adapter
 * searchAdapter holds. mRequests, searchAdapter and queryText are the state shared between the
 * service callbacks, the list and the search listeners.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.adapter.SupplierRequestAdapter;
import com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest;
import com.lannenix.yesssbadgereader.app.service.ApprovedSupplierRequestService;
import com.lannenix.yesssbadgereader.app.service.IApprovedSupplierRequestService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import java.util.ArrayList;

public class ApprovedSupplierRequestActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private SupplierRequestAdapter searchAdapter;
    /**
     * Starts empty rather than null; onSuccess replaces it with the service's list, which may be
     * null, a case setList handles separately.
     */
    private ArrayList<SupplierActiveRequest> mRequests = new ArrayList<>();
    private final IApprovedSupplierRequestService mService = new ApprovedSupplierRequestService();
    private SearchView searchView;
    /**
     * Query saved by onQueryTextSubmit and consumed by the next onQueryTextChange, which reapplies
     * it and resets it to null.
     */
    private String queryText;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_approved_supplier_request;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.approved_supplier_requests));
        // Binding must come before the progressBar and list calls below, since those fields stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this);
        progressBar.setVisibility(View.INVISIBLE);
        getRequests();
    }

    private void getRequests() {
        showLoading();
        mService.get(new ApprovedSupplierRequestService.ApprovedSuppliersCallBack() {
            @Override
            public void onSuccess(ArrayList<SupplierActiveRequest> requests) {
                // The list is stored before posting so that the posted setList reads the new data.
                mRequests = requests;
                // All view changes go through getHandler() instead of running inside the service
                // callback.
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
                        // Clearing makes setList take its empty branch and detach the adapter, so
                        // rows from an earlier load disappear.
                        mRequests.clear();
                        setList();
                        Toast.makeText(getApplicationContext(), getString(R.string.no_attendees), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * There are three cases. A null list detaches the adapter and sets the title to the attendees
     * label with count "0". An empty list only detaches the adapter. Otherwise a new
     * SupplierRequestAdapter on simple_list_item_2 replaces searchAdapter, which happens only in
     * this last case, so after an empty result searchAdapter still refers to any earlier adapter.
     */
    private void setList() {
        if (mRequests == null) {
            listView.setAdapter(null);
            setTitle(String.format(getString(R.string.colon_concat), getString(R.string.attendees), "0"));
            return;
        }
        if (mRequests.isEmpty()) {
            listView.setAdapter(null);
        } else {
            searchAdapter = new SupplierRequestAdapter(this, android.R.layout.simple_list_item_2, mRequests);
            listView.setAdapter(searchAdapter);
        }
    }

    /**
     * Disables the list while a request is pending; hideLoading restores both the list and the
     * progress bar.
     */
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
        // menu_search also holds a filter action, which this screen drops so that only search
        // remains.
        menu.removeItem(R.id.action_filter);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(s);
                }
                // Saved after filtering so that the collapse below, and any text change it brings,
                // ends with this query applied last.
                queryText = s;
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(s);
                    // After a submit, the current text is filtered first and the saved query
                    // second, so the submitted query is applied last; queryText is then cleared so
                    // this happens only once.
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
                if (hasFocus && searchAdapter != null) {
                    // Gaining focus resets the filter to an empty string, so typing starts from
                    // the full list.
                    searchAdapter.getFilter().filter("");
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

}

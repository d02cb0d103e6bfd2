/*
 * Lists the pending supplier access requests fetched from the supplier-requests service and makes
 * the list searchable through the options menu. Every onResume starts a fetch: the progress bar
 * shows and the list is disabled until a callback, posted through getHandler(), stores the answer
 * in mRequests and rebuilds the adapter. An error empties the list and shows a toast. A tapped row
 * is wrapped with Parceler and handed to the detail screen.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;


import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.adapter.SupplierRequestAdapter;
import com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest;
import com.lannenix.yesssbadgereader.app.service.ISupplierRequestsService;
import com.lannenix.yesssbadgereader.app.service.SupplierRequestsService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.SearchMenu;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * The pending supplier access requests (dashboard menu supplier_requests), searchable. A tap opens
 * SupplierRequestDetailActivity; the list reloads on every resume, so a request accepted or
 * declined there is gone on return.
 */
public class SupplierRequestActivity extends BaseActivity {

    private ListView listView;
    private ProgressBar progressBar;
    /**
     * Replaced as a whole by each answer rather than updated in place.
     */
    private ArrayList<SupplierActiveRequest> mRequests = new ArrayList<>();
    private final ISupplierRequestsService mService = new SupplierRequestsService();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_supplier_request;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.supplier_requests_title));
        listView = findViewById(R.id.listView);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter's item, not mRequests, so a tap on a filtered list opens the right row.
            SupplierActiveRequest request = (SupplierActiveRequest) parent.getItemAtPosition(position);
            if (request == null) return;
            Intent intent = new Intent(this, SupplierRequestDetailActivity.class);
            intent.putExtra(SupplierRequestDetailActivity.SUPPLIER_REQUEST, Parcels.wrap(request));
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getRequests();
    }

    private void getRequests() {
        // Disables the list, so no row of the old adapter can be tapped while a fresh fetch is in
        // flight.
        showLoading();
        mService.get(new SupplierRequestsService.SupplierRequestServiceCallBack() {
            @Override
            public void onSuccess(ArrayList<SupplierActiveRequest> requests) {
                getHandler().post(() -> {
                    mRequests = requests;
                    // hideLoading runs before setList on both paths, so the list is enabled again
                    // even when the answer is empty.
                    hideLoading();
                    setList();
                });
            }

            @Override
            public void onError() {
                getHandler().post(() -> {
                    hideLoading();
                    mRequests = new ArrayList<>();
                    setList();
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void setList() {
        // A null or empty answer removes the adapter instead of setting an empty one, so no stale
        // rows remain to tap.
        if (mRequests == null || mRequests.isEmpty()) {
            listView.setAdapter(null);
            return;
        }
        listView.setAdapter(new SupplierRequestAdapter(this, android.R.layout.simple_list_item_2, mRequests));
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
        // The menu is built with the list view itself, which stays the same object while its
        // adapter is replaced on each reload.
        SearchMenu.add(this, menu, listView);
        return super.onCreateOptionsMenu(menu);
    }
}

package com.lannenix.yesssbadgereader.app.view.events;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.adapter.CrmHistoryDetailAdapter;
import com.lannenix.yesssbadgereader.app.dto.CrmHistoryDetailDto;
import com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto;
import com.lannenix.yesssbadgereader.app.service.CrmHistoryDetailService;
import com.lannenix.yesssbadgereader.app.service.ICrmHistoryDetailService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * The call reports on one person at one event, opened from CrmHistoryActivity with the person
 * (CrmHistoryDto) under "916", the event name under "917" and the event id under "918"; listed by
 * date and searchable by date. A tap shows the report's notes and whether a quote was requested.
 */
public class CrmHistoryDetailActivity extends BaseActivity {

    public static final String CRM_HISTORY = "916";
    public static final String EVENT_NAME = "917";
    public static final String EVENT_ID = "918";

    private ListView listView;
    private ProgressBar progressBar;
    private CrmHistoryDetailAdapter searchAdapter;
    private final ICrmHistoryDetailService mService = new CrmHistoryDetailService();
    private SearchView searchView;
    private String queryText;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_crm_history_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.listView);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            CrmHistoryDetailDto report = (CrmHistoryDetailDto) parent.getItemAtPosition(position);
            if (report != null) showReport(report.DisplayCreated(), report.Notes, report.QuoteRequest);
        });

        CrmHistoryDto person = getIntent().hasExtra(CRM_HISTORY)
                ? Parcels.unwrap(getIntent().getParcelableExtra(CRM_HISTORY)) : null;
        if (person == null) {
            setTitle(getString(R.string.call_report_history));
            return;
        }
        setTitle(person.Name);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(getIntent().getStringExtra(EVENT_NAME));
        }
        getHistory(getIntent().getIntExtra(EVENT_ID, 0), person.UserId);
    }

    private void getHistory(int eventId, String userId) {
        showLoading();
        mService.get(eventId, userId, new CrmHistoryDetailService.CrmHistoryDetailCallBack() {
            @Override
            public void onSuccess(ArrayList<CrmHistoryDetailDto> data) {
                getHandler().post(() -> {
                    hideLoading();
                    setList(data);
                });
            }

            @Override
            public void onError() {
                getHandler().post(() -> {
                    hideLoading();
                    setList(null);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void setList(ArrayList<CrmHistoryDetailDto> reports) {
        if (reports == null || reports.isEmpty()) {
            searchAdapter = null;
            listView.setAdapter(null);
            if (reports != null) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_history), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        searchAdapter = new CrmHistoryDetailAdapter(this, android.R.layout.simple_list_item_1, reports);
        listView.setAdapter(searchAdapter);
    }

    private void showReport(String date, String notes, boolean quoteRequest) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(date);
        dialog.setMessage(notes + "\n\n" + String.format(getString(R.string.call_report_quote_request),
                getString(quoteRequest ? R.string.yes : R.string.no)));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (d, which) -> d.dismiss());
        dialog.show();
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
        menu.removeItem(R.id.action_filter);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(s);
                }
                // Collapsing clears the query and fires onQueryTextChange, which re-applies this one.
                queryText = s;
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(s);
                    if (queryText != null) {
                        searchAdapter.getFilter().filter(queryText);
                        queryText = null;
                    }
                }
                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && searchAdapter != null) {
                searchAdapter.getFilter().filter("");
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}

/*
 * Reads a barcode and an event id from the intent and asks CallReportHistoryService for the
 * reports on that barcode at that event. The outcome is posted through getHandler() to setList,
 * which builds a CallReportHistoryAdapter or clears the list; a tap hands the report to
 * CrmHistoryDetailActivity.showReport.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;


import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.adapter.CallReportHistoryAdapter;
import com.lannenix.yesssbadgereader.app.dto.CallReportHistoryDto;
import com.lannenix.yesssbadgereader.app.service.CallReportHistoryService;
import com.lannenix.yesssbadgereader.app.service.ICallReportHistoryService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.SearchMenu;

import java.util.ArrayList;

/**
 * The user's earlier call reports on one badge at one event (call report menu user_history:
 * barcode under "961", event id under "962"), listed by date and searchable by date. A tap shows
 * the report's notes and whether a quote was requested.
 */
public class EventCallReportHistoryActivity extends BaseActivity {

    /**
     * Intent extra keys used by the screens that start this one.
     */
    public static final String BARCODE = "961";
    public static final String EVENT_ID = "962";

    private ListView listView;
    private ProgressBar progressBar;
    private final ICallReportHistoryService mService = new CallReportHistoryService();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_event_call_report_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.call_report_history));
        listView = findViewById(R.id.listView);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            CallReportHistoryDto report = (CallReportHistoryDto) parent.getItemAtPosition(position);
            // DisplayDate supplies the dialog title; the notes and quote flag make up the message.
            if (report != null) CrmHistoryDetailActivity.showReport(this, report.DisplayDate(), report.Notes, report.QuoteRequest);
        });

        String barcode = getIntent().getStringExtra(BARCODE);
        // Without a barcode nothing is requested: the list stays empty and no message is shown.
        if (barcode == null) return;
        // A missing event id is passed on as 0.
        getHistory(barcode, getIntent().getIntExtra(EVENT_ID, 0));
    }

    private void getHistory(String barcode, int eventId) {
        showLoading();
        // The creator-based endpoint: only the reports the signed-in user wrote on this badge.
        mService.get(barcode, eventId, true, new CallReportHistoryService.CallReportHistoryServiceCallBack() {
            @Override
            public void onSuccess(ArrayList<CallReportHistoryDto> data) {
                // Both outcomes hide loading before setList, so the list accepts taps again
                // whatever the result.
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

    private void setList(ArrayList<CallReportHistoryDto> reports) {
        // onError passes null after its own error toast; an empty non-null result gets the
        // no_history toast instead.
        if (reports == null || reports.isEmpty()) {
            listView.setAdapter(null);
            if (reports != null) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_history), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // simple_list_item_1 is the platform's one-line row layout.
        listView.setAdapter(new CallReportHistoryAdapter(this, android.R.layout.simple_list_item_1, reports));
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // A disabled list ignores taps during the request.
        listView.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        listView.setEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SearchMenu looks up the adapter on each query; it is null until a non-empty result
        // arrives.
        SearchMenu.add(this, menu, listView);
        return super.onCreateOptionsMenu(menu);
    }
}

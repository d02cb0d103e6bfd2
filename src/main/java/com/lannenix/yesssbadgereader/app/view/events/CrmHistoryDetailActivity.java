/*
 * Reads the person, event name and event id from the intent, titles the screen with the person's
 * name and the event as subtitle, then getHistory asks CrmHistoryDetailService for that person's
 * reports at that event. Each outcome posts through getHandler() to setList, which builds a
 * CrmHistoryDetailAdapter or clears the list.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;


import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.adapter.CrmHistoryDetailAdapter;
import com.lannenix.yesssbadgereader.app.dto.CrmHistoryDetailDto;
import com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto;
import com.lannenix.yesssbadgereader.app.service.CrmHistoryDetailService;
import com.lannenix.yesssbadgereader.app.service.ICrmHistoryDetailService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.SearchMenu;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * The call reports on one person at one event, opened from CrmHistoryActivity with the person
 * (CrmHistoryDto) under "916", the event name under "917" and the event id under "918"; listed by
 * date and searchable by date. A tap shows the report's notes and whether a quote was requested.
 */
public class CrmHistoryDetailActivity extends BaseActivity {

    /**
     * Intent extra keys; callers use these constants so that onCreate finds the values.
     */
    public static final String CRM_HISTORY = "916";
    public static final String EVENT_NAME = "917";
    public static final String EVENT_ID = "918";

    private ListView listView;
    private ProgressBar progressBar;
    private final ICrmHistoryDetailService mService = new CrmHistoryDetailService();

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
            // The item comes from the current adapter; its display date becomes the dialog title,
            // and its notes and quote flag become the message.
            if (report != null) showReport(this, report.DisplayCreated(), report.Notes, report.QuoteRequest);
        });

        // hasExtra keeps Parcels.unwrap off a missing extra, in which case person is null.
        CrmHistoryDto person = getIntent().hasExtra(CRM_HISTORY)
                ? Parcels.unwrap(getIntent().getParcelableExtra(CRM_HISTORY)) : null;
        // Without a person the screen shows a generic title and sends no request, so the list
        // stays empty with no message.
        if (person == null) {
            setTitle(getString(R.string.call_report_history));
            return;
        }
        setTitle(person.Name);
        // The action bar can be null, so the subtitle is set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(getIntent().getStringExtra(EVENT_NAME));
        }
        // A missing event id reaches the service as 0.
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
        // onError passes null after showing its own error toast, so the no_history toast is only
        // for an empty non-null result.
        if (reports == null || reports.isEmpty()) {
            listView.setAdapter(null);
            if (reports != null) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_history), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        listView.setAdapter(new CrmHistoryDetailAdapter(this, android.R.layout.simple_list_item_1, reports));
    }

    /**
     * Shows a report's date, notes and whether a quote was requested; EventCallReportHistoryActivity
     * shows its reports the same way.
     */
    static void showReport(Activity activity, String date, String notes, boolean quoteRequest) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(date);
        // Example: notes "Asked for prices" with quoteRequest true give the notes, a blank line,
        // then call_report_quote_request formatted with the yes string. Null notes print as "null"
        // through string concatenation.
        dialog.setMessage(notes + "\n\n" + String.format(activity.getString(R.string.call_report_quote_request),
                activity.getString(quoteRequest ? R.string.yes : R.string.no)));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.ok), (d, which) -> d.dismiss());
        dialog.show();
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // Disabling the list blocks taps while the request runs.
        listView.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        listView.setEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SearchMenu looks up the adapter on each query, so it filters whatever setList set last.
        SearchMenu.add(this, menu, listView);
        return super.onCreateOptionsMenu(menu);
    }
}

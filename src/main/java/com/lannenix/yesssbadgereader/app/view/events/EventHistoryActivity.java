/*
 * Asks EventHistoryService for the past events and shows them with an EventsAdapter, or shows
 * tvEmpty when there are none or the request failed. A tap wraps the tapped Event with Parceler
 * and starts EventInfoActivity. While loading, only the progress bar changes and the list stays
 * tappable.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.adapter.EventsAdapter;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.service.EventHistoryService;
import com.lannenix.yesssbadgereader.app.service.IEventHistoryService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * The past events (events menu past_events), in the rows of the events tab. A tap opens
 * EventInfoActivity with the event under "386".
 */
public class EventHistoryActivity extends BaseActivity {

    private ListView listView;
    private ProgressBar progressBar;
    private TextView tvEmpty;
    private IEventHistoryService mService;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_event_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.event_history_title));
        // The service stores the event images in this context's files.
        mService = new EventHistoryService(this);
        listView = findViewById(R.id.listView);
        progressBar = findViewById(R.id.progressBar);
        tvEmpty = findViewById(R.id.tvEmpty);
        tvEmpty.setVisibility(View.INVISIBLE);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The item comes from the current adapter; a null item ends the tap without
            // navigating.
            Event event = (Event) parent.getItemAtPosition(position);
            if (event == null) return;
            Intent intent = new Intent(this, EventInfoActivity.class);
            // Parcels.wrap turns the Event into a Parcelable so it can travel in the intent under
            // EventInfoActivity.EVENT.
            intent.putExtra(EventInfoActivity.EVENT, Parcels.wrap(event));
            startActivity(intent);
        });

        getEvents();
    }

    private void getEvents() {
        // Only the progress bar changes here; the list is not disabled while the request runs.
        progressBar.setVisibility(View.VISIBLE);
        mService.get(new EventHistoryService.EventHistoryCallBack() {
            @Override
            public void onSuccess(ArrayList<Event> events) {
                getHandler().post(() -> {
                    progressBar.setVisibility(View.INVISIBLE);
                    setList(events);
                });
            }

            @Override
            public void onError() {
                getHandler().post(() -> {
                    progressBar.setVisibility(View.INVISIBLE);
                    // On error, setList(null) shows the empty text together with the error toast.
                    setList(null);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void setList(ArrayList<Event> events) {
        // Null and empty are treated alike: the adapter is cleared and tvEmpty is shown.
        if (events == null || events.isEmpty()) {
            listView.setAdapter(null);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvEmpty.setVisibility(View.INVISIBLE);
        // Each load builds a new EventsAdapter over the returned list with the row_event layout.
        listView.setAdapter(new EventsAdapter(this, R.layout.row_event, events));
    }
}

/*
 * Shows overall statistic counts and a list of events whose rows load per-event counts. onCreate
 * starts two requests at once: the overall stats and the event history. They share one progress
 * bar, which getStat(false) shows and only the history response hides. The list's first row is a
 * reset entry that reloads the overall counts. Every other row maps to the event one place earlier
 * in the history list. All service callbacks post their UI work to the activity's handler, and
 * showLoading and hideLoading keep the list disabled while a request is running.
 */
package com.lannenix.yesssbadgereader.app.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.StatDto;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.service.EventHistoryService;
import com.lannenix.yesssbadgereader.app.service.IEventHistoryService;
import com.lannenix.yesssbadgereader.app.service.IStatService;
import com.lannenix.yesssbadgereader.app.service.StatService;

import java.util.ArrayList;

public class StatActivity extends BaseActivity {

    /**
     * These fields are package-private because StatActivity_ViewBinding assigns them directly when
     * ButterKnife.bind runs.
     */
    @BindView(R.id.txtTotalUserLogins)              TextView    txtTotalUserLogins;
    @BindView(R.id.txtTotalContactExchanged)        TextView    txtTotalContactExchanged;
    @BindView(R.id.txtTotalCrmCreated)              TextView    txtTotalCrmCreated;
    @BindView(R.id.txtTotalCheckedInUsersEver)      TextView    txtTotalCheckedInUsersEver;
    @BindView(R.id.txtEventRegisteredUsersEver)     TextView    txtEventRegisteredUsersEver;
    @BindView(R.id.lvEvents)                        ListView    lvEvents;
    @BindView(R.id.progressBar)                     ProgressBar progressBar;

    private final IStatService mService = new StatService();
    private final IEventHistoryService mHistoryService = new EventHistoryService(this);

    public void onCreate(Bundle state) {
        super.onCreate(state);

        setTitle(getString(R.string.stats));

        // Must run before any bound view is used. Until it runs, progressBar and the other fields
        // are null.
        ButterKnife.bind(this);

        progressBar.setVisibility(View.INVISIBLE);

        // Passing false leaves the spinner to getEventHistory. If stats arrive first, the counts
        // fill in and the spinner stays until the history arrives.
        getStat(false);
        getEventHistory();
    }

    /**
     * hideAfterLoad is false for the first load and true when the reset row is picked, since
     * nothing else would hide the spinner then.
     */
    private void getStat(final boolean hideAfterLoad) {
        showLoading();

        mService.get(new StatService.StatCallBack() {
            @Override
            public void onSuccess(final StatDto statDto) {
                StatActivity.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hideAfterLoad) {
                            hideLoading();
                        }
                        setData(statDto);
                    }
                });
            }

            @Override
            public void onError() {
                StatActivity.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hideAfterLoad) {
                            hideLoading();
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void setData(StatDto stat) {
        // A null result leaves the counts already on screen unchanged.
        if (stat == null) { return; }

        trySetText(txtTotalUserLogins, stat.TotalUserLogin);
        trySetText(txtTotalContactExchanged, stat.TotalContactExchanged);
        trySetText(txtTotalCrmCreated, stat.TotalCrmCreated);
        trySetText(txtTotalCheckedInUsersEver, stat.TotalCheckedInUsersEver);
        trySetText(txtEventRegisteredUsersEver, stat.TotalEventRegisteredUsersEver);
    }

    /**
     * Writes the count as decimal text. For example, 0 gives "0" and 1250 gives "1250".
     */
    private void trySetText(TextView text, int value) {
        if (value == 0) {
            text.setText("0");
            return;
        }

        text.setText(String.valueOf(value));
    }

    private void getEventHistory() {
        mHistoryService.get(new EventHistoryService.EventHistoryCallBack() {

            @Override
            public void onSuccess(final ArrayList<Event> events) {
                StatActivity.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        setList(events);
                    }
                });
            }

            @Override
            public void onError() {
                StatActivity.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void setList(final ArrayList<Event> events) {
        ArrayList<String> list = new ArrayList<>();

        // The reset label goes in at index 0, so list position p shows events.get(p - 1). For
        // example, position 3 is the third event, events.get(2).
        list.add(getString(R.string.reset));

        for (Event e : events) {
            list.add(e.Name);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        lvEvents.setAdapter(adapter);
        lvEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matching is done on the row text, so any row whose text equals the reset label
                // acts as reset.
                if (lvEvents.getItemAtPosition(position).equals(getString(R.string.reset))) {
                    StatActivity.this.setTitle(getString(R.string.stats));
                    getStat(true);
                    return;
                }

                Event selected = events.get(position - 1);

                // A null entry in the history list is ignored, and the title and counts stay as
                // they are.
                if (selected == null) { return; }

                // Sets the title to the stats label and the event name, joined by the colon_concat
                // format.
                StatActivity.this.setTitle(String.format(getString(R.string.colon_concat), getString(R.string.stats), selected.Name));
                getStat(selected.Id);
            }
        });
    }

    /**
     * Unlike the boolean overload, this always hides the spinner when the response arrives,
     * whether it succeeds or fails.
     */
    private void getStat(int eventId) {
        showLoading();

        mService.get(eventId, new StatService.StatCallBack() {
            @Override
            public void onSuccess(final StatDto statDto) {
                StatActivity.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        setData(statDto);
                    }
                });
            }

            @Override
            public void onError() {
                StatActivity.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Disabling the list while loading stops a second row from being picked until hideLoading
     * enables it again.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        lvEvents.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        lvEvents.setEnabled(true);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_stats;
    }
}

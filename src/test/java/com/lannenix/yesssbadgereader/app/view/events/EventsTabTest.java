/*
 * Tests the events tab of the main screen, its rows, search, the empty state, past events and the
 * info screen. It also holds the static helpers other event tests reuse: openEventsTab waits for
 * the list to load, position and row find an event by name, tap opens its info screen, and search
 * drives the search action. Events are created under the admin account with unique names, so each
 * test can find its own row among events from other tests.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.CalendarContract;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.service.CancelEventService;
import com.lannenix.yesssbadgereader.app.view.fragment.EventsFragment;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The events tab: the list, its rows, search, the empty state, past events and the info screen. */
@RunWith(RobolectricTestRunner.class)
public class EventsTabTest {

    /** Switches the main screen to the events tab and waits until its list has loaded. */
    static ListView openEventsTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The pager's fragments are found by type; if several match, the last one wins.
        EventsFragment events = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof EventsFragment) events = (EventsFragment) f;
        assertNotNull(events);
        View root = events.getView();
        // The list counts as loaded once it exists and the progress bar is no longer visible.
        TestSupport.waitFor(() -> root.findViewById(R.id.lvEvents) != null
                && root.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return root.findViewById(R.id.lvEvents);
    }

    /** The list position of the event with this name, or -1. */
    static int position(ListView list, String name) {
        // A missing adapter, which the tab uses when there are no events, gives -1, as an absent
        // name does. Names are compared exactly, and the first match wins.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            if (((Event) adapter.getItem(i)).Name.equals(name)) return i;
        return -1;
    }

    /**
     * Fails if the event is not listed. The row is built fresh by the adapter with no view to
     * reuse, so it can be read even when the list has not laid it out.
     */
    static View row(ListView list, String name) {
        int i = position(list, name);
        assertTrue(name + " listed", i >= 0);
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the event's row and opens the EventInfoActivity that the tap starts. */
    static EventInfoActivity tap(ListView list, String name, android.app.Activity host) {
        int i = position(list, name);
        // The click reports the position as both position and id, with a freshly built row as the
        // clicked view.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // The info intent is queued on the activity that hosts the list, the main screen or the
        // history screen, which is why the host is passed in.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(EventInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EventInfoActivity.class, next).setup().get();
    }

    /**
     * Types a query into the tab's search action and submits it, as a user does (the action
     * expands, then collapses on submit); first waits for an unmatched query to empty the list, so
     * the result seen is this query's.
     */
    static void search(MenuItem item, ListView list, String query) {
        SearchView view = (SearchView) item.getActionView();
        item.expandActionView();
        // Submitting the probe query collapses the action, so it is expanded again before the real
        // query.
        view.setQuery("#none#", true);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        item.expandActionView();
        // An empty query is set without submitting; collapsing the action is what brings the full
        // list back.
        if (query.isEmpty()) {
            view.setQuery("", false);
            item.collapseActionView();
            TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
            return;
        }
        view.setQuery(query, true);
        // The wait only ends well if the query matches at least one event.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void eventsTabListsSearchesAndOpensTheCurrentEvents() {
        String name = TestSupport.uniqueName("Expo");
        TestSupport.signInQuietly("admin", "admin123");
        TestSupport.createEvent(name, 1, 2);
        MainActivity main = TestSupport.signIn("admin", "admin123");
        ListView list = openEventsTab(main);

        View row = row(list, name);
        assertEquals(name, text(row, R.id.tvName));
        assertEquals("Short " + name, text(row, R.id.tvShortDescription));
        assertTrue(text(row, R.id.tvAddress).contains("1 High St"));
        assertTrue(text(row, R.id.tvAddress2).contains("LS1 4AP"));
        assertTrue(text(row, R.id.tvStart).contains("/"));
        assertEquals("0", text(row, R.id.tvAttendeeCount));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ivRegistered).getVisibility());
        assertTrue(((ImageView) row.findViewById(R.id.ivImage)).getDrawable() instanceof BitmapDrawable);
        // Reused for an event whose picture fails to load, the row no longer shows the old one.
        Object picture = ((ImageView) row.findViewById(R.id.ivImage)).getDrawable();
        // Image holds the name of the picture file in the app's private files, which deleteFile
        // takes.
        main.deleteFile(((Event) list.getAdapter().getItem(position(list, name))).Image);
        View reused = list.getAdapter().getView(position(list, name), row, list);
        assertNotSame(picture, ((ImageView) reused.findViewById(R.id.ivImage)).getDrawable());

        MenuItem item = shadowOf(main).getOptionsMenu().findItem(R.id.action_search);
        // The unique name matches exactly one event, and so does the short description typed in
        // lower case, which shows that search ignores case.
        search(item, list, name);
        assertEquals(1, list.getAdapter().getCount());
        search(item, list, "short " + name.toLowerCase());
        assertEquals(1, list.getAdapter().getCount());
        // Other events may share this postcode, so only this event's presence is checked, not the
        // count.
        search(item, list, "ls1 4ap");
        assertTrue(position(list, name) >= 0);
        search(item, list, "");
        assertTrue(position(list, name) >= 0);

        EventInfoActivity info = tap(list, name, main);
        assertEquals(name, ((TextView) info.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Long " + name, ((TextView) info.findViewById(R.id.tvLongDescription)).getText().toString());
        assertEquals("Leeds", ((TextView) info.findViewById(R.id.tvCity)).getText().toString());
        assertEquals("Trade Show", ((TextView) info.findViewById(R.id.tvEventType)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.btnRegister).getVisibility());
    }

    @Test
    public void pastEventsMenuListsTheFinishedEventsAndOpensTheirInfo() {
        String name = TestSupport.uniqueName("Past");
        TestSupport.signInQuietly("admin", "admin123");
        // Negative values give an event that has already ended, so it is missing from the current
        // tab.
        TestSupport.createEvent(name, -3, -2);
        MainActivity main = TestSupport.signIn("admin", "admin123");
        ListView list = openEventsTab(main);
        assertEquals(-1, position(list, name));

        shadowOf(main).clickMenuItem(R.id.past_events);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EventHistoryActivity.class.getName(), next.getComponent().getClassName());
        EventHistoryActivity history = Robolectric.buildActivity(EventHistoryActivity.class, next).setup().get();
        ListView past = history.findViewById(R.id.listView);
        // The history list loads asynchronously, so the test waits until this event appears.
        TestSupport.waitFor(() -> position(past, name) >= 0);
        assertEquals(View.VISIBLE, row(past, name).findViewById(R.id.ivFinished).getVisibility());

        EventInfoActivity info = tap(past, name, history);
        assertEquals(name, text(info.findViewById(android.R.id.content), R.id.tvName));
        // A finished event offers neither registering nor deregistering.
        assertEquals(View.GONE, info.findViewById(R.id.btnRegister).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.btnDeRegister).getVisibility());
    }

    /** Empties the current events through the app's CancelEventService, so the tab has none. */
    @Test
    public void noCurrentEventsShowsTheEmptyMessage() {
        // Deletes every event the tab lists, one at a time through the service, waiting for each
        // callback before the next. A failed delete shows up as "error" instead of "ok".
        MainActivity main = TestSupport.signIn("admin", "admin123");
        ListView list = openEventsTab(main);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            int id = ((Event) list.getAdapter().getItem(i)).Id;
            assertEquals("ok", TestSupport.await(done -> new CancelEventService().delete(id,
                    new CancelEventService.CancelEventServiceCallBack() {
                        public void onSuccess() {
                            done.accept("ok");
                        }

                        public void onError() {
                            done.accept("error");
                        }
                    })));
        }
        // A fresh sign-in gives a new main screen whose tab loads the now empty list.
        main = TestSupport.signIn("admin", "admin123");
        list = openEventsTab(main);
        // With no events the tab leaves the adapter unset instead of setting an empty one, and
        // shows the message beside the list.
        assertEquals(null, list.getAdapter());
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.tvNoEvents).getVisibility());
    }

    @Test
    public void infoMenuStartsTheCalendarInsertAndTheNavigation() {
        String name = TestSupport.uniqueName("Trip");
        TestSupport.signInQuietly("admin", "admin123");
        TestSupport.createEvent(name, 2, 3);
        String visitor = TestSupport.uniqueName("trip");
        String password = "Visitor1!";
        TestSupport.createVisitor(visitor, visitor + "@example.com", password, "Vera", "Visitor", "Visiting Ltd");
        MainActivity main = TestSupport.signIn(visitor, password);
        EventInfoActivity info = tap(openEventsTab(main), name, main);

        shadowOf(info).clickMenuItem(R.id.action_calendar);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(info.getString(R.string.add_to_calendar), shadowOf(question).getMessage().toString());
        TestSupport.click(question.getButton(AlertDialog.BUTTON_POSITIVE));
        // The insert intent is read only after the dialog has closed.
        TestSupport.waitFor(() -> !question.isShowing());
        Intent insert = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("vnd.android.cursor.item/event", insert.getType());
        assertEquals(name, insert.getStringExtra(CalendarContract.Events.TITLE));
        // The location joins the address parts with a comma and a space.
        assertEquals("1 High St, Hall B, Leeds, Yorkshire, UK, LS1 4AP", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        long begin = insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        // The event starts more than one day (86,400,000 ms) from now and its end is exactly
        // 86,400,000 ms, that is 24 hours, after its start.
        assertTrue(begin > System.currentTimeMillis() + 86_400_000L);
        assertEquals(86_400_000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin);

        shadowOf(info).clickMenuItem(R.id.action_map);
        Intent map = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("com.google.android.apps.maps", map.getPackage());
        // The navigation URI joins the same address parts with a comma followed by a plus sign,
        // unlike the calendar location.
        assertEquals("google.navigation:q=1 High St,+Hall B,+Leeds,+Yorkshire,+UK,+LS1 4AP", map.getData().toString());
    }
}

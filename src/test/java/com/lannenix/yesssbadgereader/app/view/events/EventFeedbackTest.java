/*
 * Tests feedback on a finished event. pastEvent has the admin create a uniquely named event that
 * shows among past events. openPastEvent signs in as the given user and reaches that event's info
 * screen through the past events menu, and openFeedback checks which feedback screen the user's
 * role gets. After submitting, each test searches the stored feedback text for its own unique
 * comment.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import static com.lannenix.yesssbadgereader.TestSupport.type;
import static com.lannenix.yesssbadgereader.app.view.events.EventsTabTest.openEventsTab;
import static com.lannenix.yesssbadgereader.app.view.events.EventsTabTest.position;
import static com.lannenix.yesssbadgereader.app.view.events.EventsTabTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback on a finished event, from a visitor and from an exhibitor. */
@RunWith(RobolectricTestRunner.class)
public class EventFeedbackTest {

    /** Signs in, opens past events and the info of the named one. */
    private static EventInfoActivity openPastEvent(String user, String password, String name) {
        MainActivity main = TestSupport.signIn(user, password);
        // The events tab is opened first so that the main screen's menu holds the past_events
        // item.
        openEventsTab(main);
        shadowOf(main).clickMenuItem(R.id.past_events);
        EventHistoryActivity history = Robolectric.buildActivity(EventHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView past = history.findViewById(R.id.listView);
        // The event is not found (position -1) until the past list has loaded it.
        TestSupport.waitFor(() -> position(past, name) >= 0);
        return tap(past, name, history);
    }

    /** Taps "leave feedback" and opens the screen it starts, once it has loaded the user's details. */
    private static <T extends Activity> T openFeedback(EventInfoActivity info, Class<T> screen) {
        // The button must be visible for this user, and the intent it starts must target the
        // screen expected for the user's role.
        assertEquals(View.VISIBLE, info.findViewById(R.id.btnLeaveFeedback).getVisibility());
        TestSupport.click(info.findViewById(R.id.btnLeaveFeedback));
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T feedback = Robolectric.buildActivity(screen, next).setup().get();
        // Submit enables once the user's details have loaded, and the form is used only after
        // that.
        TestSupport.waitFor(() -> feedback.findViewById(R.id.btnSubmit).isEnabled());
        return feedback;
    }

    private static void rate(Activity activity, int id, int stars) {
        ((RatingBar) activity.findViewById(id)).setRating(stars);
    }

    private static String pastEvent() {
        String name = TestSupport.uniqueName("Done");
        TestSupport.signInQuietly("admin", "admin123");
        // The two numbers place the event among the past events that openPastEvent lists.
        TestSupport.createEvent(name, -4, -3);
        return name;
    }

    @Test
    public void visitorLeavesFeedbackThatTheStandInStores() {
        String visitor = TestSupport.uniqueName("fbv");
        String password = "Visitor1!";
        TestSupport.createVisitor(visitor, visitor + "@example.com", password, "Vera", "Visitor", "Visiting Ltd");
        String name = pastEvent();
        EventVisitorFeedback feedback = openFeedback(openPastEvent(visitor, password, name), EventVisitorFeedback.class);
        rate(feedback, R.id.rbAnimations, 3);
        rate(feedback, R.id.rbExhibitor, 4);
        rate(feedback, R.id.rbOrganisation, 2);
        // The unique user name inside the comment lets the stored record be found among other
        // tests' feedback.
        type(feedback, R.id.etAnimationsComment, "Lively stands " + visitor);
        type(feedback, R.id.etExhibitorComment, "Helpful");
        type(feedback, R.id.etOrganisation, "Queues at the door");
        TestSupport.click(feedback.findViewById(R.id.btnSubmit));
        TestSupport.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_submitted), ShadowToast.getTextOfLatestToast());
        // The stored feedback is read only after the screen's mService connections are released.
        TestSupport.waitForReleasedConnections(feedback, "mService");

        // orElse("") makes a missing record fail the contains checks instead of throwing.
        String stored = TestSupport.stored("eventFeedback").stream()
                .filter(f -> f.contains("Lively stands " + visitor)).findFirst().orElse("");
        assertTrue(stored.contains("\"kind\":\"visitor\""));
        // Ratings appear in the stored JSON as unquoted numbers, and the name is the first and
        // last name joined by a space.
        assertTrue(stored.contains("\"AnimationSatisfactionRating\":3"));
        assertTrue(stored.contains("\"SupplierSatisfactionRating\":4"));
        assertTrue(stored.contains("\"Name\":\"Vera Visitor\""));
    }

    @Test
    public void exhibitorLeavesFeedbackThatTheStandInStores() {
        String supplier = TestSupport.uniqueName("fbs");
        String password = TestSupport.createSupplier(supplier, "Sam", "Supplier", "Supplies Ltd");
        String name = pastEvent();
        EventSupplierFeedback feedback = openFeedback(openPastEvent(supplier, password, name), EventSupplierFeedback.class);
        rate(feedback, R.id.rbExhibition, 4);
        rate(feedback, R.id.rbAttendence, 1);
        rate(feedback, R.id.rbOrganisation, 3);
        type(feedback, R.id.etExhibitionComment, "Good stand " + supplier);
        type(feedback, R.id.etAttendenceComments, "Quiet afternoon");
        type(feedback, R.id.etOrganisation, "Smooth set-up");
        TestSupport.click(feedback.findViewById(R.id.btnSubmit));
        TestSupport.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_submitted), ShadowToast.getTextOfLatestToast());
        TestSupport.waitForReleasedConnections(feedback, "mService");

        String stored = TestSupport.stored("eventFeedback").stream()
                .filter(f -> f.contains("Good stand " + supplier)).findFirst().orElse("");
        assertTrue(stored.contains("\"kind\":\"supplier\""));
        assertTrue(stored.contains("\"VisitorAttendanceSatisfactionRating\":1"));
        // An exhibitor's record also carries the company name.
        assertTrue(stored.contains("\"Company\":\"Supplies Ltd\""));
    }

    @Test
    public void feedbackRefusesMissingRatingsOrCommentsAndIsOnlyForVisitorsAndExhibitors() {
        String visitor = TestSupport.uniqueName("fbm");
        String password = "Visitor1!";
        TestSupport.createVisitor(visitor, visitor + "@example.com", password, "Vera", "Visitor", "Visiting Ltd");
        String name = pastEvent();
        EventVisitorFeedback feedback = openFeedback(openPastEvent(visitor, password, name), EventVisitorFeedback.class);
        String missing = feedback.getString(R.string.please_enter_all_information);
        type(feedback, R.id.etAnimationsComment, "a");
        type(feedback, R.id.etExhibitorComment, "b");
        type(feedback, R.id.etOrganisation, "c");
        rate(feedback, R.id.rbAnimations, 2);
        rate(feedback, R.id.rbExhibitor, 2);
        TestSupport.click(feedback.findViewById(R.id.btnSubmit));
        // With the organisation not yet rated, submit is refused even though all comments are
        // filled.
        assertEquals(missing, ShadowToast.getTextOfLatestToast());
        rate(feedback, R.id.rbOrganisation, 2);
        // Once every rating is set, a comment of only spaces is still refused as missing.
        type(feedback, R.id.etExhibitorComment, "  ");
        TestSupport.click(feedback.findViewById(R.id.btnSubmit));
        assertEquals(missing, ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        EventInfoActivity adminsView = openPastEvent("admin", "admin123", name);
        // The admin does not get the feedback button at all: it is GONE, not just invisible.
        assertEquals(View.GONE, adminsView.findViewById(R.id.btnLeaveFeedback).getVisibility());
    }
}

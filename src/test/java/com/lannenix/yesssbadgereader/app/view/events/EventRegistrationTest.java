/*
 * Drives event registration end to end through the real screens: a visitor opens an event from the
 * events tab, fills in the registration form and then registers or deregisters. Each test creates
 * its own visitor and event with unique names, so attendee counts start at zero. The admin signs
 * in only to create the event, and the visitor signs in afterwards, so the registration is the
 * visitor's own. Screens are chained by taking the intent each click started from the Robolectric
 * shadow and building the next activity from that same intent.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import static com.lannenix.yesssbadgereader.TestSupport.type;
import static com.lannenix.yesssbadgereader.app.view.events.EventAdminTest.backToEventsTab;
import static com.lannenix.yesssbadgereader.app.view.events.EventsTabTest.openEventsTab;
import static com.lannenix.yesssbadgereader.app.view.events.EventsTabTest.row;
import static com.lannenix.yesssbadgereader.app.view.events.EventsTabTest.tap;
import static com.lannenix.yesssbadgereader.app.view.events.EventsTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Registering to an event and deregistering, as a visitor. */
@RunWith(RobolectricTestRunner.class)
public class EventRegistrationTest {

    /**
     * Fails if the register button is hidden. Otherwise it taps the button, takes the intent the
     * info screen queued and builds RegisterEventActivity from that intent, so the form gets the
     * extras the info screen put in it. setup() runs the activity through to the resumed state
     * before it is returned.
     */
    private static RegisterEventActivity openRegister(EventInfoActivity info) {
        assertEquals(View.VISIBLE, info.findViewById(R.id.btnRegister).getVisibility());
        TestSupport.click(info.findViewById(R.id.btnRegister));
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(RegisterEventActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterEventActivity.class, next).setup().get();
    }

    @Test
    public void visitorRegistersAddsItToTheCalendarAndTheEventShowsRegistered() {
        String name = TestSupport.uniqueName("Reg");
        String visitor = TestSupport.uniqueName("regv");
        String password = "Visitor1!";
        TestSupport.createVisitor(visitor, visitor + "@example.com", password, "Vera", "Visitor", "Visiting Ltd");
        TestSupport.signInQuietly("admin", "admin123");
        TestSupport.createEvent(name, 1, 3);
        // The controller is kept, not just the activity, because backToEventsTab later takes the
        // controller to get back to this same main screen's events tab.
        ActivityController<MainActivity> controller = TestSupport.signInController(visitor, password);
        MainActivity main = controller.get();
        RegisterEventActivity register = openRegister(tap(openEventsTab(main), name, main));

        MaterialCalendarView calendar = register.findViewById(R.id.calendarView);
        List<CalendarDay> days = calendar.getSelectedDates();
        // The form starts with every day of the event selected; three are expected for this event.
        // Clearing the last day checks that a subset of the days is accepted.
        assertEquals(3, days.size());
        calendar.setDateSelected(days.get(2), false);
        TestSupport.pick(register, R.id.etTransport, "Car", "Train");
        // Several transport choices are shown in one field, joined by a comma and a space.
        assertEquals("Car, Train", text(register.findViewById(android.R.id.content), R.id.etTransport));
        TestSupport.pick(register, R.id.etExpectation, "See new products", "Other");
        // Choosing "Other" reveals the extra expectation field. The second test shows that leaving
        // it empty is refused.
        assertEquals(View.VISIBLE, register.findViewById(R.id.ilOtherExpectation).getVisibility());
        type(register, R.id.etOtherExpectation, "Meet the press");

        TestSupport.click(register.findViewById(R.id.btnRegister));
        // Registration completes asynchronously, so the test waits for the success toast before
        // looking for the calendar question.
        TestSupport.waitFor(() -> register.getString(R.string.register_success).equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(register.getString(R.string.add_to_calendar), shadowOf(question).getMessage().toString());
        // Answering yes both closes the form and queues a calendar insert intent for the event.
        TestSupport.click(question.getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.waitFor(register::isFinishing);
        Intent insert = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("vnd.android.cursor.item/event", insert.getType());
        assertEquals(name, insert.getStringExtra(CalendarContract.Events.TITLE));
        // Only the order of the times is checked: the end must come after the begin; exact times
        // are not.
        assertTrue(insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)
                > insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        ListView list = backToEventsTab(controller);
        View row = row(list, name);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivRegistered).getVisibility());
        // The count reads 1 because this event is new and this is its only registration.
        assertEquals("1", text(row, R.id.tvAttendeeCount));
        EventInfoActivity info = tap(list, name, main);
        // Once registered, the info screen swaps the register button for the deregister one.
        assertEquals(View.GONE, info.findViewById(R.id.btnRegister).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.btnDeRegister).getVisibility());
    }

    /**
     * Each tap leaves out one required thing: first transport, then the text for "Other", then
     * every selected day. All three give the same toast, and the form stays open with its button
     * usable.
     */
    @Test
    public void registerRefusesMissingChoicesAndAnEmptyOtherExpectation() {
        String name = TestSupport.uniqueName("RegBad");
        TestSupport.signInQuietly("admin", "admin123");
        TestSupport.createEvent(name, 1, 1);
        MainActivity main = TestSupport.signIn("admin", "admin123");
        RegisterEventActivity register = openRegister(tap(openEventsTab(main), name, main));
        String missing = register.getString(R.string.please_enter_all_information);

        // Only an expectation is chosen; transport is still empty.
        TestSupport.pick(register, R.id.etExpectation, "Meet suppliers");
        TestSupport.click(register.findViewById(R.id.btnRegister));
        assertEquals(missing, ShadowToast.getTextOfLatestToast());

        TestSupport.pick(register, R.id.etTransport, "Coach");
        // Transport is now set, but choosing "Other" without typing its text still counts as
        // missing.
        TestSupport.pick(register, R.id.etExpectation, "Other");
        TestSupport.click(register.findViewById(R.id.btnRegister));
        assertEquals(missing, ShadowToast.getTextOfLatestToast());

        MaterialCalendarView calendar = register.findViewById(R.id.calendarView);
        type(register, R.id.etOtherExpectation, "Demos");
        // Everything else is filled in, so emptying the day selection alone is what makes this tap
        // fail.
        calendar.clearSelection();
        TestSupport.click(register.findViewById(R.id.btnRegister));
        assertEquals(missing, ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        // A refused tap must not leave the button disabled, or the user could not try again.
        assertTrue(register.findViewById(R.id.btnRegister).isEnabled());
    }

    /**
     * Registers first, this time declining the calendar, then deregisters from the info screen and
     * checks that the tab and the info screen show the event as open again.
     */
    @Test
    public void visitorDeregistersAndIsNoLongerRegistered() {
        String name = TestSupport.uniqueName("Dereg");
        String visitor = TestSupport.uniqueName("dregv");
        String password = "Visitor1!";
        TestSupport.createVisitor(visitor, visitor + "@example.com", password, "Vera", "Visitor", "Visiting Ltd");
        TestSupport.signInQuietly("admin", "admin123");
        TestSupport.createEvent(name, 1, 2);
        ActivityController<MainActivity> controller = TestSupport.signInController(visitor, password);
        MainActivity main = controller.get();
        RegisterEventActivity register = openRegister(tap(openEventsTab(main), name, main));
        TestSupport.pick(register, R.id.etTransport, "Car");
        TestSupport.pick(register, R.id.etExpectation, "Meet suppliers");
        TestSupport.click(register.findViewById(R.id.btnRegister));
        TestSupport.waitFor(() -> register.getString(R.string.register_success).equals(ShadowToast.getTextOfLatestToast()));
        // The negative answer skips the calendar, but the form still finishes.
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        TestSupport.waitFor(register::isFinishing);

        EventInfoActivity info = tap(backToEventsTab(controller), name, main);
        TestSupport.click(info.findViewById(R.id.btnDeRegister));
        // Deregistering closes the info screen; the toast is read only after that.
        TestSupport.waitFor(info::isFinishing);
        assertEquals(info.getString(R.string.deregister_success), ShadowToast.getTextOfLatestToast());

        ListView list = backToEventsTab(controller);
        // The registered marker is INVISIBLE rather than GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, row(list, name).findViewById(R.id.ivRegistered).getVisibility());
        // The count falls back to 0 because the only registration was removed.
        assertEquals("0", text(row(list, name), R.id.tvAttendeeCount));
        assertEquals(View.VISIBLE, tap(list, name, main).findViewById(R.id.btnRegister).getVisibility());
    }
}

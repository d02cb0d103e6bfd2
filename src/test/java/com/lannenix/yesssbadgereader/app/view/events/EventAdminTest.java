/*
 * Tests creating, editing and cancelling events through the screens. Helpers open the create
 * screen from the events tab's floating button or the edit screen from the info screen's menu, and
 * fill fields with the shared type and pick helpers and the EventScreens pickers. Tests that check
 * the list afterwards keep the main screen as an ActivityController, so pausing and resuming it
 * reloads the events. Refusals are checked by a toast with the screen left open, and successes by
 * a toast, the screen finishing and the list showing the change.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import static com.lannenix.yesssbadgereader.TestSupport.type;
import static com.lannenix.yesssbadgereader.app.view.events.EventScreens.pickDate;
import static com.lannenix.yesssbadgereader.app.view.events.EventScreens.pickImage;
import static com.lannenix.yesssbadgereader.app.view.events.EventScreens.pickTime;
import static com.lannenix.yesssbadgereader.app.view.events.EventsTabTest.openEventsTab;
import static com.lannenix.yesssbadgereader.app.view.events.EventsTabTest.position;
import static com.lannenix.yesssbadgereader.app.view.events.EventsTabTest.row;
import static com.lannenix.yesssbadgereader.app.view.events.EventsTabTest.tap;
import static com.lannenix.yesssbadgereader.app.view.events.EventsTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;


import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Creating, editing and cancelling events: admins, and yesss admins for their own events. */
@RunWith(RobolectricTestRunner.class)
public class EventAdminTest {

    /** Opens the create screen from the events tab's button. */
    private static CreateEventActivity openCreate(MainActivity main) {
        // The floating button is looked up through the list's parent view and must be visible for
        // the signed-in admin.
        ListView list = openEventsTab(main);
        View button = ((View) list.getParent()).findViewById(R.id.floatingActionButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        TestSupport.click(button);
        // The tap must start an intent whose target is the create screen, and only then is the
        // screen built from that intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateEventActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CreateEventActivity.class, next).setup().get();
    }

    /** Fills every field of the create screen as a user does, for tomorrow 9:30 to 17:00. */
    private static void fill(CreateEventActivity create, String name) throws Exception {
        // Dates are set last, because fillAllButDates is also used alone to test the refusal when
        // dates are missing.
        fillAllButDates(create, name);
        // Tomorrow is taken from the device clock, so the event lies in the future and both ends
        // fall on the same day. Calendar.MONTH is zero based and is passed unchanged.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        pickDate(create, R.id.etStartDate, "startDate", day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        // 9:30 to 17:00 is a valid range, and a later test moves the end to 8:00 so it falls
        // before the start.
        pickTime(create, R.id.etStartTime, "startTime", 9, 30);
        pickDate(create, R.id.etEndDate, "endDate", day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        pickTime(create, R.id.etEndTime, "endTime", 17, 0);
    }

    private static void fillAllButDates(CreateEventActivity create, String name) throws Exception {
        type(create, R.id.etName, name);
        type(create, R.id.etShortDescription, "Spring fair");
        type(create, R.id.etLongDescription, "All the spring products");
        type(create, R.id.etAddress, "2 Low Rd");
        type(create, R.id.etAdditional, "Gate 3");
        type(create, R.id.etCity, "York");
        type(create, R.id.etCounty, "North Yorkshire");
        type(create, R.id.etCountry, "UK");
        type(create, R.id.etPostcode, "YO1 7HH");
        type(create, R.id.etEmail, "fair@example.com");
        type(create, R.id.etTelephone, "01904 000000");
        // The event type is chosen from a list rather than typed, and a picture is picked as well.
        TestSupport.pick(create, R.id.etEventType, "Open Day");
        pickImage(create, R.id.btnSelectImage);
    }

    /** Back on the main screen from the screens started over it: it resumes and reloads the events. */
    static ListView backToEventsTab(ActivityController<MainActivity> main) {
        // Pausing and then resuming the main screen makes it reload the events, as when the user
        // comes back from a finished screen.
        main.pause().resume();
        return openEventsTab(main.get());
    }

    @Test
    public void adminCreatesAnEventThatTheListShows() throws Exception {
        String name = TestSupport.uniqueName("Fair");
        ActivityController<MainActivity> controller = TestSupport.signInController("admin", "admin123");
        MainActivity main = controller.get();
        CreateEventActivity create = openCreate(main);
        fill(create, name);
        // The field shows the label of the chosen type.
        assertEquals("Open Day", text(create.findViewById(android.R.id.content), R.id.etEventType));

        TestSupport.click(create.findViewById(R.id.btnCreate));
        TestSupport.waitFor(create::isFinishing);
        assertEquals(create.getString(R.string.event_created), ShadowToast.getTextOfLatestToast());

        ListView list = backToEventsTab(controller);
        View row = row(list, name);
        assertEquals("Spring fair", text(row, R.id.tvShortDescription));
        // Only the time part of the start and end texts is checked, because the date part depends
        // on the day the test runs.
        assertTrue(text(row, R.id.tvStart).endsWith("09:30"));
        assertTrue(text(row, R.id.tvEnd).endsWith("17:00"));
    }

    @Test
    public void createRefusesMissingFieldsAndAnEndBeforeTheStartAndIsAdminOnly() throws Exception {
        String name = TestSupport.uniqueName("Bad");
        MainActivity main = TestSupport.signIn("admin", "admin123");
        CreateEventActivity undated = openCreate(main);
        fillAllButDates(undated, name);
        // With every field but the dates filled, create must refuse and stay open.
        TestSupport.click(undated.findViewById(R.id.btnCreate));
        assertEquals(undated.getString(R.string.please_enter_all_information), ShadowToast.getTextOfLatestToast());
        assertFalse(undated.isFinishing());

        CreateEventActivity create = openCreate(main);
        fill(create, name);
        // A county of a single space still counts as missing.
        type(create, R.id.etCounty, " ");
        TestSupport.click(create.findViewById(R.id.btnCreate));
        assertEquals(create.getString(R.string.please_enter_all_information), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        type(create, R.id.etCounty, "North Yorkshire");
        // With all fields present, an end at 8:00 before the 9:30 start on the same day is refused
        // by the date order check.
        pickTime(create, R.id.etEndTime, "endTime", 8, 0);
        TestSupport.click(create.findViewById(R.id.btnCreate));
        assertEquals(create.getString(R.string.end_before_start_date), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        String visitor = TestSupport.uniqueName("vis");
        String password = "Visitor1!";
        TestSupport.createVisitor(visitor, visitor + "@example.com", password, "Vera", "Visitor", "Visiting Ltd");
        main = TestSupport.signIn(visitor, password);
        ListView list = openEventsTab(main);
        // None of the refusals created an event, so its name is absent. The signed-in visitor also
        // gets no shown create button and no create menu item.
        assertEquals(-1, position(list, name));
        assertFalse(((View) list.getParent()).findViewById(R.id.floatingActionButton).isShown());
        assertNull(shadowOf(main).getOptionsMenu().findItem(R.id.create_event));
    }

    /** Picks a menu item of the info screen and opens the EditEventActivity it starts. */
    private static EditEventActivity openEdit(EventInfoActivity info) {
        // The edit menu item must start the edit screen, which is then built from that intent.
        shadowOf(info).clickMenuItem(R.id.edit_event);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(EditEventActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditEventActivity.class, next).setup().get();
    }

    @Test
    public void adminEditsAnEventAndTheChangeShows() throws Exception {
        String name = TestSupport.uniqueName("Edit");
        // A quiet sign-in serves createEvent, and a second sign-in through a controller gives a
        // main screen that can be resumed later.
        TestSupport.signInQuietly("admin", "admin123");
        TestSupport.createEvent(name, 1, 2);
        ActivityController<MainActivity> controller = TestSupport.signInController("admin", "admin123");
        MainActivity main = controller.get();
        EventInfoActivity info = tap(openEventsTab(main), name, main);
        EditEventActivity edit = openEdit(info);
        // The edit screen opens already filled with the event's current name.
        assertEquals(name, text(edit.findViewById(android.R.id.content), R.id.etName));

        type(edit, R.id.etName, name + " renamed");
        type(edit, R.id.etShortDescription, "New short text");
        // Only the start time moves, to 10:15, which still leaves the end after it.
        pickTime(edit, R.id.etStartTime, "startTime", 10, 15);
        TestSupport.pick(edit, R.id.etEventType, "Training Session");
        TestSupport.click(edit.findViewById(R.id.btnCreate));
        TestSupport.waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.event_updated), ShadowToast.getTextOfLatestToast());

        ListView list = backToEventsTab(controller);
        // The old name must be gone, so the edit changed the event rather than adding a second
        // one.
        assertEquals(-1, position(list, name));
        View row = row(list, name + " renamed");
        assertEquals("New short text", text(row, R.id.tvShortDescription));
        assertTrue(text(row, R.id.tvStart).endsWith("10:15"));
        info = tap(list, name + " renamed", main);
        assertEquals("Training Session", text(info.findViewById(android.R.id.content), R.id.tvEventType));
    }

    @Test
    public void editRefusesMissingFieldsAndAnEndBeforeTheStartAndIsForTheCreatingYesssAdminOnly() throws Exception {
        String yesssAdmin = TestSupport.uniqueName("yadm");
        // createYesssUser returns the new user's password. The first event is created before that
        // user signs in, so it is not that user's own.
        String password = TestSupport.createYesssUser(yesssAdmin, true);
        String adminsEvent = TestSupport.uniqueName("AdminOwn");
        TestSupport.createEvent(adminsEvent, 1, 2);
        String ownEvent = TestSupport.uniqueName("YadminOwn");
        TestSupport.signInQuietly(yesssAdmin, password);
        TestSupport.createEvent(ownEvent, 1, 2);

        ActivityController<MainActivity> controller = TestSupport.signInController(yesssAdmin, password);
        MainActivity main = controller.get();
        ListView list = openEventsTab(main);
        EventInfoActivity other = tap(list, adminsEvent, main);
        // On an event the user did not create, the info menu has no edit or cancel item at all.
        assertNull(shadowOf(other).getOptionsMenu().findItem(R.id.edit_event));
        assertNull(shadowOf(other).getOptionsMenu().findItem(R.id.cancel_event));
        EventInfoActivity own = tap(list, ownEvent, main);
        // Its picture's file is gone: nothing is sent until one is picked.
        main.deleteFile(((Event) list.getAdapter().getItem(position(list, ownEvent))).Image);
        EditEventActivity edit = openEdit(own);
        // Even with every field filled, a missing picture makes the form refused.
        TestSupport.click(edit.findViewById(R.id.btnCreate));
        assertEquals(edit.getString(R.string.please_enter_all_information), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        pickImage(edit, R.id.btnSelectImage);

        // An emptied city is refused like any other missing field.
        type(edit, R.id.etCity, "");
        TestSupport.click(edit.findViewById(R.id.btnCreate));
        assertEquals(edit.getString(R.string.please_enter_all_information), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.etCity, "Hull");
        // An end date of yesterday falls before the event's start, so the refusal comes from the
        // date order check.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DATE, -1);
        pickDate(edit, R.id.etEndDate, "endDate", before.get(Calendar.YEAR), before.get(Calendar.MONTH), before.get(Calendar.DATE));
        TestSupport.click(edit.findViewById(R.id.btnCreate));
        assertEquals(edit.getString(R.string.end_before_start_date), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // An end three days ahead makes the range valid again, and the update goes through.
        Calendar after = Calendar.getInstance();
        after.add(Calendar.DATE, 3);
        pickDate(edit, R.id.etEndDate, "endDate", after.get(Calendar.YEAR), after.get(Calendar.MONTH), after.get(Calendar.DATE));
        TestSupport.click(edit.findViewById(R.id.btnCreate));
        TestSupport.waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.event_updated), ShadowToast.getTextOfLatestToast());
        // The address row's second line starts with the city before a comma, so "Hull, …" splits
        // and trims to "Hull".
        assertEquals("Hull", text(row(backToEventsTab(controller), ownEvent), R.id.tvAddress2).split(",")[0].trim());
    }

    @Test
    public void adminCancelsAnEventAfterConfirmingAndItLeavesTheList() {
        String name = TestSupport.uniqueName("Cancel");
        TestSupport.signInQuietly("admin", "admin123");
        TestSupport.createEvent(name, 1, 2);
        ActivityController<MainActivity> controller = TestSupport.signInController("admin", "admin123");
        MainActivity main = controller.get();
        EventInfoActivity info = tap(openEventsTab(main), name, main);

        // The first confirmation is declined: the dialog must close and both the event and the
        // info screen stay.
        shadowOf(info).clickMenuItem(R.id.cancel_event);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(info.getString(R.string.would_you_like_to_cancel_this_event), shadowOf(dialog).getMessage().toString());
        TestSupport.click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        TestSupport.waitFor(() -> !dialog.isShowing());
        assertFalse(info.isFinishing());

        // The second time the positive button confirms, so the screen finishes with the cancel
        // toast and the event is no longer in the list.
        shadowOf(info).clickMenuItem(R.id.cancel_event);
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.waitFor(info::isFinishing);
        assertEquals(info.getString(R.string.cancel_success), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, position(backToEventsTab(controller), name));
    }
}

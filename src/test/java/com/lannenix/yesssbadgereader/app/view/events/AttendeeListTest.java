/*
 * Robolectric tests for an event's attendee lists and for the door form that creates temporary
 * users. An admin builds each event through TestSupport, and screens are reached through the event
 * screen's menu with pickMenu. rows() flattens every visible row into one "name | type: company |
 * checked in" string, so a whole list can be compared with a single assertEquals. The last test
 * signs in as an exhibitor and as a visitor to check that they get only the exhibitor list,
 * without filtering.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.dto.CreateTempUserDto;
import com.lannenix.yesssbadgereader.app.service.TempUserService;
import com.lannenix.yesssbadgereader.app.view.businessCards.AddBusinessCardActivity;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The event's attendee lists and the temp users staff create at the door. */
@RunWith(RobolectricTestRunner.class)
public class AttendeeListTest {

    private static EventAttendeeActivity openList(Intent intent) {
        EventAttendeeActivity list = Robolectric.buildActivity(EventAttendeeActivity.class, intent).setup().get();
        // While loading, the title shows please_wait; a finished load replaces it, for example
        // with "Attendees: 2".
        TestSupport.waitFor(() -> !list.getTitle().toString().equals(list.getString(R.string.please_wait)));
        return list;
    }

    /** The rows shown: "name | type: company | ticked". */
    private static List<String> rows(EventAttendeeActivity activity) {
        ListView view = activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        // A list with no adapter counts as empty.
        if (view.getAdapter() == null) return rows;
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            // The third part is true only when the check-in icon is VISIBLE.
            rows.add(((TextView) row.findViewById(R.id.txText1)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txText2)).getText() + " | "
                    + (row.findViewById(R.id.ivCheckedIn).getVisibility() == View.VISIBLE));
        }
        return rows;
    }

    private static void filter(EventAttendeeActivity list, int type, boolean justCheckedIn) {
        // The filter dialog is opened from the menu, and its spinner and checkbox are set before
        // the positive button applies them. As the calls below show, spinner index 0 means all
        // types and 1 means visitors.
        shadowOf(list).clickMenuItem(R.id.action_filter);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(type);
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(justCheckedIn);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void staffSeeAttendeesSearchFilterAndOpenACard() {
        String event = TestSupport.uniqueName("Attendees ");
        TestSupport.signIn("admin", "admin123");
        TestSupport.createEvent(event, 0, 2);
        String barcode = TestSupport.registeredVisitor(event, "Ann", "Archer", "Acme Tools");
        MainActivity main = TestSupport.signIn("admin", "admin123");
        EventInfoActivity info = TestSupport.openEvent(main, event);
        Intent intent = TestSupport.pickMenu(info, R.id.attendee_list);
        // a temp user, whom the stand-in checks in on creation
        CreateTempUserDto temp = new CreateTempUserDto();
        // The temporary user is posted straight to the service for the event id the attendee-list
        // intent carries, and the test waits for the success callback before opening the list.
        temp.EventId = intent.getIntExtra(EventAttendeeActivity.EVENT_ID, 0);
        temp.FirstName = "Tom";
        temp.LastName = "Temp";
        temp.Company = "Bolt Ltd";
        AtomicBoolean created = new AtomicBoolean();
        new TempUserService().post(temp, new TempUserService.TempUserCallBack() {
            public void onSuccess() { created.set(true); }
            public void onFailure() { }
        });
        TestSupport.waitFor(created::get);
        EventAttendeeActivity list = openList(intent);

        // The registered visitor is not checked in, while the temporary user is listed as checked
        // in.
        assertEquals(List.of("Ann Archer | Visitor: Acme Tools | false", "Tom Temp | Temporary user: Bolt Ltd | true"), rows(list));
        assertEquals("Attendees: 2", list.getTitle().toString());

        SearchView search = (SearchView) shadowOf(list).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // The lower-case query matches "Bolt Ltd", leaving one row.
        search.setQuery("bolt", true);
        TestSupport.waitFor(() -> rows(list).size() == 1);
        assertEquals("Tom Temp | Temporary user: Bolt Ltd | true", rows(list).get(0));

        filter(list, 1, false); // visitors
        TestSupport.waitFor(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("Ann"));
        filter(list, 0, true); // all, just checked in
        TestSupport.waitFor(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("Tom"));
        // Index 0 with the checkbox cleared removes both limits, so both rows come back.
        filter(list, 0, false);
        TestSupport.waitFor(() -> rows(list).size() == 2);

        ListView view = list.findViewById(R.id.listView);
        // The first row is Ann's, so the card it opens carries her barcode under extra "827".
        view.performItemClick(null, 0, 0);
        Intent card = shadowOf(list).getNextStartedActivity();
        assertEquals(AddBusinessCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(barcode, card.getStringExtra("827"));
    }

    /** Taps submit; ButterKnife takes the next tap only after the main looper has run. */
    private static void submit(CreateTempUserActivity form) {
        TestSupport.click(form.findViewById(R.id.btnSubmit));
        // Idling after each tap lets the next submit reach the button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void staffCreateATempUserWhoIsCheckedInAndListed() {
        String event = TestSupport.uniqueName("Temp users ");
        MainActivity main = TestSupport.signIn("admin", "admin123");
        TestSupport.createEvent(event, 0, 2);
        EventInfoActivity info = TestSupport.openEvent(main, event);
        CreateTempUserActivity form = Robolectric.buildActivity(CreateTempUserActivity.class,
                TestSupport.pickMenu(info, R.id.create_temp_user)).setup().get();

        // Each submit reports the first missing field, checked in the order last name, first name,
        // company, so the form is filled one field per round.
        submit(form);
        assertEquals(form.getString(R.string.please_enter_last_name), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.etLastname)).setText("Door");
        submit(form);
        assertEquals(form.getString(R.string.please_enter_firstname), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.etFirstname)).setText("Dee");
        submit(form);
        assertEquals(form.getString(R.string.please_enter_company), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.etCompany)).setText("Gate Co");
        submit(form);
        // The form closes by itself once the user has been created.
        TestSupport.waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.created_and_checked_in), ShadowToast.getTextOfLatestToast());

        EventAttendeeActivity list = openList(TestSupport.pickMenu(info, R.id.attendee_list));
        // A user made on this form is listed as a temporary user who is already checked in.
        assertEquals(List.of("Dee Door | Temporary user: Gate Co | true"), rows(list));
    }

    @Test
    public void exhibitorsAndVisitorsSeeTheExhibitorsOnly() {
        String event = TestSupport.uniqueName("Exhibitors ");
        TestSupport.signIn("admin", "admin123");
        TestSupport.createEvent(event, 0, 2);
        String ed = TestSupport.uniqueName("exhibitor");
        // createSupplier's return value is used as the exhibitor's sign-in password.
        String[] exhibitor = {ed, TestSupport.createSupplier(ed, "Ed", "Stand", "Stand Co")};
        TestSupport.signIn(exhibitor[0], exhibitor[1]);
        TestSupport.registerMyself(event);
        String visitor = TestSupport.uniqueName("visitor");
        TestSupport.createVisitor(visitor, visitor + "@example.com", "Visitor1!", "Vi", "Sitor", "Look Ltd");
        TestSupport.signIn(visitor, "Visitor1!");
        TestSupport.registerMyself(event);

        for (String[] who : List.of(exhibitor, new String[]{visitor, "Visitor1!"})) {
            EventInfoActivity info = TestSupport.openEvent(TestSupport.signIn(who[0], who[1]), event);
            // Neither role gets the full attendee list in the menu.
            assertNull(shadowOf(info).getOptionsMenu().findItem(R.id.attendee_list));
            EventAttendeeActivity list = openList(TestSupport.pickMenu(info, R.id.supplier_attendee_list));
            assertEquals(List.of("Ed Stand | Exhibitor: Stand Co | false"), rows(list));
            // Their list also offers no filter.
            assertNull(shadowOf(list).getOptionsMenu().findItem(R.id.action_filter));
        }
    }
}

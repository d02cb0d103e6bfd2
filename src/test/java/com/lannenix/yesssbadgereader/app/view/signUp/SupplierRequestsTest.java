/*
 * Exercises the system admin's review of exhibitor access requests from start to finish. Each test
 * seeds requests with TestSupport.requestSupplierAccess, then opens the pending list from the
 * dashboard menu through openList, which waits until the list is enabled and holds the wanted row.
 * tap clicks that row, pauses and stops the list, and builds the detail screen from the intent the
 * click started. Accept and decline are tried on a detail screen and again on a second screen
 * built from the same intent, which acts after the request is already handled. Starting and
 * resuming the list controller afterwards brings the list back so its contents can be checked.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the admin reviews, accepts and declines exhibitor access requests. */
@RunWith(RobolectricTestRunner.class)
public class SupplierRequestsTest {

    /**
     * Signs in as the system admin on every call and returns the started intent without building
     * the activity, so callers can assert its target first.
     */
    private static Intent openFromMenu(int menuId) {
        MainActivity main = TestSupport.signIn("admin", "admin123");
        shadowOf(main).clickMenuItem(menuId);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The search view exists only once the options menu is inflated, so a new MenuBuilder is
     * passed to onCreateOptionsMenu and the query is set on the SearchView it holds. The false
     * argument sets the text without submitting it.
     */
    private static void search(Activity activity, String text) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(text, false);
    }

    /** The position of the row whose first name is given, or -1. */
    private static int row(ListView list, String firstName) {
        // The adapter can still be null while waitFor polls during loading; the loop then runs
        // zero times and -1 comes back.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Rows are matched on the model's FirstName, which each test makes unique by appending
            // a generated name.
            if (firstName.equals(((SupplierActiveRequest) list.getAdapter().getItem(i)).FirstName)) return i;
        }
        return -1;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the pending list from the dashboard menu, waits for the request and taps it. */
    private static ActivityController<SupplierRequestActivity> openList(String firstName) {
        Intent intent = openFromMenu(R.id.supplier_requests);
        assertEquals(SupplierRequestActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SupplierRequestActivity> controller = Robolectric.buildActivity(SupplierRequestActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.listView);
        // Both conditions are needed: the list enabled and the wanted row present in its adapter.
        TestSupport.waitFor(() -> list.isEnabled() && row(list, firstName) >= 0);
        return controller;
    }

    private static SupplierRequestDetailActivity tap(ActivityController<SupplierRequestActivity> controller, String firstName) {
        ListView list = controller.get().findViewById(R.id.listView);
        int pos = row(list, firstName);
        // A row view is built from the adapter for the click, with the position passed as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        // Moves the list to the background behind the detail screen, so a later start and resume
        // can bring it back and its rows can be rechecked.
        controller.pause().stop();
        return Robolectric.buildActivity(SupplierRequestDetailActivity.class, detail).setup().get();
    }

    private static void waitForToast(String text) {
        // Accept and decline answer asynchronously, so the latest toast is polled until it shows
        // the expected text.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void idle() {
        // Runs leftover main-looper tasks after each test so none carry into the next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pendingRequestsAreListedSearchableAndOpenTheirDetails() {
        // Generated names keep this test's rows apart from any other requests on the backend.
        String a = TestSupport.uniqueName("ann"), b = TestSupport.uniqueName("bob");
        TestSupport.requestSupplierAccess(a, "Ann" + a, "Archer", "Acme " + a);
        TestSupport.requestSupplierAccess(b, "Bob" + b, "Baker", "Bolt " + b);

        ActivityController<SupplierRequestActivity> controller = openList("Ann" + a);
        ListView list = controller.get().findViewById(R.id.listView);
        assertTrue(row(list, "Bob" + b) >= 0);
        View annRow = list.getAdapter().getView(row(list, "Ann" + a), null, list);
        // Each row shows the full name in text1 and the company in text2.
        assertEquals("Ann" + a + " Archer", text(annRow, android.R.id.text1));
        assertEquals("Acme " + a, text(annRow, android.R.id.text2));

        // The lower-case "bolt" against "Bolt ..." shows the search ignores case and matches on
        // company; only Bob's row is left.
        search(controller.get(), "bolt " + b);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, row(list, "Bob" + b));

        SupplierRequestDetailActivity detail = tap(controller, "Bob" + b);
        // The title, role, area, e-mail and phone numbers checked here are set by the seeding
        // helper itself, beyond the four arguments passed to it.
        assertEquals("Mr", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Bob" + b, ((TextView) detail.findViewById(R.id.tvFirstname)).getText().toString());
        assertEquals("Baker", ((TextView) detail.findViewById(R.id.tvLastName)).getText().toString());
        assertEquals("Bolt " + b, ((TextView) detail.findViewById(R.id.tvCompany)).getText().toString());
        assertEquals("Sales Representative", ((TextView) detail.findViewById(R.id.tvRole)).getText().toString());
        assertEquals("North", ((TextView) detail.findViewById(R.id.tvArea)).getText().toString());
        assertEquals(b + "@example.com", ((TextView) detail.findViewById(R.id.tvEmail)).getText().toString());
        assertEquals("0113 496 0000", ((TextView) detail.findViewById(R.id.tvTelephone)).getText().toString());
        assertEquals("07700 900000", ((TextView) detail.findViewById(R.id.tvMobile)).getText().toString());
        assertEquals(b, ((TextView) detail.findViewById(R.id.tvUsername)).getText().toString());
    }

    @Test
    public void acceptCreatesTheExhibitorWhoCanSignIn_aHandledRequestShowsItsHurdle() {
        String a = TestSupport.uniqueName("cat");
        TestSupport.requestSupplierAccess(a, "Cat" + a, "Cole", "Crane " + a);
        ActivityController<SupplierRequestActivity> controller = openList("Cat" + a);
        SupplierRequestDetailActivity detail = tap(controller, "Cat" + a);
        // Built from the same intent and still open after the first screen handles the request.
        SupplierRequestDetailActivity stale = Robolectric.buildActivity(SupplierRequestDetailActivity.class, detail.getIntent()).setup().get();

        detail.findViewById(R.id.btnAccept).performClick();
        waitForToast(detail.getString(R.string.sign_up_success));
        // A successful accept closes the detail screen.
        assertTrue(detail.isFinishing());

        // Back in the foreground, the list is awaited until enabled, then the accepted request
        // must be gone from the pending rows.
        controller.start().resume();
        ListView list = controller.get().findViewById(R.id.listView);
        TestSupport.waitFor(list::isEnabled);
        assertEquals(-1, row(list, "Cat" + a));

        // The same request, accepted a second time from a screen still open.
        stale.findViewById(R.id.btnAccept).performClick();
        // An already accepted request is reported as not found, and the button is enabled again.
        waitForToast(stale.getString(R.string.request_not_found));
        assertTrue(stale.findViewById(R.id.btnAccept).isEnabled());

        MainActivity exhibitor = TestSupport.signIn(a, TestSupport.mailedPassword(a));
        // MainActivity receives the exhibitor's user name in the intent extra keyed "226".
        assertEquals(a, exhibitor.getIntent().getStringExtra("226"));
        // The role of the account just signed in is checked through RoleUtil.CurrentUser.
        assertTrue(com.lannenix.yesssbadgereader.app.util.RoleUtil.CurrentUser.isSupplier());
    }

    @Test
    public void declineRemovesTheRequest_acceptingItAfterwardsShowsDeletedRequest() {
        String a = TestSupport.uniqueName("dan");
        TestSupport.requestSupplierAccess(a, "Dan" + a, "Dale", "Drill " + a);
        ActivityController<SupplierRequestActivity> controller = openList("Dan" + a);
        SupplierRequestDetailActivity detail = tap(controller, "Dan" + a);
        SupplierRequestDetailActivity stale = Robolectric.buildActivity(SupplierRequestDetailActivity.class, detail.getIntent()).setup().get();

        detail.findViewById(R.id.btnDecline).performClick();
        // A successful decline shows its own toast and closes the screen.
        waitForToast(detail.getString(R.string.declined));
        assertTrue(detail.isFinishing());

        controller.start().resume();
        ListView list = controller.get().findViewById(R.id.listView);
        TestSupport.waitFor(list::isEnabled);
        assertEquals(-1, row(list, "Dan" + a));

        // Accepting a declined request gives deleted_request, unlike the request_not_found seen
        // for an accepted one.
        stale.findViewById(R.id.btnAccept).performClick();
        waitForToast(stale.getString(R.string.deleted_request));

        // Declining it again is refused; the decline screen knows no hurdles, only the error.
        ShadowToast.reset();
        // The toast was reset just before, so the wait can only succeed on a toast raised by this
        // click.
        stale.findViewById(R.id.btnDecline).performClick();
        waitForToast(stale.getString(R.string.something_went_wrong));
        // The refused decline leaves its button enabled.
        assertTrue(stale.findViewById(R.id.btnDecline).isEnabled());
    }

    @Test
    public void acceptedExhibitorsAreListedAndSearchable() {
        String a = TestSupport.uniqueName("eve"), b = TestSupport.uniqueName("fay");
        TestSupport.requestSupplierAccess(a, "Eve" + a, "Ellis", "Ember " + a);
        TestSupport.requestSupplierAccess(b, "Fay" + b, "Frost", "Forge " + b);
        // Each request gets its own list and detail screen, and the loop waits for finishing
        // before the next, so both are accepted before the accepted list opens.
        for (String[] who : new String[][]{{a, "Eve" + a}, {b, "Fay" + b}}) {
            SupplierRequestDetailActivity detail = tap(openList(who[1]), who[1]);
            detail.findViewById(R.id.btnAccept).performClick();
            TestSupport.waitFor(detail::isFinishing);
        }

        Intent intent = openFromMenu(R.id.accepted_supplier_requests);
        assertEquals(ApprovedSupplierRequestActivity.class.getName(), intent.getComponent().getClassName());
        // The accepted list uses the same listView id, row layout and search menu as the pending
        // list.
        ApprovedSupplierRequestActivity approved = Robolectric.buildActivity(ApprovedSupplierRequestActivity.class, intent).setup().get();
        ListView list = approved.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.isEnabled() && row(list, "Eve" + a) >= 0 && row(list, "Fay" + b) >= 0);
        View eveRow = list.getAdapter().getView(row(list, "Eve" + a), null, list);
        assertEquals("Eve" + a + " Ellis", text(eveRow, android.R.id.text1));
        assertEquals("Ember " + a, text(eveRow, android.R.id.text2));

        search(approved, "forge " + b);
        // The search narrows the list to Fay's row alone.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, row(list, "Fay" + b));
    }
}

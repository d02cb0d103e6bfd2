/*
 * Drives the call report screens end to end under Robolectric. Each screen is built from the
 * intent the previous one started, so tests pass through the event info menu, the scanner, the
 * report form and the history lists as a user would. scanForReport yields a report screen that has
 * loaded its person, and upload fills it, sends it and checks the success toast. rows and tapFirst
 * read back what lists and their dialogs show. The last test checks the history entry's date
 * format directly, with no screen.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.dto.CallReportHistoryDto;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Call reports on scanned badges, their history, the event's CRM history and prospects. */
@RunWith(RobolectricTestRunner.class)
public class CallReportTest {

    /**
     * Before each test the camera permission is granted on the shared application, because
     * scanForReport builds scanner screens in most tests.
     */
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Picks call_report on the event, scans the badge and returns the call report screen once it shows the person. */
    private static EventCallReportActivity scanForReport(EventInfoActivity info, String badge) {
        // The scanner is built from the intent that picking call_report on the info screen
        // started, so it gets whatever extras that screen put in.
        EventCallReportScannerActivity scanner = Robolectric.buildActivity(EventCallReportScannerActivity.class,
                TestSupport.pickMenu(info, R.id.call_report)).setup().get();
        // A decoded QR result is fed in directly instead of a camera frame; only its text is set,
        // and raw bytes and result points are null.
        scanner.handleResult(new Result(badge, null, null, BarcodeFormat.QR_CODE));
        // The scanner must close once it has handed on the badge, and the intent it started
        // becomes the input for the report screen.
        assertTrue(scanner.isFinishing());
        EventCallReportActivity report = Robolectric.buildActivity(EventCallReportActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        // The upload button's enabled state is the signal that loading has finished, so the name
        // fields are not read while still empty.
        TestSupport.waitFor(() -> report.findViewById(R.id.btnUpload).isEnabled());
        return report;
    }

    /**
     * Sets the notes and the quote request box, then taps upload. It waits for the screen to
     * finish and checks the success toast, so a failed upload fails the test here and not later in
     * a history check.
     */
    private static void upload(EventCallReportActivity report, String notes, boolean quote) {
        ((TextView) report.findViewById(R.id.etNotes)).setText(notes);
        ((CheckBox) report.findViewById(R.id.cbQuoteRequest)).setChecked(quote);
        TestSupport.click(report.findViewById(R.id.btnUpload));
        TestSupport.waitFor(report::isFinishing);
        assertEquals(report.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
    }

    /** The texts of a list's rows (both lines of two-line rows). */
    private static List<String> rows(ListView list) {
        // With no adapter yet, an empty list is returned instead of throwing, so waitFor
        // conditions that call rows see size 0 until the list has loaded.
        List<String> rows = new ArrayList<>();
        if (list.getAdapter() == null) return rows;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is bound afresh with no recycled view, so its text comes from the adapter.
            // A two-line row "A" over "B" gives "A | B", and a one-line row gives just "A".
            View row = list.getAdapter().getView(i, null, list);
            TextView second = row.findViewById(android.R.id.text2);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText()
                    + (second == null ? "" : " | " + second.getText()));
        }
        return rows;
    }

    private static String now() {
        // Formats the current minute in the pattern the history rows use, so a time of 9:05 ends
        // in "09:05". The fixed English locale keeps the digits independent of the device locale.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(new Date());
    }

    /** Opens the report's dialog by tapping the first row; returns its title and message. */
    private static String tapFirst(ListView list) {
        // Position 0 selects the first row and the view is null. The main looper is then idled so
        // the dialog is shown before it is read.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Title and message are joined with the same " | " separator that rows uses, so a dialog
        // reads like a row followed by its text.
        return shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage();
    }

    @Test
    public void callReportUploadsAndItsHistoryListsTheReports() {
        // A unique event name keeps this test's event apart from the other tests' events.
        String event = TestSupport.uniqueName("Call reports ");
        // The first sign-in serves the setup calls, and a second sign-in further down gives the
        // main screen the event is opened from.
        TestSupport.signIn("admin", "admin123");
        TestSupport.createEvent(event, 0, 2);
        String badge = TestSupport.registeredVisitor(event, "Carl", "Caller", "Phone Co");
        EventInfoActivity info = TestSupport.openEvent(TestSupport.signIn("admin", "admin123"), event);

        EventCallReportActivity report = scanForReport(info, badge);
        assertEquals("Carl Caller", ((TextView) report.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Phone Co", ((TextView) report.findViewById(R.id.tvCompany)).getText().toString());
        // Upload with empty notes must only show a toast and leave the screen open, because this
        // same screen is used for the real upload further down.
        TestSupport.click(report.findViewById(R.id.btnUpload));
        assertEquals(report.getString(R.string.please_enter_notes), ShadowToast.getTextOfLatestToast());
        // an unknown badge: the person cannot be looked up and the screen closes
        EventCallReportScannerActivity scanner = Robolectric.buildActivity(EventCallReportScannerActivity.class,
                TestSupport.pickMenu(info, R.id.call_report)).setup().get();
        scanner.handleResult(new Result("YBR000000000", null, null, BarcodeFormat.QR_CODE));
        EventCallReportActivity unknown = Robolectric.buildActivity(EventCallReportActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        // The screen finishing is the sign that the lookup failed, and the toast tells which
        // failure it was.
        TestSupport.waitFor(unknown::isFinishing);
        assertEquals(unknown.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());

        // The clock is read on both sides of the upload because the minute may change while it
        // runs, so the history row must match one of the two.
        String before = now();
        upload(report, "Wants a quote for cables", true);
        String after = now();

        // A fresh scan of the same badge reopens the report screen, and its menu leads to that
        // person's report history.
        report = scanForReport(info, badge);
        EventCallReportHistoryActivity history = Robolectric.buildActivity(EventCallReportHistoryActivity.class,
                TestSupport.pickMenu(report, R.id.user_history)).setup().get();
        ListView list = history.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        List<String> rows = rows(list);
        assertEquals(1, rows.size());
        // The row itself is the assertion message, so a mismatch shows the actual date.
        assertTrue(rows.get(0), rows.get(0).equals(before) || rows.get(0).equals(after));
        // The dialog's title is the row's date. Its message is the notes, a blank line, then the
        // quote request line filled with the localized "yes", because the box was ticked.
        assertEquals(rows.get(0) + " | Wants a quote for cables\n\n"
                + String.format(history.getString(R.string.call_report_quote_request), history.getString(R.string.yes)), tapFirst(list));
    }

    @Test
    public void crmHistoryListsThePeopleAndTheirReports() {
        String event = TestSupport.uniqueName("CRM ");
        TestSupport.signIn("admin", "admin123");
        TestSupport.createEvent(event, 0, 2);
        String dora = TestSupport.registeredVisitor(event, "Dora", "Deal", "Deal Co");
        String eli = TestSupport.registeredVisitor(event, "Eli", "Ember", "Ember Ltd");
        EventInfoActivity info = TestSupport.openEvent(TestSupport.signIn("admin", "admin123"), event);
        // Two reports for one person and one for the other, so the people list must show each
        // person once while the detail shows two reports.
        upload(scanForReport(info, dora), "First talk", false);
        upload(scanForReport(info, eli), "Sample sent", true);
        upload(scanForReport(info, dora), "Second talk", false);

        CrmHistoryActivity people = Robolectric.buildActivity(CrmHistoryActivity.class,
                TestSupport.pickMenu(info, R.id.call_report_history)).setup().get();
        ListView list = people.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Each person row has the name over the company.
        assertEquals(List.of("Dora Deal | Deal Co", "Eli Ember | Ember Ltd"), rows(list));
        SearchView search = (SearchView) shadowOf(people).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // Lower-case input still leaves exactly one row, so the filter ignores case.
        search.setQuery("ember", true);
        TestSupport.waitFor(() -> rows(list).size() == 1);
        search.setQuery("deal", true);
        // A new query replaces the previous filter rather than narrowing it further.
        TestSupport.waitFor(() -> rows(list).equals(List.of("Dora Deal | Deal Co")));

        // After filtering, position 0 is the only remaining person, so the detail opened is that
        // person's.
        list.performItemClick(null, 0, 0);
        CrmHistoryDetailActivity detail = Robolectric.buildActivity(CrmHistoryDetailActivity.class,
                shadowOf(people).getNextStartedActivity()).setup().get();
        assertEquals("Dora Deal", detail.getTitle().toString());
        ListView reports = detail.findViewById(R.id.listView);
        TestSupport.waitFor(() -> reports.getAdapter() != null);
        assertEquals(2, rows(reports).size());
        // The first detail row must open the earlier of that person's two reports.
        assertTrue(tapFirst(reports).contains("First talk"));
    }

    @Test
    public void prospectIsStoredWithTheTypedValues() {
        String event = TestSupport.uniqueName("Prospects ");
        // A unique company name lets the loop below pick out this test's prospect among the others
        // stored.
        String company = TestSupport.uniqueName("Future Fittings ");
        MainActivity main = TestSupport.signIn("admin", "admin123");
        TestSupport.createEvent(event, 0, 2);
        EventInfoActivity info = TestSupport.openEvent(main, event);
        CreateProspectCRMActivity form = Robolectric.buildActivity(CreateProspectCRMActivity.class,
                TestSupport.pickMenu(info, R.id.call_report_prospect)).setup().get();
        ((TextView) form.findViewById(R.id.etCompanyName)).setText(company);
        ((TextView) form.findViewById(R.id.etCeoName)).setText("Fay Future");
        ((TextView) form.findViewById(R.id.etMainActivity)).setText("Wholesale");
        ((TextView) form.findViewById(R.id.etNumberOfEmployees)).setText("40");
        ((TextView) form.findViewById(R.id.etPostcode)).setText("LS2 2BB");
        ((TextView) form.findViewById(R.id.etCity)).setText("Leeds");
        ((TextView) form.findViewById(R.id.etPhone)).setText("0113 000");
        ((TextView) form.findViewById(R.id.etEmail)).setText("fay@future.example");
        TestSupport.click(form.findViewById(R.id.btnSubmit));
        // No second tap while the first is sent.
        assertFalse(form.findViewById(R.id.btnSubmit).isEnabled());
        TestSupport.waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.success), ShadowToast.getTextOfLatestToast());

        JsonObject stored = null;
        // Every stored prospect is parsed and the last one whose company matches is kept, so a
        // missing one leaves null and fails the assertNotNull check.
        for (String prospect : TestSupport.stored("prospects")) {
            JsonObject p = JsonParser.parseString(prospect).getAsJsonObject();
            if (company.equals(p.get("CompanyName").getAsString())) stored = p;
        }
        assertNotNull(stored);
        assertEquals("Fay Future", stored.get("CeoName").getAsString());
        assertEquals("Wholesale", stored.get("MainActivity").getAsString());
        // The employee count is compared as text, and getAsString accepts it whether it is stored
        // as a JSON number or a string.
        assertEquals("40", stored.get("NumberOfEmployees").getAsString());
        assertEquals("LS2 2BB", stored.get("PostCode").getAsString());
        assertEquals("Leeds", stored.get("City").getAsString());
        assertEquals("0113 000", stored.get("Phone").getAsString());
        assertEquals("fay@future.example", stored.get("Email").getAsString());
        // The expected event id is read from the form's own intent, defaulting to 0, so the stored
        // prospect must carry the event it was created from.
        assertEquals(form.getIntent().getIntExtra(CreateProspectCRMActivity.EVENT_ID, 0), stored.get("EventId").getAsInt());
    }

    @Test
    public void historyShowsAfternoonReportsOnTheTwentyFourHourClock() {
        // The date formatting is checked on the dto alone: a 14:07 creation time must show as
        // 14:07 after a day/month/year date, not as 02:07.
        CallReportHistoryDto report = new CallReportHistoryDto();
        report.Created = "2026-03-05T14:07:00";
        assertEquals("05/03/2026 14:07", report.DisplayDate());
    }
}

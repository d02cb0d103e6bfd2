/*
 * Robolectric tests for three badge scanners opened from an event's menu: check-in, register by
 * badge (which leads on to the registration form) and badge printing. Scans are fed straight into
 * handleResult, and each outcome is read from the result dialog's message through dialogSaying.
 * leaveAndReturn pauses the scanner while that dialog is up and uses reflection to check that the
 * camera restarts only once the screen resumes. The camera permission is granted before every
 * test.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.util.RoleUtil;
import com.lannenix.yesssbadgereader.app.view.CheckInActivity;
import com.lannenix.yesssbadgereader.app.view.PrintUserBadgeWithBarcodeActivity;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import me.dm7.barcodescanner.core.BarcodeScannerView;

/** Scanning badges at the event: check-in, registering by badge and printing badges. */
@RunWith(RobolectricTestRunner.class)
public class BadgeScanTest {

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static Result scan(String text) {
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    /** Waits for a dialog with this message to show, and returns it. */
    private static AlertDialog dialogSaying(Activity activity, int message) {
        // This waits until the latest dialog is showing and its message equals the given resource.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && activity.getString(message).contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Resetting means the next call can only match a dialog shown after this one.
        ShadowAlertDialog.reset();
        return dialog;
    }

    /**
     * Leaves the scanner while its result dialog shows and comes back after the dialog's delay:
     * the camera stays off until the screen resumes.
     */
    private static void leaveAndReturn(ActivityController<? extends Activity> controller, long delay) throws Exception {
        controller.pause();
        // Waits out the dialog's delay plus a 300 ms margin, then drains the looper so any delayed
        // restart runs while the screen is paused.
        Thread.sleep(delay + 300);
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of the content view is taken to be the scanner view, whose private
        // camera thread field is read by reflection.
        View scannerView = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        Field cameraThread = BarcodeScannerView.class.getDeclaredField("mCameraHandlerThread");
        cameraThread.setAccessible(true);
        // No camera thread while paused shows that the delayed restart did not start the camera.
        assertNull(cameraThread.get(scannerView));
        controller.resume();
        // Resuming starts it again.
        assertNotNull(cameraThread.get(scannerView));
    }

    /** Signs in as admin, creates an event and opens its screen. */
    private static EventInfoActivity adminAtNewEvent(String event) {
        MainActivity main = TestSupport.signIn("admin", "admin123");
        TestSupport.createEvent(event, 0, 2);
        // The event menu offers the scanning items only after the admin's CanCheckIn flag is set.
        TestSupport.waitFor(() -> RoleUtil.CurrentUser.CanCheckIn);
        return TestSupport.openEvent(main, event);
    }

    @Test
    public void checkInMarksARegisteredBadgeOnceAndOffersToRegisterOthers() throws Exception {
        String event = TestSupport.uniqueName("Check-in ");
        TestSupport.signIn("admin", "admin123");
        TestSupport.createEvent(event, 0, 2);
        String registered = TestSupport.registeredVisitor(event, "Cal", "Check", "Gate Co");
        String visitor = TestSupport.uniqueName("visitor");
        TestSupport.createVisitor(visitor, visitor + "@example.com", "Visitor1!", "Una", "Unlisted", "Nowhere");
        TestSupport.signIn(visitor, "Visitor1!");
        String unregistered = TestSupport.myInfo().Barcode;
        // The event already exists, so this helper only signs the admin back in and opens it.
        EventInfoActivity info = adminAtNewEventOpened(event);
        ActivityController<CheckInActivity> controller = Robolectric.buildActivity(CheckInActivity.class,
                TestSupport.pickMenu(info, R.id.start_scanning)).setup();
        CheckInActivity scanner = controller.get();

        scanner.handleResult(scan(registered));
        dialogSaying(scanner, R.string.success_check_in);
        // The success dialog's delay is 1500 ms here, and 2500 ms after the already-checked-in
        // dialog below.
        leaveAndReturn(controller, 1500);
        scanner.handleResult(scan(registered));
        // A second scan of the same badge is refused.
        dialogSaying(scanner, R.string.user_is_already_checked_in);
        leaveAndReturn(controller, 2500);

        // Both a real but unregistered user's barcode and a barcode no account in this test holds
        // fail in the same way.
        for (String badge : List.of(unregistered, "YBR000000000")) {
            scanner.handleResult(scan(badge));
            // Accepting the failure dialog opens the registration form with the scanned barcode.
            dialogSaying(scanner, R.string.failure_register).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent register = shadowOf(scanner).getNextStartedActivity();
            assertEquals(RegisterEventActivity.class.getName(), register.getComponent().getClassName());
            assertEquals(badge, register.getStringExtra(RegisterEventActivity.USER_BARCODE));
        }
    }

    private static EventInfoActivity adminAtNewEventOpened(String event) {
        MainActivity main = TestSupport.signIn("admin", "admin123");
        TestSupport.waitFor(() -> RoleUtil.CurrentUser.CanCheckIn);
        return TestSupport.openEvent(main, event);
    }

    @Test
    public void registerByBadgeRegistersTheScannedUser() {
        String event = TestSupport.uniqueName("By badge ");
        TestSupport.signIn("admin", "admin123");
        TestSupport.createEvent(event, 0, 2);
        String visitor = TestSupport.uniqueName("visitor");
        TestSupport.createVisitor(visitor, visitor + "@example.com", "Visitor1!", "Rita", "Reg", "Reg Ltd");
        TestSupport.signIn(visitor, "Visitor1!");
        String badge = TestSupport.myInfo().Barcode;
        EventInfoActivity info = adminAtNewEventOpened(event);
        RegisterEventUserActivity scanner = Robolectric.buildActivity(RegisterEventUserActivity.class,
                TestSupport.pickMenu(info, R.id.register_using_badge)).setup().get();

        scanner.handleResult(scan(badge));
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(badge, next.getStringExtra(RegisterEventActivity.USER_BARCODE));
        RegisterEventActivity form = Robolectric.buildActivity(RegisterEventActivity.class, next).setup().get();

        TestSupport.click(form.findViewById(R.id.btnRegister));
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting with empty fields is rejected before anything is sent.
        assertEquals(form.getString(R.string.please_enter_all_information), ShadowToast.getTextOfLatestToast());
        TestSupport.pick(form, R.id.etTransport, "Car");
        TestSupport.pick(form, R.id.etExpectation, "Meet suppliers");
        assertEquals("Car", ((TextView) form.findViewById(R.id.etTransport)).getText().toString());
        TestSupport.click(form.findViewById(R.id.btnRegister));
        // A successful registration shows the success_check_in message.
        dialogSaying(form, R.string.success_check_in);

        // the stand-in holds the registration: a second one for the same badge is refused
        TestSupport.click(form.findViewById(R.id.btnRegister));
        // Registering the same badge a second time fails.
        dialogSaying(form, R.string.failure_to_register);
    }

    @Test
    public void printBadgeSendsThePrintJob() throws Exception {
        String event = TestSupport.uniqueName("Print ");
        String visitor = TestSupport.uniqueName("visitor");
        TestSupport.createVisitor(visitor, visitor + "@example.com", "Visitor1!", "Pia", "Print", "Ink plc");
        TestSupport.signIn(visitor, "Visitor1!");
        String badge = TestSupport.myInfo().Barcode;
        EventInfoActivity info = adminAtNewEvent(event);
        ActivityController<PrintUserBadgeWithBarcodeActivity> controller = Robolectric.buildActivity(
                PrintUserBadgeWithBarcodeActivity.class, TestSupport.pickMenu(info, R.id.print_user_badge)).setup();
        PrintUserBadgeWithBarcodeActivity scanner = controller.get();

        scanner.handleResult(scan(badge));
        dialogSaying(scanner, R.string.user_badge_will_now_print);
        leaveAndReturn(controller, 1500);
        List<String> outbox = TestSupport.outbox();
        // The newest outbox entry is this scan's print job: an event header followed by the user's
        // name, company and barcode.
        String print = outbox.get(outbox.size() - 1);
        assertTrue(print, print.startsWith("PRINT badge\nEvent: " + event));
        assertTrue(print, print.contains("Name: Pia Print\nCompany: Ink plc\nBarcode: " + badge));

        scanner.handleResult(scan("YBR000000000"));
        // A barcode no account in this test holds produces the print failure dialog.
        dialogSaying(scanner, R.string.failed_to_print_user_badge);
        // Waits until the scanner's mService connection has been released.
        TestSupport.waitForReleasedConnections(scanner, "mService");
    }
}

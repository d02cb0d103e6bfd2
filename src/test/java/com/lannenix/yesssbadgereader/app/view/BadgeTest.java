/*
 * Drives MainActivity and GetUserBadgeActivity under Robolectric with users created in the backend
 * for each test. The first test takes the dashboard badge as an opened PDF and then by email. The
 * second test feeds a visitor's barcode to the scanner screen as a staff user and checks the
 * visitor's mail. It also checks that an unknown barcode shows an error and sends nothing.
 */
package com.lannenix.yesssbadgereader.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.singleton.Access;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The badge: download or email from the dashboard, and another person's badge by scan. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    /** Taps the dashboard's badge button once the user info has loaded, then a button of its dialog. */
    private static void badgeChoice(MainActivity main, int button) {
        Button badge = main.findViewById(R.id.btnEmailBadge);
        // Polling instead of clicking at once keeps the click from racing the load.
        // getLatestDialog then returns the dialog that this click opened.
        TestSupport.waitFor(badge::isEnabled);
        badge.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.access_badge), shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the choice queued on the main thread before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void badgeIsDownloadedAndOpenedOrEmailed() throws Exception {
        String user = TestSupport.uniqueName("badge");
        String password = TestSupport.createYesssUser(user, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = TestSupport.signIn(user, password);
        String barcode = TestSupport.myInfo().Barcode;

        badgeChoice(main, AlertDialog.BUTTON_POSITIVE);
        // The PDF is expected in the app's files directory, named after the signed-in user's id.
        // For example, id 42 gives 42.pdf.
        File pdf = new File(main.getFilesDir(), Access.getUserId() + ".pdf");
        // The chooser starts asynchronously. peek leaves the intent queued, so
        // getNextStartedActivity can still take it afterwards.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is shared through a content URI under the app's provider authority, and the
        // read-grant flag lets the viewing app open it.
        assertEquals("content://com.lannenix.yesssbadgereader.provider/files/" + pdf.getName(), view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // ISO-8859-1 maps each byte to one char, so the raw PDF bytes can be searched for the
        // header and the barcode without decoding errors.
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF"));
        assertTrue(content.contains(barcode));

        // The outbox size is recorded first, so get(mails) picks the mail this choice sends,
        // whatever was already there.
        int mails = TestSupport.outbox().size();
        badgeChoice(main, AlertDialog.BUTTON_NEGATIVE);
        TestSupport.waitFor(() -> main.getString(R.string.badge_will_be_sent_via_email).equals(ShadowToast.getTextOfLatestToast()));
        String mail = TestSupport.outbox().get(mails);
        assertTrue(mail.startsWith("To: " + user + "@example.org"));
        assertTrue(mail.contains(barcode));
    }

    @Test
    public void scannedBadgeIsEmailedToItsOwner() {
        String visitor = TestSupport.uniqueName("scanned");
        // The visitor signs in without the UI only to read their barcode. The staff sign-in that
        // follows is the one the screens use.
        TestSupport.createVisitor(visitor, visitor + "@example.org", "Visitor12!", "Vera", "Visitor", "Visit Ltd");
        TestSupport.signInQuietly(visitor, "Visitor12!");
        String barcode = TestSupport.myInfo().Barcode;
        String staff = TestSupport.uniqueName("scanner");
        String password = TestSupport.createYesssUser(staff, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = TestSupport.signIn(staff, password);

        shadowOf(main).clickMenuItem(R.id.get_badge);
        // Robolectric records the started intent without launching it, so the test builds the
        // scanner from that same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GetUserBadgeActivity.class.getName(), next.getComponent().getClassName());
        GetUserBadgeActivity scanner = Robolectric.buildActivity(GetUserBadgeActivity.class, next).setup().get();
        int mails = TestSupport.outbox().size();
        // handleResult gets a QR result built here, so no camera frame is needed.
        scanner.handleResult(new Result(barcode, null, null, BarcodeFormat.QR_CODE));
        TestSupport.waitFor(scanner::isFinishing);
        assertEquals(scanner.getString(R.string.badge_will_be_sent_via_email), ShadowToast.getTextOfLatestToast());
        String mail = TestSupport.outbox().get(mails);
        assertTrue(mail.startsWith("To: " + visitor + "@example.org"));
        assertTrue(mail.contains("Barcode: " + barcode));

        // A barcode nobody holds: the error is shown and the screen closes as well.
        GetUserBadgeActivity again = Robolectric.buildActivity(GetUserBadgeActivity.class, next).setup().get();
        again.handleResult(new Result("YBR000000000", null, null, BarcodeFormat.QR_CODE));
        TestSupport.waitFor(again::isFinishing);
        assertEquals(again.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // The outbox grew only by the first scan's mail, so the failed lookup sent nothing.
        assertEquals(mails + 1, TestSupport.outbox().size());
    }
}

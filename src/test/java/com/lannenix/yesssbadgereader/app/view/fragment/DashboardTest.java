/*
 * Tests the dashboard page of the main screen, its user figures, QR code and the dialogs shown
 * after sign-in: the privacy terms and the auto sign-in question. Several tests sign in more than
 * once in one run, so dialogTitled finds a dialog by title and owning activity, ignoring dialogs
 * left from earlier screens. answer taps one of its buttons and runs the main looper. Auto sign-in
 * is checked by building LoginActivity again after the database reset that nextStart performs.
 */
package com.lannenix.yesssbadgereader.app.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lannenix.yesssbadgereader.R;
import com.mikepenz.aboutlibraries.ui.LibsActivity;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The dashboard page of the main screen: user info, QR code, terms and auto sign-in dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** The shown dialog of the given screen with the given title, or null. */
    private static AlertDialog dialogTitled(MainActivity main, int title) {
        // Walks the shown dialogs from newest to oldest and skips those that are not AlertDialogs.
        List<Dialog> shown = ShadowAlertDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!(shown.get(i) instanceof AlertDialog)) continue;
            AlertDialog d = (AlertDialog) shown.get(i);
            Context owner = d.getContext();
            while (owner != main && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
            if (owner != main) continue;
            // The dialog must still be showing and carry the title's string. Hidden dialogs or
            // dialogs from another screen never match.
            if (d.isShowing() && main.getString(title).contentEquals(shadowOf(d).getTitle())) {
                return d;
            }
        }
        return null;
    }

    /** Taps a button of the dialog as a user does; the dialog runs its listener from the looper. */
    private static void answer(MainActivity main, int title, int button) {
        // The dialog must be showing, because a null result from dialogTitled would fail here.
        dialogTitled(main, title).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    @Test
    public void dashboardShowsTheUserAndAQrCodeOfTheBarcode() throws Exception {
        String user = TestSupport.uniqueName("dash");
        String password = TestSupport.createYesssUser(user, false);
        MainActivity main = TestSupport.signIn(user, password);
        Button logins = main.findViewById(R.id.btnAccounts);
        // The login count reading "1" shows that the dashboard figures have loaded after this
        // user's first sign-in.
        TestSupport.waitFor(() -> logins.getText().toString().equals(main.getString(R.string.logins, "1")));

        assertEquals(main.getString(R.string.logged_in_as_user, user),
                ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
        // The last login date is today's date, formatted day, month, year.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()),
                ((Button) main.findViewById(R.id.btnLastLoginDate)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.ivQrCode)).getDrawable()).getBitmap();
        // getPixels fills one int per pixel, row by row, which is the layout RGBLuminanceSource
        // reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The image is a perfectly drawn code: without PURE_BARCODE zxing's finder-pattern search misreads about 1% of barcodes.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded text must equal the barcode the server holds for the signed-in user.
        assertEquals(TestSupport.myInfo().Barcode, decoded);
    }

    @Test
    public void termsAreAskedUntilAgreedAndCancelSignsOut() {
        String user = TestSupport.uniqueName("terms");
        String password = TestSupport.createYesssUser(user, false);

        MainActivity main = TestSupport.signIn(user, password);
        TestSupport.waitFor(() -> dialogTitled(main, R.string.privacyPolicy) != null);
        answer(main, R.string.privacyPolicy, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Declining stores nothing: the user's terms flag stays false.
        assertFalse(TestSupport.myInfo().TermsAccepted);

        MainActivity again = TestSupport.signIn(user, password);
        TestSupport.waitFor(() -> dialogTitled(again, R.string.privacyPolicy) != null);
        answer(again, R.string.privacyPolicy, AlertDialog.BUTTON_POSITIVE);
        // The acceptance reaches the server asynchronously, so the test waits for the flag.
        TestSupport.waitFor(() -> TestSupport.myInfo().TermsAccepted);
        assertFalse(again.isFinishing());

        MainActivity third = TestSupport.signIn(user, password);
        Button logins = third.findViewById(R.id.btnAccounts);
        // Waiting for the third login count ensures the dashboard has loaded, so the missing
        // dialog is not just a dialog that has not yet appeared.
        TestSupport.waitFor(() -> logins.getText().toString().equals(third.getString(R.string.logins, "3")));
        assertEquals(null, dialogTitled(third, R.string.privacyPolicy));
    }

    /** Starts the app's launcher screen as at the next start; returns it after the looper settles. */
    private static LoginActivity nextStart() {
        TestSupport.resetDatabase();
        // The activity is built without an intent, as the launcher would start it.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void autoSignInChoiceIsStoredAndHonouredAtTheNextStart() {
        String user = TestSupport.uniqueName("auto");
        String password = TestSupport.createYesssUser(user, false);

        // "No": not signed in automatically, and asked again.
        MainActivity main = TestSupport.signIn(user, password);
        // The question is checked right after sign-in, without waiting.
        assertNotNull(dialogTitled(main, R.string.auto_sign_in));
        answer(main, R.string.auto_sign_in, AlertDialog.BUTTON_NEGATIVE);
        // An automatic sign-in would disable the form at once.
        assertTrue(nextStart().findViewById(R.id.btnSignIn).isEnabled());

        // "Yes": the next start signs in with the stored refresh token and opens the main screen.
        main = TestSupport.signIn(user, password);
        // The second sign-in asks again, because the earlier "No" was not a lasting choice.
        assertNotNull(dialogTitled(main, R.string.auto_sign_in));
        answer(main, R.string.auto_sign_in, AlertDialog.BUTTON_POSITIVE);
        LoginActivity auto = nextStart();
        // The automatic start finishes LoginActivity after it queues the main screen.
        TestSupport.waitFor(auto::isFinishing);
        Intent next = shadowOf(auto).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity autoMain = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // After the main screen's figures load, the auto sign-in question must not appear again.
        TestSupport.waitForFigures(autoMain);
        assertEquals(null, dialogTitled(autoMain, R.string.auto_sign_in));
    }

    @Test
    public void dontAskAgainIsNotAskedAgainAndDoesNotSignIn() {
        String user = TestSupport.uniqueName("never");
        String password = TestSupport.createYesssUser(user, false);
        MainActivity main = TestSupport.signIn(user, password);
        // The neutral button is the "don't ask again" choice.
        answer(main, R.string.auto_sign_in, AlertDialog.BUTTON_NEUTRAL);

        // Choosing not to be asked again does not turn on automatic sign-in: the form stays
        // enabled.
        assertTrue(nextStart().findViewById(R.id.btnSignIn).isEnabled());
        MainActivity again = TestSupport.signIn(user, password);
        assertEquals(null, dialogTitled(again, R.string.auto_sign_in));
    }

    /**
     * Collects the text of every shown TextView, including subclasses such as buttons, depth
     * first, one per line.
     */
    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView && view.isShown()) {
            into.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void privacyAndAboutShowsTheAppsNameAndDescription() {
        MainActivity main = TestSupport.signIn("admin", "admin123");
        shadowOf(main).clickMenuItem(R.id.privacy_and_about);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LibsActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window; without it isShown() is false and texts() would collect
        // nothing.
        LibsActivity about = Robolectric.buildActivity(LibsActivity.class, next).setup().visible().get();
        assertEquals(main.getString(R.string.privacy_and_about), String.valueOf(about.getSupportActionBar().getTitle()));
        StringBuilder shown = new StringBuilder();
        // The library list is built on a background task and then shown.
        TestSupport.waitFor(() -> {
            // Each poll starts from an empty buffer, so text from earlier attempts does not pile
            // up.
            shown.setLength(0);
            texts(about.getWindow().getDecorView(), shown);
            return shown.toString().contains(main.getString(R.string.app_name));
        });
        // On failure the message prints everything collected, so a missing string can be seen.
        assertTrue(shown.toString(), shown.toString().contains(main.getString(R.string.app_name)));
        assertTrue(shown.toString(), shown.toString().contains(main.getString(R.string.about_description)));
    }
}

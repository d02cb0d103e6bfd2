/*
 * Checks the password reset screen from two entry points: the sign-in screen's forgot-password
 * link and the dashboard's reset_user_password menu entry, whose intent carries ADMIN as true.
 * Before each test the backend is prepared, the database reset and a fresh press user created with
 * a known email. The request helper fills in that user's name and a given email, then clicks the
 * reset button. The first test takes the newest mail from the outbox, pulls the new password out
 * with a regex and signs in with it. Title and toast differ between the two modes, and a refused
 * request must leave the button enabled and the screen open.
 */
package com.lannenix.yesssbadgereader.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Forgotten password (ForgotPasswordActivity), from the sign-in screen and from the dashboard menu. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Unique per test, so each reset targets the user created in setUp.
     */
    private String userName;

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.resetDatabase();
        userName = TestSupport.uniqueName("forgetful");
        TestSupport.createPress(userName, userName + "@example.com", "Old-pass1!");
    }

    /**
     * Returns the screen right after the click without waiting; each caller then waits for
     * finishing or for a toast as its case needs.
     */
    private ForgotPasswordActivity request(Intent intent, String email) {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        TestSupport.type(screen, R.id.etUserName, userName);
        TestSupport.type(screen, R.id.etEmail, email);
        screen.findViewById(R.id.btnRequestReset).performClick();
        return screen;
    }

    @Test
    public void forgottenPasswordIsMailedAndTheNewOneSignsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtForgotPassword).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());

        ForgotPasswordActivity screen = request(next, userName + "@example.com");
        // From the sign-in screen the title is the forgotten-password string; the admin flow below
        // expects reset_user_password instead.
        assertEquals(screen.getString(R.string.forgotten_password), screen.getTitle().toString());
        TestSupport.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.forgotten_password_sent), ShadowToast.getTextOfLatestToast());

        List<String> outbox = TestSupport.outbox();
        // The newest mail is the last one in the outbox, so mails left by earlier tests do not
        // matter.
        String mail = outbox.get(outbox.size() - 1);
        assertTrue(mail, mail.startsWith("To: " + userName + "@example.com"));
        // \S+ takes the password up to the first whitespace, so a line "New password: abc123"
        // followed by a line break yields abc123.
        Matcher password = Pattern.compile("New password: (\\S+)").matcher(mail);
        assertTrue(mail, password.find());
        // The dashboard returned by signIn must stay open, which shows the mailed password was
        // accepted.
        assertFalse(TestSupport.signIn(userName, password.group(1)).isFinishing());
    }

    @Test
    public void resetFromTheDashboardMenuTellsTheUserWillReceiveAPassword() {
        // Only a signed-in admin's dashboard is used to reach reset_user_password here.
        MainActivity main = TestSupport.signIn("admin", "admin123");
        shadowOf(main).clickMenuItem(R.id.reset_user_password);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.getBooleanExtra(ForgotPasswordActivity.ADMIN, false));

        ForgotPasswordActivity screen = request(next, userName + "@example.com");
        assertEquals(screen.getString(R.string.reset_user_password), screen.getTitle().toString());
        TestSupport.waitFor(screen::isFinishing);
        // For an admin reset the toast says the user will receive a password, not that one was
        // sent.
        assertEquals(screen.getString(R.string.user_will_recieve_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldOrWrongEmailIsRefused() {
        // A plain Intent carries no ADMIN extra, and the empty email is refused on the screen, so
        // the toast is asserted straight after the click.
        ForgotPasswordActivity screen = request(new Intent(), "");
        assertEquals(screen.getString(R.string.please_enter_valid_information), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.btnRequestReset).isEnabled());

        // The user name is still filled in; only the email differs from the one set up, so the
        // pair does not match and the screen must stay open with the button enabled again.
        TestSupport.type(screen, R.id.etEmail, "someone.else@example.com");
        screen.findViewById(R.id.btnRequestReset).performClick();
        // equals is called on the expected text, so a null latest toast keeps the wait going
        // instead of throwing.
        TestSupport.waitFor(() -> screen.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.btnRequestReset).isEnabled());
        assertFalse(screen.isFinishing());
    }
}

/*
 * Covers press sign-up reached from the sign-in screen's dialog. The fill helper opens
 * PressSignUpActivity through VisitorSignUpTest.openSignUp with the neutral button, types every
 * field and presses sign up, leaving the caller to wait for the asynchronous outcome. setUp
 * selects the backend and resets the database before each test, so the seeded "admin" account
 * exists for the refusal case.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Press sign-up (PressSignUpActivity) from the sign-in screen's sign-up dialog. */
@RunWith(RobolectricTestRunner.class)
public class PressSignUpTest {

    /**
     * Used both to sign up and for the later sign-in, so both must match.
     */
    private static final String PASSWORD = "Pr3ss!word";

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.resetDatabase();
    }

    private static PressSignUpActivity fill(String userName) {
        // The neutral button of the sign-up dialog leads to press sign-up.
        PressSignUpActivity screen = VisitorSignUpTest.openSignUp(AlertDialog.BUTTON_NEUTRAL, PressSignUpActivity.class);
        TestSupport.pick(screen, R.id.etTitle, "Ms");
        TestSupport.type(screen, R.id.etFirstName, "Petra");
        TestSupport.type(screen, R.id.etLastName, "Press");
        TestSupport.type(screen, R.id.etCompany, "Trade Weekly");
        TestSupport.type(screen, R.id.etEmail, "petra@example.com");
        TestSupport.type(screen, R.id.etUserName, userName);
        TestSupport.type(screen, R.id.etPassword, PASSWORD);
        screen.findViewById(R.id.btnSignUp).performClick();
        return screen;
    }

    @Test
    public void pressUserSignsUpAndThenSignsIn() {
        String userName = TestSupport.uniqueName("press");
        PressSignUpActivity screen = fill(userName);
        // The request is asynchronous; the screen finishing marks success.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.sign_up_success), ShadowToast.getTextOfLatestToast());

        MainActivity main = TestSupport.signIn(userName, PASSWORD);
        assertFalse(main.isFinishing());
    }

    @Test
    public void takenUserNameIsReported() {
        // "admin" is a seeded account, so this user name is always taken.
        PressSignUpActivity screen = fill("admin");
        TestSupport.waitFor(() -> screen.getString(R.string.username_already_taken).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // After the refusal the button is enabled again, so the user can change the name and
        // retry.
        assertTrue(screen.findViewById(R.id.btnSignUp).isEnabled());
    }
}

/*
 * Checks the sign-in screen against a backend and database that setUp prepares and resets before
 * each test. A correct admin sign-in with the remember box ticked must finish the screen and start
 * MainActivity showing the user name. After that, a freshly built sign-in screen must come back
 * with the name filled in and the box ticked. A wrong password must show the invalid credentials
 * toast, clear only the password and leave the form usable.
 */
package com.lannenix.yesssbadgereader.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign in with user name and password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.resetDatabase();
    }

    @Test
    public void signInOpensTheDashboardAndRemembersTheUserName() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.type(login, R.id.etUsername, "admin");
        TestSupport.type(login, R.id.etPassword, "admin123");
        ((CheckBox) login.findViewById(R.id.cbRememberUsername)).setChecked(true);
        login.findViewById(R.id.btnSignIn).performClick();
        // The test waits for the screen to finish before reading which activity it started.
        TestSupport.waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView userName = main.findViewById(R.id.tvUserName);
        // logged_in_as_user is formatted with the user name, here admin, and the label must show
        // exactly that formatted string.
        assertEquals(main.getString(R.string.logged_in_as_user, "admin"), userName.getText().toString());
        TestSupport.waitForFigures(main);

        // A second instance built from scratch can only show admin and a ticked box if both were
        // kept outside the first screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("admin", ((EditText) again.findViewById(R.id.etUsername)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cbRememberUsername)).isChecked());
    }

    @Test
    public void wrongPasswordShowsInvalidCredentialsAndClearsThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.type(login, R.id.etUsername, "admin");
        TestSupport.type(login, R.id.etPassword, "wrong");
        login.findViewById(R.id.btnSignIn).performClick();
        // equals is called on the expected text, so a null latest toast keeps the wait going.
        TestSupport.waitFor(() -> login.getString(R.string.invalid_credentials).equals(ShadowToast.getTextOfLatestToast()));

        // Only the password is cleared after the refusal; the user name stays for a retry.
        assertEquals("", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
        assertEquals("admin", ((EditText) login.findViewById(R.id.etUsername)).getText().toString());
        // The button must be enabled again after the failed attempt, so the user can try once
        // more.
        assertTrue(login.findViewById(R.id.btnSignIn).isEnabled());
        assertFalse(login.isFinishing());
    }
}

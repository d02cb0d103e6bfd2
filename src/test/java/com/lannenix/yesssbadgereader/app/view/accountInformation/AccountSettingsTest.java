/*
 * Covers three dashboard menu entries for a fresh yesss user: change password, settings and sign
 * out. The open helper clicks an entry, checks the started class and builds that screen from the
 * intent, without waiting for anything. The password test walks the form through a missing retype,
 * a mismatched retype, a wrong current password and a valid change. It then signs in with the new
 * password and tries the old one on a new sign-in screen. The settings test reads the two switches
 * back through AutoLoginHelper and through later screens. The sign-out test first accepts auto
 * sign-in, then checks that signing out clears the refresh token and the auto sign-in flag.
 */
package com.lannenix.yesssbadgereader.app.view.accountInformation;

import static com.lannenix.yesssbadgereader.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.content.Intent;
import android.widget.Switch;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.database.AuthenticationDatabase;
import com.lannenix.yesssbadgereader.app.helpers.AutoLoginHelper;
import com.lannenix.yesssbadgereader.app.view.LoginActivity;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Change password, settings and sign out from the dashboard's menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * Returns the screen as soon as it is set up; tests that need an answer from the backend wait
     * for it themselves.
     */
    private static <T extends Activity> T open(MainActivity main, int menuItem, Class<T> screen) {
        shadowOf(main).clickMenuItem(menuItem);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void changedPasswordWorksAtTheNextSignInAndTheOldOneNoLonger() {
        String user = TestSupport.uniqueName("pw");
        String old = TestSupport.createYesssUser(user, false);
        MainActivity main = TestSupport.signIn(user, old);
        ChangePasswordActivity a = open(main, R.id.change_password, ChangePasswordActivity.class);

        // The retype field is still empty, so the form is refused and the toast is checked with no
        // wait.
        type(a, R.id.etCurrentPassword, old);
        type(a, R.id.etNewPassword, "Newpass12!");
        a.findViewById(R.id.btnChangePassword).performClick();
        assertEquals(a.getString(R.string.please_enter_valid_information), ShadowToast.getTextOfLatestToast());

        // A retyped password that differs from the new one is not sent.
        type(a, R.id.etReTypePassword, "Newpass13!");
        a.findViewById(R.id.btnChangePassword).performClick();
        assertTrue(a.findViewById(R.id.btnChangePassword).isEnabled());
        assertEquals(a.getString(R.string.please_enter_valid_information), ShadowToast.getTextOfLatestToast());

        // A wrong current password is refused by the backend; the form stays usable.
        type(a, R.id.etCurrentPassword, "Wrong123!");
        // The retype now matches the new password, which leaves the current password as the only
        // wrong field.
        type(a, R.id.etReTypePassword, "Newpass12!");
        a.findViewById(R.id.btnChangePassword).performClick();
        // The refused request leaves the screen open, so the wait is on the button coming back
        // enabled once the answer has arrived.
        TestSupport.waitFor(() -> a.findViewById(R.id.btnChangePassword).isEnabled());
        assertEquals(a.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());

        // Only the current password changes; the new and retyped values from before still match.
        type(a, R.id.etCurrentPassword, old);
        a.findViewById(R.id.btnChangePassword).performClick();
        TestSupport.waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());

        // signIn returning a MainActivity shows the new password was accepted.
        assertEquals(MainActivity.class, TestSupport.signIn(user, "Newpass12!").getClass());
        TestSupport.resetDatabase();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUsername, user);
        type(login, R.id.etPassword, old);
        login.findViewById(R.id.btnSignIn).performClick();
        // The failed attempt is over once the button is enabled again; the toast then must report
        // invalid credentials for the old password.
        TestSupport.waitFor(() -> login.findViewById(R.id.btnSignIn).isEnabled());
        assertEquals(login.getString(R.string.invalid_credentials), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void settingsSwitchesAreStoredAndReadBack() {
        String user = TestSupport.uniqueName("settings");
        String password = TestSupport.createYesssUser(user, false);
        MainActivity main = TestSupport.signIn(user, password);
        SettingsActivity a = open(main, R.id.settings, SettingsActivity.class);
        Switch autoLogin = a.findViewById(R.id.switchAutoLogin);
        Switch doNotAsk = a.findViewById(R.id.switchDoNotAskAgain);
        // A new user starts with both switches off.
        assertFalse(autoLogin.isChecked());
        assertFalse(doNotAsk.isChecked());

        // The click toggles the switch, and AutoLoginHelper already reports the change while this
        // screen is still open.
        autoLogin.performClick();
        assertTrue(AutoLoginHelper.canAutoLogin());
        // Turning on auto sign-in alone still allows asking again.
        assertTrue(AutoLoginHelper.canAskAgain());
        doNotAsk.performClick();
        // Ticking do-not-ask-again makes canAskAgain false while auto sign-in stays on, so the
        // switch is the inverse of that flag.
        assertFalse(AutoLoginHelper.canAskAgain());
        assertTrue(AutoLoginHelper.canAutoLogin());

        // A new screen shows both switches on, so they are read from stored values rather than
        // kept per screen.
        SettingsActivity again = open(main, R.id.settings, SettingsActivity.class);
        assertTrue(((Switch) again.findViewById(R.id.switchAutoLogin)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switchDoNotAskAgain)).isChecked());

        ((Switch) again.findViewById(R.id.switchAutoLogin)).performClick();
        // Turning auto sign-in off on the second screen leaves do-not-ask-again on, so the two
        // values are stored independently.
        SettingsActivity third = open(main, R.id.settings, SettingsActivity.class);
        assertFalse(((Switch) third.findViewById(R.id.switchAutoLogin)).isChecked());
        assertTrue(((Switch) third.findViewById(R.id.switchDoNotAskAgain)).isChecked());
    }

    @Test
    public void signOutReturnsToSignInAndTheNextStartDoesNotSignIn() {
        String user = TestSupport.uniqueName("signout");
        String password = TestSupport.createYesssUser(user, false);
        MainActivity main = TestSupport.signIn(user, password);
        // "Yes" to the auto sign-in question, which the dashboard asked first.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getShownDialogs().get(0);
        // get(0) is the first dialog shown, and it must be the auto sign-in question.
        assertEquals(main.getString(R.string.auto_sign_in), shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's button handling finish before the flags are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AutoLoginHelper.canAutoLogin());
        // After accepting, a refresh token is stored, which the sign-out below must clear.
        assertFalse(AuthenticationDatabase.getRefreshToken().isEmpty());

        shadowOf(main).clickMenuItem(R.id.sign_out);
        // Sign out finishes the dashboard and starts the sign-in screen, built next from that
        // intent.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AuthenticationDatabase.getRefreshToken());
        assertFalse(AutoLoginHelper.canAutoLogin());

        TestSupport.resetDatabase();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Called with a condition that is already true, so it returns after its first check.
        TestSupport.waitFor(() -> true);
        // The sign-in screen staying open with its button enabled shows it did not sign in by
        // itself.
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.btnSignIn).isEnabled());
    }
}

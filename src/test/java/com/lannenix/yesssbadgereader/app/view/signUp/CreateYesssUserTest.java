/*
 * Drives the admin menu's two account-creation entries and checks what the backend and menus do
 * afterwards. The create helper clicks a menu item on a signed-in MainActivity and builds the
 * CreateYesssUserActivity it started. It fills every form field, submits, and waits until the
 * screen either finishes or re-enables its submit button. The single test runs in a fixed order:
 * it creates a user and an admin, retries the taken user name, then signs in with each new
 * account's mailed password to check its role and its menu. Later steps depend on the accounts
 * made by earlier ones.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.singleton.Access;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The admin menu's create_yesss_user and create_yesss_admin_user. */
@RunWith(RobolectricTestRunner.class)
public class CreateYesssUserTest {

    /**
     * Plain form fields, each filled with "Text " plus its resource id so every value is distinct
     * and non-empty. User name and e-mail are set separately because they have to be unique and
     * well formed.
     */
    private static final int[] FIELDS = {R.id.etName, R.id.etLastName, R.id.etJobRole, R.id.etYesssBranch,
            R.id.etAddress, R.id.etAdditional, R.id.etCity, R.id.etCountry, R.id.etPostcode, R.id.etTelephone, R.id.etMobile};

    /** Opens the screen from the menu, fills the form as a user does and submits it. */
    private static CreateYesssUserActivity create(MainActivity main, int menuItem, String userName) {
        shadowOf(main).clickMenuItem(menuItem);
        // clickMenuItem only records the started intent in the shadow, so the activity has to be
        // built from it by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateYesssUserActivity.class.getName(), next.getComponent().getClassName());
        CreateYesssUserActivity a = Robolectric.buildActivity(CreateYesssUserActivity.class, next).setup().get();
        for (int id : FIELDS) {
            ((EditText) a.findViewById(id)).setText("Text " + id);
        }
        ((EditText) a.findViewById(R.id.etUserName)).setText(userName);
        ((EditText) a.findViewById(R.id.etEmail)).setText(userName + "@example.org");
        a.findViewById(R.id.btnSubmit).performClick();
        // Submission is asynchronous and ends one of two ways: the form closes on success, or the
        // button comes back enabled after a refusal. Waiting for either covers both cases the test
        // uses.
        TestSupport.waitFor(() -> a.isFinishing() || a.findViewById(R.id.btnSubmit).isEnabled());
        // Runs pending main-looper work, such as showing the toast, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void systemAdminCreatesYesssUsersAndAdmins() {
        // Only the seeded system admin account is used to create both kinds of user.
        MainActivity main = TestSupport.signIn("admin", "admin123");
        String user = TestSupport.uniqueName("newuser");
        CreateYesssUserActivity a = create(main, R.id.create_yesss_user, user);
        assertEquals(a.getString(R.string.create_yesss_user), a.getTitle().toString());
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.sign_up_success), ShadowToast.getTextOfLatestToast());

        String admin = TestSupport.uniqueName("newadmin");
        CreateYesssUserActivity b = create(main, R.id.create_yesss_admin_user, admin);
        assertEquals(b.getString(R.string.create_yesss_admin_user), b.getTitle().toString());
        assertTrue(b.isFinishing());

        // A taken user name is refused and the form stays open.
        CreateYesssUserActivity c = create(main, R.id.create_yesss_user, user);
        // The same helper serves the refusal case, where the wait ends on the re-enabled button
        // instead of on finishing.
        assertFalse(c.isFinishing());
        assertEquals(c.getString(R.string.user_exists), ShadowToast.getTextOfLatestToast());

        // Only the role held by Access is checked after this sign-in, so the returned screen is
        // not kept.
        TestSupport.signInQuietly(user, TestSupport.mailedPassword(user));
        assertEquals("YBR-YesssUser", Access.getRole());
        MainActivity adminMain = TestSupport.signIn(admin, TestSupport.mailedPassword(admin));
        assertEquals("YBR-YesssAdminUser", Access.getRole());

        // Only the system admin sees create_yesss_admin_user; a yesss user has no admin menu.
        Menu menu = shadowOf(adminMain).getOptionsMenu();
        // The new admin keeps create_yesss_user but has create_yesss_admin_user hidden.
        assertTrue(menu.findItem(R.id.create_yesss_user).isVisible());
        assertFalse(menu.findItem(R.id.create_yesss_admin_user).isVisible());
        MainActivity userMain = TestSupport.signIn(user, TestSupport.mailedPassword(user));
        // For a yesss user the admin item is absent from the options menu altogether, not merely
        // hidden, so findItem returns null.
        assertNull(shadowOf(userMain).getOptionsMenu().findItem(R.id.admin));
    }
}

/*
 * Checks the account information screens for the four kinds of profile the dashboard menu can
 * open: yesss user, visitor, exhibitor and press. The open helper clicks the menu entry, checks
 * which activity it starts and waits until the update button is enabled, which the tests take to
 * mean the profile has loaded. Each role test creates and signs in a fresh user, checks the loaded
 * fields, and changes a few by typing or through TestSupport.pick. It then runs badEmailThenSave
 * and opens the screen again to see the saved values. A separate test builds the exhibitor and
 * visitor screens for a yesss user, whose profile cannot load there, and checks that a filled-in
 * form is still refused.
 */
package com.lannenix.yesssbadgereader.app.view.accountInformation;

import static com.lannenix.yesssbadgereader.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The account_information menu entry for each role: shows, validates and saves the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountInformationTest {

    /** Opens account_information from the dashboard's menu and waits for the profile. */
    private static <T extends Activity> T open(MainActivity main, Class<T> screen) {
        // The started class is asserted first, so a menu entry leading to the wrong screen fails
        // here rather than when fields are read.
        shadowOf(main).clickMenuItem(R.id.account_information);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        // The update button turning enabled is taken as the end of loading, whether it worked or
        // not; the failed-load test relies on the same signal.
        TestSupport.waitFor(() -> activity.findViewById(R.id.btnUpdate).isEnabled());
        return activity;
    }

    /**
     * Casts to EditText, so every id passed must be an edit field.
     */
    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** A bad email is refused on the screen; with the email mended the update is saved. */
    private static void badEmailThenSave(Activity a, String email) {
        // An address without the email shape is refused on the screen itself, so the toast is
        // checked straight after the click with no wait.
        type(a, R.id.etEmail, "not-an-email");
        a.findViewById(R.id.btnUpdate).performClick();
        assertEquals(a.getString(R.string.please_enter_valid_email), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // ButterKnife takes the next click only after the looper has run (its click debounce).
        shadowOf(Looper.getMainLooper()).idle();
        // The valid email is typed only after the idle, so that the second click is taken.
        type(a, R.id.etEmail, email);
        a.findViewById(R.id.btnUpdate).performClick();
        // A successful save finishes the screen, so waiting on isFinishing marks the end of the
        // update.
        TestSupport.waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the view tree depth-first and writes Text into every EditText it meets, so empty
     * fields cannot be the reason for a refusal.
     */
    private static void fillAll(View view) {
        if (view instanceof EditText) ((EditText) view).setText("Text");
        // The instanceof test in the loop condition stops a non-group view before the cast, so a
        // leaf runs zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            fillAll(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void aProfileThatFailedToLoadIsNotSent() {
        // A yesss user has neither an exhibitor nor a visitor profile, so both screens fail to load.
        String user = TestSupport.uniqueName("noprofile");
        TestSupport.signIn(user, TestSupport.createYesssUser(user, false));
        for (Class<? extends Activity> screen : Arrays.asList(EditSupplierAccountInformationActivity.class,
                EditVisitorAccountInformationActivity.class)) {
            // Built directly with no intent rather than through the menu, which for this user
            // opens the yesss user screen instead.
            Activity a = Robolectric.buildActivity(screen).setup().get();
            TestSupport.waitFor(() -> a.findViewById(R.id.btnUpdate).isEnabled());
            // android.R.id.content is the root of the activity's content, so every text field on
            // the form gets filled.
            fillAll(a.findViewById(android.R.id.content));
            // A valid address then replaces the filler, so the email check passes and only the
            // failed load is left to block the update.
            type(a, R.id.etEmail, user + "@example.org");
            TestSupport.click(a.findViewById(R.id.btnUpdate));
            assertEquals(a.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
            // The screen staying open shows that nothing was saved for a profile that never
            // loaded.
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void yesssUserEditsTheirProfile() {
        String user = TestSupport.uniqueName("yprofile");
        String password = TestSupport.createYesssUser(user, false);
        MainActivity main = TestSupport.signIn(user, password);
        EditYesssUserAccountInformationActivity a = open(main, EditYesssUserAccountInformationActivity.class);
        // These values come from createYesssUser, which is given only the user name and a flag.
        assertEquals("Yann", text(a, R.id.etName));
        assertEquals("Yesss", text(a, R.id.etLastName));
        assertEquals(user, text(a, R.id.etUserName));
        assertEquals(user + "@example.org", text(a, R.id.etEmail));
        assertEquals("Sales", text(a, R.id.etJobRole));
        assertEquals("Leeds", text(a, R.id.etYesssBranch));

        // Several fields change at once, but only job role, city and mobile are read back after
        // saving.
        type(a, R.id.etAddress, "2 Park Row");
        type(a, R.id.etCity, "York");
        type(a, R.id.etCountry, "UK");
        type(a, R.id.etPostcode, "YO1 7HH");
        type(a, R.id.etMobile, "07700 900123");
        type(a, R.id.etJobRole, "Buyer");
        // The email passed is the one the user already had, so only the other fields really
        // change.
        badEmailThenSave(a, user + "@example.org");

        // A new screen from the menu, whose fields come from a fresh load and not from the edited
        // one.
        EditYesssUserAccountInformationActivity again = open(main, EditYesssUserAccountInformationActivity.class);
        assertEquals("Buyer", text(again, R.id.etJobRole));
        assertEquals("York", text(again, R.id.etCity));
        assertEquals("07700 900123", text(again, R.id.etMobile));

        // A yesss admin user gets the same screen with their own profile.
        String admin = TestSupport.uniqueName("yadmin");
        String adminPassword = TestSupport.createYesssUser(admin, true);
        MainActivity adminMain = TestSupport.signIn(admin, adminPassword);
        assertEquals(admin, text(open(adminMain, EditYesssUserAccountInformationActivity.class), R.id.etUserName));
    }

    @Test
    public void visitorEditsTheirProfile() {
        String user = TestSupport.uniqueName("vprofile");
        TestSupport.createVisitor(user, user + "@example.org", "Visitor12!", "Vera", "Visitor", "Visit Ltd");
        MainActivity main = TestSupport.signIn(user, "Visitor12!");
        // Title Mr, branch Leeds, age group 18-25 and city Leeds are not among createVisitor's
        // arguments, so they come from the user it creates.
        EditVisitorAccountInformationActivity a = open(main, EditVisitorAccountInformationActivity.class);
        assertEquals("Mr", text(a, R.id.etTitle));
        assertEquals("Vera", text(a, R.id.etName));
        assertEquals("Visitor", text(a, R.id.etSurname));
        assertEquals(user, text(a, R.id.etUserName));
        assertEquals("Leeds", text(a, R.id.etYesssBranch));
        assertEquals("18-25", text(a, R.id.etAgeGroup));
        assertEquals("Leeds", text(a, R.id.etCity));

        // The age group is chosen through the lookup picker rather than typed, and the field shows
        // the choice at once, before any save.
        TestSupport.pick(a, R.id.etAgeGroup, "26-35");
        assertEquals("26-35", text(a, R.id.etAgeGroup));
        type(a, R.id.etCity, "York");
        badEmailThenSave(a, user + "@example.org");

        EditVisitorAccountInformationActivity again = open(main, EditVisitorAccountInformationActivity.class);
        assertEquals("26-35", text(again, R.id.etAgeGroup));
        assertEquals("York", text(again, R.id.etCity));
        // The title was not touched, and it must come through the save unchanged.
        assertEquals("Mr", text(again, R.id.etTitle));
    }

    @Test
    public void exhibitorEditsTheirProfile() {
        String user = TestSupport.uniqueName("sprofile");
        // createSupplier returns the password to sign in with, unlike createVisitor, which is
        // given one.
        String password = TestSupport.createSupplier(user, "Sam", "Supplier", "Supplies Ltd");
        MainActivity main = TestSupport.signIn(user, password);
        EditSupplierAccountInformationActivity a = open(main, EditSupplierAccountInformationActivity.class);
        assertEquals("Mr", text(a, R.id.etTitle));
        assertEquals("Sam", text(a, R.id.etFirstName));
        assertEquals("Supplier", text(a, R.id.etLastName));
        assertEquals("Supplies Ltd", text(a, R.id.etCompany));
        assertEquals("North", text(a, R.id.etArea));
        assertEquals(user, text(a, R.id.etUsername));

        // Role is set through the picker and area by typing, so both input paths are covered by
        // one save.
        TestSupport.pick(a, R.id.etRole, "Area Manager");
        type(a, R.id.etArea, "South");
        badEmailThenSave(a, user + "@example.org");

        EditSupplierAccountInformationActivity again = open(main, EditSupplierAccountInformationActivity.class);
        assertEquals("Area Manager", text(again, R.id.etRole));
        assertEquals("South", text(again, R.id.etArea));
    }

    @Test
    public void pressEditsTheirProfile() {
        String user = TestSupport.uniqueName("pprofile");
        TestSupport.createPress(user, user + "@example.org", "Press123!");
        MainActivity main = TestSupport.signIn(user, "Press123!");
        EditPressAcountInformationActivity a = open(main, EditPressAcountInformationActivity.class);
        assertEquals("Mr", text(a, R.id.etTitle));
        assertEquals("Pia", text(a, R.id.etName));
        assertEquals("Press", text(a, R.id.etLastName));
        assertEquals("Daily News", text(a, R.id.etCompany));
        assertEquals(user, text(a, R.id.etUserName));

        // Title is a picker field on the press screen, so Dr is chosen rather than typed.
        TestSupport.pick(a, R.id.etTitle, "Dr");
        type(a, R.id.etCompany, "Weekly News");
        badEmailThenSave(a, user + "@example.org");

        EditPressAcountInformationActivity again = open(main, EditPressAcountInformationActivity.class);
        assertEquals("Dr", text(again, R.id.etTitle));
        assertEquals("Weekly News", text(again, R.id.etCompany));
    }
}

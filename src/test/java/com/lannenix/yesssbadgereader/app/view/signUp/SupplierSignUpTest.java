/*
 * Checks the exhibitor access-request form. fill completes every field, picking title and role
 * through the lookup selector and typing the rest, and also checks how many role choices the
 * picker offers. The first test submits through the sign-in dialog's negative button and tries the
 * same user name again on a second screen. It then signs in as the system admin and reads the
 * pending requests through SupplierRequestsService to confirm what was stored. The second test
 * shows that checks made on the screen refuse input one at a time, e-mail first and then a space
 * in the user name. setUp resets the backend database before each test.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest;
import com.lannenix.yesssbadgereader.app.service.SupplierRequestsService;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The exhibitor's access request (SupplierSignUpActivity). */
@RunWith(RobolectricTestRunner.class)
public class SupplierSignUpTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.resetDatabase();
    }

    private static void fill(SupplierSignUpActivity screen, String userName) {
        TestSupport.pick(screen, R.id.etTitle, "Mrs");
        LookupSelectorActivity roles = TestSupport.pick(screen, R.id.etRole, "Area Manager");
        // The picker's list is counted while it is open, so a different number of roles fails the
        // test here, before any typing.
        assertEquals(4, ((ListView) roles.findViewById(R.id.listView)).getAdapter().getCount()); // exhibitor roles (typeId 2)
        TestSupport.type(screen, R.id.etFirstName, "Erin");
        TestSupport.type(screen, R.id.etLastName, "Exhibitor");
        TestSupport.type(screen, R.id.etCompany, "Cables plc");
        TestSupport.type(screen, R.id.etArea, "North");
        TestSupport.type(screen, R.id.etEmail, "erin@example.com");
        TestSupport.type(screen, R.id.etTelephone, "0113000000");
        TestSupport.type(screen, R.id.etMobile, "07700900002");
        TestSupport.type(screen, R.id.etUsername, userName);
    }

    @Test
    public void accessRequestIsPendingOnTheBackend() {
        String userName = TestSupport.uniqueName("exhibitor");
        SupplierSignUpActivity screen = VisitorSignUpTest.openSignUp(AlertDialog.BUTTON_NEGATIVE, SupplierSignUpActivity.class);
        fill(screen, userName);
        screen.findViewById(R.id.btnRequestAccess).performClick();
        // Submission is asynchronous; the screen finishing marks an accepted request.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.request_submitted), ShadowToast.getTextOfLatestToast());

        // The same user name again is refused while the request is pending.
        SupplierSignUpActivity again = Robolectric.buildActivity(SupplierSignUpActivity.class).setup().get();
        // Built directly rather than through the dialog, since only the form and its submission
        // matter here.
        fill(again, userName);
        again.findViewById(R.id.btnRequestAccess).performClick();
        // A name held by a pending request is refused with username_not_available, and the form
        // stays open.
        TestSupport.waitFor(() -> again.getString(R.string.username_not_available).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        // The pending requests are read while signed in as the system admin.
        TestSupport.signIn("admin", "admin123");
        AtomicReference<ArrayList<SupplierActiveRequest>> pending = new AtomicReference<>();
        // The callback answers asynchronously, so the list is handed out through an
        // AtomicReference and polled. onError leaves it null, so the wait keeps polling.
        new SupplierRequestsService().get(new SupplierRequestsService.SupplierRequestServiceCallBack() {
            public void onError() { }
            public void onSuccess(ArrayList<SupplierActiveRequest> requests) { pending.set(requests); }
        });
        TestSupport.waitFor(() -> pending.get() != null);
        SupplierActiveRequest mine = null;
        for (SupplierActiveRequest request : pending.get()) {
            // User names are generated to be unique, so at most one request should match.
            if (request.UserName.equals(userName)) mine = request;
        }
        assertNotNull(mine);
        assertEquals("Mrs", mine.Title);
        assertEquals("Area Manager", mine.Role);
        assertEquals("Cables plc", mine.Company);
    }

    @Test
    public void badEmailAndUserNameWithSpacesAreRefused() {
        SupplierSignUpActivity screen = Robolectric.buildActivity(SupplierSignUpActivity.class).setup().get();
        fill(screen, "erin exhibitor");
        TestSupport.type(screen, R.id.etEmail, "erin.example.com");
        screen.findViewById(R.id.btnRequestAccess).performClick();
        // No wait is needed here: the e-mail check answers at once on the click, before any
        // request.
        assertEquals(screen.getString(R.string.please_enter_valid_email), ShadowToast.getTextOfLatestToast());

        TestSupport.type(screen, R.id.etEmail, "erin@example.com");
        screen.findViewById(R.id.btnRequestAccess).performClick();
        // Once the e-mail passes, the next check refuses the space in "erin exhibitor".
        assertEquals(screen.getString(R.string.username_cannot_contain_spaces), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.btnRequestAccess).isEnabled());
        assertFalse(screen.isFinishing());
    }
}

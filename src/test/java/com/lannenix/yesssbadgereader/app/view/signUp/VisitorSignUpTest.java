/*
 * Walks visitor sign-up through its three screens, each built by hand from the intent its
 * predecessor started. It also provides openSignUp, which the press and exhibitor tests reuse to
 * reach their screens from the sign-in dialog. The main test fills steps 1 and 2, goes back to
 * step 1 and forward again to show that input survives, and finishes at step 3. It then feeds
 * results back so the earlier steps close, and reads the stored profile through
 * VisitorInformationService. The other tests start step 2 or 3 from an intent carrying a parcelled
 * SignUpVisitorDto to check a taken name and empty required fields.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto;
import com.lannenix.yesssbadgereader.app.dto.VisitorInfoDto;
import com.lannenix.yesssbadgereader.app.service.VisitorInformationService;
import com.lannenix.yesssbadgereader.app.view.LoginActivity;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** Visitor sign-up in three steps, from the sign-in screen's sign-up dialog. */
@RunWith(RobolectricTestRunner.class)
public class VisitorSignUpTest {

    private static final String PASSWORD = "Visit0r!pw";

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.resetDatabase();
    }

    /** Taps "Sign up" on the sign-in screen and answers the dialog with the button. */
    static <T extends Activity> T openSignUp(int button, Class<T> screen) {
        // Each call uses a fresh sign-in screen; the dialog button chosen decides which sign-up
        // screen starts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnSignUp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the button's queued work so the start of the next activity is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Fails here if the button led to a different screen than the caller asked for.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void visitorSignsUpInThreeStepsAndThenSignsIn() {
        SignUpActivity step1 = openSignUp(AlertDialog.BUTTON_POSITIVE, SignUpActivity.class);
        TestSupport.pick(step1, R.id.etTitle, "Dr");
        TestSupport.type(step1, R.id.etName, "Vera");
        TestSupport.type(step1, R.id.etLastName, "Visitor");
        TestSupport.type(step1, R.id.etEmail, "vera@example.com");
        TestSupport.type(step1, R.id.etMobile, "07700900001");
        TestSupport.type(step1, R.id.etAddress, "1 High Street");
        TestSupport.type(step1, R.id.etCity, "Leeds");
        TestSupport.type(step1, R.id.etCountry, "UK");
        TestSupport.type(step1, R.id.etPostcode, "LS1 1AA");
        step1.findViewById(R.id.btnNext).performClick();

        // The intent is kept because receiveResult later needs the intent that the result answers.
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        SignUpActivityStep2 step2 = Robolectric.buildActivity(SignUpActivityStep2.class, toStep2).setup().get();
        TestSupport.type(step2, R.id.etCompany, "Sparks Ltd");
        TestSupport.pick(step2, R.id.etYesssBranch, "Manchester");
        TestSupport.pick(step2, R.id.etJobRole, "Other");
        // Choosing "Other" as job role reveals the free-text field that is filled next.
        assertEquals(View.VISIBLE, step2.findViewById(R.id.ilJobRoleOther).getVisibility());
        TestSupport.type(step2, R.id.etJobRoleOther, "Estimator");
        TestSupport.pick(step2, R.id.etCompanyTradeType, "Other");
        TestSupport.type(step2, R.id.etOtherCompanyTradeType, "Consultant");
        TestSupport.pick(step2, R.id.etAgeGroup, "26-35");
        TestSupport.pick(step2, R.id.etMainActivity, "Industrial Maintenance");
        // Two labels make a multi-choice pick, later shown joined with ", ".
        TestSupport.pick(step2, R.id.etMainActivityDetail, "Plant Maintenance", "Building Services");
        TestSupport.pick(step2, R.id.etNumberOfEmployees, "6-20");

        // Back to step 1: what was typed there stays, and step 2's input comes back with the DTO.
        step2.onBackPressed();
        // Activities built separately get no results by themselves, so step 2's result code and
        // intent are handed to step 1 by hand.
        shadowOf(step1).receiveResult(toStep2, shadowOf(step2).getResultCode(), shadowOf(step2).getResultIntent());
        assertEquals("Vera", text(step1, R.id.etName));
        assertEquals("Dr", text(step1, R.id.etTitle));
        // The second start of step 2 carries the DTO that came back, so its fields arrive
        // refilled.
        step1.findViewById(R.id.btnNext).performClick();
        toStep2 = shadowOf(step1).getNextStartedActivity();
        step2 = Robolectric.buildActivity(SignUpActivityStep2.class, toStep2).setup().get();
        assertEquals("Sparks Ltd", text(step2, R.id.etCompany));
        assertEquals("Plant Maintenance, Building Services", text(step2, R.id.etMainActivityDetail));
        assertEquals("Estimator", text(step2, R.id.etJobRoleOther));
        step2.findViewById(R.id.btnNext).performClick();

        Intent toStep3 = shadowOf(step2).getNextStartedActivity();
        SignUpActivityStep3 step3 = Robolectric.buildActivity(SignUpActivityStep3.class, toStep3).setup().get();
        // A generated name keeps reruns from hitting user_exists.
        String userName = TestSupport.uniqueName("visitor");
        TestSupport.type(step3, R.id.etUserName, userName);
        TestSupport.type(step3, R.id.etPassword, PASSWORD);
        TestSupport.type(step3, R.id.etRetypePassword, PASSWORD);
        step3.findViewById(R.id.btnSignUp).performClick();
        // Sign-up is asynchronous; step 3 finishing marks success.
        TestSupport.waitFor(step3::isFinishing);
        assertEquals(step3.getString(R.string.sign_up_success), ShadowToast.getTextOfLatestToast());

        // Signed up: step 3's plain RESULT_OK closes step 2, whose RESULT_OK closes step 1.
        shadowOf(step2).receiveResult(toStep3, shadowOf(step3).getResultCode(), shadowOf(step3).getResultIntent());
        // Step 3's RESULT_OK makes step 2 finish, and step 2's result then closes step 1 in the
        // same way.
        assertTrue(step2.isFinishing());
        shadowOf(step1).receiveResult(toStep2, shadowOf(step2).getResultCode(), shadowOf(step2).getResultIntent());
        assertTrue(step1.isFinishing());

        MainActivity main = TestSupport.signIn(userName, PASSWORD);
        assertFalse(main.isFinishing());
        AtomicReference<VisitorInfoDto> info = new AtomicReference<>();
        // The callback answers asynchronously, so the result is handed out through an
        // AtomicReference and polled.
        new VisitorInformationService().get(new VisitorInformationService.VisitorInformationServiceCallBack() {
            public void onSuccess(VisitorInfoDto result) { info.set(result); }
            public void onError() { }
            public void onHurdle(String message) { }
        });
        TestSupport.waitFor(() -> info.get() != null);
        assertEquals("Vera", info.get().Name);
        assertEquals("Dr", info.get().Title);
        assertEquals("Manchester", info.get().Branch);
        assertEquals("Estimator", info.get().OtherRole);
        assertEquals("Consultant", info.get().OtherCompanyTradeType);
        // Labels picked on the screens are stored as ids; these expected ids are the ones the
        // seeded lookup data gives the chosen entries.
        assertEquals(Arrays.asList(4, 5), info.get().MainActivityDetailId);
        assertEquals(2, info.get().EmployeeSizeId);
        assertEquals(4, info.get().TitleId);
        assertEquals(4, info.get().RoleId);
        assertEquals(4, info.get().CompanyTradeTypeId);
        assertEquals(2, info.get().AgeGroupId);
        assertEquals(2, info.get().MainActivityId);
        assertEquals("LS1 1AA", info.get().Postcode);
    }

    @Test
    public void takenUserNameShowsUserExists() {
        // A DTO with only a name is enough for step 3 to send its request, which the backend
        // refuses because "admin" is seeded.
        SignUpVisitorDto dto = new SignUpVisitorDto();
        dto.Name = "Taken";
        Intent intent = new Intent().putExtra(SignUpActivityStep3.DTO, Parcels.wrap(dto));
        SignUpActivityStep3 step3 = Robolectric.buildActivity(SignUpActivityStep3.class, intent).setup().get();
        TestSupport.type(step3, R.id.etUserName, "admin");
        TestSupport.type(step3, R.id.etPassword, PASSWORD);
        TestSupport.type(step3, R.id.etRetypePassword, PASSWORD);
        step3.findViewById(R.id.btnSignUp).performClick();
        // The refusal arrives asynchronously; the screen stays open with its button enabled.
        TestSupport.waitFor(() -> step3.getString(R.string.user_exists).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step3.isFinishing());
        assertTrue(step3.findViewById(R.id.btnSignUp).isEnabled());
    }

    @Test
    public void missingFieldsShowPleaseEnterValidInformation() {
        // Read from the application, since the message is needed before any screen exists.
        String message = RuntimeEnvironment.getApplication().getString(R.string.please_enter_valid_information);

        SignUpActivity step1 = openSignUp(AlertDialog.BUTTON_POSITIVE, SignUpActivity.class);
        TestSupport.type(step1, R.id.etName, "Vera");
        // Only the name is filled, so step 1 refuses to go on.
        step1.findViewById(R.id.btnNext).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // No next activity was started.
        assertEquals(null, shadowOf(step1).getNextStartedActivity());

        // An empty DTO with only the company typed is enough to make step 2 refuse.
        Intent intent = new Intent().putExtra(SignUpActivityStep2.DTO, Parcels.wrap(new SignUpVisitorDto()));
        SignUpActivityStep2 step2 = Robolectric.buildActivity(SignUpActivityStep2.class, intent).setup().get();
        TestSupport.type(step2, R.id.etCompany, "Sparks Ltd");
        // Step 1 showed the same text, so the toast is reset to make sure this check sees a new
        // one.
        ShadowToast.reset();
        step2.findViewById(R.id.btnNext).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(step2).getNextStartedActivity());

        intent = new Intent().putExtra(SignUpActivityStep3.DTO, Parcels.wrap(new SignUpVisitorDto()));
        SignUpActivityStep3 step3 = Robolectric.buildActivity(SignUpActivityStep3.class, intent).setup().get();
        // Only a user name is given, with both password fields left empty.
        TestSupport.type(step3, R.id.etUserName, "someone");
        ShadowToast.reset();
        step3.findViewById(R.id.btnSignUp).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}

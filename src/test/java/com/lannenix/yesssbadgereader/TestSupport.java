package com.lannenix.yesssbadgereader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.lannenix.yesssbadgereader.app.database.DatabaseHelper;
import com.lannenix.yesssbadgereader.app.database.DatabaseManager;
import com.lannenix.yesssbadgereader.app.dto.LookupDto;
import com.lannenix.yesssbadgereader.app.dto.RegisterPressDto;
import com.lannenix.yesssbadgereader.app.service.RegisterPressService;
import com.lannenix.yesssbadgereader.app.view.LoginActivity;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.StandInBackend;

/** Shared set-up for the tests. */
public final class TestSupport {

    private static final String SERVER = "yesss.backend.server";

    private TestSupport() {
    }

    /**
     * Starts the stand-in backend once for the whole run and points the app at it through the
     * yesss.backend setting, before UrlUtil is first read. Its admin is admin / admin123.
     */
    public static void backend() {
        if (System.getProperty("yesss.backend") != null) {
            return;
        }
        try {
            StandInBackend server = StandInBackend.start(0, "admin", "admin123");
            // Each Robolectric sandbox loads the classes anew: the server is reached by reflection.
            System.getProperties().put(SERVER, server);
            System.setProperty("yesss.backend", server.baseUrl());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The mails and prints the stand-in has sent, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> outbox() {
        return (List<String>) callServer("outbox");
    }

    /** Makes the stand-in refuse every access token issued so far with 401. */
    public static void expireAccessTokens() {
        callServer("expireAccessTokens");
    }

    private static Object callServer(String method) {
        Object server = System.getProperties().get(SERVER);
        try {
            return server.getClass().getMethod(method).invoke(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: OkHttp answers on its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app initialises DatabaseManager once per process; each test gets its own application,
     * so the manager is pointed at this test's database.
     */
    public static void freshDatabase() {
        resetDatabase();
        DatabaseManager.initializeInstance(new DatabaseHelper(RuntimeEnvironment.getApplication()));
    }

    /** Forgets the database manager, so that the next LoginActivity initialises it anew. */
    public static void resetDatabase() {
        try {
            Field instance = DatabaseManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app's sign-in screen on a fresh database, signs in as a user does and returns
     * the main screen that it opens, with the dashboard loaded.
     */
    public static MainActivity signIn(String user, String password) {
        backend();
        resetDatabase();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnSignIn).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Answers the lookup the caller just started: opens LookupSelectorActivity with the caller's
     * intent, taps the row at position once the list has loaded and hands its result back.
     */
    public static void pickLookup(android.app.Activity caller, int position) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity lookup = Robolectric.buildActivity(
                com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity.class, request.intent).setup().get();
        android.widget.ListView list = lookup.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.isEnabled());
        list.performItemClick(null, position, 0);
        shadowOf(caller).receiveResult(request.intent, shadowOf(lookup).getResultCode(), shadowOf(lookup).getResultIntent());
    }

    /**
     * Requests exhibitor access as a user does: the sign-in screen's sign-up button, "exhibitor",
     * then the filled form (title Mr, role Sales Representative).
     */
    public static void requestSupplierAccess(String userName, String firstName, String lastName, String company) {
        backend();
        resetDatabase();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnSignUp).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        android.app.Activity form = Robolectric.buildActivity(
                com.lannenix.yesssbadgereader.app.view.signUp.SupplierSignUpActivity.class, next).setup().get();
        form.findViewById(R.id.etTitle).performClick();
        pickLookup(form, 0);
        form.findViewById(R.id.etRole).performClick();
        pickLookup(form, 0);
        String[][] fields = {{"etLastName", lastName}, {"etFirstName", firstName}, {"etCompany", company},
                {"etArea", "North"}, {"etEmail", userName + "@example.com"}, {"etTelephone", "0113 496 0000"},
                {"etMobile", "07700 900000"}, {"etUsername", userName}};
        for (String[] f : fields) {
            ((EditText) form.findViewById(form.getResources().getIdentifier(f[0], "id", form.getPackageName()))).setText(f[1]);
        }
        form.findViewById(R.id.btnRequestAccess).performClick();
        waitFor(form::isFinishing);
    }

    /** The password the stand-in last mailed for the user name (accepted requests, created users). */
    public static String mailedPassword(String userName) {
        List<String> mails = outbox();
        for (int i = mails.size() - 1; i >= 0; i--) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("User name: " + java.util.regex.Pattern.quote(userName) + "\\n(?:New )?[Pp]assword: (\\S+)")
                    .matcher(mails.get(i));
            if (m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no password mailed for " + userName);
    }

    /** Creates a visitor account through the app's SignUpService (password "secret1"). */
    public static void signUpVisitor(String userName, String firstName, String lastName, String company) {
        backend();
        com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto dto = new com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto();
        dto.UserName = userName;
        dto.Password = "secret1";
        dto.Name = firstName;
        dto.LastName = lastName;
        dto.Company = company;
        dto.Email = userName + "@example.com";
        dto.Telephone = "0113 496 0001";
        dto.Address = "1 Main Street";
        dto.City = "Leeds";
        dto.Country = "UK";
        dto.Postcode = "LS1 1AA";
        boolean[] done = new boolean[2];
        new com.lannenix.yesssbadgereader.app.service.SignUpService().post(dto,
                new com.lannenix.yesssbadgereader.app.service.SignUpService.SignUpServiceCallBack() {
                    public void onHurdle(String message) { done[0] = true; }
                    public void onError() { done[0] = true; }
                    public void onSuccess() { done[1] = true; done[0] = true; }
                });
        waitFor(() -> done[0]);
        if (!done[1]) {
            throw new AssertionError("sign-up of " + userName + " failed");
        }
    }

    /** The signed-in user's barcode, as the dashboard's user info reads it. */
    public static String myBarcode() {
        String[] barcode = new String[1];
        new com.lannenix.yesssbadgereader.app.service.UserInfoService().get(
                new com.lannenix.yesssbadgereader.app.service.UserInfoService.UserInfoServiceCallBack() {
                    public void onSuccess(com.lannenix.yesssbadgereader.app.model.UserInfo info) { barcode[0] = info.Barcode; }
                    public void onError() { barcode[0] = ""; }
                });
        waitFor(() -> barcode[0] != null);
        return barcode[0];
    }

    /**
     * Picks lookup values as a user does: taps the field, lets LookupSelectorActivity load, taps
     * the entries with these descriptions (several = multi-choice, closed with "complete") and
     * hands the selector's result back to the caller. Returns the selector.
     */
    public static LookupSelectorActivity pick(Activity caller, int fieldId, String... descriptions) {
        caller.findViewById(fieldId).performClick();
        Intent request = shadowOf(caller).getNextStartedActivity();
        LookupSelectorActivity lookup = Robolectric.buildActivity(LookupSelectorActivity.class, request).setup().get();
        ListView list = lookup.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.isEnabled());
        for (String description : descriptions) {
            int position = position(list, description);
            list.performItemClick(null, position, list.getAdapter().getItemId(position));
        }
        if (request.hasExtra(LookupSelectorActivity.MULTI_CHOICE)) {
            lookup.onOptionsItemSelected(new RoboMenuItem(R.id.complete));
        }
        shadowOf(caller).receiveResult(request, shadowOf(lookup).getResultCode(), shadowOf(lookup).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return lookup;
    }

    /** The row of the list that shows this lookup description. */
    public static int position(ListView list, String description) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (description.equals(item instanceof LookupDto ? ((LookupDto) item).Description : item)) {
                return i;
            }
        }
        throw new AssertionError("no lookup entry " + description);
    }

    /** Types the text into the field of the activity. */
    public static void type(Activity activity, int fieldId, String text) {
        ((EditText) activity.findViewById(fieldId)).setText(text);
    }

    /** A user name no other test uses. */
    public static String uniqueName(String prefix) {
        return prefix + System.nanoTime();
    }

    /** Creates a press account through the app's RegisterPressService. */
    public static void createPress(String userName, String email, String password) {
        backend();
        RegisterPressDto dto = new RegisterPressDto();
        dto.TitleId = 1;
        dto.FirstName = "Pat";
        dto.LastName = "Press";
        dto.Company = "Trade Weekly";
        dto.Email = email;
        dto.UserName = userName;
        dto.Password = password;
        AtomicReference<String> outcome = new AtomicReference<>();
        new RegisterPressService().post(dto, new RegisterPressService.RegisterPressServiceCallBack() {
            public void onSuccess() { outcome.set("created"); }
            public void userNameExists() { outcome.set("UserExists"); }
            public void onError() { outcome.set("error"); }
        });
        waitFor(() -> outcome.get() != null);
        if (!outcome.get().equals("created")) {
            throw new AssertionError(outcome.get());
        }
    }
}

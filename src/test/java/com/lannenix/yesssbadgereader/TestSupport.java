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

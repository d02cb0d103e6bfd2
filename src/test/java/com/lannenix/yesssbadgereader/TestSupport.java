package com.lannenix.yesssbadgereader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lannenix.yesssbadgereader.app.database.DatabaseHelper;
import com.lannenix.yesssbadgereader.app.database.DatabaseManager;
import com.lannenix.yesssbadgereader.app.view.LoginActivity;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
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

    // ---- accounts and events made through the app's own services (events tests) ----

    /** Waits for a service callback: the service calls done.accept(outcome), "ok" for success. */
    public static String await(java.util.function.Consumer<java.util.function.Consumer<String>> service) {
        java.util.concurrent.atomic.AtomicReference<String> outcome = new java.util.concurrent.atomic.AtomicReference<>();
        service.accept(outcome::set);
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    /** Signs in through LoginService only (no screens), on a fresh database: for setting up state. */
    public static void signInQuietly(String user, String password) {
        backend();
        freshDatabase();
        String result = await(done -> new com.lannenix.yesssbadgereader.app.service.LoginService().post(user, password,
                new com.lannenix.yesssbadgereader.app.service.LoginService.LoginServiceCallBack() {
                    public void onSuccess() {
                        done.accept("ok");
                    }

                    public void onFailure() {
                        done.accept("failure");
                    }
                }));
        if (!result.equals("ok")) throw new AssertionError("sign-in of " + user + ": " + result);
    }

    /**
     * Creates an event through CreateEventService as the signed-in (yesss) admin, from today +
     * startDays to today + endDays (negative = in the past), with a small image.
     */
    public static void createEvent(String name, int startDays, int endDays) {
        com.lannenix.yesssbadgereader.app.dto.CreateEventDto dto = new com.lannenix.yesssbadgereader.app.dto.CreateEventDto();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, startDays);
        dto.StartDate = c.getTime();
        c.add(java.util.Calendar.DATE, endDays - startDays);
        dto.EndDate = c.getTime();
        dto.Name = name;
        dto.EventTypeId = 1;
        dto.ShortDescription = "Short " + name;
        dto.LongDescription = "Long " + name;
        dto.Address = "1 High St";
        dto.Additional = "Hall B";
        dto.City = "Leeds";
        dto.County = "Yorkshire";
        dto.Country = "UK";
        dto.Postcode = "LS1 4AP";
        dto.ContactEmail = "events@example.com";
        dto.ContactTelephone = "0113 000000";
        android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        image.eraseColor(android.graphics.Color.RED);
        dto.Image = com.lannenix.yesssbadgereader.app.helpers.BitmapHelper.toString(image);
        String result = await(done -> new com.lannenix.yesssbadgereader.app.service.CreateEventService().post(dto,
                new com.lannenix.yesssbadgereader.app.service.CreateEventService.CreateEventServiceCallBack() {
                    public void onSuccess() {
                        done.accept("ok");
                    }

                    public void onError() {
                        done.accept("error");
                    }
                }));
        if (!result.equals("ok")) throw new AssertionError("event " + name + ": " + result);
    }

    /** The password the stand-in mailed last for this user name. */
    public static String mailedPassword(String userName) {
        List<String> mails = outbox();
        for (int i = mails.size() - 1; i >= 0; i--) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("User name: " + java.util.regex.Pattern.quote(userName)
                    + "\\n(?:New p|P)assword: (\\S+)").matcher(mails.get(i));
            if (m.find()) return m.group(1);
        }
        throw new AssertionError("no password mailed to " + userName);
    }

    /** A visitor account through SignUpService; returns its password. */
    public static String newVisitor(String userName) {
        backend();
        com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto dto = new com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto();
        dto.UserName = userName;
        dto.Password = "Visitor1!";
        dto.Name = "Vera";
        dto.LastName = "Visitor";
        dto.Email = userName + "@example.com";
        dto.Company = "Visiting Ltd";
        dto.Branch = "Leeds";
        String result = await(done -> new com.lannenix.yesssbadgereader.app.service.SignUpService().post(dto,
                new com.lannenix.yesssbadgereader.app.service.SignUpService.SignUpServiceCallBack() {
                    public void onHurdle(String message) {
                        done.accept(message);
                    }

                    public void onError() {
                        done.accept("error");
                    }

                    public void onSuccess() {
                        done.accept("ok");
                    }
                }));
        if (!result.equals("ok")) throw new AssertionError("visitor " + userName + ": " + result);
        return dto.Password;
    }

    /**
     * An exhibitor: access requested through SupplierSignUpService and accepted by admin through
     * AcceptSupplierRequestService; returns the mailed password.
     */
    public static String newSupplier(String userName) {
        backend();
        com.lannenix.yesssbadgereader.app.dto.SupplierRequestAccessDto dto = new com.lannenix.yesssbadgereader.app.dto.SupplierRequestAccessDto();
        dto.UserName = userName;
        dto.FirstName = "Sam";
        dto.LastName = "Supplier";
        dto.Company = "Supplies Ltd";
        dto.Email = userName + "@example.com";
        dto.OtherRole = "";
        String result = await(done -> new com.lannenix.yesssbadgereader.app.service.SupplierSignUpService().post(dto,
                new com.lannenix.yesssbadgereader.app.service.SupplierSignUpService.SupplierSignUpServiceCallBack() {
                    public void onHurdle(String message) {
                        done.accept(message);
                    }

                    public void onError() {
                        done.accept("error");
                    }

                    public void onSuccess() {
                        done.accept("ok");
                    }
                }));
        if (!result.equals("ok")) throw new AssertionError("supplier request " + userName + ": " + result);
        signInQuietly("admin", "admin123");
        java.util.concurrent.atomic.AtomicInteger id = new java.util.concurrent.atomic.AtomicInteger();
        await(done -> new com.lannenix.yesssbadgereader.app.service.SupplierRequestsService().get(
                new com.lannenix.yesssbadgereader.app.service.SupplierRequestsService.SupplierRequestServiceCallBack() {
                    public void onError() {
                        done.accept("error");
                    }

                    public void onSuccess(java.util.ArrayList<com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest> requests) {
                        for (com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest r : requests)
                            if (r.UserName.equals(userName)) id.set(r.Id);
                        done.accept("ok");
                    }
                }));
        result = await(done -> new com.lannenix.yesssbadgereader.app.service.AcceptSupplierRequestService().put(id.get(),
                new com.lannenix.yesssbadgereader.app.service.AcceptSupplierRequestService.AcceptSupplierRequestServiceCallBack() {
                    public void onSuccess() {
                        done.accept("ok");
                    }

                    public void onHurdle(String message) {
                        done.accept(message);
                    }

                    public void onError() {
                        done.accept("error");
                    }
                }));
        if (!result.equals("ok")) throw new AssertionError("accepting " + userName + ": " + result);
        return mailedPassword(userName);
    }

    /** A yesss admin user made by admin through CreateYesssAdminUserService; returns the mailed password. */
    public static String newYesssAdmin(String userName) {
        signInQuietly("admin", "admin123");
        com.lannenix.yesssbadgereader.app.dto.CreateYesssUserDto dto = new com.lannenix.yesssbadgereader.app.dto.CreateYesssUserDto();
        dto.UserName = userName;
        dto.Email = userName + "@example.com";
        dto.Name = "Yan";
        dto.LastName = "Admin";
        String result = await(done -> new com.lannenix.yesssbadgereader.app.service.CreateYesssAdminUserService().post(dto,
                new com.lannenix.yesssbadgereader.app.service.CreateYesssAdminUserService.CreateYesssAdminUserServiceCallBack() {
                    public void onSuccess() {
                        done.accept("ok");
                    }

                    public void onError() {
                        done.accept("error");
                    }

                    public void onHurdle(String errorCode) {
                        done.accept(errorCode);
                    }
                }));
        if (!result.equals("ok")) throw new AssertionError("yesss admin " + userName + ": " + result);
        return mailedPassword(userName);
    }

    /**
     * Taps a view as a user does, after the main looper has run what is due: ButterKnife's click
     * debouncing re-enables clicks through a main-looper post. Its flag is static, so a test that
     * ended between a tap and that post (the looper is cleared between tests) would leave every
     * later tap ignored: it is set back first, as in a fresh process.
     */
    public static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** As signIn, but returns the main screen's controller, to take it through pause and resume. */
    public static org.robolectric.android.controller.ActivityController<MainActivity> signInController(String user, String password) {
        backend();
        resetDatabase();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        click(login.findViewById(R.id.btnSignIn));
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** The event feedback the stand-in has stored, each as its JSON text (read from its state). */
    public static List<String> storedEventFeedback() {
        Object server = System.getProperties().get(SERVER);
        try {
            Field store = server.getClass().getDeclaredField("store");
            store.setAccessible(true);
            Object state = store.get(server);
            Field feedback = state.getClass().getDeclaredField("eventFeedback");
            feedback.setAccessible(true);
            List<String> out = new java.util.ArrayList<>();
            // Read after the app has had the stand-in's answer, so the list is no longer written.
            for (Object o : (List<?>) feedback.get(state)) out.add(String.valueOf(o));
            return out;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

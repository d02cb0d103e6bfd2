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

    // ---- accounts of each role, made through the app's own services (issue 6) ----

    private static final java.util.concurrent.atomic.AtomicInteger COUNT = new java.util.concurrent.atomic.AtomicInteger();

    /** A user name no other test of the run has used. */
    public static String uniqueName(String prefix) {
        return prefix + (System.nanoTime() % 100000000L) + COUNT.incrementAndGet();
    }

    /** Signs in through LoginService alone (no screens), e.g. as the admin before creating accounts. */
    public static void signInQuietly(String user, String password) {
        backend();
        java.util.concurrent.atomic.AtomicReference<Boolean> ok = new java.util.concurrent.atomic.AtomicReference<>();
        new com.lannenix.yesssbadgereader.app.service.LoginService().post(user, password,
                new com.lannenix.yesssbadgereader.app.service.LoginService.LoginServiceCallBack() {
                    public void onSuccess() { ok.set(true); }
                    public void onFailure() { ok.set(false); }
                });
        waitFor(() -> ok.get() != null);
        if (!ok.get()) throw new AssertionError("sign-in failed for " + user);
    }

    /** A visitor account through SignUpService. */
    public static void createVisitor(String userName, String password) {
        backend();
        com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto dto = new com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto();
        dto.UserName = userName;
        dto.Password = password;
        dto.Name = "Vera";
        dto.LastName = "Visitor";
        dto.Email = userName + "@example.org";
        dto.Company = "Visit Ltd";
        dto.TitleId = 1;
        dto.RoleId = 2;
        dto.BranchId = 1;
        dto.AgeGroupId = 1;
        dto.EmployeeSizeId = 1;
        dto.MainActivityId = 1;
        dto.MainAcitivityDetailId.add(1);
        dto.CompanyTradeTypeId = 1;
        dto.Address = "1 High Street";
        dto.City = "Leeds";
        dto.Country = "UK";
        dto.Postcode = "LS1 1AA";
        dto.Mobile = "07700";
        java.util.concurrent.atomic.AtomicReference<String> out = new java.util.concurrent.atomic.AtomicReference<>();
        new com.lannenix.yesssbadgereader.app.service.SignUpService().post(dto,
                new com.lannenix.yesssbadgereader.app.service.SignUpService.SignUpServiceCallBack() {
                    public void onHurdle(String message) { out.set(message); }
                    public void onError() { out.set("error"); }
                    public void onSuccess() { out.set("ok"); }
                });
        waitFor(() -> out.get() != null);
        if (!out.get().equals("ok")) throw new AssertionError("visitor sign-up: " + out.get());
    }

    /** A press account through RegisterPressService. */
    public static void createPress(String userName, String password) {
        backend();
        com.lannenix.yesssbadgereader.app.dto.RegisterPressDto dto = new com.lannenix.yesssbadgereader.app.dto.RegisterPressDto();
        dto.UserName = userName;
        dto.Password = password;
        dto.FirstName = "Pia";
        dto.LastName = "Press";
        dto.Email = userName + "@example.org";
        dto.Company = "Daily News";
        dto.TitleId = 1;
        java.util.concurrent.atomic.AtomicReference<String> out = new java.util.concurrent.atomic.AtomicReference<>();
        new com.lannenix.yesssbadgereader.app.service.RegisterPressService().post(dto,
                new com.lannenix.yesssbadgereader.app.service.RegisterPressService.RegisterPressServiceCallBack() {
                    public void onSuccess() { out.set("ok"); }
                    public void userNameExists() { out.set("exists"); }
                    public void onError() { out.set("error"); }
                });
        waitFor(() -> out.get() != null);
        if (!out.get().equals("ok")) throw new AssertionError("press sign-up: " + out.get());
    }

    /** An exhibitor: SupplierSignUpService, then accepted by the admin; returns the mailed password. */
    public static String createSupplier(String userName) {
        backend();
        com.lannenix.yesssbadgereader.app.dto.SupplierRequestAccessDto dto = new com.lannenix.yesssbadgereader.app.dto.SupplierRequestAccessDto();
        dto.UserName = userName;
        dto.FirstName = "Sam";
        dto.LastName = "Supplier";
        dto.Email = userName + "@example.org";
        dto.Company = "Supplies Ltd";
        dto.Area = "North";
        dto.Telephone = "0101";
        dto.Mobile = "0606";
        dto.TitleId = 1;
        dto.RoleId = 1;
        java.util.concurrent.atomic.AtomicReference<String> out = new java.util.concurrent.atomic.AtomicReference<>();
        new com.lannenix.yesssbadgereader.app.service.SupplierSignUpService().post(dto,
                new com.lannenix.yesssbadgereader.app.service.SupplierSignUpService.SupplierSignUpServiceCallBack() {
                    public void onHurdle(String message) { out.set(message); }
                    public void onError() { out.set("error"); }
                    public void onSuccess() { out.set("ok"); }
                });
        waitFor(() -> out.get() != null);
        if (!out.get().equals("ok")) throw new AssertionError("supplier request: " + out.get());
        signInQuietly("admin", "admin123");
        java.util.concurrent.atomic.AtomicReference<Integer> id = new java.util.concurrent.atomic.AtomicReference<>();
        new com.lannenix.yesssbadgereader.app.service.SupplierRequestsService().get(
                new com.lannenix.yesssbadgereader.app.service.SupplierRequestsService.SupplierRequestServiceCallBack() {
                    public void onError() { id.set(-1); }
                    public void onSuccess(java.util.ArrayList<com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest> requests) {
                        int found = -1;
                        for (com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest r : requests) {
                            if (r.UserName.equals(userName)) found = r.Id;
                        }
                        id.set(found);
                    }
                });
        waitFor(() -> id.get() != null);
        out.set(null);
        new com.lannenix.yesssbadgereader.app.service.AcceptSupplierRequestService().put(id.get(),
                new com.lannenix.yesssbadgereader.app.service.AcceptSupplierRequestService.AcceptSupplierRequestServiceCallBack() {
                    public void onSuccess() { out.set("ok"); }
                    public void onHurdle(String message) { out.set(message); }
                    public void onError() { out.set("error"); }
                });
        waitFor(() -> out.get() != null);
        if (!out.get().equals("ok")) throw new AssertionError("accept supplier: " + out.get());
        return mailedPassword(userName);
    }

    /** A yesss user (or yesss admin user) made by the stand-in's admin; returns the mailed password. */
    public static String createYesssUser(String userName, boolean admin) {
        signInQuietly("admin", "admin123");
        com.lannenix.yesssbadgereader.app.dto.CreateYesssUserDto dto = new com.lannenix.yesssbadgereader.app.dto.CreateYesssUserDto();
        dto.UserName = userName;
        dto.Name = "Yann";
        dto.LastName = "Yesss";
        dto.Email = userName + "@example.org";
        dto.JobRole = "Sales";
        dto.YesssBranch = "Leeds";
        java.util.concurrent.atomic.AtomicReference<String> out = new java.util.concurrent.atomic.AtomicReference<>();
        if (admin) {
            new com.lannenix.yesssbadgereader.app.service.CreateYesssAdminUserService().post(dto,
                    new com.lannenix.yesssbadgereader.app.service.CreateYesssAdminUserService.CreateYesssAdminUserServiceCallBack() {
                        public void onSuccess() { out.set("ok"); }
                        public void onError() { out.set("error"); }
                        public void onHurdle(String code) { out.set(code); }
                    });
        } else {
            new com.lannenix.yesssbadgereader.app.service.CreateYesssUserService().post(dto,
                    new com.lannenix.yesssbadgereader.app.service.CreateYesssUserService.CreateYesssUserServiceCallBack() {
                        public void onSuccess() { out.set("ok"); }
                        public void onError() { out.set("error"); }
                        public void onHurdle(String code) { out.set(code); }
                    });
        }
        waitFor(() -> out.get() != null);
        if (!out.get().equals("ok")) throw new AssertionError("create yesss user: " + out.get());
        return mailedPassword(userName);
    }

    /** The password the stand-in mailed with "User name: NAME" (the latest such mail). */
    public static String mailedPassword(String userName) {
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(
                "User name: " + java.util.regex.Pattern.quote(userName) + "\\n(?:New p|P)assword: (\\S+)");
        String found = null;
        for (String mail : outbox()) {
            java.util.regex.Matcher m = p.matcher(mail);
            if (m.find()) found = m.group(1);
        }
        if (found == null) throw new AssertionError("no password mailed for " + userName);
        return found;
    }

    /**
     * Answers the lookup the caller just started for a result: runs LookupSelectorActivity with that
     * request, taps the entry with the description as a user does, and hands its result back.
     */
    public static void pickLookup(android.app.Activity caller, String description) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        if (request == null) throw new AssertionError("no lookup was started");
        com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity lookup =
                Robolectric.buildActivity(com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity.class, request.intent).setup().get();
        android.widget.ListView list = lookup.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.isEnabled());
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.lannenix.yesssbadgereader.app.dto.LookupDto) item = ((com.lannenix.yesssbadgereader.app.dto.LookupDto) item).Description;
            if (description.equals(String.valueOf(item))) position = i;
        }
        if (position < 0) throw new AssertionError("no lookup entry " + description);
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        if (list.getChoiceMode() == android.widget.ListView.CHOICE_MODE_MULTIPLE) {
            lookup.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.complete));
        }
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(caller).receiveResult(request.intent, shadowOf(lookup).getResultCode(), shadowOf(lookup).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app feedback the stand-in has stored (JSON text), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> feedback() {
        return (List<String>) callServer("feedback");
    }
}

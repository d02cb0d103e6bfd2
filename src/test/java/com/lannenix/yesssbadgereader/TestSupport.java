package com.lannenix.yesssbadgereader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Activity;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.lannenix.yesssbadgereader.app.dto.CreateEventDto;
import com.lannenix.yesssbadgereader.app.dto.EventRegisterDto;
import com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto;
import com.lannenix.yesssbadgereader.app.dto.SupplierRequestAccessDto;
import com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.model.UserInfo;
import com.lannenix.yesssbadgereader.app.service.CreateEventService;
import com.lannenix.yesssbadgereader.app.service.EventsServices;
import com.lannenix.yesssbadgereader.app.service.RegisterToEventService;
import com.lannenix.yesssbadgereader.app.service.SignUpService;
import com.lannenix.yesssbadgereader.app.service.SupplierRequestsService;
import com.lannenix.yesssbadgereader.app.service.SupplierSignUpService;
import com.lannenix.yesssbadgereader.app.service.AcceptSupplierRequestService;
import com.lannenix.yesssbadgereader.app.service.UserInfoService;
import com.lannenix.yesssbadgereader.app.view.events.EventInfoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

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
        enableButterKnifeClicks();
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

    /** Creates an event that runs from now for two days, through the app's CreateEventService (sign in an admin first). */
    public static void createEvent(String name) {
        CreateEventDto dto = new CreateEventDto();
        dto.Name = name;
        dto.EventTypeId = 1;
        dto.ShortDescription = "Short " + name;
        dto.LongDescription = "Long " + name;
        dto.Image = "";
        dto.EndDate = new Date(dto.StartDate.getTime() + 2L * 24 * 3600 * 1000);
        dto.Address = "1 High Street";
        dto.City = "Leeds";
        dto.Country = "UK";
        dto.Postcode = "LS1 1AA";
        AtomicReference<Boolean> done = new AtomicReference<>();
        new CreateEventService().post(dto, new CreateEventService.CreateEventServiceCallBack() {
            public void onSuccess() { done.set(true); }
            public void onError() { done.set(false); }
        });
        waitFor(() -> done.get() != null);
        if (!done.get()) throw new AssertionError("event not created");
    }

    /** Signs up a visitor account through the app's SignUpService; returns the user name (password Visitor1!). */
    public static String newVisitor(String first, String last, String company) {
        backend();
        SignUpVisitorDto dto = new SignUpVisitorDto();
        dto.UserName = "visitor" + System.nanoTime();
        dto.Password = "Visitor1!";
        dto.Name = first;
        dto.LastName = last;
        dto.Company = company;
        dto.Email = dto.UserName + "@example.com";
        AtomicReference<String> done = new AtomicReference<>();
        new SignUpService().post(dto, new SignUpService.SignUpServiceCallBack() {
            public void onSuccess() { done.set("ok"); }
            public void onHurdle(String code) { done.set(code); }
            public void onError() { done.set("error"); }
        });
        waitFor(() -> done.get() != null);
        if (!"ok".equals(done.get())) throw new AssertionError("visitor not created: " + done.get());
        return dto.UserName;
    }

    /** The signed-in user's badge barcode, read through the app's UserInfoService. */
    public static String myBarcode() {
        AtomicReference<UserInfo> info = new AtomicReference<>();
        new UserInfoService().get(new UserInfoService.UserInfoServiceCallBack() {
            public void onSuccess(UserInfo result) { info.set(result); }
            public void onError() { info.set(new UserInfo()); }
        });
        waitFor(() -> info.get() != null);
        return info.get().Barcode;
    }

    /** Registers the signed-in user to the named event through the app's RegisterToEventService. */
    public static void registerMyself(String eventName) {
        AtomicReference<List<Event>> events = new AtomicReference<>();
        new EventsServices(RuntimeEnvironment.getApplication()).get(new EventsServices.EventsServiceCallBack() {
            public void onSuccess(ArrayList<Event> list) { events.set(list); }
            public void onError() { events.set(new ArrayList<>()); }
        });
        waitFor(() -> events.get() != null);
        EventRegisterDto dto = new EventRegisterDto();
        for (Event e : events.get()) if (e.Name.equals(eventName)) dto.Id = e.Id;
        dto.DatesAttending = new ArrayList<>(Collections.singletonList(new Date()));
        dto.ExpectationId = new ArrayList<>(Collections.singletonList(1));
        dto.TransportId = new ArrayList<>(Collections.singletonList(1));
        AtomicReference<Boolean> done = new AtomicReference<>();
        new RegisterToEventService().post(dto, new RegisterToEventService.RegisterToEventServiceCallBack() {
            public void onSuccess() { done.set(true); }
            public void onError() { done.set(false); }
        });
        waitFor(() -> done.get() != null);
        if (!done.get()) throw new AssertionError("not registered");
    }

    /** A visitor account signed up and registered to the event; returns its barcode (leaves the visitor signed in). */
    public static String registeredVisitor(String eventName, String first, String last, String company) {
        String visitor = newVisitor(first, last, company);
        signIn(visitor, "Visitor1!");
        registerMyself(eventName);
        return myBarcode();
    }

    /** Opens the events tab of the main screen and taps the named event; returns its event screen. */
    public static EventInfoActivity openEvent(MainActivity main, String eventName) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.lvEvents);
        waitFor(() -> eventPosition(list, eventName) >= 0);
        int at = eventPosition(list, eventName);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(EventInfoActivity.class, next).setup().get();
    }

    private static int eventPosition(ListView list, String eventName) {
        if (list.getAdapter() == null || !list.isEnabled()) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Event) list.getAdapter().getItem(i)).Name.equals(eventName)) return i;
        return -1;
    }

    /** Picks an item of a screen's options menu as a user does, and returns the screen it starts (or null). */
    public static Intent pickMenu(Activity activity, int itemId) {
        assertTrue("menu item shown", shadowOf(activity).getOptionsMenu().findItem(itemId) != null);
        shadowOf(activity).clickMenuItem(itemId);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * An exhibitor account: requested through SupplierSignUpService, accepted by the admin through
     * AcceptSupplierRequestService; returns {user name, password} from the stand-in's mail (leaves the admin signed in).
     */
    public static String[] newExhibitor(String first, String last, String company) {
        backend();
        SupplierRequestAccessDto dto = new SupplierRequestAccessDto();
        dto.UserName = "exhibitor" + System.nanoTime();
        dto.FirstName = first;
        dto.LastName = last;
        dto.Company = company;
        dto.Email = dto.UserName + "@example.com";
        AtomicReference<String> done = new AtomicReference<>();
        new SupplierSignUpService().post(dto, new SupplierSignUpService.SupplierSignUpServiceCallBack() {
            public void onHurdle(String code) { done.set(code); }
            public void onError() { done.set("error"); }
            public void onSuccess() { done.set("ok"); }
        });
        waitFor(() -> done.get() != null);
        if (!"ok".equals(done.get())) throw new AssertionError("request not sent: " + done.get());
        signIn("admin", "admin123");
        AtomicReference<List<SupplierActiveRequest>> requests = new AtomicReference<>();
        new SupplierRequestsService().get(new SupplierRequestsService.SupplierRequestServiceCallBack() {
            public void onError() { requests.set(new ArrayList<>()); }
            public void onSuccess(ArrayList<SupplierActiveRequest> list) { requests.set(list); }
        });
        waitFor(() -> requests.get() != null);
        int id = 0;
        for (SupplierActiveRequest r : requests.get()) if (dto.UserName.equals(r.UserName)) id = r.Id;
        AtomicReference<String> accepted = new AtomicReference<>();
        new AcceptSupplierRequestService().put(id, new AcceptSupplierRequestService.AcceptSupplierRequestServiceCallBack() {
            public void onSuccess() { accepted.set("ok"); }
            public void onHurdle(String code) { accepted.set(code); }
            public void onError() { accepted.set("error"); }
        });
        waitFor(() -> accepted.get() != null);
        if (!"ok".equals(accepted.get())) throw new AssertionError("not accepted: " + accepted.get());
        List<String> mails = outbox();
        String mail = mails.get(mails.size() - 1);
        return new String[]{dto.UserName, mail.substring(mail.indexOf("Password: ") + 10).trim()};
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
        enableButterKnifeClicks();
        view.performClick();
    }

    /**
     * ButterKnife ignores clicks until the main looper runs the reset that the last click posted;
     * Robolectric drops that post at the end of a test, so each test starts with clicks enabled.
     */
    private static void enableButterKnifeClicks() {
        try {
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    // ---- accounts of each role, made through the app's own services (issue 6) ----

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

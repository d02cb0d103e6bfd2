package com.lannenix.yesssbadgereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lannenix.yesssbadgereader.app.database.DatabaseHelper;
import com.lannenix.yesssbadgereader.app.database.DatabaseManager;
import com.lannenix.yesssbadgereader.app.dto.CreateEventDto;
import com.lannenix.yesssbadgereader.app.dto.CreateYesssUserDto;
import com.lannenix.yesssbadgereader.app.dto.EventRegisterDto;
import com.lannenix.yesssbadgereader.app.dto.LookupDto;
import com.lannenix.yesssbadgereader.app.dto.RegisterPressDto;
import com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto;
import com.lannenix.yesssbadgereader.app.dto.SupplierRequestAccessDto;
import com.lannenix.yesssbadgereader.app.helpers.BitmapHelper;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest;
import com.lannenix.yesssbadgereader.app.model.UserInfo;
import com.lannenix.yesssbadgereader.app.service.AcceptSupplierRequestService;
import com.lannenix.yesssbadgereader.app.service.CreateEventService;
import com.lannenix.yesssbadgereader.app.service.CreateYesssAdminUserService;
import com.lannenix.yesssbadgereader.app.service.CreateYesssUserService;
import com.lannenix.yesssbadgereader.app.service.EventsServices;
import com.lannenix.yesssbadgereader.app.service.LoginService;
import com.lannenix.yesssbadgereader.app.service.RegisterPressService;
import com.lannenix.yesssbadgereader.app.service.RegisterToEventService;
import com.lannenix.yesssbadgereader.app.service.SignUpService;
import com.lannenix.yesssbadgereader.app.service.SupplierRequestsService;
import com.lannenix.yesssbadgereader.app.service.SupplierSignUpService;
import com.lannenix.yesssbadgereader.app.service.UserInfoService;
import com.lannenix.yesssbadgereader.app.view.LoginActivity;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;
import com.lannenix.yesssbadgereader.app.view.events.EventInfoActivity;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;
import com.lannenix.yesssbadgereader.app.view.signUp.SupplierSignUpActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import standin.StandInBackend;

/** Shared set-up for the tests. */
public final class TestSupport {

    private static final String SERVER = "yesss.backend.server";

    private TestSupport() {
    }

    // ---- the stand-in backend ----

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

    /** The app feedback (feedback menu) the stand-in has stored, as JSON text, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> feedback() {
        return (List<String>) callServer("feedback");
    }

    /**
     * What the stand-in has stored in one of its lists ("eventFeedback" for visitor and exhibitor
     * event feedback, "prospects"), as JSON text, oldest first.
     */
    public static List<String> stored(String list) {
        Object server = System.getProperties().get(SERVER);
        try {
            Field store = server.getClass().getDeclaredField("store");
            store.setAccessible(true);
            Object state = store.get(server);
            Field field = state.getClass().getDeclaredField(list);
            field.setAccessible(true);
            List<String> out = new ArrayList<>();
            // Read after the app has had the stand-in's answer, so the list is no longer written.
            for (Object o : (List<?>) field.get(state)) out.add(String.valueOf(o));
            return out;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The password the stand-in last mailed for the user name (accepted requests, created users). */
    public static String mailedPassword(String userName) {
        List<String> mails = outbox();
        Pattern password = Pattern.compile("User name: " + Pattern.quote(userName) + "\\n(?:New )?[Pp]assword: (\\S+)");
        for (int i = mails.size() - 1; i >= 0; i--) {
            Matcher m = password.matcher(mails.get(i));
            if (m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no password mailed for " + userName);
    }

    private static Object callServer(String method) {
        Object server = System.getProperties().get(SERVER);
        try {
            return server.getClass().getMethod(method).invoke(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // ---- waiting, database, names ----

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
     * Waits until the service in the screen's field of that name holds no connection: OkHttp keeps
     * one in use for each response that is never closed.
     */
    public static void waitForReleasedConnections(Object screen, String serviceField) {
        try {
            Field field = screen.getClass().getDeclaredField(serviceField);
            field.setAccessible(true);
            Method client = Class.forName("com.lannenix.yesssbadgereader.app.service.BaseService").getDeclaredMethod("getOkHttpClient");
            client.setAccessible(true);
            ConnectionPool pool = ((OkHttpClient) client.invoke(field.get(screen))).connectionPool();
            waitFor(() -> pool.connectionCount() == pool.idleConnectionCount());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a service callback: the service calls done.accept(outcome), "ok" for success. */
    public static String await(Consumer<Consumer<String>> service) {
        AtomicReference<String> outcome = new AtomicReference<>();
        service.accept(outcome::set);
        waitFor(() -> outcome.get() != null);
        return outcome.get();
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

    /** A user (or event) name no other test uses. */
    public static String uniqueName(String prefix) {
        return prefix + System.nanoTime();
    }

    // ---- what a user does on the screens ----

    /**
     * Taps a view as a user does, after the main looper has run what is due: ButterKnife's click
     * debouncing re-enables clicks through a main-looper post. Its flag is static, so a test that
     * ended between a tap and that post (the looper is cleared between tests) would leave every
     * later tap ignored: it is set back first, as in a fresh process.
     */
    public static void click(View view) {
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
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the text into the field of the activity. */
    public static void type(Activity activity, int fieldId, String text) {
        ((EditText) activity.findViewById(fieldId)).setText(text);
    }

    /**
     * Picks lookup values as a user does: taps the field, lets LookupSelectorActivity load, taps
     * the entries with these descriptions (several = multi-choice, closed with "complete") and
     * hands the selector's result back to the caller. Returns the selector.
     */
    public static LookupSelectorActivity pick(Activity caller, int fieldId, String... descriptions) {
        click(caller.findViewById(fieldId));
        Intent request = shadowOf(caller).getNextStartedActivity();
        assertEquals(LookupSelectorActivity.class.getName(), request.getComponent().getClassName());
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
        assertEquals(Activity.RESULT_OK, shadowOf(lookup).getResultCode());
        shadowOf(caller).receiveResult(request, shadowOf(lookup).getResultCode(), shadowOf(lookup).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return lookup;
    }

    private static int position(ListView list, String description) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (description.equals(item instanceof LookupDto ? ((LookupDto) item).Description : item)) {
                return i;
            }
        }
        throw new AssertionError("no lookup entry " + description);
    }

    /** Picks an item of a screen's options menu as a user does, and returns the screen it starts (or null). */
    public static Intent pickMenu(Activity activity, int itemId) {
        assertTrue("menu item shown", shadowOf(activity).getOptionsMenu().findItem(itemId) != null);
        shadowOf(activity).clickMenuItem(itemId);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Starts the app's sign-in screen on a fresh database, signs in as a user does and returns
     * the main screen that it opens, once the dashboard shows the user's figures.
     */
    public static MainActivity signIn(String user, String password) {
        return signInController(user, password).get();
    }

    /** As signIn, but returns the main screen's controller, to take it through pause and resume. */
    public static ActivityController<MainActivity> signInController(String user, String password) {
        backend();
        resetDatabase();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUsername, user);
        type(login, R.id.etPassword, password);
        click(login.findViewById(R.id.btnSignIn));
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        waitForFigures(main.get());
        return main;
    }

    /** Waits until the main screen's dashboard shows the user's figures (its logins text). */
    public static void waitForFigures(MainActivity main) {
        TextView logins = main.findViewById(R.id.btnAccounts);
        waitFor(() -> logins.getText().toString().matches(main.getString(R.string.logins, "\\d+")));
    }

    /** Signs in through LoginService only (no screens), on a fresh database: for setting up state. */
    public static void signInQuietly(String user, String password) {
        backend();
        freshDatabase();
        String result = await(done -> new LoginService().post(user, password, new LoginService.LoginServiceCallBack() {
            public void onSuccess() { done.accept("ok"); }
            public void onFailure() { done.accept("failure"); }
        }));
        if (!result.equals("ok")) throw new AssertionError("sign-in of " + user + ": " + result);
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

    /**
     * Requests exhibitor access through the screens, as a user does: the sign-in screen's sign-up
     * button, "exhibitor", then the filled form (title Mr, role Sales Representative).
     */
    public static void requestSupplierAccess(String userName, String firstName, String lastName, String company) {
        backend();
        resetDatabase();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnSignUp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(SupplierSignUpActivity.class, next).setup().get();
        pick(form, R.id.etTitle, "Mr");
        pick(form, R.id.etRole, "Sales Representative");
        type(form, R.id.etLastName, lastName);
        type(form, R.id.etFirstName, firstName);
        type(form, R.id.etCompany, company);
        type(form, R.id.etArea, "North");
        type(form, R.id.etEmail, userName + "@example.com");
        type(form, R.id.etTelephone, "0113 496 0000");
        type(form, R.id.etMobile, "07700 900000");
        type(form, R.id.etUsername, userName);
        form.findViewById(R.id.btnRequestAccess).performClick();
        waitFor(form::isFinishing);
    }

    // ---- accounts of each role and events, made through the app's own services ----

    /** A visitor account through SignUpService (title Mr, branch Leeds, age 18-25, 1 Main Street, Leeds). */
    public static void createVisitor(String userName, String email, String password,
                                     String firstName, String lastName, String company) {
        backend();
        SignUpVisitorDto dto = new SignUpVisitorDto();
        dto.UserName = userName;
        dto.Password = password;
        dto.Name = firstName;
        dto.LastName = lastName;
        dto.Company = company;
        dto.Email = email;
        dto.TitleId = 1;
        dto.RoleId = 2;
        dto.BranchId = 1;
        dto.AgeGroupId = 1;
        dto.EmployeeSizeId = 1;
        dto.MainActivityId = 1;
        dto.MainAcitivityDetailId.add(1);
        dto.CompanyTradeTypeId = 1;
        dto.Telephone = "0113 496 0001";
        dto.Mobile = "07700";
        dto.Address = "1 Main Street";
        dto.City = "Leeds";
        dto.Country = "UK";
        dto.Postcode = "LS1 1AA";
        String result = await(done -> new SignUpService().post(dto, new SignUpService.SignUpServiceCallBack() {
            public void onHurdle(String message) { done.accept(message); }
            public void onError() { done.accept("error"); }
            public void onSuccess() { done.accept("ok"); }
        }));
        if (!result.equals("ok")) throw new AssertionError("visitor " + userName + ": " + result);
    }

    /** A press account through RegisterPressService (Mr Pia Press of Daily News). */
    public static void createPress(String userName, String email, String password) {
        backend();
        RegisterPressDto dto = new RegisterPressDto();
        dto.UserName = userName;
        dto.Password = password;
        dto.TitleId = 1;
        dto.FirstName = "Pia";
        dto.LastName = "Press";
        dto.Company = "Daily News";
        dto.Email = email;
        String result = await(done -> new RegisterPressService().post(dto, new RegisterPressService.RegisterPressServiceCallBack() {
            public void onSuccess() { done.accept("ok"); }
            public void userNameExists() { done.accept("UserExists"); }
            public void onError() { done.accept("error"); }
        }));
        if (!result.equals("ok")) throw new AssertionError("press " + userName + ": " + result);
    }

    /**
     * An exhibitor: access requested through SupplierSignUpService (title Mr, area North) and
     * accepted by admin through AcceptSupplierRequestService; returns the mailed password.
     */
    public static String createSupplier(String userName, String firstName, String lastName, String company) {
        backend();
        SupplierRequestAccessDto dto = new SupplierRequestAccessDto();
        dto.UserName = userName;
        dto.FirstName = firstName;
        dto.LastName = lastName;
        dto.Company = company;
        dto.Email = userName + "@example.org";
        dto.Area = "North";
        dto.Telephone = "0101";
        dto.Mobile = "0606";
        dto.TitleId = 1;
        dto.RoleId = 1;
        String result = await(done -> new SupplierSignUpService().post(dto, new SupplierSignUpService.SupplierSignUpServiceCallBack() {
            public void onHurdle(String message) { done.accept(message); }
            public void onError() { done.accept("error"); }
            public void onSuccess() { done.accept("ok"); }
        }));
        if (!result.equals("ok")) throw new AssertionError("supplier request " + userName + ": " + result);
        signInQuietly("admin", "admin123");
        AtomicInteger id = new AtomicInteger(-1);
        await(done -> new SupplierRequestsService().get(new SupplierRequestsService.SupplierRequestServiceCallBack() {
            public void onError() { done.accept("error"); }
            public void onSuccess(ArrayList<SupplierActiveRequest> requests) {
                for (SupplierActiveRequest r : requests) if (r.UserName.equals(userName)) id.set(r.Id);
                done.accept("ok");
            }
        }));
        result = await(done -> new AcceptSupplierRequestService().put(id.get(),
                new AcceptSupplierRequestService.AcceptSupplierRequestServiceCallBack() {
                    public void onSuccess() { done.accept("ok"); }
                    public void onHurdle(String message) { done.accept(message); }
                    public void onError() { done.accept("error"); }
                }));
        if (!result.equals("ok")) throw new AssertionError("accepting " + userName + ": " + result);
        return mailedPassword(userName);
    }

    /** A yesss user (or yesss admin user) made by the stand-in's admin (Yann Yesss); returns the mailed password. */
    public static String createYesssUser(String userName, boolean admin) {
        signInQuietly("admin", "admin123");
        CreateYesssUserDto dto = new CreateYesssUserDto();
        dto.UserName = userName;
        dto.Name = "Yann";
        dto.LastName = "Yesss";
        dto.Email = userName + "@example.org";
        dto.JobRole = "Sales";
        dto.YesssBranch = "Leeds";
        String result = await(done -> {
            if (admin) {
                new CreateYesssAdminUserService().post(dto, new CreateYesssAdminUserService.CreateYesssAdminUserServiceCallBack() {
                    public void onSuccess() { done.accept("ok"); }
                    public void onError() { done.accept("error"); }
                    public void onHurdle(String code) { done.accept(code); }
                });
            } else {
                new CreateYesssUserService().post(dto, new CreateYesssUserService.CreateYesssUserServiceCallBack() {
                    public void onSuccess() { done.accept("ok"); }
                    public void onError() { done.accept("error"); }
                    public void onHurdle(String code) { done.accept(code); }
                });
            }
        });
        if (!result.equals("ok")) throw new AssertionError("yesss user " + userName + ": " + result);
        return mailedPassword(userName);
    }

    /**
     * Creates an event through CreateEventService as the signed-in (yesss) admin, from today +
     * startDays to today + endDays (negative = in the past), with a small image.
     */
    public static void createEvent(String name, int startDays, int endDays) {
        CreateEventDto dto = new CreateEventDto();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, startDays);
        dto.StartDate = c.getTime();
        c.add(Calendar.DATE, endDays - startDays);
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
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        dto.Image = BitmapHelper.toString(image);
        String result = await(done -> new CreateEventService().post(dto, new CreateEventService.CreateEventServiceCallBack() {
            public void onSuccess() { done.accept("ok"); }
            public void onError() { done.accept("error"); }
        }));
        if (!result.equals("ok")) throw new AssertionError("event " + name + ": " + result);
    }

    /** The signed-in user's details, read through the app's UserInfoService. */
    public static UserInfo myInfo() {
        AtomicReference<UserInfo> info = new AtomicReference<>();
        await(done -> new UserInfoService().get(new UserInfoService.UserInfoServiceCallBack() {
            public void onSuccess(UserInfo result) { info.set(result); done.accept("ok"); }
            public void onError() { info.set(new UserInfo()); done.accept("error"); }
        }));
        return info.get();
    }

    /** Registers the signed-in user to the named event (today, by car) through RegisterToEventService. */
    public static void registerMyself(String eventName) {
        EventRegisterDto dto = new EventRegisterDto();
        await(done -> new EventsServices(RuntimeEnvironment.getApplication()).get(new EventsServices.EventsServiceCallBack() {
            public void onSuccess(ArrayList<Event> list) {
                for (Event e : list) if (e.Name.equals(eventName)) dto.Id = e.Id;
                done.accept("ok");
            }
            public void onError() { done.accept("error"); }
        }));
        dto.DatesAttending = new ArrayList<>(Collections.singletonList(new Date()));
        dto.ExpectationId = new ArrayList<>(Collections.singletonList(1));
        dto.TransportId = new ArrayList<>(Collections.singletonList(1));
        String result = await(done -> new RegisterToEventService().post(dto, new RegisterToEventService.RegisterToEventServiceCallBack() {
            public void onSuccess() { done.accept("ok"); }
            public void onError() { done.accept("error"); }
        }));
        if (!result.equals("ok")) throw new AssertionError("not registered to " + eventName);
    }

    /**
     * A new visitor (password Visitor1!) registered to the event; returns its barcode (leaves the
     * visitor signed in).
     */
    public static String registeredVisitor(String eventName, String first, String last, String company) {
        String visitor = uniqueName("visitor");
        createVisitor(visitor, visitor + "@example.com", "Visitor1!", first, last, company);
        signIn(visitor, "Visitor1!");
        registerMyself(eventName);
        return myInfo().Barcode;
    }
}

/*
 * Sets up a finished event with known activity by calling the services directly. It then checks
 * the dashboard's stats button and StatActivity against the figures StatService reports. The await
 * helper turns a callback service into a blocking call: it passes the service a dynamic proxy of
 * the callback interface, which records the first method invoked and its first argument, and then
 * waits until that has happened. pastEventWithAttendees signs in as admin and creates the event.
 * It then registers two new visitors, checks one in, files a call report on that one and moves the
 * event into the past. The test compares the overall figures, one event's figures and the overall
 * view again, and checks that another user has no stats button.
 */
package com.lannenix.yesssbadgereader.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.dto.CreateRegisterDto;
import com.lannenix.yesssbadgereader.app.dto.EditEventDto;
import com.lannenix.yesssbadgereader.app.dto.EventCheckInDto;
import com.lannenix.yesssbadgereader.app.dto.EventRegisterDto;
import com.lannenix.yesssbadgereader.app.dto.StatDto;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.service.EditEventService;
import com.lannenix.yesssbadgereader.app.service.EventCheckInService;
import com.lannenix.yesssbadgereader.app.service.EventsServices;
import com.lannenix.yesssbadgereader.app.service.RegisterToEventService;
import com.lannenix.yesssbadgereader.app.service.StatService;
import com.lannenix.yesssbadgereader.app.service.UploadRegisterService;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** The dashboard's stats button (system admin only) and StatActivity's overall and per-event figures. */
@RunWith(RobolectricTestRunner.class)
public class StatTest {

    /**
     * Milliseconds in a day, 24 × 3600 × 1000 = 86,400,000, used to shift event dates by whole
     * days.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /** Calls a service with a callback of the given type and returns {method name, first argument} of its answer. */
    private static <T> Object[] await(Class<T> callBack, Consumer<T> call) {
        // Written by whatever thread runs the callback and read by the test thread, hence the
        // atomic holder.
        AtomicReference<Object[]> out = new AtomicReference<>();
        // The proxy answers any interface method the same way, so any callback, whatever its name,
        // ends the wait; ok then checks which one it was.
        call.accept(callBack.cast(Proxy.newProxyInstance(callBack.getClassLoader(), new Class<?>[]{callBack},
                (proxy, method, args) -> {
                    // args is null for a method with no parameters, leaving the second slot null;
                    // otherwise only the first argument is kept.
                    out.set(new Object[]{method.getName(), args == null ? null : args[0]});
                    return null;
                })));
        // The service call may return before its answer, so the result is read only once the proxy
        // has stored it.
        TestSupport.waitFor(() -> out.get() != null);
        return out.get();
    }

    /**
     * Fails with the method name shown when the service answered through any callback other than
     * onSuccess.
     */
    private static void ok(Object[] answer) {
        assertEquals("onSuccess", answer[0]);
    }

    /**
     * Creates and signs in a new visitor, registers them for the event as that user, and returns
     * the barcode reported for the signed-in visitor afterwards.
     */
    private static String register(String user, int eventId) {
        TestSupport.createVisitor(user, user + "@example.org", "Visitor12!", "Vera", "Visitor", "Visit Ltd");
        TestSupport.signInQuietly(user, "Visitor12!");
        EventRegisterDto dto = new EventRegisterDto();
        dto.Id = eventId;
        ok(await(RegisterToEventService.RegisterToEventServiceCallBack.class, cb -> new RegisterToEventService().post(dto, cb)));
        return TestSupport.myInfo().Barcode;
    }

    private static String text(StatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same order as the StatDto overload, so both can be joined and compared as one string:
     * logins, contacts, call reports, check-ins, registrations.
     */
    private static String[] figures(StatActivity a) {
        return new String[]{text(a, R.id.txtTotalUserLogins), text(a, R.id.txtTotalContactExchanged),
                text(a, R.id.txtTotalCrmCreated), text(a, R.id.txtTotalCheckedInUsersEver),
                text(a, R.id.txtEventRegisteredUsersEver)};
    }

    /**
     * Prefixing "" turns each number into its decimal text, so 12 becomes "12", the form the test
     * expects the screen to show.
     */
    private static String[] figures(StatDto s) {
        return new String[]{"" + s.TotalUserLogin, "" + s.TotalContactExchanged, "" + s.TotalCrmCreated,
                "" + s.TotalCheckedInUsersEver, "" + s.TotalEventRegisteredUsersEver};
    }

    /** A past event with two registered visitors, one of them checked in and the subject of a call report. */
    private static String pastEventWithAttendees() {
        // A unique name lets the event be found by name in the full event list.
        String name = TestSupport.uniqueName("Stat show ");
        TestSupport.signInQuietly("admin", "admin123");
        TestSupport.createEvent(name, 1, 2);
        // Element 1 of the answer is the callback's first argument, here the list of events.
        @SuppressWarnings("unchecked")
        ArrayList<Event> events = (ArrayList<Event>) await(EventsServices.EventsServiceCallBack.class,
                cb -> new EventsServices(RuntimeEnvironment.getApplication()).get(cb))[1];
        // The new event is looked up by its unique name; the id stays 0 if the name is not found.
        int id = 0;
        for (Event e : events) {
            if (name.equals(e.Name)) id = e.Id;
        }
        final int eventId = id;

        // Only the first visitor's barcode is kept: that visitor is checked in and reported on,
        // while the second is only registered.
        String first = register(TestSupport.uniqueName("statv"), eventId);
        register(TestSupport.uniqueName("statv"), eventId);

        // The check-in and report are posted after signing back in as admin, not as the second
        // visitor, who is signed in at this point.
        TestSupport.signInQuietly("admin", "admin123");
        EventCheckInDto checkIn = new EventCheckInDto();
        checkIn.EventId = eventId;
        checkIn.Barcode = first;
        ok(await(EventCheckInService.EventCheckInServiceCallBack.class, cb -> new EventCheckInService().post(checkIn, cb)));
        CreateRegisterDto report = new CreateRegisterDto();
        report.EventId = eventId;
        report.Barcode = first;
        report.Notes = "Wants a quote";
        ok(await(UploadRegisterService.UploadRegisterServiceCallBack.class, cb -> new UploadRegisterService().post(report, cb)));

        // The event is over: its dates are moved into the past.
        EditEventDto edit = new EditEventDto();
        edit.Id = eventId;
        edit.Name = name;
        edit.EventTypeId = 1;
        // The start is three days and the end two days before now, so the event spans one day and
        // is already over.
        edit.StartDate = new Date(System.currentTimeMillis() - 3 * DAY);
        edit.EndDate = new Date(System.currentTimeMillis() - 2 * DAY);
        ok(await(EditEventService.EditEventServiceInterface.class, cb -> new EditEventService().put(edit, cb)));
        return name;
    }

    @Test
    public void adminSeesOverallAndPerEventFigures() {
        String event = pastEventWithAttendees();
        MainActivity main = TestSupport.signIn("admin", "admin123");
        View stats = main.findViewById(R.id.btnStats);
        assertEquals(View.VISIBLE, stats.getVisibility());
        stats.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StatActivity.class.getName(), next.getComponent().getClassName());
        StatActivity a = Robolectric.buildActivity(StatActivity.class, next).setup().get();
        ListView list = a.findViewById(R.id.lvEvents);
        // Waits for three signs of a loaded screen: the event list has an adapter, the list is
        // enabled again, and the logins figure is filled in.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.isEnabled() && !text(a, R.id.txtTotalUserLogins).isEmpty());
        // Asked only after the screen has loaded, so both the screen and the service reflect the
        // same state.
        String[] overall = figures((StatDto) await(StatService.StatCallBack.class, cb -> new StatService().get(cb))[1]);
        assertEquals(String.join(",", overall), String.join(",", figures(a)));

        // Stays -1 when the event's name is not among the list items; the items are compared with
        // the name, so the adapter holds names.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (event.equals(list.getAdapter().getItem(i))) row = i;
        }
        // The row found is clicked, with its position passed as the id too.
        list.performItemClick(null, row, row);
        // Clicking an entry starts loading its figures; the test waits until the list is enabled
        // again before reading them.
        TestSupport.waitFor(list::isEnabled);
        // colon_concat takes the stats title and the event name as its two arguments and forms the
        // expected title.
        assertEquals(a.getString(R.string.colon_concat, a.getString(R.string.stats), event), a.getTitle().toString());
        // logins of its two visitors, contacts between them, call reports, check-ins, registrations
        assertEquals("2,0,1,1,2", String.join(",", figures(a)));

        // Row 0 returns to the overall figures, as the title without an event name then shows.
        list.performItemClick(null, 0, 0);
        TestSupport.waitFor(list::isEnabled);
        assertEquals(a.getString(R.string.stats), a.getTitle().toString());
        // Fetched again rather than reusing the earlier overall figures, so the comparison uses
        // the service's current answer.
        String[] now = figures((StatDto) await(StatService.StatCallBack.class, cb -> new StatService().get(cb))[1]);
        assertEquals(String.join(",", now), String.join(",", figures(a)));

        // Only the system admin has the stats button.
        String user = TestSupport.uniqueName("nostats");
        // createYesssUser returns the password to sign in with; even with its flag set to true
        // this user is not the system admin and gets no button.
        String password = TestSupport.createYesssUser(user, true);
        MainActivity other = TestSupport.signIn(user, password);
        assertEquals(View.GONE, other.findViewById(R.id.btnStats).getVisibility());
    }
}

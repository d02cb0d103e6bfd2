/*
 * Robolectric tests that drive the contacts screens end to end through TestSupport: each test
 * creates fresh visitor accounts, collects their badge barcodes, then signs in as the acting user
 * and adds, opens, edits or removes business cards. The helpers chain together. addByScan taps the
 * dashboard QR image, scan feeds the text into the ScannerActivity and returns the intent it
 * starts, openCard builds the card screen and waits for its load, and waitForToast checks the
 * outcome. The tests rely on the latest TestSupport.signIn deciding whose data myInfo and every
 * screen built afterwards see, so sign-ins are ordered carefully in each test.
 */
package com.lannenix.yesssbadgereader.app.view.businessCards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.dto.BusinessCardDataDto;
import com.lannenix.yesssbadgereader.app.dto.WhoIAppearOnDto;
import com.lannenix.yesssbadgereader.app.view.ScannerActivity;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;
import com.lannenix.yesssbadgereader.app.view.fragment.MyContactsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: business-card contacts, card visibility and who can see me. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardContactsTest {

    /** A new visitor account; its first name is "F" + user name, company "Co " + user name. */
    private static String newUser(String prefix) {
        String name = TestSupport.uniqueName(prefix);
        // The password is the one every other helper signs in with. Embedding the unique name in
        // the first name and company lets assertions find this user's rows by the prefix "F" +
        // name.
        TestSupport.createVisitor(name, name + "@example.com", "secret1", "F" + name, "Last", "Co " + name);
        return name;
    }

    private static String barcodeOf(String user) {
        // Signing in is a side effect here, so each test calls barcodeOf for every other user
        // before it signs in as the acting user.
        TestSupport.signIn(user, "secret1");
        return TestSupport.myInfo().Barcode;
    }

    private static void waitForToast(int id) {
        // The resource is resolved once, and the poll compares it only with the newest toast.
        String text = RuntimeEnvironment.getApplication().getString(id);
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Scans the text in a scanner opened by the intent and returns the activity it starts. */
    private static Intent scan(Intent scannerIntent, String text) {
        // This fails fast if the tapped view started some other screen instead of the scanner.
        assertEquals(ScannerActivity.class.getName(), scannerIntent.getComponent().getClassName());
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scannerIntent).setup().get();
        // A decoded QR result is handed straight to the scanner, so no camera frame is needed.
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        // The test decides what is started: a card barcode gives AddBusinessCardActivity, and the
        // website text gives a browser VIEW intent.
        return shadowOf(scanner).getNextStartedActivity();
    }

    private static AddBusinessCardActivity openCard(Intent intent) {
        assertEquals(AddBusinessCardActivity.class.getName(), intent.getComponent().getClassName());
        AddBusinessCardActivity card = Robolectric.buildActivity(AddBusinessCardActivity.class, intent).setup().get();
        // The progress bar leaves VISIBLE once the card load ends, whether it succeeded or failed.
        // Callers tell the two apart by the toast that follows.
        TestSupport.waitFor(() -> card.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return card;
    }

    /** Scans the barcode from the dashboard's QR image and waits for the card's answer. */
    private static void addByScan(MainActivity main, String barcode, int toast) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View qr = main.findViewById(R.id.ivQrCode);
        // The QR image stays disabled until the dashboard has loaded, so a click before that would
        // start nothing.
        TestSupport.waitFor(qr::isEnabled);
        qr.performClick();
        openCard(scan(shadowOf(main).getNextStartedActivity(), barcode));
        waitForToast(toast);
    }

    private static MyContactsFragment contactsTab(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Item 2 of the pager is the contacts tab. waitFor with an always-true condition is used
        // only for the looper work it runs before checking, which lets the fragment get created.
        pager.setCurrentItem(2);
        TestSupport.waitFor(() -> true);
        // The fragment is found by type among the fragments the manager holds, not by pager
        // position.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyContactsFragment) {
                MyContactsFragment contacts = (MyContactsFragment) f;
                ListView list = contacts.getView().findViewById(R.id.lvMyContacts);
                // The list is disabled while contacts are loading, so an enabled list means the
                // load finished.
                TestSupport.waitFor(list::isEnabled);
                return contacts;
            }
        }
        throw new AssertionError("no contacts tab");
    }

    private static int row(ListView list, String firstName) {
        // A null adapter, which is what an empty list has, ends the loop at once and gives -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The same helper serves both lists: contact rows hold BusinessCardDataDto and "who
            // can see me" rows hold WhoIAppearOnDto. Any other item type would throw
            // ClassCastException.
            String name = item instanceof BusinessCardDataDto ? ((BusinessCardDataDto) item).FirstName : ((WhoIAppearOnDto) item).ContactName;
            // This is a prefix match, so "F" + user name finds that user's row even though the
            // shown name goes on with the last name.
            if (name.startsWith(firstName)) return i;
        }
        return -1;
    }

    /** A tap; ButterKnife's click listeners take the next tap only after the main looper ran. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void idle() {
        // Drains tasks still queued on the main looper so they don't run into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // Presses the positive button of the most recent dialog, so a confirmation dialog must
        // already be showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void scanningACardAddsTheContactOnce_theWebsiteOpensTheBrowser() {
        String other = newUser("sc");
        String barcode = barcodeOf(other);
        MainActivity main = TestSupport.signIn(newUser("me"), "secret1");

        // The first scan of a barcode adds the holder as a contact.
        addByScan(main, barcode, R.string.contact_added);

        // The contacts tab's button scans the same card again.
        MyContactsFragment contacts = contactsTab(main);
        tap(contacts.getView().findViewById(R.id.floatingActionButton));
        openCard(scan(shadowOf(main).getNextStartedActivity(), barcode));
        // The same barcode is refused with already_a_contact, so a contact is added at most once.
        waitForToast(R.string.already_a_contact);

        // A barcode nobody holds: the card cannot be fetched, so nothing can be added.
        tap(contacts.getView().findViewById(R.id.floatingActionButton));
        AddBusinessCardActivity unknown = openCard(scan(shadowOf(main).getNextStartedActivity(), "NO-SUCH-BARCODE"));
        waitForToast(R.string.something_went_wrong);
        // The name field stays empty because no card data ever arrived.
        assertEquals("", text(unknown, R.id.tvName));

        String website = main.getString(R.string.website);
        tap(contacts.getView().findViewById(R.id.floatingActionButton));
        // Text that equals the website string is opened as a web page rather than looked up as a
        // card.
        Intent browser = scan(shadowOf(main).getNextStartedActivity(), website);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(website, browser.getDataString());
    }

    @Test
    public void contactsTabListsSearchesAndOpensCardsWhoseRowsDialMailAndMap() {
        String b = newUser("bea"), c = newUser("cid");
        String barcodeB = barcodeOf(b), barcodeC = barcodeOf(c);
        MainActivity main = TestSupport.signIn(newUser("me"), "secret1");
        MyContactsFragment contacts = contactsTab(main);
        ListView list = contacts.getView().findViewById(R.id.lvMyContacts);
        // A new user has no contacts, so the empty notice shows.
        assertEquals(View.VISIBLE, contacts.getView().findViewById(R.id.tvNoContacts).getVisibility());

        // Switches back to the dashboard tab, where addByScan finds the QR image.
        main.findViewById(R.id.viewPager).post(() -> ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0));
        TestSupport.waitFor(() -> true);
        addByScan(main, barcodeB, R.string.contact_added);
        addByScan(main, barcodeC, R.string.contact_added);
        // Returning to the tab makes the list reload with the two new contacts.
        contactsTab(main);
        TestSupport.waitFor(() -> row(list, "F" + b) >= 0 && row(list, "F" + c) >= 0);
        assertEquals(View.INVISIBLE, contacts.getView().findViewById(R.id.tvNoContacts).getVisibility());
        View rowB = list.getAdapter().getView(row(list, "F" + b), null, list);
        // A contact row reads "first last (company)".
        assertEquals("F" + b + " Last (Co " + b + ")", ((TextView) rowB.findViewById(android.R.id.text1)).getText().toString());

        MenuBuilder menu = new MenuBuilder(main);
        // The fragment's menu is inflated into a standalone MenuBuilder so the test can reach its
        // SearchView.
        contacts.onCreateOptionsMenu(menu, main.getMenuInflater());
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("co " + c, false);
        // The lower-case query "co " + c still matches the company "Co " + c, which leaves exactly
        // one row.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Tapping a row opens the card with the contact's barcode under extra "827" and with extra
        // "125" present.
        assertEquals(barcodeC, intent.getStringExtra("827"));
        assertTrue(intent.hasExtra("125"));
        AddBusinessCardActivity card = openCard(intent);
        assertEquals("F" + c + " Last", text(card, R.id.tvName));
        assertEquals("Co " + c, text(card, R.id.tvCompany));
        assertEquals(c + "@example.com", text(card, R.id.tvEmail));
        // The city, like the telephone number and address below, does not depend on the user name,
        // so every new visitor is expected to carry the same values.
        assertEquals("Leeds", text(card, R.id.tvCity));

        tap(card.findViewById(R.id.rlTelephone));
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0113 496 0001", dial.getDataString());
        tap(card.findViewById(R.id.rlEmail));
        // The mail tap starts a chooser, and the real SENDTO intent travels inside it as
        // EXTRA_INTENT.
        Intent mail = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(c + "@example.com", mail.getData().getSchemeSpecificPart());
        tap(card.findViewById(R.id.rlAddress));
        Intent maps = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The address fields are joined by commas after "daddr=", and the doubled comma is an
        // empty field.
        assertEquals("http://maps.google.com/maps?daddr=1 Main Street,,Leeds,UK,LS1 1AA", maps.getDataString());
    }

    @Test
    public void deletingAContactFromItsCardReloadsTheListWithoutIt() {
        String b = newUser("del");
        String barcode = barcodeOf(b);
        MainActivity main = TestSupport.signIn(newUser("me"), "secret1");
        addByScan(main, barcode, R.string.contact_added);
        MyContactsFragment contacts = contactsTab(main);
        ListView list = contacts.getView().findViewById(R.id.lvMyContacts);
        // The contact must be the only row, at position 0, because the tap below opens row 0.
        TestSupport.waitFor(() -> row(list, "F" + b) == 0);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        AddBusinessCardActivity card = openCard(intent);
        tap(card.findViewById(R.id.btnDelete));
        confirm();
        waitForToast(R.string.deleted_success);
        // After a confirmed delete, the card closes and reports RESULT_OK to whoever opened it.
        assertTrue(card.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());

        // Activities built separately by Robolectric don't pass results to each other, so the
        // card's result is handed to the main screen by hand. That result is what makes the list
        // reload.
        shadowOf(main).receiveResult(intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        // Once the only contact is gone, the reloaded list has no adapter at all, not an empty
        // one.
        TestSupport.waitFor(() -> list.isEnabled() && list.getAdapter() == null);
        assertEquals(View.VISIBLE, contacts.getView().findViewById(R.id.tvNoContacts).getVisibility());
    }

    @Test
    public void cardSettingsShowTheStoredVisibility_aFieldSwitchedOffShowsEmptyToOthers() {
        String owner = newUser("own");
        MainActivity main = TestSupport.signIn(owner, "secret1");
        String barcode = TestSupport.myInfo().Barcode;
        // The contacts tab is opened first so that the my_business_card menu item is available to
        // click.
        contactsTab(main);
        shadowOf(main).clickMenuItem(R.id.my_business_card);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BusinessCardSettingsActivity.class.getName(), intent.getComponent().getClassName());
        BusinessCardSettingsActivity settings = Robolectric.buildActivity(BusinessCardSettingsActivity.class, intent).setup().get();
        int[] switches = {R.id.swFirstName, R.id.swLastName, R.id.swEmail, R.id.swCompany, R.id.swJobRole, R.id.swTelephone,
                R.id.swMobile, R.id.swAddress, R.id.swAdditional, R.id.swCity, R.id.swCountry, R.id.swPostcode};
        // The update button is enabled only after the stored settings have loaded into the
        // switches.
        TestSupport.waitFor(() -> settings.findViewById(R.id.btnUpdate).isEnabled());
        // A new account shows every field as visible.
        for (int id : switches) assertTrue(((Switch) settings.findViewById(id)).isChecked());

        // A plain performClick is enough to toggle each switch; only the update button is tapped
        // through tap(), because its click needs the looper to run.
        settings.findViewById(R.id.swTelephone).performClick();
        settings.findViewById(R.id.swCity).performClick();
        tap(settings.findViewById(R.id.btnUpdate));
        waitForToast(R.string.update_success);
        assertTrue(settings.isFinishing());

        // A second screen built from the same intent reads the settings back, which proves they
        // were stored and not just kept on screen.
        BusinessCardSettingsActivity again = Robolectric.buildActivity(BusinessCardSettingsActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> again.findViewById(R.id.btnUpdate).isEnabled());
        for (int id : switches) {
            assertEquals(id != R.id.swTelephone && id != R.id.swCity, ((Switch) again.findViewById(id)).isChecked());
        }

        MainActivity other = TestSupport.signIn(newUser("see"), "secret1");
        addByScan(other, barcode, R.string.contact_added);
        // The intent is built by hand with the same extras a row tap adds, to open the owner's
        // card as the other user sees it.
        Intent cardIntent = new Intent(other, AddBusinessCardActivity.class).putExtra("827", barcode).putExtra("125", true);
        AddBusinessCardActivity card = openCard(cardIntent);
        assertEquals("F" + owner + " Last", text(card, R.id.tvName));
        // Fields the owner switched off come back as empty text, and the telephone row is hidden
        // as well.
        assertEquals("", text(card, R.id.tvTelephone));
        assertEquals("", text(card, R.id.tvCity));
        assertEquals("Co " + owner, text(card, R.id.tvCompany));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.rlTelephone).getVisibility());
    }

    @Test
    public void whoCanSeeMeListsHoldersOfMyCard_removingOneTakesMeOffTheirContacts() {
        String me = newUser("me");
        String barcode = barcodeOf(me);
        String a = newUser("ha"), b = newUser("hb");
        // Users a and b each add my card, so each of them holds it.
        addByScan(TestSupport.signIn(a, "secret1"), barcode, R.string.contact_added);
        addByScan(TestSupport.signIn(b, "secret1"), barcode, R.string.contact_added);

        MainActivity main = TestSupport.signIn(me, "secret1");
        contactsTab(main);
        shadowOf(main).clickMenuItem(R.id.who_can_see_me);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WhoCanSeeMeActivity.class.getName(), intent.getComponent().getClassName());
        WhoCanSeeMeActivity who = Robolectric.buildActivity(WhoCanSeeMeActivity.class, intent).setup().get();
        ListView list = who.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.isEnabled() && list.getAdapter() != null);
        // The list holds exactly the two users who added my card.
        assertEquals(2, list.getAdapter().getCount());
        View rowA = list.getAdapter().getView(row(list, "F" + a), null, list);
        assertEquals("F" + a + " Last", ((TextView) rowA.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Co " + a, ((TextView) rowA.findViewById(android.R.id.text2)).getText().toString());

        int pos = row(list, "F" + a);
        // Tapping a holder's row asks for confirmation before removing them.
        list.performItemClick(rowA, pos, pos);
        confirm();
        waitForToast(R.string.deleted_success);
        // The list reloads with one row left, and b's row moves to position 0.
        TestSupport.waitFor(() -> list.isEnabled() && list.getAdapter().getCount() == 1);
        assertEquals(0, row(list, "F" + b));

        MyContactsFragment theirs = contactsTab(TestSupport.signIn(a, "secret1"));
        // Removal works both ways: my card is gone from a's contacts, which are now empty.
        assertEquals(View.VISIBLE, theirs.getView().findViewById(R.id.tvNoContacts).getVisibility());

        TestSupport.signIn(newUser("none"), "secret1");
        // The same intent, opened by a user whose card nobody holds, shows the empty notice and
        // sets no adapter.
        WhoCanSeeMeActivity empty = Robolectric.buildActivity(WhoCanSeeMeActivity.class, intent).setup().get();
        ListView emptyList = empty.findViewById(R.id.listView);
        TestSupport.waitFor(emptyList::isEnabled);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvEmpty).getVisibility());
        assertFalse(emptyList.getAdapter() != null);
    }
}

/*
 * Exercises the lookup picker through the fields of SignUpActivityStep2, which is built from an
 * empty SignUpVisitorDto wrapped by Parceler. TestSupport.pick opens the picker from a field and
 * selects the given entries, then returns the picker so its list and result intent can be checked.
 * Single choice returns an id, a name and a free-text flag and finishes the picker. Multi choice
 * returns parallel lists of ids and names. The branch field is also driven by hand to check that
 * the search view filters the list before an entry is tapped.
 */
package com.lannenix.yesssbadgereader.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto;
import com.lannenix.yesssbadgereader.app.view.signUp.SignUpActivityStep2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** LookupSelectorActivity as the visitor sign-up's second step opens it. */
@RunWith(RobolectricTestRunner.class)
public class LookupSelectorTest {

    private SignUpActivityStep2 step2;

    @Before
    public void setUp() {
        TestSupport.backend();
        // An empty SignUpVisitorDto under the DTO key is all the state step two is given here.
        Intent intent = new Intent().putExtra(SignUpActivityStep2.DTO, Parcels.wrap(new SignUpVisitorDto()));
        step2 = Robolectric.buildActivity(SignUpActivityStep2.class, intent).setup().get();
    }

    @Test
    public void singleChoiceReturnsIdDescriptionAndFreeTextFlag() {
        LookupSelectorActivity lookup = TestSupport.pick(step2, R.id.etJobRole, "Other");

        ListView list = lookup.findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getCount()); // the visitor roles (typeId 1) only
        Intent result = shadowOf(lookup).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(lookup).getResultCode());
        // The default of 0 in getIntExtra makes a missing id fail the check rather than pass by
        // chance.
        assertEquals(4, result.getIntExtra(LookupSelectorActivity.RESULT_ID, 0));
        assertEquals("Other", result.getStringExtra(LookupSelectorActivity.RESULT_NAME));
        assertTrue(result.getBooleanExtra(LookupSelectorActivity.RESULT_ALLOW_FREE_TEXT, false));
        assertTrue(lookup.isFinishing());
    }

    @Test
    public void multiChoiceReturnsTheTickedEntriesThroughComplete() {
        // The main activity is chosen first, because the detail list is narrowed to that
        // activity's entries.
        TestSupport.pick(step2, R.id.etMainActivity, "Electrical Contracting");
        // Domestic is picked twice and the result leaves it out, so a second tap unticks an entry;
        // the others come back in tick order, Industrial as 3 and Commercial as 2.
        LookupSelectorActivity lookup = TestSupport.pick(step2, R.id.etMainActivityDetail, "Domestic", "Industrial", "Commercial", "Domestic");

        ListView list = lookup.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount()); // the details of main activity 1 only
        Intent result = shadowOf(lookup).getResultIntent();
        assertEquals(Arrays.asList(3, 2), result.getIntegerArrayListExtra(LookupSelectorActivity.RESULT_MULTI_CHOICE_ID));
        assertEquals(Arrays.asList("Industrial", "Commercial"), result.getStringArrayListExtra(LookupSelectorActivity.RESULT_MULTI_CHOICE_NAME));
    }

    @Test
    public void searchFiltersTheListAndTheTappedEntryIsReturned() {
        // Clicked directly instead of through pick, because the search has to run before anything
        // is chosen.
        step2.findViewById(R.id.etYesssBranch).performClick();
        Intent request = shadowOf(step2).getNextStartedActivity();
        LookupSelectorActivity lookup = Robolectric.buildActivity(LookupSelectorActivity.class, request).setup().get();
        ListView list = lookup.findViewById(R.id.listView);
        // The adapter may be absent right after setup; waiting for it avoids reading the count
        // from a null adapter.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());

        // The search view is the action view of the options menu's action_search item, reached
        // through the shadow.
        SearchView search = (SearchView) shadowOf(lookup).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // With false the query is set but not submitted; uppercase CHES still narrows the four
        // branches to Manchester, so the filter ignores case.
        search.setQuery("CHES", false);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // Position 0 of the filtered list is tapped; the returned id 2 is Manchester's id, not its
        // position.
        list.performItemClick(null, 0, 0);

        Intent result = shadowOf(lookup).getResultIntent();
        assertEquals(2, result.getIntExtra(LookupSelectorActivity.RESULT_ID, 0));
        assertEquals("Manchester", result.getStringExtra(LookupSelectorActivity.RESULT_NAME));
    }
}

/*
 * Shows a list of lookup values fetched for a LookupType and returns the user's choice to the
 * caller as an activity result. The caller configures it through intent extras keyed by the public
 * constants: TYPE selects what to load, PARAM and TITLE refine it, and MULTI_CHOICE and
 * SHOW_SEARCH act as presence-only flags. onCreate starts getLookup, whose callback stores
 * mLookups and then builds the list in setList. Single-choice taps return at once. In multi-choice
 * mode, taps update IDS, NAMES and mAllowFreeText, and the complete menu item returns them.
 */
package com.lannenix.yesssbadgereader.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.adapter.LookupSelectorAdapter;
import com.lannenix.yesssbadgereader.app.dto.LookupDto;
import com.lannenix.yesssbadgereader.app.enums.LookupType;
import com.lannenix.yesssbadgereader.app.service.ILookupService;
import com.lannenix.yesssbadgereader.app.service.LookupService;

import java.util.ArrayList;
import java.util.Objects;

public class LookupSelectorActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Extra keys shared with callers; each constant is compared only as an opaque key, so callers
     * must use these constants rather than literal text.
     */
    public static final String RESULT_ID = "712";
    public static final String RESULT_NAME = "713";
    public static final String RESULT_ALLOW_FREE_TEXT = "714";
    public static final String TYPE = "711";
    public static final String PARAM = "718";
    public static final String TITLE = "717";
    public static final String MULTI_CHOICE = "800";
    public static final String RESULT_MULTI_CHOICE_ID = "801";
    public static final String RESULT_MULTI_CHOICE_NAME = "802";
    public static final String SHOW_SEARCH = "808";
    /**
     * Ids of the checked entries in multi-choice mode; duplicates are kept out, and the list is
     * returned under RESULT_MULTI_CHOICE_ID.
     */
    private final ArrayList<Integer> IDS = new ArrayList<>();
    /**
     * Descriptions of checked entries, returned under RESULT_MULTI_CHOICE_NAME; a description
     * already present is not added again.
     */
    private final ArrayList<String> NAMES = new ArrayList<>();
    private ArrayList<LookupDto> mLookups = new ArrayList<>();
    private String mParam = "";
    /**
     * True while at least one checked entry in multi-choice mode has AllowFreeText set.
     */
    private boolean mAllowFreeText = false;
    private final ILookupService mService = new LookupService();
    private LookupSelectorAdapter searchAdapter;
    private SearchView searchView;
    /**
     * Holds a submitted query for exactly one following text change, then is reset to null.
     */
    private String queryText;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_lookup_selector;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(getString(R.string.please_select));
        progressBar.setVisibility(View.INVISIBLE);
        // Without a TYPE extra nothing is loaded and the list stays empty; the title keeps its
        // default text.
        if (!getIntent().hasExtra(TYPE)) {
            return;
        }
        if (getIntent().hasExtra(TITLE)) {
            setTitle(String.format(getString(R.string.full_name), getString(R.string.select), Objects.requireNonNull(getIntent().getExtras()).getString(TITLE)));
        }
        if (getIntent().hasExtra(PARAM)) {
            // mParam stays "" when no PARAM extra is given, and that value is what getLookup
            // passes to the service.
            mParam = getIntent().getExtras().getString(PARAM);
        }

        // The TYPE extra must hold a serialized LookupType, or this cast fails.
        LookupType lookupType = (LookupType) getIntent().getSerializableExtra(TYPE);
        getLookup(lookupType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_complete, menu);

        // The complete action exists only in multi-choice mode, so onOptionsItemSelected never
        // sees R.id.complete otherwise.
        if (!getIntent().hasExtra(MULTI_CHOICE)) {
            menu.removeItem(R.id.complete);
        }
        if (!getIntent().hasExtra(SHOW_SEARCH)) {
            menu.removeItem(R.id.action_search);
        } else {
            final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
            searchView = (SearchView) myActionMenuItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    if (searchAdapter != null)
                        searchAdapter.getFilter().filter(query);
                    queryText = query;
                    // Collapsing the search view is expected to fire a text change;
                    // onQueryTextChange then re-applies queryText so the submitted filter
                    // survives.
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                    myActionMenuItem.collapseActionView();
                    // Returning false leaves the SearchView's default submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (searchAdapter != null) {
                        searchAdapter.getFilter().filter(newText);
                        // Re-apply the submitted query after the view collapses
                        if (queryText != null) {
                            searchAdapter.getFilter().filter(queryText);
                            queryText = null;
                        }
                    }
                    return false;
                }
            });

            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b && searchAdapter != null) {
                        // Gaining focus resets the filter to an empty query, which shows the full
                        // list again.
                        searchAdapter.getFilter().filter("");
                    }
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.complete:
                Intent intent = new Intent();
                // The ArrayList extras go through the Serializable overload of putExtra; the
                // caller reads them back under the RESULT_MULTI_CHOICE keys.
                intent.putExtra(RESULT_MULTI_CHOICE_ID, IDS);
                intent.putExtra(RESULT_MULTI_CHOICE_NAME, NAMES);
                intent.putExtra(RESULT_ALLOW_FREE_TEXT, mAllowFreeText);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Disables the list before the request. Both callbacks re-enable it through the handler, and
     * success also rebuilds the list from the new data.
     */
    private void getLookup(LookupType type) {
        showLoading();
        mService.get(mParam, type, new LookupService.LookupServiceCallBack() {
            @Override
            public void onSuccess(ArrayList<LookupDto> lookups) {
                // mLookups is replaced inside the callback, before the UI update is posted, so
                // setList reads the new data.
                mLookups = lookups;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        setList();
                    }
                });
            }

            @Override
            public void onError() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void showLoading() {
        listView.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        listView.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void setList() {
        // A null or empty result clears the adapter and skips the click listener, so the list
        // shows nothing and ignores taps.
        if(mLookups == null || mLookups.isEmpty()) {
            listView.setAdapter(null);
            return;
        }
        ArrayList<String> descriptions = new ArrayList<>();
        for (LookupDto lookup : this.mLookups) {
            descriptions.add(lookup.Description);
        }

        // MULTI_CHOICE is tested first, so when both flags are present the checkable list wins and
        // searchAdapter stays null, which leaves search inert.
        if (getIntent().hasExtra(MULTI_CHOICE)) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, descriptions);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(adapter);
        } else if(getIntent().hasExtra(SHOW_SEARCH)){
            searchAdapter = new LookupSelectorAdapter(this, android.R.layout.simple_list_item_1, this.mLookups);
            listView.setAdapter(searchAdapter);
        }
        else {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, descriptions);
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In single-choice mode a tap returns the entry's id, description and free-text
                // flag at once and closes the screen.
                if (!getIntent().hasExtra(MULTI_CHOICE)) {
                    LookupDto selectedLookup = mLookups.get(position);
                    if (selectedLookup == null) {
                        return;
                    }
                    // Hides any soft keyboard left open, for example by the search field, before
                    // the screen finishes.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow((getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken()), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_ID, selectedLookup.Id);
                    intent.putExtra(RESULT_NAME, selectedLookup.Description);
                    intent.putExtra(RESULT_ALLOW_FREE_TEXT, selectedLookup.AllowFreeText);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    LookupDto selectedLookup = mLookups.get(position);
                    if (selectedLookup == null) {
                        return;
                    }

                    // In CHOICE_MODE_MULTIPLE the list has already toggled the row, so
                    // isItemChecked gives the state after this tap.
                    if (listView.isItemChecked(position)) {
                        // Guards against adding the same id twice if a checked state is reported
                        // again.
                        if (!IDS.contains(selectedLookup.Id)) {
                            IDS.add(selectedLookup.Id);
                            if (!NAMES.contains(selectedLookup.Description)) {
                                NAMES.add(selectedLookup.Description);
                            }
                            if (selectedLookup.AllowFreeText) {
                                mAllowFreeText = true;
                            }
                        }
                    } else {
                        if (IDS.contains(selectedLookup.Id)) {
                            // The Integer cast selects remove(Object): id 3 removes the value 3,
                            // not the element at index 3.
                            IDS.remove((Integer) selectedLookup.Id);
                            if (NAMES.contains(selectedLookup.Description)) {
                                NAMES.remove(selectedLookup.Description);
                            }
                            // The flag stays on while another checked entry allows free text.
                            if (selectedLookup.AllowFreeText) {
                                // Example: with ids 2 and 5 both checked and allowing free text,
                                // unchecking 5 first clears the flag, then the loop finds 2 still
                                // in IDS and sets it again.
                                mAllowFreeText = false;
                                for (LookupDto lookup : mLookups) {
                                    if (lookup.AllowFreeText && IDS.contains(lookup.Id)) mAllowFreeText = true;
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}

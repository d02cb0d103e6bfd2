/*
 * Lists the user's saved contacts as business cards and adds new ones by scanning. Contacts are
 * fetched whenever the fragment becomes visible, or on resume when Actions.ContactAdded is set. A
 * fetch follows showLoading, a handler-posted callback, hideLoading, and setList. Tapping a
 * contact opens its card for a result, and a RESULT_OK reply triggers a reload. The floating
 * button opens the scanner, first asking for camera permission when it is missing.
 */
package com.lannenix.yesssbadgereader.app.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.adapter.MyContactsAdapter;
import com.lannenix.yesssbadgereader.app.dto.BusinessCardDataDto;
import com.lannenix.yesssbadgereader.app.service.ContactsService;
import com.lannenix.yesssbadgereader.app.service.IContactsService;
import com.lannenix.yesssbadgereader.app.singleton.Actions;
import com.lannenix.yesssbadgereader.app.view.ScannerActivity;
import com.lannenix.yesssbadgereader.app.view.businessCards.AddBusinessCardActivity;
import com.lannenix.yesssbadgereader.app.view.businessCards.BusinessCardSettingsActivity;
import com.lannenix.yesssbadgereader.app.view.businessCards.WhoCanSeeMeActivity;

import java.util.ArrayList;
import java.util.Objects;

public class MyContactsFragment extends BaseViewStubFragment {

    /**
     * Request code that ties the permission request in floatingClick to the check in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_REQUEST = 639;
    private final IContactsService mContactsService;

    private ArrayList<BusinessCardDataDto> mBusinessCardDataDtos = new ArrayList<>();
    private SearchView searchView;
    private MyContactsAdapter adapter;
    private String queryText;

    @BindView(R.id.lvMyContacts)
    ListView lvMyContacts;
    @BindView(R.id.tvNoContacts)
    TextView tvNoContacts;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    public MyContactsFragment() {
        // Created in the constructor, unlike the events fragment, because this service takes no
        // activity.
        mContactsService = new ContactsService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's menu callbacks are never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    protected void onCreateViewAfterViewStubInflated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Both start hidden until a fetch decides whether the list or the empty text is shown.
        tvNoContacts.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_my_contacts, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                if (adapter != null) {
                    adapter.getFilter().filter(text);
                }
                // Saved so the next text change, such as the one from collapsing the view,
                // reapplies this query once after its own filter and then clears it.
                queryText = text;
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                    if (queryText != null) {
                        adapter.getFilter().filter(queryText);
                        queryText = null;
                    }
                }
                return false;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new SearchView.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the search box resets the filter to empty so every contact shows.
                if (hasFocus && adapter != null) {
                    adapter.getFilter().filter("");
                }
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on every switch to this page, not just the first.
        if (isVisibleToUser) {
            getContacts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before the checks, so it is consumed even when the fragment is not
        // visible and nothing reloads.
        if (Actions.ContactAdded) {
            Actions.ContactAdded = false;
            if (isAdded()) {
                if (isVisible()) {
                    if (getUserVisibleHint()) {
                        getContacts();
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.my_business_card:
                Intent intent1 = new Intent(getActivity(), BusinessCardSettingsActivity.class);
                startActivity(intent1);
                // Consumed here, while the who-can-see-me case breaks and returns whatever the
                // base class returns.
                return true;

            case R.id.who_can_see_me:
                Intent intent2 = new Intent(getActivity(), WhoCanSeeMeActivity.class);
                startActivity(intent2);
                break;
        }


        return super.onOptionsItemSelected(item);

    }

    private void getContacts() {
        showLoading();
        mContactsService.get(new ContactsService.ContactsServiceCallBack() {
            @Override
            public void onSuccess(ArrayList<BusinessCardDataDto> businessCardDataDtos) {
                // Stored even if the fragment is no longer added; only the view updates depend on
                // isAdded.
                mBusinessCardDataDtos = businessCardDataDtos;

                if (isAdded()) {
                    // View changes go through the base class handler, and only while the fragment
                    // is added.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            setList();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                if (isAdded()) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            tvNoContacts.setVisibility(View.VISIBLE);
                            // Emptying the list makes setList remove the adapter and show the
                            // empty text.
                            mBusinessCardDataDtos.clear();
                            setList();
                        }
                    });
                }
            }
        });
    }

    private void showLoading() {
        // The list is disabled while loading so rows from the old data can't be tapped.
        lvMyContacts.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        lvMyContacts.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
    }


    private void setList() {
        if (mBusinessCardDataDtos.isEmpty()) {
            lvMyContacts.setAdapter(null);
            tvNoContacts.setVisibility(View.VISIBLE);
        } else {
            tvNoContacts.setVisibility(View.INVISIBLE);
            // A new adapter each load, so search filters act on the newest contacts.
            adapter = new MyContactsAdapter(getActivity(), android.R.layout.simple_list_item_1, mBusinessCardDataDtos);
            lvMyContacts.setAdapter(adapter);

            lvMyContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Looks up the contact by its position in the fragment's own list; a null
                    // entry is ignored.
                    BusinessCardDataDto dto = mBusinessCardDataDtos.get(position);
                    if (dto == null) {
                        return;
                    }

                    Intent intent = new Intent(getActivity(), AddBusinessCardActivity.class);
                    // The card screen gets the contact's barcode and a flag marking it as an
                    // existing contact.
                    intent.putExtra(AddBusinessCardActivity.BARCODE_RESULT, dto.Barcode);
                    intent.putExtra(AddBusinessCardActivity.IS_CONTACT, true);
                    // The request code must match the check in onActivityResult.
                    startActivityForResult(intent, AddBusinessCardActivity.WATCH_FOR_DELETION);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for the card screen's request code with RESULT_OK; a cancelled or other
        // result keeps the current list.
        if (requestCode == AddBusinessCardActivity.WATCH_FOR_DELETION && resultCode == Activity.RESULT_OK) {
            getContacts();
        }
    }

    @OnClick(R.id.floatingActionButton)
    public void floatingClick() {
        // Without permission it only sends the request; the scanner then opens from
        // onRequestPermissionsResult if access is granted.
        if (!canUseCamera()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
            return;
        }

        startScanner();
    }

    private boolean canUseCamera() {
        // Runtime permissions only exist from Android 6.0 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requireNonNull throws if the fragment is not attached to an activity.
            return (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        }
        // Older versions grant the camera permission at install time, so no check is needed.
        return true;
    }

    private void startScanner() {
        Intent intent = new Intent(getActivity(), ScannerActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_REQUEST) {
            // An empty result array, as when the request is cancelled, falls to the toast just
            // like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanner();
            } else {
                Toast.makeText(getActivity(), getString(R.string.camera_required), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected int getViewStubLayoutResource() {
        return R.layout.fragment_my_contacts;
    }
}

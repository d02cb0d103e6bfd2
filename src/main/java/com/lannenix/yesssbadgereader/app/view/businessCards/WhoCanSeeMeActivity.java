/*
 * Loads the contacts that hold the user's business card and lets the user withdraw it. getEntries
 * asks WhoCanSeeMeService for the list; a result, a hurdle and an error all end in setList, which
 * builds a WhoCanSeeMeAdapter from mEntries or shows the empty text. A confirmed tap runs delete,
 * which sends the entry's BusinessCardId to WhoCanSeeMeDeleteService and reloads through
 * getEntries on success. showLoading and hideLoading bracket each request.
 */
package com.lannenix.yesssbadgereader.app.view.businessCards;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;


import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.adapter.WhoCanSeeMeAdapter;
import com.lannenix.yesssbadgereader.app.dto.WhoIAppearOnDto;
import com.lannenix.yesssbadgereader.app.service.IWhoCanSeeMeDeleteService;
import com.lannenix.yesssbadgereader.app.service.IWhoCanSeeMeService;
import com.lannenix.yesssbadgereader.app.service.WhoCanSeeMeDeleteService;
import com.lannenix.yesssbadgereader.app.service.WhoCanSeeMeService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.SearchMenu;

import java.util.ArrayList;

/**
 * The people who hold the user's business card (contacts menu who_can_see_me), searchable. A tap
 * asks to confirm, then removes the user's card from that contact and reloads the list.
 */
public class WhoCanSeeMeActivity extends BaseActivity {

    private ListView listView;
    private ProgressBar progressBar;
    private TextView tvEmpty;
    /**
     * Replaced rather than edited by each load outcome; setList reads it to choose between a new
     * adapter and the empty text.
     */
    private ArrayList<WhoIAppearOnDto> mEntries = new ArrayList<>();
    private final IWhoCanSeeMeService mService = new WhoCanSeeMeService();
    private final IWhoCanSeeMeDeleteService mDeleteService = new WhoCanSeeMeDeleteService();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_who_can_see_me;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.who_can_see_me_title));
        listView = findViewById(R.id.listView);
        progressBar = findViewById(R.id.progressBar);
        tvEmpty = findViewById(R.id.tvEmpty);
        tvEmpty.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The item is read from the list's current adapter, so a tap after a reload gets the
            // row from the new list.
            WhoIAppearOnDto entry = (WhoIAppearOnDto) parent.getItemAtPosition(position);
            if (entry != null) confirmDelete(entry);
        });

        getEntries();
    }

    /**
     * Shows loading, then each outcome posts the same steps through getHandler(): set mEntries,
     * hide loading, rebuild the list.
     */
    private void getEntries() {
        showLoading();
        mService.get(new WhoCanSeeMeService.WhoCanSeeMeServiceInterface() {
            @Override
            public void onSuccess(ArrayList<WhoIAppearOnDto> result) {
                getHandler().post(() -> {
                    mEntries = result;
                    hideLoading();
                    setList();
                });
            }

            @Override
            public void onHurdle(String message) {
                // "NoContactsFound": nobody holds the card, which is the empty state, not an error.
                getHandler().post(() -> {
                    mEntries = new ArrayList<>();
                    hideLoading();
                    setList();
                });
            }

            // An error also clears mEntries, so the empty text shows beneath the error toast.
            @Override
            public void onError() {
                getHandler().post(() -> {
                    mEntries = new ArrayList<>();
                    hideLoading();
                    setList();
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void setList() {
        // Null or empty clears the adapter, which SearchMenu then treats as nothing to filter, and
        // shows tvEmpty; otherwise a new adapter is made on each call.
        if (mEntries == null || mEntries.isEmpty()) {
            listView.setAdapter(null);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvEmpty.setVisibility(View.INVISIBLE);
        // simple_list_item_2 is the platform's two-line row layout.
        listView.setAdapter(new WhoCanSeeMeAdapter(this, android.R.layout.simple_list_item_2, mEntries));
    }

    private void confirmDelete(WhoIAppearOnDto entry) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.delete));
        alertDialog.setMessage(getString(R.string.would_you_like_to_delete));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), (dialog, which) -> {
            dialog.dismiss();
            delete(entry);
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    /**
     * On success loading stays on and getEntries reloads the list, so the removed contact drops
     * out. On error the current list is kept and only the loading state is cleared.
     */
    private void delete(WhoIAppearOnDto entry) {
        showLoading();
        mDeleteService.delete(entry.BusinessCardId, new WhoCanSeeMeDeleteService.WhoCanSeeMeDeleteServiceInterface() {
            @Override
            public void onSuccess() {
                getHandler().post(() -> {
                    Toast.makeText(getApplicationContext(), getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();
                    getEntries();
                });
            }

            @Override
            public void onError() {
                getHandler().post(() -> {
                    hideLoading();
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // A disabled ListView ignores taps, so a second delete cannot start while a request runs.
        listView.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        listView.setEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SearchMenu gets the ListView rather than an adapter because setList replaces the adapter
        // after the menu is built.
        SearchMenu.add(this, menu, listView);
        return super.onCreateOptionsMenu(menu);
    }
}

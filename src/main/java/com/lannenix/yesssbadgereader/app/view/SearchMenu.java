package com.lannenix.yesssbadgereader.app.view;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Filterable;

import androidx.appcompat.widget.SearchView;

import com.lannenix.yesssbadgereader.R;

import java.util.function.Supplier;

/**
 * The search menu of the list screens added with the missing screens: the typed text filters the
 * list's adapter, as on ApprovedSupplierRequestActivity. The adapter is read on each change, as
 * it is replaced whenever the list reloads (null while there is no list).
 */
public class SearchMenu {

    private String queryText;

    public static void add(Activity activity, Menu menu, Supplier<Filterable> adapter) {
        new SearchMenu().inflate(activity, menu, adapter);
    }

    private void inflate(Activity activity, Menu menu, Supplier<Filterable> adapter) {
        activity.getMenuInflater().inflate(R.menu.menu_search, menu);
        menu.removeItem(R.id.action_filter);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (adapter.get() != null) {
                    adapter.get().getFilter().filter(s);
                }
                // Collapsing clears the query and fires onQueryTextChange, which re-applies this one.
                queryText = s;
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (adapter.get() != null) {
                    adapter.get().getFilter().filter(s);
                    if (queryText != null) {
                        adapter.get().getFilter().filter(queryText);
                        queryText = null;
                    }
                }
                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && adapter.get() != null) {
                adapter.get().getFilter().filter("");
            }
        });
    }
}

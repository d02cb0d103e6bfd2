package com.lannenix.yesssbadgereader.app.view;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.lannenix.yesssbadgereader.R;

/**
 * The search menu of the list screens added with the missing screens: the typed text filters the
 * list's adapter, as on ApprovedSupplierRequestActivity. The list view's adapter is read on each
 * change, as it is replaced whenever the list reloads (null while there is no list).
 */
public class SearchMenu {

    private String queryText;

    public static void add(Activity activity, Menu menu, ListView listView) {
        new SearchMenu().inflate(activity, menu, listView);
    }

    private void inflate(Activity activity, Menu menu, ListView listView) {
        activity.getMenuInflater().inflate(R.menu.menu_search, menu);
        menu.removeItem(R.id.action_filter);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Filterable adapter = (Filterable) listView.getAdapter();
                if (adapter != null) {
                    adapter.getFilter().filter(s);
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
                Filterable adapter = (Filterable) listView.getAdapter();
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
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            Filterable adapter = (Filterable) listView.getAdapter();
            if (hasFocus && adapter != null) {
                adapter.getFilter().filter("");
            }
        });
    }
}

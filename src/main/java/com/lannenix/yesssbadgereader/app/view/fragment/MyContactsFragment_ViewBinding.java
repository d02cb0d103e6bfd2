/*
 * Binds a MyContactsFragment's list, empty-state text and progress bar to an inflated layout, and
 * sends floating-button clicks to floatingClick. unbind clears the fields and that listener and
 * may run once.
 */
package com.lannenix.yesssbadgereader.app.view.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class MyContactsFragment_ViewBinding implements Unbinder {
    private MyContactsFragment target;

    /**
     * Keeps the floating button so unbind can remove its listener.
     */
    private View view7f09014b;

    public MyContactsFragment_ViewBinding(final MyContactsFragment target, View source) {
        this.target = target;

        target.lvMyContacts = Utils.findRequiredViewAsType(source, R.id.lvMyContacts, "field 'lvMyContacts'", ListView.class);
        target.tvNoContacts = Utils.findRequiredViewAsType(source, R.id.tvNoContacts, "field 'tvNoContacts'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        View view;
        // Only a click target: the button is never stored in a fragment field, just here.
        view = Utils.findRequiredView(source, R.id.floatingActionButton, "method 'floatingClick'");
        view7f09014b = view;
        // Debounced, so a fast double tap triggers floatingClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.floatingClick();
            }
        });
    }

    @Override
    public void unbind() {
        MyContactsFragment target = this.target;
        // A second unbind throws because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvMyContacts = null;
        target.tvNoContacts = null;
        target.progressBar = null;

        // Clears the listener so the button no longer holds the fragment.
        view7f09014b.setOnClickListener(null);
        view7f09014b = null;
    }
}

/*
 * Binds an EventsFragment's list, empty-state text, progress bar and floating button to an
 * inflated layout, and sends floating-button clicks to createEvent. unbind clears those fields and
 * the listener and may be called once.
 */
package com.lannenix.yesssbadgereader.app.view.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lannenix.yesssbadgereader.R;

public class EventsFragment_ViewBinding implements Unbinder {
    private EventsFragment target;

    /**
     * Holds the floating button so unbind can detach its click listener.
     */
    private View view7f09014b;

    public EventsFragment_ViewBinding(final EventsFragment target, View source) {
        this.target = target;

        // Required lookups throw, naming the field, when the id is missing or has another type.
        target.lvEvents = Utils.findRequiredViewAsType(source, R.id.lvEvents, "field 'lvEvents'", ListView.class);
        target.tvNoEvents = Utils.findRequiredViewAsType(source, R.id.tvNoEvents, "field 'tvNoEvents'", TextView.class);
        View view;
        // The floating button is both a field and a click target, so the found view is cast for
        // the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.floatingActionButton, "field 'floatingActionButton' and method 'createEvent'");
        target.floatingActionButton = Utils.castView(view, R.id.floatingActionButton, "field 'floatingActionButton'", FloatingActionButton.class);
        view7f09014b = view;
        // Debounced, so a quick double tap opens the create screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createEvent();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        EventsFragment target = this.target;
        // A second unbind is rejected because the target was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvEvents = null;
        target.tvNoEvents = null;
        target.floatingActionButton = null;
        target.progressBar = null;

        // Removing the listener stops the button from keeping the fragment reachable.
        view7f09014b.setOnClickListener(null);
        view7f09014b = null;
    }
}

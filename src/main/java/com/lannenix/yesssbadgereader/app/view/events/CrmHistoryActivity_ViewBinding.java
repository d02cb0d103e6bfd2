/*
 * Binds CrmHistoryActivity's listView and progressBar fields to views found under a root view,
 * throwing if either id is missing or has the wrong type. unbind() clears both fields and may be
 * called only once.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class CrmHistoryActivity_ViewBinding implements Unbinder {

    private CrmHistoryActivity target;

    public CrmHistoryActivity_ViewBinding(CrmHistoryActivity target) {
        // Uses the window's decor view as the root when none is given, so both views are searched
        // for across the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    public CrmHistoryActivity_ViewBinding(CrmHistoryActivity target, View source) {
        this.target = target;
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        CrmHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listView = null;
        target.progressBar = null;
    }
}

/*
 * Binds the activity's listView and progressBar fields to their layout views by id, and unbind
 * clears them again. The activity's ButterKnife.bind(this) in onCreate creates this binder through
 * the one-argument constructor. A second unbind call throws, because target is cleared on the
 * first call.
 */
package com.lannenix.yesssbadgereader.app.view;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class LookupSelectorActivity_ViewBinding implements Unbinder {
    private LookupSelectorActivity target;

    public LookupSelectorActivity_ViewBinding(LookupSelectorActivity target) {
        // Uses the window's decor view as the root, so both ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public LookupSelectorActivity_ViewBinding(LookupSelectorActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the id is missing or the
        // view has the wrong type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        LookupSelectorActivity target = this.target;
        // target is null only after a first unbind, so a repeated call is reported instead of
        // silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.progressBar = null;
    }
}

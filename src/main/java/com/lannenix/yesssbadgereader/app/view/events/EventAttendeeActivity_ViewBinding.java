/*
 * Binds EventAttendeeActivity's listView and progressBar fields to the views with those ids under
 * a root view, which defaults to the window's decor view, and sets both fields back to null on
 * unbind.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class EventAttendeeActivity_ViewBinding implements Unbinder
{
    private EventAttendeeActivity target;

    public EventAttendeeActivity_ViewBinding(EventAttendeeActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public EventAttendeeActivity_ViewBinding(EventAttendeeActivity target, View source)
    {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind()
    {
        EventAttendeeActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.progressBar = null;
    }
}

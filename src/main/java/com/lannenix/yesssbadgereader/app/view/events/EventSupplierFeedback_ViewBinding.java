/*
 * Binds the supplier feedback screen's three rating bars, three comment fields, progress bar and
 * submit button to the fields of an EventSupplierFeedback, and routes submit clicks to its save
 * method. All lookups happen in the constructor and throw if a view is missing or of the wrong
 * class. unbind clears those fields and the click listener and may run only once.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class EventSupplierFeedback_ViewBinding implements Unbinder {

    private EventSupplierFeedback target;

    /**
     * Kept so unbind can detach the listener, which captures the target.
     */
    private View submitView;

    public EventSupplierFeedback_ViewBinding(EventSupplierFeedback target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public EventSupplierFeedback_ViewBinding(final EventSupplierFeedback target, View source) {
        this.target = target;

        target.rbExhibition = Utils.findRequiredViewAsType(source, R.id.rbExhibition, "field 'rbExhibition'", RatingBar.class);
        target.rbAttendence = Utils.findRequiredViewAsType(source, R.id.rbAttendence, "field 'rbAttendence'", RatingBar.class);
        target.rbOrganisation = Utils.findRequiredViewAsType(source, R.id.rbOrganisation, "field 'rbOrganisation'", RatingBar.class);

        target.etExhibitionComment = Utils.findRequiredViewAsType(source, R.id.etExhibitionComment, "field 'etExhibitionComment'", EditText.class);
        target.etAttendenceComments = Utils.findRequiredViewAsType(source, R.id.etAttendenceComments, "field 'etAttendenceComments'", EditText.class);
        // The etOrganisation id feeds the etOrganisationComment field, which save reads for the
        // organisation comment.
        target.etOrganisationComment = Utils.findRequiredViewAsType(source, R.id.etOrganisation, "field 'etOrganisationComment'", EditText.class);

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);

        View btnSubmitView = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'save'");
        target.btnSubmit = Utils.castView(btnSubmitView, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        this.submitView = btnSubmitView;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled.
        btnSubmitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });

    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw rather than touch already-cleared
        // fields.
        EventSupplierFeedback tmpTarget = target;
        if (tmpTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        tmpTarget.rbExhibition = null;
        tmpTarget.rbAttendence = null;
        tmpTarget.rbOrganisation = null;

        tmpTarget.etExhibitionComment = null;
        tmpTarget.etAttendenceComments = null;
        tmpTarget.etOrganisationComment = null;

        tmpTarget.progressBar = null;
        tmpTarget.btnSubmit = null;

        // Removing the listener stops the view from keeping the target reachable.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}

/*
 * Wires CreateProspectCRMActivity's annotated fields to the views in its layout and routes clicks
 * on the submit button to save(). The constructor looks up each view by id and assigns it straight
 * into the activity's package-private fields. unbind() later clears those fields and the click
 * listener, and it may run only once.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.lannenix.yesssbadgereader.R;

public class CreateProspectCRMActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind(); a null here is how a second unbind() is
     * detected.
     */
    private CreateProspectCRMActivity target;

    /**
     * Kept only so unbind() can remove the click listener that was set on the submit button.
     */
    private View view7f090090;

    public CreateProspectCRMActivity_ViewBinding(CreateProspectCRMActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's window
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public CreateProspectCRMActivity_ViewBinding(final CreateProspectCRMActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is
        // not a TextInputEditText. The quoted text names the field in that message.
        target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.etCompanyName, "field 'etCompanyName'", TextInputEditText.class);
        target.etCeoName = Utils.findRequiredViewAsType(source, R.id.etCeoName, "field 'etCeoName'", TextInputEditText.class);
        target.etMainActivity = Utils.findRequiredViewAsType(source, R.id.etMainActivity, "field 'etMainActivity'", TextInputEditText.class);
        target.etNumberOfEmployees = Utils.findRequiredViewAsType(source, R.id.etNumberOfEmployees, "field 'etNumberOfEmployees'", TextInputEditText.class);
        target.etPostcode = Utils.findRequiredViewAsType(source, R.id.etPostcode, "field 'etPostcode'", TextInputEditText.class);
        target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", TextInputEditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", TextInputEditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", TextInputEditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The button itself is not stored in the activity; it only receives the listener.
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
        // main-thread pass, so one double tap calls save() once.
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'save'");
        view7f090090 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });
    }

    @Override
    public void unbind() {
        CreateProspectCRMActivity target = this.target;
        // Calling unbind() a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCompanyName = null;
        target.etCeoName = null;
        target.etMainActivity = null;
        target.etNumberOfEmployees = null;
        target.etPostcode = null;
        target.etCity = null;
        target.etPhone = null;
        target.etEmail = null;
        target.progressBar = null;

        // Removing the listener drops the button's reference to the anonymous listener that holds
        // target.
        view7f090090.setOnClickListener(null);
        view7f090090 = null;
    }
}

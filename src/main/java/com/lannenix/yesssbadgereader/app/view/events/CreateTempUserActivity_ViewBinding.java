/*
 * Connects CreateTempUserActivity's annotated fields to views under a root view and sends
 * submit-button clicks to submit(). A single lookup both stores the button in the btnSubmit field
 * and attaches the listener to it. unbind() clears every field and the listener, and throws if
 * called again.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.lannenix.yesssbadgereader.R;

public class CreateTempUserActivity_ViewBinding implements Unbinder {
    private CreateTempUserActivity target;

    /**
     * Held only so unbind() can detach the listener from the same button.
     */
    private View view7f090090;

    public CreateTempUserActivity_ViewBinding(CreateTempUserActivity target) {
        // Searches from the window's decor view when no root view is given.
        this(target, target.getWindow().getDecorView());
    }

    public CreateTempUserActivity_ViewBinding(final CreateTempUserActivity target, View source) {
        this.target = target;

        View view;
        target.etLastname = Utils.findRequiredViewAsType(source, R.id.etLastname, "field 'etLastname'", TextInputEditText.class);
        target.etFirstname = Utils.findRequiredViewAsType(source, R.id.etFirstname, "field 'etFirstname'", TextInputEditText.class);
        target.etCompany = Utils.findRequiredViewAsType(source, R.id.etCompany, "field 'etCompany'", TextInputEditText.class);
        // One lookup serves both uses, and castView then checks that the view is a Button,
        // throwing IllegalStateException if it is not.
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submit'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        view7f090090 = view;
        // Clicks pass through DebouncingOnClickListener, which ignores a second click arriving
        // before its next main-thread pass, so submit() runs once per double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        CreateTempUserActivity target = this.target;
        // A null target means the bindings were already cleared, so a second call fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etLastname = null;
        target.etFirstname = null;
        target.etCompany = null;
        target.btnSubmit = null;
        target.progressBar = null;

        view7f090090.setOnClickListener(null);
        view7f090090 = null;
    }
}

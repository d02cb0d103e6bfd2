/*
 * Connects EditSupplierAccountInformationActivity's view fields to the views with matching ids
 * under a root view. It also attaches click listeners that call startTitleLookup, startRoleLookup
 * and update. unbind reverses all of this once and throws if called again.
 */
package com.lannenix.yesssbadgereader.app.view.accountInformation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class EditSupplierAccountInformationActivity_ViewBinding implements Unbinder {
    private EditSupplierAccountInformationActivity target;

    /**
     * These three are the views that got click listeners. They are kept so unbind can remove those
     * listeners.
     */
    private View view7f090134;
    private View view7f09012e;
    private View view7f090091;

    public EditSupplierAccountInformationActivity_ViewBinding(EditSupplierAccountInformationActivity target) {
        // The activity's window decor view is the search root, so every id below must exist in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public EditSupplierAccountInformationActivity_ViewBinding(final EditSupplierAccountInformationActivity target,
                                                              View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing. The description string names the field and
        // method for that error.
        view = Utils.findRequiredView(source, R.id.etTitle, "field 'etTitle' and method 'startTitleLookup'");
        target.etTitle = Utils.castView(view, R.id.etTitle, "field 'etTitle'", EditText.class);
        view7f090134 = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap does not open two lookups.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startTitleLookup();
            }
        });
        // Views without a click handler only need a typed lookup, with no stored reference.
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
        target.etCompany = Utils.findRequiredViewAsType(source, R.id.etCompany, "field 'etCompany'", EditText.class);
        view = Utils.findRequiredView(source, R.id.etRole, "field 'etRole' and method 'startRoleLookup'");
        target.etRole = Utils.castView(view, R.id.etRole, "field 'etRole'", EditText.class);
        view7f09012e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startRoleLookup();
            }
        });
        target.etArea = Utils.findRequiredViewAsType(source, R.id.etArea, "field 'etArea'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.etTelephone = Utils.findRequiredViewAsType(source, R.id.etTelephone, "field 'etTelephone'", EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'update'");
        target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
        view7f090091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.update();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.etOtherRole = Utils.findRequiredViewAsType(source, R.id.etOtherRole, "field 'etOtherRole'", EditText.class);
    }

    @Override
    public void unbind() {
        EditSupplierAccountInformationActivity target = this.target;
        // The target is cleared right after this check, so a second unbind is detected and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind these fields are null, so any later activity call that uses them, such as
        // showLoading, would throw.
        target.etTitle = null;
        target.etLastName = null;
        target.etFirstName = null;
        target.etCompany = null;
        target.etRole = null;
        target.etArea = null;
        target.etEmail = null;
        target.etTelephone = null;
        target.etMobile = null;
        target.etUsername = null;
        target.btnUpdate = null;
        target.progressBar = null;
        target.etOtherRole = null;

        // Removing the listeners stops these views from keeping the activity alive through the
        // listeners' reference to target.
        view7f090134.setOnClickListener(null);
        view7f090134 = null;
        view7f09012e.setOnClickListener(null);
        view7f09012e = null;
        view7f090091.setOnClickListener(null);
        view7f090091 = null;
    }
}

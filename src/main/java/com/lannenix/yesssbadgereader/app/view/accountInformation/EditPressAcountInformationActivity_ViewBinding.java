/*
 * Connects EditPressAcountInformationActivity's fields to the views in its layout and wires two
 * click handlers: the update button calls update and the title field calls startLookupTitle. The
 * constructor looks each view up by id under a source view, and unbind reverses all of it,
 * clearing the fields and listeners. Both listeners are DebouncingOnClickListener instances, which
 * drop a click that arrives too soon after another.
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

public class EditPressAcountInformationActivity_ViewBinding implements Unbinder {
  private EditPressAcountInformationActivity target;

  private View btnUpdateView;

  private View etTitleView;

  public EditPressAcountInformationActivity_ViewBinding(EditPressAcountInformationActivity target) {
    // With only an activity given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public EditPressAcountInformationActivity_ViewBinding(final EditPressAcountInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when a required view is missing or of
    // the wrong type.
    target.etLastname = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastname'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.etCompany, "field 'etCompany'", EditText.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUsername'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'update'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    // The clickable views are kept so unbind can remove their listeners.
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.update();
      }
    });
    view = Utils.findRequiredView(source, R.id.etTitle, "field 'etTitle' and method 'startLookupTitle'");
    target.etTitle = Utils.castView(view, R.id.etTitle, "field 'etTitle'", EditText.class);
    etTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startLookupTitle();
      }
    });
  }

  @Override
  public void unbind() {
    EditPressAcountInformationActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLastname = null;
    target.etName = null;
    target.etCompany = null;
    target.etUsername = null;
    target.etEmail = null;
    target.progressBar = null;
    target.btnUpdate = null;
    target.etTitle = null;

    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    etTitleView.setOnClickListener(null);
    etTitleView = null;
  }
}

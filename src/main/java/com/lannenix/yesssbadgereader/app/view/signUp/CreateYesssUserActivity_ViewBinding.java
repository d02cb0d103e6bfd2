/*
 * Binds the form fields, progress bar and submit button of CreateYesssUserActivity to views in the
 * layout and routes button clicks to submit. The one-argument constructor uses the activity's
 * window decor view as the search root. Every lookup is required, so a missing id or a wrong view
 * type fails at bind time with the quoted field description. unbind reverses this by nulling every
 * bound field and removing the click listener, and it may be called only once.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class CreateYesssUserActivity_ViewBinding implements Unbinder {
  private CreateYesssUserActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View btnSubmitView;

  public CreateYesssUserActivity_ViewBinding(CreateYesssUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateYesssUserActivity_ViewBinding(final CreateYesssUserActivity target, View source) {
    this.target = target;

    View view;
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etJobRole = Utils.findRequiredViewAsType(source, R.id.etJobRole, "field 'etJobRole'", EditText.class);
    target.etYesssBranch = Utils.findRequiredViewAsType(source, R.id.etYesssBranch, "field 'etYesssBranch'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.etAdditional = Utils.findRequiredViewAsType(source, R.id.etAdditional, "field 'etAdditional'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.etCountry, "field 'etCountry'", EditText.class);
    target.etPostcode = Utils.findRequiredViewAsType(source, R.id.etPostcode, "field 'etPostcode'", EditText.class);
    target.etTelephone = Utils.findRequiredViewAsType(source, R.id.etTelephone, "field 'etTelephone'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The button is looked up as a plain View first so that the same reference can receive both
    // the field cast and the click listener.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap reaches submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    CreateYesssUserActivity target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLastName = null;
    target.etName = null;
    target.etUserName = null;
    target.etEmail = null;
    target.etJobRole = null;
    target.etYesssBranch = null;
    target.etAddress = null;
    target.etAdditional = null;
    target.etCity = null;
    target.etCountry = null;
    target.etPostcode = null;
    target.etTelephone = null;
    target.etMobile = null;
    target.progressBar = null;
    target.btnSubmit = null;

    // Removing the listener drops the button's hold on the anonymous listener, which keeps a
    // reference to the activity through the captured target.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}

/*
 * Binds the fifteen views of EditYesssUserAccountInformationActivity by resource id and routes
 * taps on the update button to its update() method. Only the button gets a listener, so it is the
 * only view this binder keeps. unbind() nulls the activity's fields, detaches that listener, and
 * throws if called again.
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

public class EditYesssUserAccountInformationActivity_ViewBinding implements Unbinder {
  private EditYesssUserAccountInformationActivity target;

  private View btnUpdateClick;

  public EditYesssUserAccountInformationActivity_ViewBinding(
      EditYesssUserAccountInformationActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set;
    // a missing id makes the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public EditYesssUserAccountInformationActivity_ViewBinding(
      final EditYesssUserAccountInformationActivity target, View source) {
    this.target = target;

    View view;
    // Each field here is bound from the id of the same name; etLastName comes from
    // R.id.etLastName.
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
    // The button is found once, cast into btnUpdate and kept in btnUpdateClick so that unbind()
    // can clear its listener; the debouncing listener drops rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'update'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    btnUpdateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.update();
      }
    });
  }

  @Override
  public void unbind() {
    EditYesssUserAccountInformationActivity target = this.target;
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
    target.btnUpdate = null;

    btnUpdateClick.setOnClickListener(null);
    btnUpdateClick = null;
  }
}

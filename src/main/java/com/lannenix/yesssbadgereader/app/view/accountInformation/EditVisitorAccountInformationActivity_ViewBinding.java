/*
 * Wires EditVisitorAccountInformationActivity to its layout with ButterKnife. The constructor
 * looks up each view by resource id under a source view and stores it in the activity's fields. It
 * also attaches click listeners that forward taps on the lookup fields and the update button to
 * activity methods. The views that get listeners are also kept in this binder's own fields, so
 * unbind() can detach those listeners later. unbind() may run at most once after binding: it nulls
 * the activity's view fields and the listener references, and a second call throws.
 */
package com.lannenix.yesssbadgereader.app.view.accountInformation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lannenix.yesssbadgereader.R;

public class EditVisitorAccountInformationActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views; unbind() sets it to null, which also marks the
   * binder as already unbound.
   */
  private EditVisitorAccountInformationActivity target;

  /**
   * Each ...Click field holds a view that was given a click listener, so that unbind() can remove
   * it; no other code in this class reads these fields.
   */
  private View etRoleClick;

  private View btnUpdateClick;

  private View etTitleClick;

  private View etYesssBranchClick;

  private View etAgeGroupClick;

  private View etCompanyTradeTypeClick;

  private View etMainActivityClick;

  private View etMainActivityDetailClick;

  private View etNumberOfEmployeesClick;

  /**
   * Binds against the activity's window decor view, so every id is searched across the whole
   * window; the content view must already be set, or the required lookups fail.
   */
  public EditVisitorAccountInformationActivity_ViewBinding(
      EditVisitorAccountInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView or findRequiredViewAsType call throws IllegalStateException naming the
   * field when the id is absent or the view has the wrong type. A missing layout view therefore
   * stops binding at once instead of leaving a null field. The description strings are used only
   * in those error messages.
   */
  public EditVisitorAccountInformationActivity_ViewBinding(
      final EditVisitorAccountInformationActivity target, View source) {
    this.target = target;

    View view;
    // Field names and ids differ here: etLastName is filled from R.id.etSurname, and etUsername
    // below is filled from R.id.etUserName.
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etSurname, "field 'etLastName'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUsername'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.etCompany, "field 'etCompany'", EditText.class);
    // A view with a click handler is found once, cast into the activity field, remembered for
    // unbind() and then given a listener; the shared local view is reused for each such block.
    view = Utils.findRequiredView(source, R.id.etJobRole, "field 'etRole' and method 'startJobRoleLookup'");
    target.etRole = Utils.castView(view, R.id.etJobRole, "field 'etRole'", EditText.class);
    etRoleClick = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession after one is handled,
    // so a fast double tap starts one job role lookup, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startJobRoleLookup();
      }
    });
    target.etOtherRole = Utils.findRequiredViewAsType(source, R.id.etOtherJobRole, "field 'etOtherRole'", EditText.class);
    // The TextInputLayout around the other-role input, bound separately from its EditText under
    // R.id.ilOtherJobRole.
    target.tilOtherRole = Utils.findRequiredViewAsType(source, R.id.ilOtherJobRole, "field 'tilOtherRole'", TextInputLayout.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.etAdditional = Utils.findRequiredViewAsType(source, R.id.etAdditional, "field 'etAdditional'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.etCountry, "field 'etCountry'", EditText.class);
    target.etPostcode = Utils.findRequiredViewAsType(source, R.id.etPostcode, "field 'etPostcode'", EditText.class);
    target.etTelephone = Utils.findRequiredViewAsType(source, R.id.etTelephone, "field 'etTelephone'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    // Tapping the update button calls the activity's update().
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'update'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    btnUpdateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.update();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.etTitle, "field 'etTitle' and method 'startTitleLookup'");
    target.etTitle = Utils.castView(view, R.id.etTitle, "field 'etTitle'", EditText.class);
    etTitleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startTitleLookup();
      }
    });
    view = Utils.findRequiredView(source, R.id.etYesssBranch, "field 'etYesssBranch' and method 'startBranchLookup'");
    target.etYesssBranch = Utils.castView(view, R.id.etYesssBranch, "field 'etYesssBranch'", EditText.class);
    etYesssBranchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startBranchLookup();
      }
    });
    // A tap on the age group field calls startEstablishmentLookup.
    view = Utils.findRequiredView(source, R.id.etAgeGroup, "field 'etAgeGroup' and method 'startEstablishmentLookup'");
    target.etAgeGroup = Utils.castView(view, R.id.etAgeGroup, "field 'etAgeGroup'", EditText.class);
    etAgeGroupClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startEstablishmentLookup();
      }
    });
    view = Utils.findRequiredView(source, R.id.etCompanyTradeType, "field 'etCompanyTradeType' and method 'startCompanyTradeTypeLookup'");
    target.etCompanyTradeType = Utils.castView(view, R.id.etCompanyTradeType, "field 'etCompanyTradeType'", EditText.class);
    etCompanyTradeTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCompanyTradeTypeLookup();
      }
    });
    view = Utils.findRequiredView(source, R.id.etMainActivity, "field 'etMainActivity' and method 'startMainActivityLookup'");
    target.etMainActivity = Utils.castView(view, R.id.etMainActivity, "field 'etMainActivity'", EditText.class);
    etMainActivityClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMainActivityLookup();
      }
    });
    view = Utils.findRequiredView(source, R.id.etMainActivityDetail, "field 'etMainActivityDetail' and method 'startMainActivityDetailLookup'");
    target.etMainActivityDetail = Utils.castView(view, R.id.etMainActivityDetail, "field 'etMainActivityDetail'", EditText.class);
    etMainActivityDetailClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMainActivityDetailLookup();
      }
    });
    target.etOtherCompanyTradeType = Utils.findRequiredViewAsType(source, R.id.etOtherCompanyTradeType, "field 'etOtherCompanyTradeType'", EditText.class);
    target.ilOtherCompanyTradeType = Utils.findRequiredViewAsType(source, R.id.ilOtherCompanyTradeType, "field 'ilOtherCompanyTradeType'", TextInputLayout.class);
    // The handler bound here is startNumberOfEmployeesLook, and the activity must have a method
    // with exactly that name.
    view = Utils.findRequiredView(source, R.id.etNumberOfEmployees, "field 'etNumberOfEmployees' and method 'startNumberOfEmployeesLook'");
    target.etNumberOfEmployees = Utils.castView(view, R.id.etNumberOfEmployees, "field 'etNumberOfEmployees'", EditText.class);
    etNumberOfEmployeesClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNumberOfEmployeesLook();
      }
    });
  }

  /**
   * Tears down in a fixed order. target is read and cleared first, so a repeated call reaches the
   * IllegalStateException before touching anything. Then the activity's view fields are nulled,
   * and last each listener is detached and its reference dropped.
   */
  @Override
  public void unbind() {
    EditVisitorAccountInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLastName = null;
    target.etName = null;
    target.etUsername = null;
    target.etEmail = null;
    target.etCompany = null;
    target.etRole = null;
    target.etOtherRole = null;
    target.tilOtherRole = null;
    target.etAddress = null;
    target.etAdditional = null;
    target.etCity = null;
    target.etCountry = null;
    target.etPostcode = null;
    target.etTelephone = null;
    target.etMobile = null;
    target.btnUpdate = null;
    target.progressBar = null;
    target.etTitle = null;
    target.etYesssBranch = null;
    target.etAgeGroup = null;
    target.etCompanyTradeType = null;
    target.etMainActivity = null;
    target.etMainActivityDetail = null;
    target.etOtherCompanyTradeType = null;
    target.ilOtherCompanyTradeType = null;
    target.etNumberOfEmployees = null;

    // Each anonymous listener captured target, so a listener left attached would keep the activity
    // reachable from any view that outlives it.
    etRoleClick.setOnClickListener(null);
    etRoleClick = null;
    btnUpdateClick.setOnClickListener(null);
    btnUpdateClick = null;
    etTitleClick.setOnClickListener(null);
    etTitleClick = null;
    etYesssBranchClick.setOnClickListener(null);
    etYesssBranchClick = null;
    etAgeGroupClick.setOnClickListener(null);
    etAgeGroupClick = null;
    etCompanyTradeTypeClick.setOnClickListener(null);
    etCompanyTradeTypeClick = null;
    etMainActivityClick.setOnClickListener(null);
    etMainActivityClick = null;
    etMainActivityDetailClick.setOnClickListener(null);
    etMainActivityDetailClick = null;
    etNumberOfEmployeesClick.setOnClickListener(null);
    etNumberOfEmployeesClick = null;
  }
}

/*
 * Connects AddBusinessCardActivity to its layout views. The constructor looks up each required
 * view by id under a source view and stores it in the activity's field. It also hooks click
 * listeners on six of those views, forwarding them to the activity's add, email, telephone,
 * mobile, address and delete methods. unbind reverses this, clearing every field and listener so
 * the views and the activity stop referencing each other. The constructor needs the layout already
 * inflated, and unbind may run only once per binding.
 */
package com.lannenix.yesssbadgereader.app.view.businessCards;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class AddBusinessCardActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private AddBusinessCardActivity target;

  /**
   * Views that received a click listener, kept so unbind can still remove the listeners after it
   * has already nulled the activity's matching fields.
   */
  private View btnAddViewRef;
  private View rlEmailViewRef;
  private View rlTelephoneViewRef;
  private View rlMobileViewRef;
  private View rlAddressViewRef;
  private View btnDeleteViewRef;

  public AddBusinessCardActivity_ViewBinding(AddBusinessCardActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's content view
    // must already be set or each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public AddBusinessCardActivity_ViewBinding(final AddBusinessCardActivity target,
      View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so the listener is set on the same object
    // that is cast into the field.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view is not a TextView. A layout change that drops one of these ids therefore
    // fails at bind time rather than later as a null.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tvCompany, "field 'tvCompany'", TextView.class);
    target.tvJobRole = Utils.findRequiredViewAsType(source, R.id.tvJobRole, "field 'tvJobRole'", TextView.class);
    target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.tvTelephone, "field 'tvTelephone'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tvMobile, "field 'tvMobile'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvAdditional = Utils.findRequiredViewAsType(source, R.id.tvAdditional, "field 'tvAdditional'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.tvPostcode = Utils.findRequiredViewAsType(source, R.id.tvPostcode, "field 'tvPostcode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'add'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    btnAddViewRef = view;
    // DebouncingOnClickListener drops further clicks on debounced views until the main thread has
    // handled this one, so a quick double tap runs add only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind clears the listener.
        target.add();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rlEmail, "field 'rlEmail' and method 'email'");
    target.rlEmail = Utils.castView(view, R.id.rlEmail, "field 'rlEmail'", RelativeLayout.class);
    rlEmailViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.email();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTelephone, "field 'rlTelephone' and method 'telephone'");
    target.rlTelephone = Utils.castView(view, R.id.rlTelephone, "field 'rlTelephone'", RelativeLayout.class);
    rlTelephoneViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telephone();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMobile, "field 'rlMobile' and method 'mobile'");
    target.rlMobile = Utils.castView(view, R.id.rlMobile, "field 'rlMobile'", RelativeLayout.class);
    rlMobileViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAddress, "field 'rlAddress' and method 'address'");
    target.rlAddress = Utils.castView(view, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
    rlAddressViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.address();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'delete'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", Button.class);
    btnDeleteViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    // Field names and ids differ here: divAddress is bound to divider, divMobile to divider1,
    // divTelephone to divider2 and divMail to divider3. Swapping these ids in the layout changes
    // which divider each field controls.
    target.divAddress = Utils.findRequiredView(source, R.id.divider, "field 'divAddress'");
    target.divMobile = Utils.findRequiredView(source, R.id.divider1, "field 'divMobile'");
    target.divTelephone = Utils.findRequiredView(source, R.id.divider2, "field 'divTelephone'");
    target.divMail = Utils.findRequiredView(source, R.id.divider3, "field 'divMail'");
  }

  @Override
  public void unbind() {
    AddBusinessCardActivity target = this.target;
    // The first unbind set target to null, so a second call throws here instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvEmail = null;
    target.tvCompany = null;
    target.tvJobRole = null;
    target.tvTelephone = null;
    target.tvMobile = null;
    target.tvAddress = null;
    target.tvAdditional = null;
    target.tvCity = null;
    target.tvCountry = null;
    target.tvPostcode = null;
    target.btnAdd = null;
    target.progressBar = null;
    target.rlEmail = null;
    target.rlTelephone = null;
    target.rlMobile = null;
    target.rlAddress = null;
    target.btnDelete = null;
    target.divAddress = null;
    target.divMobile = null;
    target.divTelephone = null;
    target.divMail = null;

    // Removing the listener drops the anonymous class and the activity it captured. The ref fields
    // are used because the activity's own fields were nulled just above.
    btnAddViewRef.setOnClickListener(null);
    btnAddViewRef = null;
    rlEmailViewRef.setOnClickListener(null);
    rlEmailViewRef = null;
    rlTelephoneViewRef.setOnClickListener(null);
    rlTelephoneViewRef = null;
    rlMobileViewRef.setOnClickListener(null);
    rlMobileViewRef = null;
    rlAddressViewRef.setOnClickListener(null);
    rlAddressViewRef = null;
    btnDeleteViewRef.setOnClickListener(null);
    btnDeleteViewRef = null;
  }
}

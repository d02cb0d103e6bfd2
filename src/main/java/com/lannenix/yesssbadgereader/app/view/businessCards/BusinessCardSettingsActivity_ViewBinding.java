/*
 * Connects BusinessCardSettingsActivity to its layout. The constructor looks up the twelve
 * switches, the update button and the progress bar by id and stores them in the activity's fields.
 * It also routes clicks on the button to the activity's update method. unbind clears those fields
 * and the button's listener, and throws if called a second time.
 */
package com.lannenix.yesssbadgereader.app.view.businessCards;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class BusinessCardSettingsActivity_ViewBinding implements Unbinder {
  private BusinessCardSettingsActivity target;

  /**
   * Kept so unbind can still remove the listener after target.btnUpdate has been set to null.
   */
  private View btnUpdateViewRef;

  public BusinessCardSettingsActivity_ViewBinding(BusinessCardSettingsActivity target) {
    // Looks views up under the window's decor view, so the activity's layout must be in place
    // first. Any missing id or wrong view type throws IllegalStateException naming the field.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessCardSettingsActivity_ViewBinding(final BusinessCardSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    target.swFirstName = Utils.findRequiredViewAsType(source, R.id.swFirstName, "field 'swFirstName'", Switch.class);
    target.swLastName = Utils.findRequiredViewAsType(source, R.id.swLastName, "field 'swLastName'", Switch.class);
    target.swEmail = Utils.findRequiredViewAsType(source, R.id.swEmail, "field 'swEmail'", Switch.class);
    target.swCompany = Utils.findRequiredViewAsType(source, R.id.swCompany, "field 'swCompany'", Switch.class);
    target.swJobRole = Utils.findRequiredViewAsType(source, R.id.swJobRole, "field 'swJobRole'", Switch.class);
    target.swTelephone = Utils.findRequiredViewAsType(source, R.id.swTelephone, "field 'swTelephone'", Switch.class);
    target.swMobile = Utils.findRequiredViewAsType(source, R.id.swMobile, "field 'swMobile'", Switch.class);
    target.swAddress = Utils.findRequiredViewAsType(source, R.id.swAddress, "field 'swAddress'", Switch.class);
    target.swAdditional = Utils.findRequiredViewAsType(source, R.id.swAdditional, "field 'swAdditional'", Switch.class);
    target.swCity = Utils.findRequiredViewAsType(source, R.id.swCity, "field 'swCity'", Switch.class);
    target.swCountry = Utils.findRequiredViewAsType(source, R.id.swCountry, "field 'swCountry'", Switch.class);
    target.swPostcode = Utils.findRequiredViewAsType(source, R.id.swPostcode, "field 'swPostcode'", Switch.class);
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'update'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    btnUpdateViewRef = view;
    // Debounced: further clicks are dropped until the main thread has handled this one, so a
    // double tap calls update once. The listener captures target until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BusinessCardSettingsActivity target = this.target;
    // target is nulled on the first call, so a repeat call fails here instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swFirstName = null;
    target.swLastName = null;
    target.swEmail = null;
    target.swCompany = null;
    target.swJobRole = null;
    target.swTelephone = null;
    target.swMobile = null;
    target.swAddress = null;
    target.swAdditional = null;
    target.swCity = null;
    target.swCountry = null;
    target.swPostcode = null;
    target.btnUpdate = null;
    target.progressBar = null;

    btnUpdateViewRef.setOnClickListener(null);
    btnUpdateViewRef = null;
  }
}

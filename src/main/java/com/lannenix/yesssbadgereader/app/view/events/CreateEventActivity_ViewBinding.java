/*
 * Connects CreateEventActivity to its layout: each annotated field gets its view by id, and each
 * clickable view gets a listener that calls the matching activity method. Lookups go through
 * ButterKnife's Utils, which throw when a required id is missing or the view has the wrong type,
 * so a layout mismatch shows up at bind time. Clickable views are also kept in fields here, so
 * unbind can remove their listeners after clearing every activity field.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class CreateEventActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private CreateEventActivity target;

  /**
   * Views that got click listeners, kept only so unbind can detach them.
   */
  private View etStartDateView;
  private View etStartTimeView;
  private View etEndDateView;
  private View etEndTimeView;
  private View btnSelectImageView;
  private View btnCreateView;
  private View etEventTypeView;

  public CreateEventActivity_ViewBinding(CreateEventActivity target) {
    // Without an explicit source, the activity window's decor view is searched, since it holds the
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public CreateEventActivity_ViewBinding(final CreateEventActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once as a plain View, cast to the field's type,
    // stored and given a listener.
    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etShortDesc = Utils.findRequiredViewAsType(source, R.id.etShortDescription, "field 'etShortDesc'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.etAdditional = Utils.findRequiredViewAsType(source, R.id.etAdditional, "field 'etAdditional'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", EditText.class);
    target.etCounty = Utils.findRequiredViewAsType(source, R.id.etCounty, "field 'etCounty'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.etCountry, "field 'etCountry'", EditText.class);
    target.etPostcode = Utils.findRequiredViewAsType(source, R.id.etPostcode, "field 'etPostcode'", EditText.class);
    target.etLongDesc = Utils.findRequiredViewAsType(source, R.id.etLongDescription, "field 'etLongDesc'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etTelephone = Utils.findRequiredViewAsType(source, R.id.etTelephone, "field 'etTelephone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etStartDate, "field 'etStartDate' and method 'startDate'");
    target.etStartDate = Utils.castView(view, R.id.etStartDate, "field 'etStartDate'", EditText.class);
    etStartDateView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one already handled, so a
    // quick double tap opens only one date dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.etStartTime, "field 'etStartTime' and method 'startTime'");
    target.etStartTime = Utils.castView(view, R.id.etStartTime, "field 'etStartTime'", EditText.class);
    etStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.etEndDate, "field 'etEndDate' and method 'endDate'");
    target.etEndDate = Utils.castView(view, R.id.etEndDate, "field 'etEndDate'", EditText.class);
    etEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.etEndTime, "field 'etEndTime' and method 'endTime'");
    target.etEndTime = Utils.castView(view, R.id.etEndTime, "field 'etEndTime'", EditText.class);
    etEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endTime();
      }
    });
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnSelectImage, "field 'btnSelectImage' and method 'pickImage'");
    target.btnSelectImage = Utils.castView(view, R.id.btnSelectImage, "field 'btnSelectImage'", Button.class);
    btnSelectImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'createEvent'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", Button.class);
    btnCreateView = view;
    // The same debouncing covers Create, so a double tap does not start two createEvent calls at
    // once; showLoading then keeps the button disabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.etEventType, "field 'etEventType' and method 'startEventTypeLookup'");
    target.etEventType = Utils.castView(view, R.id.etEventType, "field 'etEventType'", EditText.class);
    etEventTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEventTypeLookup();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before anything else, so a second unbind throws IllegalStateException
    // instead of clearing the fields twice.
    CreateEventActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout's views; using one
    // after unbind throws NullPointerException.
    target.etName = null;
    target.etShortDesc = null;
    target.etAddress = null;
    target.etAdditional = null;
    target.etCity = null;
    target.etCounty = null;
    target.etCountry = null;
    target.etPostcode = null;
    target.etLongDesc = null;
    target.etEmail = null;
    target.etTelephone = null;
    target.etStartDate = null;
    target.etStartTime = null;
    target.etEndDate = null;
    target.etEndTime = null;
    target.ivImage = null;
    target.progressBar = null;
    target.btnSelectImage = null;
    target.btnCreate = null;
    target.etEventType = null;

    // Listeners are removed from the kept views so they no longer hold the activity through the
    // callbacks that call its methods.
    etStartDateView.setOnClickListener(null);
    etStartDateView = null;
    etStartTimeView.setOnClickListener(null);
    etStartTimeView = null;
    etEndDateView.setOnClickListener(null);
    etEndDateView = null;
    etEndTimeView.setOnClickListener(null);
    etEndTimeView = null;
    btnSelectImageView.setOnClickListener(null);
    btnSelectImageView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
    etEventTypeView.setOnClickListener(null);
    etEventTypeView = null;
  }
}

/*
 * Connects EditEventActivity to its layout. The constructor looks up each view by id under a root
 * view and stores it in the activity's matching field. It gives seven of those views click
 * listeners that call the activity's handlers, and keeps its own references to them so unbind can
 * remove the listeners. unbind clears every field on both sides, and a second unbind call throws.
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

public class EditEventActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeat call is detected.
   */
  private EditEventActivity target;

  /**
   * Views kept only so unbind can detach their click listeners after the activity's fields are
   * cleared.
   */
  private View etStartDate;

  private View etStartTime;

  private View etEndDate;

  private View etEndTime;

  private View btnSelectImage;

  private View btnCreate;

  private View etEventType;

  /**
   * Uses the window's decor view as the root, so any view in the activity's window can be found.
   */
  public EditEventActivity_ViewBinding(EditEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditEventActivity_ViewBinding(final EditEventActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type, so a layout mismatch shows up at bind time rather than as a null later.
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
    // Views that also have a click handler are found first and then cast, so the error text can
    // name both the field and the method.
    view = Utils.findRequiredView(source, R.id.etStartDate, "field 'etStartDate' and method 'startDate'");
    target.etStartDate = Utils.castView(view, R.id.etStartDate, "field 'etStartDate'", EditText.class);
    etStartDate = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.etStartTime, "field 'etStartTime' and method 'startTime'");
    target.etStartTime = Utils.castView(view, R.id.etStartTime, "field 'etStartTime'", EditText.class);
    etStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.etEndDate, "field 'etEndDate' and method 'endDate'");
    target.etEndDate = Utils.castView(view, R.id.etEndDate, "field 'etEndDate'", EditText.class);
    etEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.etEndTime, "field 'etEndTime' and method 'endTime'");
    target.etEndTime = Utils.castView(view, R.id.etEndTime, "field 'etEndTime'", EditText.class);
    etEndTime = view;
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
    btnSelectImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickImage();
      }
    });
    // The Create button routes to updateEvent, which sends the edit.
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'updateEvent'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", Button.class);
    btnCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateEvent();
      }
    });
    // Clicking the event-type box opens the lookup screen instead of typing, which matches the
    // TYPE_NULL set in initPickers.
    view = Utils.findRequiredView(source, R.id.etEventType, "field 'etEventType' and method 'startEventTypeLookup'");
    target.etEventType = Utils.castView(view, R.id.etEventType, "field 'etEventType'", EditText.class);
    etEventType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEventTypeLookup();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target and then nulls it, so any later call hits the IllegalStateException.
    EditEventActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field on the activity; after this the activity must not touch its views.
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

    // Listeners are removed through the binding's own references, since the activity's fields were
    // already nulled above.
    etStartDate.setOnClickListener(null);
    etStartDate = null;
    etStartTime.setOnClickListener(null);
    etStartTime = null;
    etEndDate.setOnClickListener(null);
    etEndDate = null;
    etEndTime.setOnClickListener(null);
    etEndTime = null;
    btnSelectImage.setOnClickListener(null);
    btnSelectImage = null;
    btnCreate.setOnClickListener(null);
    btnCreate = null;
    etEventType.setOnClickListener(null);
    etEventType = null;
  }
}

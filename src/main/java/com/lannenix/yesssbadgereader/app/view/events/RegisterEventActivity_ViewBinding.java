/*
 * Connects RegisterEventActivity's views to its fields and routes clicks on three of them to the
 * activity's handlers. The constructor looks up each view under source, casts it to the field's
 * type and stores it on the target. The register button, the expectation field and the transport
 * field get debounced listeners that call registerToEvent, startExpectationLookup and
 * startTransportLookup. unbind() clears the fields and those three listeners, and it may run only
 * once.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.lannenix.yesssbadgereader.R;

public class RegisterEventActivity_ViewBinding implements Unbinder {
  private RegisterEventActivity target;

  /**
   * Kept so unbind can remove the listeners from the exact views they were set on.
   */
  private View view7f090088;

  private View view7f090116;

  private View view7f090135;

  @UiThread
  public RegisterEventActivity_ViewBinding(RegisterEventActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterEventActivity_ViewBinding(final RegisterEventActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the same view then serves as both
    // the field and the click target.
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'registerToEvent'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
    view7f090088 = view;
    // The debounced listener calls registerToEvent, which is why taps on the register button reach
    // the activity's validation and submit flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerToEvent();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    // The expectation field doubles as a button: a tap opens the lookup, since the activity gives
    // it no keyboard input.
    view = Utils.findRequiredView(source, R.id.etExpectation, "field 'etExpectation' and method 'startExpectationLookup'");
    target.etExpectation = Utils.castView(view, R.id.etExpectation, "field 'etExpectation'", EditText.class);
    view7f090116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startExpectationLookup();
      }
    });
    view = Utils.findRequiredView(source, R.id.etTransport, "field 'etTransport' and method 'startTransportLookup'");
    target.etTransport = Utils.castView(view, R.id.etTransport, "field 'etTransport'", EditText.class);
    view7f090135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTransportLookup();
      }
    });
    target.etOtherExpectation = Utils.findRequiredViewAsType(source, R.id.etOtherExpectation, "field 'etOtherExpectation'", EditText.class);
    target.ilOtherExpectation = Utils.findRequiredViewAsType(source, R.id.ilOtherExpectation, "field 'ilOtherExpectation'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target before the rest means a second unbind call fails on the check above.
    RegisterEventActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRegister = null;
    target.progressBar = null;
    target.calendarView = null;
    target.etExpectation = null;
    target.etTransport = null;
    target.etOtherExpectation = null;
    target.ilOtherExpectation = null;

    // Each listener captures target, so removing them keeps the views from holding the activity
    // after unbind.
    view7f090088.setOnClickListener(null);
    view7f090088 = null;
    view7f090116.setOnClickListener(null);
    view7f090116 = null;
    view7f090135.setOnClickListener(null);
    view7f090135 = null;
  }
}

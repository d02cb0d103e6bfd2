/*
 * Connects the seven lookup fields of SignUpActivityStep2 to its start*Lookup methods and undoes
 * that on unbind. The constructor finds each view, keeps it in a field, and sets a click listener
 * that calls the matching method on the activity. unbind clears every listener and reference. It
 * may run only once: target is nulled first, so a second call throws.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class SignUpActivityStep2_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private SignUpActivityStep2 target;

  /**
   * Each view field holds one lookup field so unbind can detach its listener; for example,
   * view7f0b0070 holds etYesssBranch.
   */
  private View view7f0b00b8;

  private View view7f0b00af;

  private View view7f0b00a8;

  private View view7f0b0070;

  private View view7f0b00b5;

  private View view7f0b00b6;

  private View view7f0b00bc;

  public SignUpActivityStep2_ViewBinding(SignUpActivityStep2 target) {
    // Uses the activity's window decor view as the root in which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivityStep2_ViewBinding(final SignUpActivityStep2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id. The debouncing
    // listener drops clicks that arrive in quick succession, so one tap opens one selector.
    view = Utils.findRequiredView(source, R.id.etYesssBranch, "method 'startBranchLookup'");
    view7f0b0070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startBranchLookup();
      }
    });
    view = Utils.findRequiredView(source, R.id.etJobRole, "method 'startJobRoleLookup'");
    view7f0b00b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startJobRoleLookup();
      }
    });
    view = Utils.findRequiredView(source, R.id.etCompanyTradeType, "method 'startCompanyTradeTypeLookup'");
    view7f0b00af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCompanyTradeTypeLookup();
      }
    });
    view = Utils.findRequiredView(source, R.id.etAgeGroup, "method 'startEstablishmentLookup'");
    view7f0b00a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEstablishmentLookup();
      }
    });
    view = Utils.findRequiredView(source, R.id.etMainActivity, "method 'startMainActivityLookup'");
    view7f0b00b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMainActivityLookup();
      }
    });
    view = Utils.findRequiredView(source, R.id.etMainActivityDetail, "method 'startMainActivityDetailLookup'");
    view7f0b00b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMainActivityDetailLookup();
      }
    });
    view = Utils.findRequiredView(source, R.id.etNumberOfEmployees, "method 'startEmployeeLookup'");
    view7f0b00bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEmployeeLookup();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the references to target that the anonymous listeners capture.
    view7f0b0070.setOnClickListener(null);
    view7f0b0070 = null;
    view7f0b00b5.setOnClickListener(null);
    view7f0b00b5 = null;
    view7f0b00af.setOnClickListener(null);
    view7f0b00af = null;
    view7f0b00a8.setOnClickListener(null);
    view7f0b00a8 = null;
    view7f0b00b6.setOnClickListener(null);
    view7f0b00b6 = null;
    view7f0b00b8.setOnClickListener(null);
    view7f0b00b8 = null;
    view7f0b00bc.setOnClickListener(null);
    view7f0b00bc = null;
  }
}

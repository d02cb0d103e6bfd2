/*
 * Connects the two lookup fields of SupplierSignUpActivity to its @OnClick methods when
 * ButterKnife.bind is called. The constructor finds etTitle and etRole under the given root view
 * and sets click listeners that call startTitleLookup and startRoleLookup. unbind removes those
 * listeners, drops every reference and may be called only once.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class SupplierSignUpActivity_ViewBinding implements Unbinder {
  private SupplierSignUpActivity target;

  private View titleView;
  private View roleView;

  public SupplierSignUpActivity_ViewBinding(SupplierSignUpActivity target) {
    // Uses the activity window's decor view as the root, so the layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierSignUpActivity_ViewBinding(final SupplierSignUpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the bound method if the id is missing under
    // source.
    view = Utils.findRequiredView(source, R.id.etTitle, "method 'startTitleLookup'");
    titleView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a double
    // tap opens only one lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startTitleLookup();
      }
    });
    view = Utils.findRequiredView(source, R.id.etRole, "method 'startRoleLookup'");
    roleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startRoleLookup();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    titleView.setOnClickListener(null);
    titleView = null;
    roleView.setOnClickListener(null);
    roleView = null;
  }
}

/*
 * Binds the listView and progressBar fields of ApprovedSupplierRequestActivity to views in its
 * layout and clears them again in unbind. The one-argument constructor searches the activity's
 * window decor view. Each lookup fails with the quoted field description when the id is missing or
 * the view has another type.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class ApprovedSupplierRequestActivity_ViewBinding implements Unbinder {
  private ApprovedSupplierRequestActivity target;

  public ApprovedSupplierRequestActivity_ViewBinding(ApprovedSupplierRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApprovedSupplierRequestActivity_ViewBinding(ApprovedSupplierRequestActivity target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ApprovedSupplierRequestActivity target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
  }
}

/*
 * Connects StatActivity's seven view fields to the views in a given root view, by id and with a
 * type check, and clears them again on unbind. Binding from the activity alone uses its window's
 * decor view as the root. unbind can succeed only once, because it drops its reference to the
 * activity.
 */
package com.lannenix.yesssbadgereader.app.view;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class StatActivity_ViewBinding implements Unbinder {
  private StatActivity target;

  public StatActivity_ViewBinding(StatActivity target) {
    // The decor view is the top of the activity's window, so every view in the layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public StatActivity_ViewBinding(StatActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class, so a broken layout fails here and not later.
    target.txtTotalUserLogins = Utils.findRequiredViewAsType(source, R.id.txtTotalUserLogins, "field 'txtTotalUserLogins'", TextView.class);
    target.txtTotalContactExchanged = Utils.findRequiredViewAsType(source, R.id.txtTotalContactExchanged, "field 'txtTotalContactExchanged'", TextView.class);
    target.txtTotalCrmCreated = Utils.findRequiredViewAsType(source, R.id.txtTotalCrmCreated, "field 'txtTotalCrmCreated'", TextView.class);
    target.txtTotalCheckedInUsersEver = Utils.findRequiredViewAsType(source, R.id.txtTotalCheckedInUsersEver, "field 'txtTotalCheckedInUsersEver'", TextView.class);
    target.txtEventRegisteredUsersEver = Utils.findRequiredViewAsType(source, R.id.txtEventRegisteredUsersEver, "field 'txtEventRegisteredUsersEver'", TextView.class);
    target.lvEvents = Utils.findRequiredViewAsType(source, R.id.lvEvents, "field 'lvEvents'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    StatActivity target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer holds the activity.
    this.target = null;

    target.txtTotalUserLogins = null;
    target.txtTotalContactExchanged = null;
    target.txtTotalCrmCreated = null;
    target.txtTotalCheckedInUsersEver = null;
    target.txtEventRegisteredUsersEver = null;
    target.lvEvents = null;
    target.progressBar = null;
  }
}

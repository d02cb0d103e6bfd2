/*
 * Connects the EventVisitorFeedback screen's views to the activity's fields and wires its submit
 * button to save(). The constructor looks up each view under source, casts it to the field's type
 * and stores it on the target. The submit button gets a debounced click listener that calls
 * target.save(). unbind() clears every field and that listener, and it may run only once per
 * binding.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class EventVisitorFeedback_ViewBinding implements Unbinder {
  private EventVisitorFeedback target;

  private View view7f090090;

  @UiThread
  public EventVisitorFeedback_ViewBinding(EventVisitorFeedback target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventVisitorFeedback_ViewBinding(final EventVisitorFeedback target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or if the view is not of the
    // given class, so a layout change surfaces here rather than as a later null.
    target.rbAnimations = Utils.findRequiredViewAsType(source, R.id.rbAnimations, "field 'rbAnimations'", RatingBar.class);
    target.rbExhibitor = Utils.findRequiredViewAsType(source, R.id.rbExhibitor, "field 'rbExhibitor'", RatingBar.class);
    target.rbOrganisation = Utils.findRequiredViewAsType(source, R.id.rbOrganisation, "field 'rbOrganisation'", RatingBar.class);
    target.etAnimationsComment = Utils.findRequiredViewAsType(source, R.id.etAnimationsComment, "field 'etAnimationsComment'", EditText.class);
    target.etExhibitorComment = Utils.findRequiredViewAsType(source, R.id.etExhibitorComment, "field 'etExhibitorComment'", EditText.class);
    // This field is looked up under R.id.etOrganisation, not under an id matching the field name,
    // so renaming either side must keep the pair in step.
    target.etOrganisationComment = Utils.findRequiredViewAsType(source, R.id.etOrganisation, "field 'etOrganisationComment'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // One lookup feeds both the btnSubmit field and the click target, and the view is also kept in
    // view7f090090 so unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'save'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    view7f090090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target before clearing the fields means a second unbind call fails on the check
    // above.
    EventVisitorFeedback target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbAnimations = null;
    target.rbExhibitor = null;
    target.rbOrganisation = null;
    target.etAnimationsComment = null;
    target.etExhibitorComment = null;
    target.etOrganisationComment = null;
    target.progressBar = null;
    target.btnSubmit = null;

    // Removing the listener drops the anonymous listener that captures target, so the view no
    // longer keeps the activity reachable.
    view7f090090.setOnClickListener(null);
    view7f090090 = null;
  }
}

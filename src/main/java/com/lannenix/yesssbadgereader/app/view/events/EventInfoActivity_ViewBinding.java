/*
 * Binds the event info screen's views to the fields of an EventInfoActivity and wires three
 * buttons to its register, deregister and startFeedbackScreen methods. The constructor does every
 * lookup at once, so the layout must already be in place under the source view. Each required
 * lookup throws if the id is missing or the view has another class. The binding keeps the target
 * and the three clickable views so that unbind can later clear the activity's view fields and
 * detach the listeners, and unbind may run only once.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EventInfoActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind; null marks the binding as already released.
     */
    private EventInfoActivity target;

    /**
     * Kept only so unbind can remove the click listeners, which capture the target activity.
     */
    private View btnRegisterView;
    private View btnDeregisterView;
    private View btnLeaveFeedbackView;

    /**
     * Searches from the window's decor view, so it works only after the activity's content view is
     * set; otherwise the required lookups throw.
     */
    public EventInfoActivity_ViewBinding(EventInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Looks up every view under source by id; the string passed with each lookup only names the
     * field in the exception thrown when a view is missing or has the wrong class.
     */
    public EventInfoActivity_ViewBinding(final EventInfoActivity target, View source) {
        this.target = target;

        // view binding
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvShortDescription = Utils.findRequiredViewAsType(source, R.id.tvShortDescription, "field 'tvShortDescription'", TextView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvAdditional = Utils.findRequiredViewAsType(source, R.id.tvAdditional, "field 'tvAdditional'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
        target.tvCounty = Utils.findRequiredViewAsType(source, R.id.tvCounty, "field 'tvCounty'", TextView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
        target.tvPostcode = Utils.findRequiredViewAsType(source, R.id.tvPostcode, "field 'tvPostcode'", TextView.class);
        target.tvLongDescription = Utils.findRequiredViewAsType(source, R.id.tvLongDescription, "field 'tvLongDescription'", TextView.class);
        // The ivImage id is bound as a CircleImageView, so the layout must use that class there or
        // the type check fails.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'imageView'", CircleImageView.class);
        target.ivRegistered = Utils.findRequiredViewAsType(source, R.id.ivRegistered, "field 'ivRegistered'", ImageView.class);

        // button binding
        View btnRegisterView = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'register'");
        // The button is found once as a plain View for the listener and then cast for the
        // activity's field, so one view serves both.
        target.btnRegister = Utils.castView(btnRegisterView, R.id.btnRegister, "field 'btnRegister'", Button.class);
        // The local variable shadows the field, so this assignment is what lets unbind reach the
        // view; without it unbind would dereference null.
        this.btnRegisterView = btnRegisterView;
        // The debouncing listener ignores clicks that arrive while an earlier click is still being
        // handled, so a quick double tap calls register once.
        btnRegisterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });

        // Same pattern as the register button, routing clicks to deregister.
        View btnDeRegisterView = Utils.findRequiredView(source, R.id.btnDeRegister, "field 'btnDeregister' and method 'deregister'");
        target.btnDeregister = Utils.castView(btnDeRegisterView, R.id.btnDeRegister, "field 'btnDeregister'", Button.class);
        this.btnDeregisterView = btnDeRegisterView;
        btnDeRegisterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deregister();
            }
        });

        // progress binding
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);

        target.tvEventType = Utils.findRequiredViewAsType(source, R.id.tvEventType, "field 'tvEventType'", TextView.class);

        // Same pattern again; a click calls startFeedbackScreen on the activity.
        View btnLeaveFeedBackView = Utils.findRequiredView(source, R.id.btnLeaveFeedback, "field 'btnLeaveFeedback' and method 'startFeedbackScreen'");
        target.btnLeaveFeedback = Utils.castView(btnLeaveFeedBackView, R.id.btnLeaveFeedback, "field 'btnLeaveFeedback'", Button.class);
        this.btnLeaveFeedbackView = btnLeaveFeedBackView;
        btnLeaveFeedBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startFeedbackScreen();
            }
        });

    }

    @Override
    public void unbind() {
        // The field is read and nulled before anything else, so a second call hits the exception
        // instead of clearing twice.
        EventInfoActivity tmpTarget = target;
        if (tmpTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Drops the activity's references to every bound view.
        tmpTarget.tvName = null;
        tmpTarget.tvShortDescription = null;
        tmpTarget.tvStart = null;
        tmpTarget.tvEnd = null;
        tmpTarget.tvAddress = null;
        tmpTarget.tvAdditional = null;
        tmpTarget.tvCity = null;
        tmpTarget.tvCounty = null;
        tmpTarget.tvCountry = null;
        tmpTarget.tvPostcode = null;
        tmpTarget.tvLongDescription = null;
        tmpTarget.imageView = null;
        tmpTarget.ivRegistered = null;
        tmpTarget.btnRegister = null;
        tmpTarget.btnDeregister = null;
        tmpTarget.progressBar = null;
        tmpTarget.tvEventType = null;
        tmpTarget.btnLeaveFeedback = null;

        // Listeners are removed because they capture the target and would otherwise keep it
        // reachable from the views.
        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;

        btnDeregisterView.setOnClickListener(null);
        btnDeregisterView = null;

        btnLeaveFeedbackView.setOnClickListener(null);
        btnLeaveFeedbackView = null;
    }

}

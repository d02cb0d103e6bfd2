/*
 * Binds a DashboardFragment's view fields and click handlers to one inflated layout. The
 * constructor finds each required view in the source, casts it, stores it in the fragment, and
 * hooks the email-badge and stats buttons to badgeClick and stats. unbind reverses this by nulling
 * the fields and detaching both listeners, and it may run only once.
 */
package com.lannenix.yesssbadgereader.app.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannenix.yesssbadgereader.R;

public class DashboardFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; a null here is how a repeated unbind is detected.
     */
    private DashboardFragment target;

    /**
     * Kept only so unbind can remove the listener later: the badge button here, the stats button
     * in the next field.
     */
    private View view7f090084;
    private View view7f09008f;

    public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is absent or the view has
        // another type, so layout mismatches fail at bind time.
        target.btnAccounts = Utils.findRequiredViewAsType(source, R.id.btnAccounts, "field 'btnAccounts'", Button.class);
        target.btnLastLoginDate = Utils.findRequiredViewAsType(source, R.id.btnLastLoginDate, "field 'btnLastLoginDate'", Button.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.ivQrCode, "field 'ivQrCode'", ImageView.class);
        View view;
        // Both a field and a click target, so it is found once as a plain View, cast for the
        // field, then kept for the listener.
        view = Utils.findRequiredView(source, R.id.btnEmailBadge, "field 'btnEmailBadge' and method 'badgeClick'");
        target.btnEmailBadge = Utils.castView(view, R.id.btnEmailBadge, "field 'btnEmailBadge'", Button.class);
        view7f090084 = view;
        // The debouncing listener ignores a click that follows one already being handled, so a
        // double tap calls badgeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.badgeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnStats, "field 'btnStats' and method 'stats'");
        target.btnStats = Utils.castView(view, R.id.btnStats, "field 'btnStats'", Button.class);
        view7f09008f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stats();
            }
        });
        // The logo field comes from the imageView4 id, not an id matching its name.
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'ivLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        DashboardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAccounts = null;
        target.btnLastLoginDate = null;
        target.tvUserName = null;
        target.progressBar = null;
        target.ivQrCode = null;
        target.btnEmailBadge = null;
        target.btnStats = null;
        target.ivLogo = null;

        // Detaching the handlers stops these views from keeping the fragment reachable after
        // unbind.
        view7f090084.setOnClickListener(null);
        view7f090084 = null;
        view7f09008f.setOnClickListener(null);
        view7f09008f = null;
    }
}

/*
 * Collects a visitor's feedback on an event as three star ratings with required comments, and
 * posts it with the visitor's name, branch and user id. onCreate reads the event id and limits the
 * rating bars. getVisitorInfo then disables the form until the visitor-information request
 * answers. save validates the form, builds a CreateEventVisitorFeedbackDto and posts it between
 * showLoading and hideLoading. Views are touched from callbacks only through Runnables posted to
 * getHandler().
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.CreateEventVisitorFeedbackDto;
import com.lannenix.yesssbadgereader.app.dto.VisitorInfoDto;
import com.lannenix.yesssbadgereader.app.service.EventVisitorFeedbackService;
import com.lannenix.yesssbadgereader.app.service.IEventVisitorFeedbackService;
import com.lannenix.yesssbadgereader.app.service.IVisitorInformationService;
import com.lannenix.yesssbadgereader.app.service.VisitorInformationService;
import com.lannenix.yesssbadgereader.app.singleton.Access;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import java.util.Objects;

public class EventVisitorFeedback extends BaseActivity {

    /**
     * Key of the intent extra holding the event id; it has the same value as the supplier screen's
     * key.
     */
    public static final String EVENT_ID = "387";

    @BindView(R.id.rbAnimations)
    RatingBar rbAnimations;

    @BindView(R.id.rbExhibitor)
    RatingBar rbExhibitor;

    @BindView(R.id.rbOrganisation)
    RatingBar rbOrganisation;

    @BindView(R.id.etAnimationsComment)
    EditText etAnimationsComment;

    @BindView(R.id.etExhibitorComment)
    EditText etExhibitorComment;

    @BindView(R.id.etOrganisation)
    EditText etOrganisationComment;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Stays 0 when the launching intent has no event id.
     */
    private int mEventId = 0;

    /**
     * Filled from the visitor-information response; both stay empty strings when the request
     * fails.
     */
    private String mName = "";
    private String mBranch = "";

    private final IEventVisitorFeedbackService mService = new EventVisitorFeedbackService();
    private final IVisitorInformationService mVisitorInfo = new VisitorInformationService();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_event_visitor_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setTitle(getString(R.string.leave_feedback));
        progressBar.setVisibility(View.INVISIBLE);

        // Guarded by hasExtra, so getExtras is non-null here; an extra of another type under this
        // key reads as 0.
        if (getIntent().hasExtra(EVENT_ID)) {
            mEventId = Objects.requireNonNull(getIntent().getExtras()).getInt(EVENT_ID);
        }

        // Whole-star steps with four stars and max 4 keep ratings at 0 to 4, so the int casts
        // below are exact; for example two stars are sent as 2.
        rbAnimations.setStepSize(1F);
        rbAnimations.setMax(4);
        rbAnimations.setNumStars(4);

        rbExhibitor.setStepSize(1F);
        rbExhibitor.setMax(4);
        rbExhibitor.setNumStars(4);

        rbOrganisation.setStepSize(1F);
        rbOrganisation.setMax(4);
        rbOrganisation.setNumStars(4);

        getVisitorInfo();
    }

    private void getVisitorInfo() {
        // Submit stays disabled until this request answers, so save sees the visitor fields
        // already settled.
        showLoading();
        mVisitorInfo.get(new VisitorInformationService.VisitorInformationServiceCallBack() {
            @Override
            public void onSuccess(final VisitorInfoDto data) {
                try {
                    // A null data throws here, and both fields keep their empty defaults.
                    mName = data.Name + " " + data.LastName;
                    mBranch = data.Branch;
                } catch (Exception ex) {
                    // incomplete visitor info keeps the defaults
                }
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onHurdle(final String errorMessage) {
                // The message is not shown; the form is re-enabled with empty visitor fields.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onError() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }
        });
    }

    @OnClick(R.id.btnSubmit)
    public void save() {
        boolean valid = validate();

        if (!valid) {
            Toast.makeText(this, getString(R.string.please_enter_all_information), Toast.LENGTH_SHORT).show();
            return;
        }

        CreateEventVisitorFeedbackDto model = new CreateEventVisitorFeedbackDto();

        model.Name = mName;
        model.Branch = mBranch;

        model.EventId = mEventId;
        // The user id is read from Access when the feedback is submitted, not when the screen
        // opens.
        model.UserId = Access.getUserId();

        model.AnimationSatisfactionComment = etAnimationsComment.getText().toString().trim();
        model.AnimationSatisfactionRating = (int) rbAnimations.getRating();
        model.OrganisationComment = etOrganisationComment.getText().toString().trim();
        model.OrganisationRating = (int) rbOrganisation.getRating();
        // The exhibitor rating and comment are sent as the SupplierSatisfaction fields.
        model.SupplierSatisfactionComment = etExhibitorComment.getText().toString().trim();
        model.SupplierSatisfactionRating = (int) rbExhibitor.getRating();

        // Blocks further input and a second submit while the post is pending.
        showLoading();
        mService.post(model, new EventVisitorFeedbackService.EventVisitorFeedbackCallBack() {
            @Override
            public void onSuccess() {
                // Success leaves the form disabled and exits through onBackPressed; only the error
                // path re-enables it for a retry.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.feedback_submitted), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onError() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * All six checks run; a comment of only spaces or a rating of 0 makes the form invalid, so
     * every rating must be 1 to 4.
     */
    private boolean validate() {
        boolean valid = true;
        if (etAnimationsComment.getText().toString().trim().equals("")) valid = false;
        if (etExhibitorComment.getText().toString().trim().equals("")) valid = false;
        if (etOrganisationComment.getText().toString().trim().equals("")) valid = false;
        if ((int) rbAnimations.getRating() <= 0) valid = false;
        if ((int) rbExhibitor.getRating() <= 0) valid = false;
        if ((int) rbOrganisation.getRating() <= 0) valid = false;
        return valid;
    }

    /**
     * Disables every input and the submit button while a request is pending; hideLoading undoes
     * each step.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        rbAnimations.setEnabled(false);
        rbExhibitor.setEnabled(false);
        rbOrganisation.setEnabled(false);
        etAnimationsComment.setEnabled(false);
        etExhibitorComment.setEnabled(false);
        etOrganisationComment.setEnabled(false);
        btnSubmit.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        rbAnimations.setEnabled(true);
        rbExhibitor.setEnabled(true);
        rbOrganisation.setEnabled(true);
        etAnimationsComment.setEnabled(true);
        etExhibitorComment.setEnabled(true);
        etOrganisationComment.setEnabled(true);
        btnSubmit.setEnabled(true);
    }

}

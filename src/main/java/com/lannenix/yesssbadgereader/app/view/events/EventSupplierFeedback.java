/*
 * Collects a supplier's feedback on an event as three star ratings, each with a required comment,
 * and posts it together with the supplier's name, company and role. onCreate reads the event id
 * from the launching intent and limits the rating bars. It then calls getSupplierInfo, which
 * disables the form until the supplier-information request answers. save checks the form with
 * validate, builds a CreateEventSupplierFeedbackDto from the cached supplier fields and the
 * inputs, and posts it. showLoading and hideLoading bracket each request, and callbacks touch
 * views only inside Runnables posted to getHandler().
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
import com.lannenix.yesssbadgereader.app.dto.CreateEventSupplierFeedbackDto;
import com.lannenix.yesssbadgereader.app.dto.SupplierInfoDto;
import com.lannenix.yesssbadgereader.app.service.EventSupplierFeedbackService;
import com.lannenix.yesssbadgereader.app.service.IEventSupplierFeedbackService;
import com.lannenix.yesssbadgereader.app.service.ISupplierInformationService;
import com.lannenix.yesssbadgereader.app.service.SupplierInformationService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import java.util.Objects;

public class EventSupplierFeedback extends BaseActivity {

    /**
     * Key of the intent extra holding the event id; the launching screen must put an int under
     * this same key.
     */
    public static final String EVENT_ID = "387";

    @BindView(R.id.rbExhibition)
    RatingBar rbExhibition;

    @BindView(R.id.rbAttendence)
    RatingBar rbAttendence;

    @BindView(R.id.rbOrganisation)
    RatingBar rbOrganisation;

    @BindView(R.id.etExhibitionComment)
    EditText etExhibitionComment;

    @BindView(R.id.etAttendenceComments)
    EditText etAttendenceComments;

    @BindView(R.id.etOrganisation)
    EditText etOrganisationComment;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Stays 0 when the intent carries no event id, and that 0 is then sent with the feedback.
     */
    private int mEventId = 0;
    /**
     * Filled from the supplier-information response; each stays an empty string if the request
     * fails.
     */
    private String mName = "";
    private String mCompany = "";
    private String mRole = "";

    private final ISupplierInformationService mSupplierService = new SupplierInformationService();
    private final IEventSupplierFeedbackService mService = new EventSupplierFeedbackService();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_event_supplier_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound fields are used right after this call, so binding must come before any view
        // access below.
        ButterKnife.bind(this);

        setTitle(getString(R.string.leave_feedback));
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so showing it later does
        // not shift the form.
        progressBar.setVisibility(View.INVISIBLE);

        // hasExtra guards the lookup, so getExtras is non-null here; an extra of another type
        // under this key makes getInt return 0.
        if (getIntent().hasExtra(EVENT_ID)) {
            mEventId = Objects.requireNonNull(getIntent().getExtras()).getInt(EVENT_ID);
        }

        // A step of 1 with four stars and max 4 limits each rating to whole values 0 to 4, so the
        // int casts in save and validate lose nothing; for example three filled stars read as 3.0
        // and are sent as 3.
        rbExhibition.setStepSize(1F);
        rbExhibition.setMax(4);
        rbExhibition.setNumStars(4);

        rbAttendence.setStepSize(1F);
        rbAttendence.setMax(4);
        rbAttendence.setNumStars(4);

        rbOrganisation.setStepSize(1F);
        rbOrganisation.setMax(4);
        rbOrganisation.setNumStars(4);

        getSupplierInfo();
    }

    private void getSupplierInfo(){
        // This also disables submit, so save cannot run until the supplier fields are filled or
        // left at their defaults.
        showLoading();
        mSupplierService.get(new SupplierInformationService.SupplierInformationServiceCallBack() {
            @Override
            public void onSuccess(final SupplierInfoDto data) {
                try {
                    // A null data throws here, and the values stay empty strings.
                    mName = data.FirstName + " " + data.LastName;
                    mCompany = data.Company;
                    // A null or empty OtherRole falls back to Role. For example, Role "Sales" with
                    // OtherRole "" gives "Sales".
                    mRole = (data.OtherRole == null || data.OtherRole.equals("")) ? data.Role : data.OtherRole;
                }catch (Exception ex){
                    // incomplete supplier info keeps the defaults
                }
                // hideLoading runs whether or not the fields were filled, so the user can still
                // submit with empty name, company and role.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onHurdle(final String errorMessage) {
                // The message is not shown; the form is simply re-enabled with the supplier fields
                // left empty.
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
        // Invalid input only shows a toast; nothing is sent and the form stays enabled.
        boolean valid = validate();

        if (!valid) {
            Toast.makeText(this , getString(R.string.please_enter_all_information) , Toast.LENGTH_SHORT).show();
            return;
        }

        CreateEventSupplierFeedbackDto model = new CreateEventSupplierFeedbackDto();

        model.Name = mName;
        model.Company = mCompany;
        model.Role = mRole;

        model.EventId = mEventId;
        // The exhibition pair is sent as the OwnSatisfaction fields and the attendance pair as the
        // VisitorAttendanceSatisfaction fields.
        model.OwnSatisfactionComment = etExhibitionComment.getText().toString().trim();
        model.OwnSatisfactionRating = (int) rbExhibition.getRating();
        model.OrganisationComment = etOrganisationComment.getText().toString().trim();
        model.OrganisationRating = (int) rbOrganisation.getRating();
        model.VisitorAttendanceSatisfactionComment = etAttendenceComments.getText().toString().trim();
        model.VisitorAttendanceSatisfactionRating = (int) rbAttendence.getRating();

        // Disables the form so the same feedback cannot be submitted twice while the post is
        // pending.
        showLoading();
        mService.post(model, new EventSupplierFeedbackService.SupplierFeedbackCallBack() {
            @Override
            public void onSuccess() {
                // Success leaves the form disabled and exits through onBackPressed, so no second
                // submit is possible.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext() , getString(R.string.feedback_submitted) , Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onError() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Failure re-enables the form with the user's input intact, so a retry
                        // needs only another tap.
                        hideLoading();
                        Toast.makeText(getApplicationContext() , getString(R.string.something_went_wrong) , Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Runs all six checks without stopping early; a comment of only spaces trims to empty and
     * fails, and a rating of 0 fails, so valid ratings are 1 to 4.
     */
    private boolean validate(){
        boolean valid = true;
        if (etExhibitionComment.getText().toString().trim().equals("")) valid = false;
        if (etAttendenceComments.getText().toString().trim().equals("")) valid = false;
        if (etOrganisationComment.getText().toString().trim().equals("")) valid = false;
        if ((int) rbExhibition.getRating() <= 0 ) valid = false;
        if ((int) rbAttendence.getRating() <= 0 ) valid = false;
        if ((int) rbOrganisation.getRating() <= 0 ) valid = false;
        return valid;
    }

    /**
     * Called before each request; every callback in this class ends in hideLoading except a
     * successful submit.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        rbExhibition.setEnabled(false);
        rbAttendence.setEnabled(false);
        rbOrganisation.setEnabled(false);
        etExhibitionComment.setEnabled(false);
        etAttendenceComments.setEnabled(false);
        etOrganisationComment.setEnabled(false);
        btnSubmit.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        rbExhibition.setEnabled(true);
        rbAttendence.setEnabled(true);
        rbOrganisation.setEnabled(true);
        etExhibitionComment.setEnabled(true);
        etAttendenceComments.setEnabled(true);
        etOrganisationComment.setEnabled(true);
        btnSubmit.setEnabled(true);
    }
}

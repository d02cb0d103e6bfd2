/*
 * Lets the user rate the app from 1 to 5 stars and add notes, then posts both through the feedback
 * service, together with the device model, the OS level and the app version. ButterKnife binds the
 * views once BaseActivity has inflated activity_feedback, and routes the submit button to save.
 * While the request runs, every input is disabled. Success shows a toast and leaves the screen;
 * failure shows a toast and enables the form again.
 */
package com.lannenix.yesssbadgereader.app.view;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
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
import com.lannenix.yesssbadgereader.app.dto.CreateFeedbackDto;
import com.lannenix.yesssbadgereader.app.service.FeedbackService;
import com.lannenix.yesssbadgereader.app.service.IFeedbackService;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.etNotes)
    EditText etNotes;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private final IFeedbackService mFeedbackService = new FeedbackService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because the bindings look up views in the content view that
        // call sets.
        ButterKnife.bind(this);

        setTitle(getString(R.string.submit_feedback));

        progressBar.setVisibility(View.INVISIBLE);

        // Whole-star steps over 5 stars, so getRating returns 0 to 5 in steps of 1.
        ratingBar.setStepSize(1);
        ratingBar.setMax(5);
        ratingBar.setNumStars(5);
    }

    /**
     * notValid runs before the && so the notes field is always marked, even when the rating
     * already fails. A rating of 0 (no star) fails; the cast to int truncates the float.
     */
    private boolean validate() {
        boolean notesValid = !notValid(etNotes);
        return !((int) ratingBar.getRating() <= 0) && notesValid;
    }

    @OnClick(R.id.btnSubmit)
    public void save() {
        if (!validate()) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_all_information), Toast.LENGTH_SHORT).show();
            return;
        }

        // If the package lookup fails this stays empty, and the feedback is still sent without a
        // version.
        String versionName = "";
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        CreateFeedbackDto dto = new CreateFeedbackDto();
        dto.AppVersion = versionName;
        dto.Device = Build.MODEL;
        dto.Notes = etNotes.getText().toString().trim();
        dto.OperatingSystem = "Android";
        // The API level as text, e.g. "29", not the release name.
        dto.OperatingSystemVersion = String.valueOf(Build.VERSION.SDK_INT);
        dto.StarRating = (int) ratingBar.getRating();

        // Disabling the inputs blocks a second submission while this one is in flight.
        showLoading();

        mFeedbackService.post(dto, new FeedbackService.FeedbackServiceCallBack() {
            @Override
            public void onSuccess() {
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
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        // Turns the form back on so the user can retry with the same input.
                        hideLoading();
                    }
                });
            }
        });
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        etNotes.setEnabled(false);
        btnSubmit.setEnabled(false);
        ratingBar.setEnabled(false);
    }

    private void hideLoading () {
        progressBar.setVisibility(View.INVISIBLE);
        etNotes.setEnabled(true);
        btnSubmit.setEnabled(true);
        ratingBar.setEnabled(true);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_feedback;
    }
}

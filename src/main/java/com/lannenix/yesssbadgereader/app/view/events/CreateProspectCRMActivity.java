/*
 * Activity screen that collects eight text fields about a company and posts them, together with an
 * event id taken from the launching Intent, as a CreateProspectDto through IProspectService.
 * onCreate binds the views and reads the id. A click on the submit button runs save(), which
 * copies and trims each field, locks the form with showLoading() and hands the DTO to the service.
 * The service's success or error callback then posts its view work to getHandler(). Success leaves
 * the screen, while error unlocks the form through hideLoading() so the same input can be sent
 * again.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.CreateProspectDto;
import com.lannenix.yesssbadgereader.app.service.IProspectService;
import com.lannenix.yesssbadgereader.app.service.ProspectService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import java.util.Objects;

public class CreateProspectCRMActivity extends BaseActivity {

    /**
     * Intent extra key under which the launcher passes the event id as an int; only its use as a
     * key matters here.
     */
    public static final String EVENT_ID = "8334";

    private final IProspectService mService = new ProspectService();

    /**
     * Stays 0 when the Intent carries no EVENT_ID extra, and save() treats 0 as no event and
     * refuses to post.
     */
    private int mEventId;

    @BindView(R.id.etCompanyName)
    TextInputEditText etCompanyName;
    @BindView(R.id.etCeoName)
    TextInputEditText etCeoName;
    @BindView(R.id.etMainActivity)
    TextInputEditText etMainActivity;
    @BindView(R.id.etNumberOfEmployees)
    TextInputEditText etNumberOfEmployees;
    @BindView(R.id.etPostcode)
    TextInputEditText etPostcode;
    @BindView(R.id.etCity)
    TextInputEditText etCity;
    @BindView(R.id.etPhone)
    TextInputEditText etPhone;
    @BindView(R.id.etEmail)
    TextInputEditText etEmail;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_create_prospect_crm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.create_prospect_crm));

        ButterKnife.bind(this);

        // The spinner starts hidden and becomes visible only while a post is in flight, from
        // showLoading() until the error callback's hideLoading().
        progressBar.setVisibility(View.INVISIBLE);

        // Without this extra mEventId keeps its default 0, so the screen still opens but every
        // submit ends in the error toast.
        if (getIntent().hasExtra(EVENT_ID)) {
            Bundle extras = getIntent().getExtras();
            Objects.requireNonNull(extras);
            mEventId = extras.getInt(EVENT_ID);
        }
    }

    @OnClick(R.id.btnSubmit)
    public void save() {
        // This check runs before any field is read, so nothing is sent and the form stays
        // editable.
        if (mEventId == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            return;
        }

        CreateProspectDto dto = new CreateProspectDto();

        // Each getText() must be non-null or a NullPointerException is thrown before anything is
        // sent. Values are trimmed, so "  Acme " goes out as "Acme", and empty fields are not
        // rejected but sent as empty strings.
        Objects.requireNonNull(etCeoName.getText());
        dto.CeoName = etCeoName.getText().toString().trim();
        Objects.requireNonNull(etCompanyName.getText());
        dto.CompanyName = etCompanyName.getText().toString().trim();
        Objects.requireNonNull(etMainActivity.getText());
        dto.MainActivity = etMainActivity.getText().toString().trim();
        Objects.requireNonNull(etNumberOfEmployees.getText());
        // The employee count is sent as trimmed text and is not parsed to a number.
        dto.NumberOfEmployees = etNumberOfEmployees.getText().toString().trim();
        Objects.requireNonNull(etPostcode.getText());
        dto.PostCode = etPostcode.getText().toString().trim();
        Objects.requireNonNull(etCity.getText());
        dto.City = etCity.getText().toString().trim();
        Objects.requireNonNull(etPhone.getText());
        dto.Phone = etPhone.getText().toString().trim();
        Objects.requireNonNull(etEmail.getText());
        dto.Email = etEmail.getText().toString().trim();
        dto.EventId = mEventId;

        // Locking the form before the call keeps the user from editing or submitting again while
        // the request runs.
        showLoading();

        mService.post(dto, new ProspectService.ProspectCallBack() {
            @Override
            public void onSuccess() {
                // Views are only touched inside Runnables posted to getHandler(), never directly
                // in the callback body.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The form is not unlocked on success because the screen is left. The
                        // toast uses the application context, so it still shows after the activity
                        // goes away.
                        onBackPressed();
                        Toast.makeText(getApplicationContext(),getString(R.string.success), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onError() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlocking keeps the entered values, so the user can retry without
                        // retyping anything.
                        hideLoading();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Locks the eight fields and the submit button and shows the spinner; hideLoading() reverses
     * exactly these.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        findViewById(R.id.btnSubmit).setEnabled(false);
        etCompanyName.setEnabled(false);
        etCeoName.setEnabled(false);
        etMainActivity.setEnabled(false);
        etNumberOfEmployees.setEnabled(false);
        etPostcode.setEnabled(false);
        etCity.setEnabled(false);
        etPhone.setEnabled(false);
        etEmail.setEnabled(false);
    }

    /**
     * Exact inverse of showLoading(), and only the error path calls it.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        findViewById(R.id.btnSubmit).setEnabled(true);
        etCompanyName.setEnabled(true);
        etCeoName.setEnabled(true);
        etMainActivity.setEnabled(true);
        etNumberOfEmployees.setEnabled(true);
        etPostcode.setEnabled(true);
        etCity.setEnabled(true);
        etPhone.setEnabled(true);
        etEmail.setEnabled(true);
    }
}

/*
 * Activity screen that creates a temporary user for an event from a last name, first name and
 * company, posting a CreateTempUserDto through ITempUserService. onCreate reads the event id from
 * the launching Intent. A click on submit runs submit(), which proceeds only when validate()
 * passes, then locks the form and posts. Both callbacks post their view work to getHandler().
 * Success shows a toast and leaves the screen, and failure shows an error and unlocks the form for
 * another try.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.CreateTempUserDto;
import com.lannenix.yesssbadgereader.app.service.ITempUserService;
import com.lannenix.yesssbadgereader.app.service.TempUserService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import java.util.Objects;

public class CreateTempUserActivity extends BaseActivity {

    public static final String EVENT_ID = "929";
    /**
     * 0 means no event id was supplied, and validate() rejects it before checking any field.
     */
    private int mEventId = 0;

    @BindView(R.id.etLastname)
    TextInputEditText etLastname;
    @BindView(R.id.etFirstname)
    TextInputEditText etFirstname;
    @BindView(R.id.etCompany)
    TextInputEditText etCompany;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private final ITempUserService mTempUserService = new TempUserService();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_create_temp_user;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        setTitle(getString(R.string.create_temp_user));

        progressBar.setVisibility(View.INVISIBLE);

        if (getIntent().hasExtra(EVENT_ID)) {
            Bundle extras = getIntent().getExtras();
            Objects.requireNonNull(extras);
            mEventId = extras.getInt(EVENT_ID);
        }
    }

    /**
     * The checks run in a fixed order and stop at the first problem, showing one short toast:
     * missing event, then last name, first name and company. A field holding only spaces counts as
     * empty, so "   " trims to "" and fails.
     */
    private boolean validate() {
        if (mEventId == 0) {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            return false;
        }

        if(etLastname.getText() != null && etLastname.getText().toString().trim().equals("")){
            Toast.makeText(this, getString(R.string.please_enter_last_name), Toast.LENGTH_SHORT).show();
            return false;
        }

        if(etFirstname.getText() != null && etFirstname.getText().toString().trim().equals("")){
            Toast.makeText(this, getString(R.string.please_enter_firstname), Toast.LENGTH_SHORT).show();
            return false;
        }

        if(etCompany.getText() != null && etCompany.getText().toString().trim().equals("")){
            Toast.makeText(this, getString(R.string.please_enter_company), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @OnClick(R.id.btnSubmit)
    public void submit() {
        if (!validate()) {
            return;
        }

        CreateTempUserDto dto = new CreateTempUserDto();
        dto.EventId = mEventId;
        // Values are trimmed again here, so the DTO holds what validate() checked; for example, "
        // Anna " becomes "Anna".
        Objects.requireNonNull(etFirstname.getText());
        dto.FirstName = etFirstname.getText().toString().trim();
        Objects.requireNonNull(etLastname.getText());
        dto.LastName = etLastname.getText().toString().trim();
        Objects.requireNonNull(etCompany.getText());
        dto.Company = etCompany.getText().toString().trim();

        // The button and fields stay disabled until one of the callbacks runs.
        showLoading();

        mTempUserService.post(dto, new TempUserService.TempUserCallBack() {
            @Override
            public void onSuccess() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is shown before onBackPressed() and uses the application
                        // context, so it outlives the activity.
                        Toast.makeText(getApplicationContext(), getString(R.string.created_and_checked_in), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onFailure() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        // Only failure unlocks the form; on success the screen is left instead.
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Disables the button directly through the bound btnSubmit field, and hideLoading() reverses
     * each of these steps.
     */
    private void showLoading() {
        btnSubmit.setEnabled(false);
        etLastname.setEnabled(false);
        etFirstname.setEnabled(false);
        etCompany.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        btnSubmit.setEnabled(true);
        etLastname.setEnabled(true);
        etFirstname.setEnabled(true);
        etCompany.setEnabled(true);
    }
}

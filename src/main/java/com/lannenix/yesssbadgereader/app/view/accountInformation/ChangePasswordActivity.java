/*
 * Lets the user change their password. The button runs a local check of the three fields, builds
 * an UpdatePasswordDto from the current and new passwords, and hands it to the change-password
 * service with a callback. While the request is pending, showLoading disables every input and the
 * button so the request cannot be sent twice. The failure callback re-enables them through
 * hideLoading, while success shows a message and leaves the screen. Both callbacks post their UI
 * work through getHandler() instead of touching views inside the callback itself.
 */
package com.lannenix.yesssbadgereader.app.view.accountInformation;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.UpdatePasswordDto;
import com.lannenix.yesssbadgereader.app.service.ChangePasswordService;
import com.lannenix.yesssbadgereader.app.service.IChangePasswordService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

/**
 * Screen that sends the current and the new password to the change-password service. The retype
 * field must match the new password but is never sent.
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText etCurrentPassword;
    private EditText etNewPassword;
    private EditText etReTypePassword;
    private Button btnChangePassword;

    private ProgressBar progressBar;
    /**
     * Created with the activity and reused for every attempt; each put call gets its own anonymous
     * callback.
     */
    private final IChangePasswordService mChangePasswordService = new ChangePasswordService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.change_password));
        mapControls();
    }

    private void mapControls() {
        etCurrentPassword = findViewById(R.id.etCurrentPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etReTypePassword = findViewById(R.id.etReTypePassword);

        btnChangePassword = findViewById(R.id.btnChangePassword);
        progressBar = findViewById(R.id.progressBar);
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so nothing shifts when
        // loading starts.
        progressBar.setVisibility(View.INVISIBLE);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassword();
            }
        });
    }

    private void changePassword() {
        // When this fails nothing is sent and the fields stay enabled; the toast is generic and
        // doesn't say which field was wrong.
        if (!validate()) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_information), Toast.LENGTH_SHORT).show();
            return;
        }

        UpdatePasswordDto dto = new UpdatePasswordDto();
        dto.CurrentPassword = etCurrentPassword.getText().toString();
        dto.NewPassword = etNewPassword.getText().toString();
        showLoading();
        mChangePasswordService.put(dto, new ChangePasswordService.ChangePasswordServiceCallBack() {
            @Override
            public void onSuccess() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.change_success), Toast.LENGTH_LONG).show();
                        // Success skips hideLoading because onBackPressed leaves the screen with
                        // the fields still disabled.
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onFailure() {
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

    private boolean validate() {
        // Every check runs even after one fails, so all three fields go through notValid. The
        // match is exact and case-sensitive: "Secret1" against "secret1" makes the result false.
        boolean valid = true;

        if (notValid(etCurrentPassword)) {
            valid = false;
        }
        if (notValid(etNewPassword)) {
            valid = false;
        }
        if (notValid(etReTypePassword)) {
            valid = false;
        }
        if (!etNewPassword.getText().toString().equals(etReTypePassword.getText().toString())) {
            valid = false;
        }

        return valid;
    }

    private void showLoading() {
        btnChangePassword.setEnabled(false);
        etNewPassword.setEnabled(false);
        etReTypePassword.setEnabled(false);
        etCurrentPassword.setEnabled(false);

        // The bar is visible only between this call and either the failure callback's hideLoading
        // or leaving the screen on success.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        btnChangePassword.setEnabled(true);
        etNewPassword.setEnabled(true);
        etReTypePassword.setEnabled(true);
        etCurrentPassword.setEnabled(true);

        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_change_password;
    }
}

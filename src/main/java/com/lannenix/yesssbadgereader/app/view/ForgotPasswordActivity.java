/*
 * Requests a password reset for a user name and email address through the forgot-password service.
 * The same screen serves two cases, told apart only by whether the intent carries the ADMIN extra:
 * an admin resetting someone's password, or users who forgot their own. That choice changes both
 * the title and the success message. Views are looked up by hand after BaseActivity inflates
 * activity_forgot_password, and the inputs are disabled while the request runs.
 */
package com.lannenix.yesssbadgereader.app.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.ForgotPasswordDto;
import com.lannenix.yesssbadgereader.app.service.ForgotPasswordService;
import com.lannenix.yesssbadgereader.app.service.IForgotPasswordService;

public class ForgotPasswordActivity extends BaseActivity {

    private EditText etEmail;
    private EditText etUserName;
    private Button btnRequestReset;
    private ProgressBar progressBar;

    private final IForgotPasswordService mForgotPasswordService = new ForgotPasswordService();

    /**
     * Only the presence of this extra matters; its value is never read.
     */
    public static final String ADMIN = "474";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getIntent().hasExtra(ADMIN)) {
            setTitle(getString(R.string.reset_user_password));
        } else {
            setTitle(getString(R.string.forgotten_password));
        }

        // Must follow super.onCreate, since findViewById needs the inflated layout.
        mapControls();
    }

    private void mapControls() {
        etEmail = findViewById(R.id.etEmail);
        etUserName = findViewById(R.id.etUserName);
        btnRequestReset = findViewById(R.id.btnRequestReset);
        btnRequestReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestReset();
            }
        });

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void requestReset() {
        if (!validate()) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_information), Toast.LENGTH_SHORT).show();
            return;
        }

        ForgotPasswordDto dto = new ForgotPasswordDto();
        // Both fields are sent as typed; validation only checked that the trimmed text was not
        // empty.
        dto.UserName = etUserName.getText().toString();
        dto.EmailAddress = etEmail.getText().toString();

        showLoading();

        // Both callbacks move to the main thread through the shared Handler before they touch the
        // views.
        mForgotPasswordService.put(dto, new ForgotPasswordService.ForgotPasswordServiceCallBack() {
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

            @Override
            public void onSuccess() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Repeats the ADMIN check from the title to pick the message about who
                        // receives the new password.
                        if (getIntent().hasExtra(ADMIN)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.user_will_recieve_password), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.forgotten_password_sent), Toast.LENGTH_LONG).show();
                        }

                        // Leaves the screen after success; on error the form is enabled again
                        // instead.
                        onBackPressed();
                    }
                });
            }
        });
    }

    private boolean validate() {
        // Both fields are checked before they are combined, so each empty one gets its error
        // underline; two blank fields mark both.
        boolean emailValid = !notValid(etEmail);
        boolean userNameValid = !notValid(etUserName);

        return userNameValid && emailValid;

    }

    private void showLoading() {
        etUserName.setEnabled(false);
        etEmail.setEnabled(false);
        btnRequestReset.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        etUserName.setEnabled(true);
        etEmail.setEnabled(true);
        btnRequestReset.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_forgot_password;
    }
}

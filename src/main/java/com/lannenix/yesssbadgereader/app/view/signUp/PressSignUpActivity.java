/*
 * Collects a press user's title, names, company, email, user name and password on one screen and
 * posts them as a RegisterPressDto through the register-press service. The title is not typed: a
 * tap opens the lookup selector under TITLE_LOOKUP, and onActivityResult stores the picked id in
 * mTitleId and shows its name. A sign-up runs validate first, then disables the form and shows the
 * progress bar while the request is out. Failure callbacks re-enable the form, while success goes
 * back without doing so. Callbacks reach the views only through getHandler().post.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.RegisterPressDto;
import com.lannenix.yesssbadgereader.app.enums.LookupType;
import com.lannenix.yesssbadgereader.app.service.IRegisterPressService;
import com.lannenix.yesssbadgereader.app.service.RegisterPressService;
import com.lannenix.yesssbadgereader.app.util.ValidatorUtil;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;

/**
 * Press sign-up, opened from the sign-up dialog of LoginActivity. The title is picked through
 * LookupSelectorActivity; everything is sent as one RegisterPressDto.
 */
public class PressSignUpActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the title lookup's answer.
     */
    private static final int TITLE_LOOKUP = 828;

    private EditText etTitle;
    private EditText etFirstName;
    private EditText etLastName;
    private EditText etCompany;
    private EditText etEmail;
    private EditText etUserName;
    private EditText etPassword;
    private Button btnSignUp;
    private ProgressBar progressBar;
    /**
     * Id of the picked title, 0 until the lookup returns one; validate checks it through isZero
     * together with the title field.
     */
    private int mTitleId = 0;

    private final IRegisterPressService mRegisterPressService = new RegisterPressService();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_press_sign_up;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.press_sign_up_title));
        mapControls();
    }

    private void mapControls() {
        etTitle = findViewById(R.id.etTitle);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etCompany = findViewById(R.id.etCompany);
        etEmail = findViewById(R.id.etEmail);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        btnSignUp = findViewById(R.id.btnSignUp);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        // TYPE_NULL keeps the keyboard from editing the field, so the title can only come from the
        // lookup that the click listener starts.
        etTitle.setInputType(InputType.TYPE_NULL);
        etTitle.setOnClickListener(v -> startTitleLookup());
        btnSignUp.setOnClickListener(v -> signUp());
    }

    private void startTitleLookup() {
        Intent intent = new Intent(this, LookupSelectorActivity.class);
        intent.putExtra(LookupSelectorActivity.TYPE, LookupType.Title);
        intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.title));
        startActivityForResult(intent, TITLE_LOOKUP);
    }

    /**
     * The flags are collected without an early return, so every field's check runs and one toast
     * covers all missing fields. After that the email format, spaces in the trimmed user name and
     * the password rules are checked in turn, and each failure stops with its own toast and false.
     */
    private boolean validate() {
        boolean valid = true;
        if (isZero(mTitleId, etTitle)) valid = false;
        if (notValid(etFirstName)) valid = false;
        if (notValid(etLastName)) valid = false;
        if (notValid(etCompany)) valid = false;
        if (notValid(etEmail)) valid = false;
        if (notValid(etUserName)) valid = false;
        if (notValid(etPassword)) valid = false;
        if (!valid) {
            toast(R.string.please_enter_all_information);
            return false;
        }
        if (ValidatorUtil.isInvalidEmail(etEmail.getText().toString().trim())) {
            toast(R.string.please_enter_valid_email);
            return false;
        }
        if (ValidatorUtil.containsWhiteSpace(etUserName.getText().toString().trim())) {
            toast(R.string.username_cannot_contain_spaces);
            return false;
        }
        // The password is checked untrimmed, unlike the other fields, so surrounding spaces reach
        // the validator as typed; passwordMessage gives 0 for Valid, and any other id is the toast
        // to show.
        int message = SignUpActivityStep3.passwordMessage(ValidatorUtil.passwordIsValid(etPassword.getText().toString()));
        if (message != 0) {
            toast(message);
            return false;
        }
        return true;
    }

    private void signUp() {
        if (!validate()) return;

        // Text fields are trimmed before they go into the DTO, as validate checked them; the
        // password goes in as typed, the same text the rules were checked against.
        RegisterPressDto dto = new RegisterPressDto();
        dto.TitleId = mTitleId;
        dto.FirstName = etFirstName.getText().toString().trim();
        dto.LastName = etLastName.getText().toString().trim();
        dto.Company = etCompany.getText().toString().trim();
        dto.Email = etEmail.getText().toString().trim();
        dto.UserName = etUserName.getText().toString().trim();
        dto.Password = etPassword.getText().toString();

        showLoading();
        // Only userNameExists and onError restore the form; on success the screen leaves through
        // onBackPressed, so the controls stay disabled until it closes.
        mRegisterPressService.post(dto, new RegisterPressService.RegisterPressServiceCallBack() {
            @Override
            public void onSuccess() {
                getHandler().post(() -> {
                    toast(R.string.sign_up_success);
                    onBackPressed();
                });
            }

            @Override
            public void userNameExists() {
                getHandler().post(() -> {
                    hideLoading();
                    toast(R.string.username_already_taken);
                });
            }

            @Override
            public void onError() {
                getHandler().post(() -> {
                    hideLoading();
                    toast(R.string.something_went_wrong);
                });
            }
        });
    }

    private void toast(int messageId) {
        Toast.makeText(getApplicationContext(), getString(messageId), Toast.LENGTH_LONG).show();
    }

    private void showLoading() {
        setControlsEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        setControlsEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The title field is disabled too, so no lookup can start while a post is out.
     */
    private void setControlsEnabled(boolean enabled) {
        etTitle.setEnabled(enabled);
        etFirstName.setEnabled(enabled);
        etLastName.setEnabled(enabled);
        etCompany.setEnabled(enabled);
        etEmail.setEnabled(enabled);
        etUserName.setEnabled(enabled);
        etPassword.setEnabled(enabled);
        btnSignUp.setEnabled(enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty answer leaves mTitleId and the field as they were. A bundle without
        // RESULT_ID makes getInt return 0, which puts mTitleId back to the unpicked state.
        if (requestCode == TITLE_LOOKUP && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            mTitleId = data.getExtras().getInt(LookupSelectorActivity.RESULT_ID);
            etTitle.setText(data.getExtras().getString(LookupSelectorActivity.RESULT_NAME));
        }
    }
}

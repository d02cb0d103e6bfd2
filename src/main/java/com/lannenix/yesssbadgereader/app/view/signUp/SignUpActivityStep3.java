/*
 * Last step of the visitor sign-up: it receives the SignUpVisitorDto built by the earlier steps,
 * adds the user name and password, and posts it through the sign-up service. The DTO is the shared
 * state here: onCreate unwraps it, signUp fills it in, and onBackPressed hands it back with the
 * password cleared. passwordMessage turns a password check result into a message id and is called
 * by the press sign-up screen as well. While a post is out the form is disabled; hurdle and error
 * callbacks re-enable it.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto;
import com.lannenix.yesssbadgereader.app.enums.PasswordValidatorResult;
import com.lannenix.yesssbadgereader.app.service.ISignUpService;
import com.lannenix.yesssbadgereader.app.service.SignUpService;
import com.lannenix.yesssbadgereader.app.util.ValidatorUtil;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import org.parceler.Parcels;

/**
 * Last visitor sign-up screen, started by step 2 with the DTO under "95" (request 96). It adds the
 * user name and password and sends the DTO. On success it answers RESULT_OK with no data, which
 * closes step 2 and step 1 as well; on back it answers RESULT_OK with the DTO under "95".
 */
public class SignUpActivityStep3 extends BaseActivity {

    /**
     * Extra key for the wrapped DTO, used both in the intent that starts this screen and in the
     * result intent on back.
     */
    public static final String DTO = "95";

    private EditText etUserName;
    private EditText etPassword;
    private EditText etRetypePassword;
    private Button btnSignUp;
    private ProgressBar progressBar;

    /**
     * Null only when the start intent had no usable DTO; onCreate then finishes at once, and
     * onBackPressed checks for that case.
     */
    private SignUpVisitorDto mDto;
    private final ISignUpService mSignUpService = new SignUpService();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_sign_up_step3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.sign_up_3_of_3));
        // mapControls runs before the DTO is read, so etUserName exists when a saved user name is
        // restored below; a missing DTO toasts and finishes, and the return skips the restore.
        mapControls();

        if (getIntent().hasExtra(DTO)) {
            mDto = Parcels.unwrap(getIntent().getParcelableExtra(DTO));
        }
        if (mDto == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A user name kept from an earlier visit to this screen, brought back through step 2, is
        // shown again; the password fields start empty here because the password is dropped on
        // back.
        if (mDto.UserName != null) {
            etUserName.setText(mDto.UserName);
        }
    }

    private void mapControls() {
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        etRetypePassword = findViewById(R.id.etRetypePassword);
        btnSignUp = findViewById(R.id.btnSignUp);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        btnSignUp.setOnClickListener(v -> signUp());
    }

    /**
     * The message for a failed password check, or 0 when the password is valid.
     */
    static int passwordMessage(PasswordValidatorResult result) {
        // Each case maps to one message id and Valid maps to 0, so callers test for non-zero; the
        // default branch gives the generic message to any value without a case. For example,
        // NoNumber returns sign_up_password_no_number, which validate shows as a toast.
        switch (result) {
            case Valid:
                return 0;
            case ContainsWhiteSpace:
                return R.string.sign_up_password_white_space;
            case IncorrectLength:
                return R.string.sign_up_password_too_short;
            case NoLowerCase:
                return R.string.sign_up_password_no_lower_case;
            case NoCapital:
                return R.string.sign_up_password_no_capital;
            case NoNumber:
                return R.string.sign_up_password_no_number;
            case NoSpecial:
                return R.string.sign_up_password_no_special;
            default:
                return R.string.please_enter_valid_information;
        }
    }

    /**
     * The three emptiness checks all run before the first toast. Then the trimmed user name is
     * checked for spaces, the untrimmed password against the rules, and finally against the
     * retyped copy, stopping at the first failure, so a password that breaks a rule is reported
     * before any mismatch.
     */
    private boolean validate() {
        boolean valid = true;
        if (notValid(etUserName)) valid = false;
        if (notValid(etPassword)) valid = false;
        if (notValid(etRetypePassword)) valid = false;
        if (!valid) {
            toast(R.string.please_enter_valid_information);
            return false;
        }
        if (ValidatorUtil.containsWhiteSpace(etUserName.getText().toString().trim())) {
            toast(R.string.username_cannot_contain_spaces);
            return false;
        }
        String password = etPassword.getText().toString();
        int message = passwordMessage(ValidatorUtil.passwordIsValid(password));
        if (message != 0) {
            toast(message);
            return false;
        }
        // The comparison is exact and untrimmed on both sides: the same text the rules checked and
        // that goes into the DTO.
        if (!password.equals(etRetypePassword.getText().toString())) {
            toast(R.string.sign_up_passwords_do_not_match);
            return false;
        }
        return true;
    }

    private void signUp() {
        if (!validate()) return;

        // These writes happen before the post and are not undone on failure, so a later back press
        // still carries the name; the password is overwritten with null there.
        mDto.UserName = etUserName.getText().toString().trim();
        mDto.Password = etPassword.getText().toString();

        showLoading();
        mSignUpService.post(mDto, new SignUpService.SignUpServiceCallBack() {
            @Override
            public void onSuccess() {
                getHandler().post(() -> {
                    toast(R.string.sign_up_success);
                    // No data: step 2 reads that as "signed up" and closes the sign-up screens.
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onHurdle(String message) {
                // The hurdle code is mapped to a message id before posting, so the UI lambda
                // captures only the final id; codes other than the three listed fall back to the
                // generic message.
                int messageId;
                switch (message) {
                    case "UserExists":
                        messageId = R.string.user_exists;
                        break;
                    case "FailedToCreate":
                        messageId = R.string.failed_to_create;
                        break;
                    case "FailedToSave":
                        messageId = R.string.failed_to_save;
                        break;
                    default:
                        messageId = R.string.something_went_wrong;
                }
                getHandler().post(() -> {
                    hideLoading();
                    toast(messageId);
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
        progressBar.setVisibility(View.VISIBLE);
        etUserName.setEnabled(false);
        etPassword.setEnabled(false);
        etRetypePassword.setEnabled(false);
        btnSignUp.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        etUserName.setEnabled(true);
        etPassword.setEnabled(true);
        etRetypePassword.setEnabled(true);
        btnSignUp.setEnabled(true);
    }

    /**
     * Hands the DTO back to step 2 with the typed user name; the password is not kept.
     */
    @Override
    public void onBackPressed() {
        // When onCreate finished early mDto is null, so no result is set and step 2 gets
        // RESULT_CANCELED, the default.
        if (mDto != null) {
            mDto.UserName = etUserName.getText().toString().trim();
            mDto.Password = null;
            Intent intent = new Intent();
            intent.putExtra(DTO, Parcels.wrap(mDto));
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}

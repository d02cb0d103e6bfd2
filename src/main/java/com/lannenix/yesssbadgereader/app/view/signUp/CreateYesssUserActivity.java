/*
 * Collects user details in a form and sends them as a CreateYesssUserDto to one of two services,
 * chosen by the role string passed in the intent extra keyed by ROLE. onCreate reads that role
 * into mRole and sets the title from it. submit validates the fields, copies them into the DTO,
 * locks the form with showLoading and posts to the service matching mRole. Each service callback
 * posts its UI work through getHandler(): success shows a toast and leaves the screen, while an
 * error or a hurdle shows a message and unlocks the form with hideLoading.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.CreateYesssUserDto;
import com.lannenix.yesssbadgereader.app.service.CreateYesssAdminUserService;
import com.lannenix.yesssbadgereader.app.service.CreateYesssUserService;
import com.lannenix.yesssbadgereader.app.service.ICreateYesssAdminUserService;
import com.lannenix.yesssbadgereader.app.service.ICreateYesssUserService;
import com.lannenix.yesssbadgereader.app.util.ValidatorUtil;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import java.util.Objects;

public class CreateYesssUserActivity extends BaseActivity {
    /**
     * Key of the intent extra that carries the role; its value must equal YesssUser or
     * YesssAdminUser for submit to reach a service.
     */
    public static final String ROLE = "659";
    public static final String YesssUser = "YBR-YesssUser";
    public static final String YesssAdminUser = "YBR-YesssAdminUser";
    @BindView(R.id.etAdditional)
    EditText etAdditional;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etCity)
    EditText etCity;
    @BindView(R.id.etCountry)
    EditText etCountry;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etJobRole)
    EditText etJobRole;
    @BindView(R.id.etLastName)
    EditText etLastName;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPostcode)
    EditText etPostcode;
    @BindView(R.id.etTelephone)
    EditText etTelephone;
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.etYesssBranch)
    EditText etYesssBranch;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    /**
     * Stays empty when the extra is missing, so submit then falls to its default branch.
     */
    private String mRole = "";
    private final ICreateYesssUserService mCreateYesssUserService = new CreateYesssUserService();
    private final ICreateYesssAdminUserService mCreateYesssAdminUserService = new CreateYesssAdminUserService();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_create_yesss_user;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        progressBar.setVisibility(View.INVISIBLE);
        // Without the extra the method returns after the toast, keeping the default title and
        // leaving mRole empty. Example: starting the screen with no extras leaves mRole as "", and
        // a later submit shows something_went_wrong without calling either service.
        if (!getIntent().hasExtra(ROLE)) {
            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        // These checks throw NullPointerException if the extra exists but the bundle or its string
        // value is null. A null role would otherwise reach the switch below, which cannot handle
        // it.
        Objects.requireNonNull(bundle);
        mRole = bundle.getString(ROLE);
        Objects.requireNonNull(mRole);
        // Any role other than the two constants gets the generic create_user title, and submit
        // will not send it anywhere.
        switch (mRole) {
            case YesssUser:
                setTitle(getString(R.string.create_yesss_user));
                break;
            case YesssAdminUser:
                setTitle(getString(R.string.create_yesss_admin_user));
                break;
            default:
                setTitle(getString(R.string.create_user));
                break;
        }
    }

    @OnClick(R.id.btnSubmit)
    public void submit() {
        // No DTO is built and no request is sent while validate returns false.
        if (!validate()) return;
        CreateYesssUserDto dto = new CreateYesssUserDto();
        dto.LastName = etLastName.getText().toString();
        dto.Name = etName.getText().toString();
        // Only the user name is trimmed; every other field is sent as typed.
        dto.UserName = etUserName.getText().toString().trim();
        dto.Email = etEmail.getText().toString();
        dto.JobRole = etJobRole.getText().toString();
        dto.YesssBranch = etYesssBranch.getText().toString();
        dto.Address = etAddress.getText().toString();
        dto.Additional = etAdditional.getText().toString();
        dto.City = etCity.getText().toString();
        dto.Country = etCountry.getText().toString();
        dto.Postcode = etPostcode.getText().toString();
        dto.Telephone = etTelephone.getText().toString();
        dto.Mobile = etMobile.getText().toString();
        // The form is locked before the request so the button cannot start a second request while
        // this one is pending; each failure path unlocks it again.
        showLoading();
        switch (mRole) {
            case YesssUser:
                mCreateYesssUserService.post(dto, new CreateYesssUserService.CreateYesssUserServiceCallBack() {
                    @Override
                    public void onSuccess() {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), getString(R.string.sign_up_success), Toast.LENGTH_SHORT).show();
                                // hideLoading is not called here because the screen is closed
                                // after the success toast.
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
                                hideLoading();
                            }
                        });
                    }

                    @Override
                    public void onHurdle(String hurdle) {
                        // Maps the hurdle code to a message; null or any code not listed keeps
                        // something_went_wrong. Example: "UserExists" gives user_exists, while
                        // "Timeout" gives the generic message.
                        int messagedId = R.string.something_went_wrong;
                        if (hurdle != null) {
                            switch (hurdle) {
                                case "UserExists":
                                    messagedId = R.string.user_exists;
                                    break;
                                case "FailedToSave":
                                    messagedId = R.string.failed_to_save;
                                    break;
                                case "FailedToCreate":
                                    messagedId = R.string.failed_to_create;
                                    break;
                            }
                        }
                        // Copied into a final local so the anonymous Runnable can capture it.
                        final int finalMessagedId = messagedId;
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), getString(finalMessagedId), Toast.LENGTH_SHORT).show();
                                hideLoading();
                            }
                        });
                    }
                });
                break;
            case YesssAdminUser:
                // Same handling as the YesssUser branch, sent through the admin user service and
                // its own callback type.
                mCreateYesssAdminUserService.post(dto, new CreateYesssAdminUserService.CreateYesssAdminUserServiceCallBack() {
                    @Override
                    public void onSuccess() {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), getString(R.string.sign_up_success), Toast.LENGTH_SHORT).show();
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
                                hideLoading();
                            }
                        });
                    }

                    @Override
                    public void onHurdle(String hurdle) {
                        int messagedId = R.string.something_went_wrong;
                        if (hurdle != null) {
                            switch (hurdle) {
                                case "UserExists":
                                    messagedId = R.string.user_exists;
                                    break;
                                case "FailedToSave":
                                    messagedId = R.string.failed_to_save;
                                    break;
                                case "FailedToCreate":
                                    messagedId = R.string.failed_to_create;
                                    break;
                            }
                        }
                        final int finalMessagedId = messagedId;
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), getString(finalMessagedId), Toast.LENGTH_SHORT).show();
                                hideLoading();
                            }
                        });
                    }
                });
                break;
            default:
                // Reached when mRole matches neither constant, including the empty default; the
                // form is unlocked right away since nothing was sent.
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                hideLoading();
        }
    }

    /**
     * Disables every input and the submit button; hideLoading must list the same views so that
     * none stays locked.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        etLastName.setEnabled(false);
        etUserName.setEnabled(false);
        etName.setEnabled(false);
        etEmail.setEnabled(false);
        etJobRole.setEnabled(false);
        etYesssBranch.setEnabled(false);
        etAddress.setEnabled(false);
        etAdditional.setEnabled(false);
        etCity.setEnabled(false);
        etCountry.setEnabled(false);
        etPostcode.setEnabled(false);
        etTelephone.setEnabled(false);
        etMobile.setEnabled(false);
        btnSubmit.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        etLastName.setEnabled(true);
        etUserName.setEnabled(true);
        etName.setEnabled(true);
        etEmail.setEnabled(true);
        etJobRole.setEnabled(true);
        etYesssBranch.setEnabled(true);
        etAddress.setEnabled(true);
        etAdditional.setEnabled(true);
        etCity.setEnabled(true);
        etCountry.setEnabled(true);
        etPostcode.setEnabled(true);
        etTelephone.setEnabled(true);
        etMobile.setEnabled(true);
        btnSubmit.setEnabled(true);
    }

    private boolean validate() {
        // Every field check runs with no early exit, so each field goes through notValid even
        // after an earlier one has failed.
        boolean isValid = true;
        if (notValid(etLastName)) isValid = false;
        if (notValid(etName)) isValid = false;
        if (notValid(etUserName)) isValid = false;
        if (notValid(etEmail)) isValid = false;
        if (notValid(etJobRole)) isValid = false;
        if (notValid(etYesssBranch)) isValid = false;
        if (notValid(etAddress)) isValid = false;
        if (notValid(etAdditional)) isValid = false;
        if (notValid(etCity)) isValid = false;
        if (notValid(etCountry)) isValid = false;
        if (notValid(etPostcode)) isValid = false;
        if (notValid(etTelephone)) isValid = false;
        if (notValid(etMobile)) isValid = false;
        // Username and email are checked trimmed. submit copies the trimmed user name and the
        // untrimmed email into the DTO.
        if (ValidatorUtil.containsWhiteSpace(etUserName.getText().toString().trim())) {
            // These two checks return false at once with their own long toast, and they run even
            // when a field check above has already failed.
            Toast.makeText(getApplicationContext(), getString(R.string.username_cannot_contain_spaces), Toast.LENGTH_LONG).show();
            return false;
        }
        if (ValidatorUtil.isInvalidEmail(etEmail.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_email), Toast.LENGTH_LONG).show();
            return false;
        }
        // Reached only when both checks above pass, so at this point the field checks alone decide
        // the result.
        return isValid;
    }
}

/*
 * Collects a supplier's access request in a form and posts it to the sign-up service. Title and
 * role cannot be typed: tapping either field opens LookupSelectorActivity. onActivityResult stores
 * the chosen id and text, and for a role that allows free text it reveals an extra other-role
 * field. requestAccess runs validate, checks the other-role field when it is shown, builds a
 * SupplierRequestAccessDto from the trimmed inputs and ids, and then locks the form while the post
 * runs. Callbacks are posted through getHandler(): success shows a toast and closes the screen,
 * while an error or hurdle unlocks the form and shows a message.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.SupplierRequestAccessDto;
import com.lannenix.yesssbadgereader.app.enums.LookupType;
import com.lannenix.yesssbadgereader.app.service.ISupplierSignUpService;
import com.lannenix.yesssbadgereader.app.service.SupplierSignUpService;
import com.lannenix.yesssbadgereader.app.util.ValidatorUtil;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;

public class SupplierSignUpActivity extends BaseActivity {

    private EditText etTitle;
    private EditText etLastName;
    private EditText etFirstName;
    private EditText etCompany;
    private EditText etRole;
    private EditText etOtherRole;
    private EditText etArea;
    private EditText etEmail;
    private EditText etTelephone;
    private EditText etMobile;
    private EditText etUsername;
    private Button btnRequestAccess;
    private ProgressBar progressBar;
    private TextInputLayout ilOtherRole;
    /**
     * Ids of the picked title and role; 0 means nothing has been picked yet, which validate
     * rejects through isZero.
     */
    private int mTitleId = 0;
    private int mRoleId = 0;
    /**
     * True while the last picked role allows free text; it decides whether etOtherRole is required
     * and sent.
     */
    private boolean mOtherRole = false;

    private final ISupplierSignUpService mSupplierSignUpService = new SupplierSignUpService();

    /**
     * Request codes that tell the two lookups apart in onActivityResult, so they must differ from
     * each other.
     */
    private static final int TITLE_LOOKUP = 828;
    private static final int ROLE_LOOKUP = 205;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_supplier_sign_up;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects the @OnClick lookup methods for etTitle and etRole; it comes after
        // super.onCreate because the binding fails if either view is not yet in the window.
        ButterKnife.bind(this);

        setTitle(getString(R.string.exhibitor_sign_up));

        mapControls();
    }

    private void mapControls() {
        etTitle = findViewById(R.id.etTitle);
        etLastName = findViewById(R.id.etLastName);
        etFirstName = findViewById(R.id.etFirstName);
        etCompany = findViewById(R.id.etCompany);
        etRole = findViewById(R.id.etRole);
        etArea = findViewById(R.id.etArea);
        etEmail = findViewById(R.id.etEmail);
        etTelephone = findViewById(R.id.etTelephone);
        etMobile = findViewById(R.id.etMobile);
        btnRequestAccess = findViewById(R.id.btnRequestAccess);
        btnRequestAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAccess();
            }
        });
        etUsername = findViewById(R.id.etUsername);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        etOtherRole = findViewById(R.id.etOtherRole);
        ilOtherRole = findViewById(R.id.ilOtherRole);
        // Hidden until a role lookup returns the free-text flag.
        ilOtherRole.setVisibility(View.GONE);

        // Title and role are chosen through the lookup screen, not typed
        etTitle.setInputType(InputType.TYPE_NULL);
        etRole.setInputType(InputType.TYPE_NULL);
    }

    private boolean validate() {
        // None of these checks short-circuits, so every notValid and isZero call runs even after
        // an earlier one has failed.
        boolean value = true;
        if (notValid(etTitle)) value = false;
        if (notValid(etLastName)) value = false;
        if (notValid(etFirstName)) value = false;
        if (notValid(etCompany)) value = false;
        if (notValid(etRole)) value = false;
        if (notValid(etArea)) value = false;
        if (notValid(etEmail)) value = false;
        if (notValid(etTelephone)) value = false;
        if (notValid(etMobile)) value = false;
        if (notValid(etUsername)) value = false;
        if (isZero(mTitleId, etTitle)) value = false;
        if (isZero(mRoleId, etRole)) value = false;

        // The email and username checks each return false at once with their own toast, whatever
        // value already holds.
        if (ValidatorUtil.isInvalidEmail(etEmail.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_email), Toast.LENGTH_LONG).show();
            return false;
        }
        // The text is trimmed before checking, so " josmith " passes as "josmith", but "jo smith"
        // is rejected.
        if (ValidatorUtil.containsWhiteSpace(etUsername.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), getString(R.string.username_cannot_contain_spaces), Toast.LENGTH_LONG).show();
            return false;
        }

        return value;
    }

    private void requestAccess() {
        if (!validate())
            return;

        // etOtherRole is not part of validate, so it is required only here, and only when the
        // chosen role allows free text.
        if(mOtherRole && notValid(etOtherRole)) {
            Toast.makeText(getApplicationContext(), R.string.please_enter_all_information, Toast.LENGTH_SHORT).show();
            return;
        }

        SupplierRequestAccessDto dto = new SupplierRequestAccessDto();
        // Every text field is trimmed before sending, matching the trimmed text that validate
        // checked.
        dto.Area = etArea.getText().toString().trim();
        dto.Company = etCompany.getText().toString().trim();
        dto.Email = etEmail.getText().toString().trim();
        dto.FirstName = etFirstName.getText().toString().trim();
        dto.LastName = etLastName.getText().toString().trim();
        dto.Mobile = etMobile.getText().toString().trim();
        dto.RoleId = mRoleId;
        dto.TitleId = mTitleId;
        dto.UserName = etUsername.getText().toString().trim();
        dto.Telephone = etTelephone.getText().toString().trim();
        // When the role has no free text, OtherRole is sent as an empty string, not any text left
        // in the hidden field. For example, picking a free-text role, typing in its field and then
        // picking a different role sends "".
        if(mOtherRole)
            dto.OtherRole = etOtherRole.getText().toString().trim();
        else
            dto.OtherRole = "";

        // The form is locked only after every check passes and the dto is built, so a failed check
        // leaves the form editable.
        showLoading();

        mSupplierSignUpService.post(dto, new SupplierSignUpService.SupplierSignUpServiceCallBack() {
            @Override
            public void onSuccess() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.request_submitted), Toast.LENGTH_SHORT).show();
                        // No hideLoading on success because onBackPressed closes the screen.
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
                        Toast.makeText(getApplicationContext(),getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onHurdle(String hurdle) {
                // Unknown hurdle names fall back to something_went_wrong; the names here differ
                // from the accept screen, e.g. PendingUserName maps to username_not_available.
                int messageId;
                switch (hurdle){
                    case "FailedToCreate":
                        messageId = R.string.failed_to_create;
                        break;
                    case "UserExists":
                        messageId = R.string.user_exists;
                        break;
                    case "PendingUserName":
                        messageId = R.string.username_not_available;
                        break;
                    default:
                        messageId = R.string.something_went_wrong;
                }

                // Single-assignment copy so the anonymous Runnable can capture it, because
                // messageId is assigned in several branches.
                int finalMessageId = messageId;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), getString(finalMessageId), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Disables every input and the submit button while the post is pending; disabling etTitle and
     * etRole also stops their clicks, so no lookup can open. hideLoading restores each one.
     */
    private void showLoading(){
        progressBar.setVisibility(View.VISIBLE);
        etTitle.setEnabled(false);
        etLastName.setEnabled(false);
        etFirstName.setEnabled(false);
        etCompany.setEnabled(false);
        etRole.setEnabled(false);
        etArea.setEnabled(false);
        etEmail.setEnabled(false);
        etTelephone.setEnabled(false);
        etMobile.setEnabled(false);
        btnRequestAccess.setEnabled(false);
        etUsername.setEnabled(false);
        etOtherRole.setEnabled(false);
    }

    private void hideLoading(){
        progressBar.setVisibility(View.INVISIBLE);
        etTitle.setEnabled(true);
        etLastName.setEnabled(true);
        etFirstName.setEnabled(true);
        etCompany.setEnabled(true);
        etRole.setEnabled(true);
        etArea.setEnabled(true);
        etEmail.setEnabled(true);
        etTelephone.setEnabled(true);
        etMobile.setEnabled(true);
        btnRequestAccess.setEnabled(true);
        etUsername.setEnabled(true);
        etOtherRole.setEnabled(true);
    }

    @OnClick(R.id.etTitle)
    public void startTitleLookup(){
        // The result comes back in onActivityResult under TITLE_LOOKUP.
        Intent intent = new Intent(this, LookupSelectorActivity.class);
        intent.putExtra(LookupSelectorActivity.TYPE, LookupType.Title);
        intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.title));
        startActivityForResult(intent, TITLE_LOOKUP);
    }

    @OnClick(R.id.etRole)
    public void startRoleLookup(){
        Intent intent = new Intent(this, LookupSelectorActivity.class);
        intent.putExtra(LookupSelectorActivity.TYPE, LookupType.Role);
        intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.role));
        // Only the role lookup gets a PARAM extra; the title lookup sends none.
        intent.putExtra(LookupSelectorActivity.PARAM, "2");
        startActivityForResult(intent, ROLE_LOOKUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Lookup result: id in "712", description in "713", "other" flag in "714"
        if (requestCode == TITLE_LOOKUP)
            if (resultCode == Activity.RESULT_OK) {
                int id = data.getExtras().getInt(LookupSelectorActivity.RESULT_ID);
                String description = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);
                etTitle.setText(description);
                mTitleId = id;
            }
        if (requestCode == ROLE_LOOKUP)
            if (resultCode == Activity.RESULT_OK) {
                int id = data.getExtras().getInt(LookupSelectorActivity.RESULT_ID);
                String description = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);
                etRole.setText(description);
                mRoleId = id;

                // Each role pick resets the free-text state: the extra field is shown and required
                // only when the chosen role carries the flag, and it is hidden again otherwise.
                if( data.getExtras().getBoolean(LookupSelectorActivity.RESULT_ALLOW_FREE_TEXT)){
                    ilOtherRole.setVisibility(View.VISIBLE);
                    mOtherRole = true;
                }else{
                    ilOtherRole.setVisibility(View.GONE);
                    mOtherRole = false;
                }
            }
    }
}

/*
 * Lets the user view and edit a supplier account record. On creation it disables the form and
 * fetches the record through the information service, then fills the fields once the callback
 * posts back through getHandler(). Title and role are picked in LookupSelectorActivity rather than
 * typed, and each pick updates both the field text and the id held in mSupplierInfo. The update
 * button validates the form, copies it into that same mSupplierInfo object and sends it through
 * the update service, turning hurdle codes into toast messages. showLoading and hideLoading
 * bracket each network call, and mOtherRole tracks whether the free-text role field is shown and
 * saved.
 */
package com.lannenix.yesssbadgereader.app.view.accountInformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.SupplierInfoDto;
import com.lannenix.yesssbadgereader.app.enums.LookupType;
import com.lannenix.yesssbadgereader.app.service.ISupplierInformationService;
import com.lannenix.yesssbadgereader.app.service.ISupplierInformationUpdateService;
import com.lannenix.yesssbadgereader.app.service.SupplierInformationService;
import com.lannenix.yesssbadgereader.app.service.SupplierInformationUpdateService;
import com.lannenix.yesssbadgereader.app.util.ValidatorUtil;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;

import java.util.Objects;

public class EditSupplierAccountInformationActivity extends BaseActivity {

    private ISupplierInformationService mSupplierInformationService;
    private ISupplierInformationUpdateService mSupplierInformationUpdateService;
    /**
     * Null until the fetch succeeds. Lookup results, assignValues and update all read or write
     * this one object, and update sends it after overwriting its fields with the form's text.
     */
    private SupplierInfoDto mSupplierInfo;

    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which lookup
     * returned. The two values must stay different.
     */
    private static final int ROLE_LOOKUP = 205;
    private static final int TITLE_LOOKUP = 828;

    @BindView(R.id.etTitle) EditText etTitle;
    @BindView(R.id.etLastName) EditText etLastName;
    @BindView(R.id.etFirstName) EditText etFirstName;
    @BindView(R.id.etCompany) EditText etCompany;
    @BindView(R.id.etRole) EditText etRole;
    @BindView(R.id.etArea) EditText etArea;
    @BindView(R.id.etEmail) EditText etEmail;
    @BindView(R.id.etTelephone) EditText etTelephone;
    @BindView(R.id.etMobile) EditText etMobile;
    @BindView(R.id.etUsername) EditText etUsername;
    @BindView(R.id.btnUpdate) Button btnUpdate;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.etOtherRole) EditText etOtherRole;

    /**
     * True while etOtherRole is visible. It decides whether that field is checked on update and
     * whether its text is saved or replaced by an empty string.
     */
    private boolean mOtherRole = false;

    /**
     * The services are created with the activity, so they already exist when onCreate calls
     * getInformation.
     */
    public EditSupplierAccountInformationActivity() {
        mSupplierInformationService = new SupplierInformationService();
        mSupplierInformationUpdateService = new SupplierInformationUpdateService();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_edit_supplier_account_information;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before any view field is used, because getInformation calls
        // showLoading, which touches every field.
        ButterKnife.bind(this);

        this.setTitle(getString(R.string.account_information));

        progressBar.setVisibility(View.INVISIBLE);
        // The other-role field stays hidden until a loaded record or a role pick calls for it.
        etOtherRole.setVisibility(View.GONE);

        this.getInformation();

        // With TYPE_NULL no keyboard opens, so these two fields act only as tap targets that start
        // the lookups bound to them.
        etTitle.setInputType(InputType.TYPE_NULL);
        etRole.setInputType(InputType.TYPE_NULL);

    }

    @OnClick(R.id.etTitle)
    public void startTitleLookup() {
        Intent lookup = new Intent(this, LookupSelectorActivity.class);
        lookup.putExtra(LookupSelectorActivity.TYPE, LookupType.Title);
        lookup.putExtra(LookupSelectorActivity.TITLE, getString(R.string.title));

        startActivityForResult(lookup, TITLE_LOOKUP);
    }

    @OnClick(R.id.etRole)
    public void startRoleLookup() {
        Intent lookup = new Intent(this, LookupSelectorActivity.class);
        lookup.putExtra(LookupSelectorActivity.TYPE, LookupType.Role);
        lookup.putExtra(LookupSelectorActivity.TITLE, getString(R.string.role));
        // Unlike the title lookup, the role lookup also sends PARAM set to "2".
        lookup.putExtra(LookupSelectorActivity.PARAM, "2");

        startActivityForResult(lookup, ROLE_LOOKUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled lookups, or results with any other request code, match neither branch and
        // leave the form unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == TITLE_LOOKUP) && (resultCode == RESULT_OK)) {
            // requireNonNull throws at once if the result carries no extras, rather than reading
            // default values.
            int id = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
            String title = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);

            etTitle.setText(title);

            // The chosen id goes straight into the record. The display name is only copied from
            // etTitle when update runs.
            mSupplierInfo.TitleId = id;

        } else if ((requestCode == ROLE_LOOKUP) && (resultCode == RESULT_OK)) {
            int id = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
            String role = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);

            etRole.setText(role);

            mSupplierInfo.RoleId = id;

            //Select Other
            if (data.getExtras().getBoolean(LookupSelectorActivity.RESULT_ALLOW_FREE_TEXT)) {
                etOtherRole.setVisibility(View.VISIBLE);
                mOtherRole = true;
            }else{
                etOtherRole.setVisibility(View.GONE);
                mOtherRole = false;
            }
        }
    }

    private void getInformation() {
        //Show loader
        this.showLoading();

        // None of the three callbacks touches a view directly. Each one posts a Runnable to
        // getHandler() that does the view work.
        mSupplierInformationService.get(new SupplierInformationService.SupplierInformationServiceCallBack() {
            @Override
            public void onError() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //Hide loader
                        hideLoading();

                        // The form is enabled again but stays empty, and mSupplierInfo stays null,
                        // so update refuses to send.
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(SupplierInfoDto supplierInfoDto) {
                // The record is assigned before the post, so it is already set when assignValues
                // runs inside the Runnable.
                mSupplierInfo = supplierInfoDto;

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //Hide loader
                        hideLoading();

                        assignValues();
                    }
                });
            }

            @Override
            public void onHurdle(String code) {

                // A null code or an unknown code gives the generic message. For example,
                // "SupplierNotFound" maps to supplier_not_found.
                int resID = R.string.something_went_wrong;

                if (code != null) {

                    switch (code) {
                        case "SupplierNotFound":
                            resID = R.string.supplier_not_found;
                            break;
                        default:
                            resID = R.string.something_went_wrong;
                    }
                }

                // The anonymous Runnable can only capture effectively final locals, and resID is
                // reassigned above, so a final copy is needed.
                final int finalMessageId = resID;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //Hide loader
                        hideLoading();

                        Toast.makeText(getApplicationContext(), getString(finalMessageId), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Disables every input and the update button while a request runs, so nothing can be edited or
     * sent twice. hideLoading reverses it and must list the same views.
     */
    private void showLoading() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.etTitle.setEnabled(false);
        this.etLastName.setEnabled(false);
        this.etFirstName.setEnabled(false);
        this.etCompany.setEnabled(false);
        this.etRole.setEnabled(false);
        this.etArea.setEnabled(false);
        this.etEmail.setEnabled(false);
        this.etTelephone.setEnabled(false);
        this.etMobile.setEnabled(false);
        this.etUsername.setEnabled(false);
        this.btnUpdate.setEnabled(false);
        this.etOtherRole.setEnabled(false);
    }

    private void hideLoading() {
        this.progressBar.setVisibility(View.INVISIBLE);
        this.etTitle.setEnabled(true);
        this.etLastName.setEnabled(true);
        this.etFirstName.setEnabled(true);
        this.etCompany.setEnabled(true);
        this.etRole.setEnabled(true);
        this.etArea.setEnabled(true);
        this.etEmail.setEnabled(true);
        this.etTelephone.setEnabled(true);
        this.etMobile.setEnabled(true);
        this.etUsername.setEnabled(true);
        this.btnUpdate.setEnabled(true);
        this.etOtherRole.setEnabled(true);
    }

    private void assignValues() {
        // Each field is overwritten from the record. This includes title and role, whose ids stay
        // as loaded until a new lookup changes them.
        this.etTitle.setText(mSupplierInfo.Title);
        this.etLastName.setText(mSupplierInfo.LastName);
        this.etFirstName.setText(mSupplierInfo.FirstName);
        this.etCompany.setText(mSupplierInfo.Company);
        this.etRole.setText(mSupplierInfo.Role);
        this.etArea.setText(mSupplierInfo.Area);
        this.etEmail.setText(mSupplierInfo.Email);
        this.etTelephone.setText(mSupplierInfo.Telephone);
        this.etMobile.setText(mSupplierInfo.Mobile);
        this.etUsername.setText(mSupplierInfo.UserName);
        // A null OtherRole becomes an empty string, so the emptiness check below decides whether
        // the field is shown.
        this.etOtherRole.setText(mSupplierInfo.OtherRole != null ? mSupplierInfo.OtherRole : "");

        // Here visibility follows whether the record has saved other-role text, not the role's
        // free-text flag. For example, stored text "Consultant" shows the field and sets
        // mOtherRole.
        if (etOtherRole.getText().toString().equals("")) {
            etOtherRole.setVisibility(View.GONE);
            mOtherRole = false;
        } else {
            etOtherRole.setVisibility(View.VISIBLE);
            mOtherRole = true;
        }
    }

    @OnClick(R.id.btnUpdate)
    public void update() {
        if (!this.validate()) {
            return;
        }

        // The other-role text is required only while that field is shown.
        if (mOtherRole && (notValid(etOtherRole))) {
            Toast.makeText(getApplicationContext(), R.string.please_enter_all_information, Toast.LENGTH_SHORT).show();
            return;
        }

        // Nothing to update before the record has loaded.
        if (mSupplierInfo == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        }

        // The form is copied into the shared record before sending. Only the username is trimmed;
        // the other fields are saved exactly as typed.
        mSupplierInfo.Title = etTitle.getText().toString();
        mSupplierInfo.LastName = etLastName.getText().toString();
        mSupplierInfo.FirstName = etFirstName.getText().toString();
        mSupplierInfo.Company = etCompany.getText().toString();
        mSupplierInfo.Role = etRole.getText().toString();
        mSupplierInfo.Area = etArea.getText().toString();
        mSupplierInfo.Email = etEmail.getText().toString();
        mSupplierInfo.Telephone = etTelephone.getText().toString();
        mSupplierInfo.Mobile = etMobile.getText().toString();
        mSupplierInfo.UserName = etUsername.getText().toString().trim();
        mSupplierInfo.OtherRole = (mOtherRole ? etOtherRole.getText().toString() : "");

        // The form stays disabled until one of the three callbacks below re-enables it or closes
        // the screen.
        this.showLoading();

        mSupplierInformationUpdateService.put(mSupplierInfo, new SupplierInformationUpdateService.SupplierInformationUpdateServiceCallBack() {
            @Override
            public void onError() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The form is re-enabled so the user can retry. mSupplierInfo already
                        // holds the edited values.
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }
                });
            }

            @Override
            public void onSuccess() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.update_success), Toast.LENGTH_SHORT).show();
                        // On success the screen closes through onBackPressed, without calling
                        // hideLoading first.
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onHurdle(String code) {

                // Each known hurdle code maps to its own message, and the rest fall back to the
                // generic one. For example, "UnableToUpdateUserNameAndEmail" maps to
                // username_already_taken.
                int resID = R.string.something_went_wrong;

                if (code != null) {

                    switch (code) {
                        case "CouldNotGetAuthToken":
                            resID = R.string.unable_to_get_auth_token;
                            break;
                        case "UnableToUpdateUserNameAndEmail":
                            resID = R.string.username_already_taken;
                            break;
                        case "UserDoesNotExist":
                            resID = R.string.user_does_not_exist;
                            break;
                        case "SupplierDoesNotExist":
                            resID = R.string.supplier_not_found;
                            break;
                        case "FailedToSaveChanges":
                            resID = R.string.no_changes_to_save;
                            break;
                        case "SupplierDoesNotBelongToUser":
                            resID = R.string.supplier_does_not_belong_to_you;
                            break;
                        default:
                            resID = R.string.something_went_wrong;
                    }
                }

                final int finalMessageId = resID;

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), getString(finalMessageId), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Every notValid check runs, with no early exit, before the username and email checks. Those
     * two return false at once with a toast, even when an earlier field has already failed.
     */
    private boolean validate() {

        boolean isValid = true;

        //Validate title
        if (notValid(etTitle))
            isValid = false;

        //Validate last name
        if (notValid(etLastName))
            isValid = false;

        //Validate first name
        if (notValid(etFirstName))
            isValid = false;

        //Validate company
        if (notValid(etCompany))
            isValid = false;

        //Validate role
        if (notValid(etRole))
            isValid = false;

        //Validate area
        if (notValid(etArea))
            isValid = false;

        //Validate email
        if (notValid(etEmail))
            isValid = false;

        //Validate telephone
        if (notValid(etTelephone))
            isValid = false;

        //Validate mobile
        if (notValid(etMobile))
            isValid = false;

        //Validate username
        if (notValid(etUsername))
            isValid = false;


        // The username is trimmed before the space check, so " jo " passes and "jo smith" fails.
        // update trims it the same way when saving.
        if( ValidatorUtil.containsWhiteSpace(etUsername.getText().toString().trim()))
        {
            Toast.makeText(getApplicationContext(), getString(R.string.username_cannot_contain_spaces), Toast.LENGTH_LONG).show();
            return false;
        }

        //Validate Email
        if( ValidatorUtil.isInvalidEmail(etEmail.getText().toString().trim()) )
        {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_email), Toast.LENGTH_LONG).show();
            return false;
        }

        // False here if any notValid check failed above.
        return isValid;
    }
}

/*
 * Shows an editable form of the signed-in visitor's account details, loading the current record
 * through one service and sending the edited record back through another. onCreate binds the
 * views, makes the lookup-backed fields non-typeable and calls getInformation, whose callbacks
 * post to the handler to re-enable the form and fill it through assignValues. Each lookup-backed
 * field opens LookupSelectorActivity with its own request code, and onActivityResult writes the
 * chosen name into the field and the chosen id into a member field. update validates the form,
 * copies text and ids into the loaded record, locks the form and the guarded lookups, then either
 * closes the screen on success or unlocks it and shows a message.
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

import com.google.android.material.textfield.TextInputLayout;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.VisitorInfoDto;
import com.lannenix.yesssbadgereader.app.enums.LookupType;
import com.lannenix.yesssbadgereader.app.service.IVisitorInformationService;
import com.lannenix.yesssbadgereader.app.service.IVisitorInformationUpdateService;
import com.lannenix.yesssbadgereader.app.service.VisitorInformationService;
import com.lannenix.yesssbadgereader.app.service.VisitorInformationUpdateService;
import com.lannenix.yesssbadgereader.app.util.ValidatorUtil;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;

import java.util.ArrayList;
import java.util.Objects;

public class EditVisitorAccountInformationActivity extends BaseActivity {

    /**
     * The views below are injected by ButterKnife.bind in onCreate and stay null until then; the
     * ones filled from lookups get their text only through assignValues or onActivityResult, not
     * from typing.
     */
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etSurname)
    EditText etLastName;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etUserName)
    EditText etUsername;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etCompany)
    EditText etCompany;
    @BindView(R.id.etYesssBranch)
    EditText etYesssBranch;

    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etAdditional)
    EditText etAdditional;
    @BindView(R.id.etCity)
    EditText etCity;
    @BindView(R.id.etCountry)
    EditText etCountry;
    @BindView(R.id.etPostcode)
    EditText etPostcode;
    @BindView(R.id.etTelephone)
    EditText etTelephone;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etMainActivity)
    EditText etMainActivity;
    @BindView(R.id.etOtherCompanyTradeType)
    EditText etOtherCompanyTradeType;
    /**
     * Wrapper for the free-text trade type; it is shown only when a saved value exists or the
     * chosen trade type allows free text.
     */
    @BindView(R.id.ilOtherCompanyTradeType)
    TextInputLayout ilOtherCompanyTradeType;
    @BindView(R.id.etCompanyTradeType)
    EditText etCompanyTradeType;
    @BindView(R.id.etNumberOfEmployees)
    EditText etNumberOfEmployees;
    @BindView(R.id.etAgeGroup)
    EditText etAgeGroup;
    @BindView(R.id.etMainActivityDetail)
    EditText etMainActivityDetail;
    @BindView(R.id.etJobRole)
    EditText etRole;
    @BindView(R.id.etOtherJobRole)
    EditText etOtherRole;
    /**
     * Wrapper for the free-text role, shown and hidden by the same rules as the trade type wrapper
     * above.
     */
    @BindView(R.id.ilOtherJobRole)
    TextInputLayout tilOtherRole;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.btnUpdate)
    Button btnUpdate;

    /**
     * Request codes for startActivityForResult; onActivityResult tells results apart only by these
     * values, so each must differ from the others.
     */
    private static final int LOOKUP_YESSS_BRANCH = 576;
    private static final int LOOKUP_COMPANY_TRADE_TYPE= 64;
    private static final int LOOKUP_MAIN_ACTIVITY = 923;
    private static final int LOOKUP_MAIN_ACTIVITY_DETAIL = 46;
    private static final int LOOKUP_EMPLOYEE_SIZE = 164;
    private static final int LOOKUP_AGE_GROUP = 645;
    private static final int LOOKUP_ROLE = 364;
    private static final int LOOKUP_TITLE = 524;


    /**
     * Ids of the current lookup selections; assignValues seeds them from the loaded record,
     * onActivityResult replaces them and update copies them back. They default to 0, and a main
     * activity id of 0 makes startMainActivityDetailLookup refuse to open.
     */
    private int mYesssBranchId;
    private int mCompanyTradeTypeId;
    private int mMainActivityId;
    /**
     * After loading, this holds the same list object as mVisitorInfo.MainActivityDetailId, so
     * clearing it in onActivityResult also empties the record's list; a detail lookup result
     * replaces it with the returned list instead.
     */
    private ArrayList<Integer> mMainActivityDetailId = new ArrayList<>();
    private int mAgeGroupId;
    private int mNumberOfEmployeesId;
    private int mRoleId;
    private int mTitleId;

    /**
     * Set only from a lookup result, so after loading they are false even when saved free text
     * exists, and update then does not require the free-text fields.
     */
    private boolean mOtherCompanyTradeType = false;
    private boolean mOtherRole = false;
    /**
     * False while an update request is pending; cleared just before put and restored by the error
     * and hurdle callbacks but not on success, since that path closes the screen.
     */
    private boolean allowLookup = true;

    /**
     * Null until the load succeeds; update refuses to send while it is still null.
     */
    private VisitorInfoDto mVisitorInfo;
    private final IVisitorInformationService mVisitorInformationService = new VisitorInformationService();


    private final IVisitorInformationUpdateService mVisitorInformationUpdateService = new VisitorInformationUpdateService();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_edit_visitor_account_information;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // bind runs after super.onCreate and before any view is touched, because every bound field
        // is null until it runs.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(getString(R.string.account_information));
        progressBar.setVisibility(View.INVISIBLE);
        // TYPE_NULL keeps the soft keyboard from opening for these fields, so a tap reaches the
        // OnClick lookup handlers instead of typing; the free-text "other" fields keep normal
        // input.
        etYesssBranch.setInputType(InputType.TYPE_NULL);
        etMainActivity.setInputType(InputType.TYPE_NULL);
        etCompanyTradeType.setInputType(InputType.TYPE_NULL);

        etTitle.setInputType(InputType.TYPE_NULL);
        etNumberOfEmployees.setInputType(InputType.TYPE_NULL);
        etRole.setInputType(InputType.TYPE_NULL);
        etAgeGroup.setInputType(InputType.TYPE_NULL);
        etMainActivityDetail.setInputType(InputType.TYPE_NULL);

        // Loading starts last, once the views are bound and configured, because its callbacks
        // change those views.
        getInformation();
    }

    /**
     * Disables the form, then requests the record; each callback does its view work inside a
     * Runnable posted through getHandler() rather than touching views directly.
     */
    private void getInformation() {

        showLoading();

        mVisitorInformationService.get(new VisitorInformationService.VisitorInformationServiceCallBack() {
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
            public void onSuccess(VisitorInfoDto visitorInfoDto) {

                // The record is stored before the post so that assignValues, which runs later on
                // the handler, reads the new value.
                mVisitorInfo = visitorInfoDto;

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {


                        hideLoading();
                        assignValues();
                    }
                });
            }

            @Override
            public void onHurdle(String reason) {

                // finalMessageId is assigned exactly once on every branch, which keeps it
                // effectively final so the Runnable below can capture it. For example,
                // "UserInfoNotFound" gives user_info_not_found, and any other reason, or null,
                // gives something_went_wrong.
                int finalMessageId;
                if (reason != null) {

                    Objects.requireNonNull(reason);

                    switch (reason) {

                        case "UserInfoNotFound":
                            finalMessageId = R.string.user_info_not_found;
                            break;
                        default:
                            finalMessageId = R.string.something_went_wrong;
                    }
                } else {
                    finalMessageId = R.string.something_went_wrong;
                }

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
     * Disables every input and the update button while a request runs; hideLoading undoes exactly
     * the same set, and neither changes the visibility of the free-text wrappers.
     */
    private void showLoading() {

        progressBar.setVisibility(View.VISIBLE);
        etTitle.setEnabled(false);
        etLastName.setEnabled(false);
        etName.setEnabled(false);
        etUsername.setEnabled(false);
        etEmail.setEnabled(false);
        etCompany.setEnabled(false);
        etYesssBranch.setEnabled(false);
        etAddress.setEnabled(false);
        etAdditional.setEnabled(false);
        etCity.setEnabled(false);
        etCountry.setEnabled(false);
        etPostcode.setEnabled(false);
        etTelephone.setEnabled(false);
        etMobile.setEnabled(false);
        btnUpdate.setEnabled(false);
        etCompanyTradeType.setEnabled(false);
        etMainActivity.setEnabled(false);
        etOtherCompanyTradeType.setEnabled(false);
        etNumberOfEmployees.setEnabled(false);
        etAgeGroup.setEnabled(false);
        etRole.setEnabled(false);
        etOtherRole.setEnabled(false);
        etMainActivityDetail.setEnabled(false);
    }

    private void hideLoading() {

        progressBar.setVisibility(View.INVISIBLE);
        etTitle.setEnabled(true);
        etLastName.setEnabled(true);
        etName.setEnabled(true);
        etUsername.setEnabled(true);
        etEmail.setEnabled(true);
        etCompany.setEnabled(true);
        etYesssBranch.setEnabled(true);
        etAddress.setEnabled(true);
        etAdditional.setEnabled(true);
        etCity.setEnabled(true);
        etCountry.setEnabled(true);
        etPostcode.setEnabled(true);
        etTelephone.setEnabled(true);
        etMobile.setEnabled(true);
        btnUpdate.setEnabled(true);
        etCompanyTradeType.setEnabled(true);
        etMainActivity.setEnabled(true);
        etOtherCompanyTradeType.setEnabled(true);
        etNumberOfEmployees.setEnabled(true);
        etAgeGroup.setEnabled(true);
        etRole.setEnabled(true);
        etOtherRole.setEnabled(true);
        etMainActivityDetail.setEnabled(true);
    }

    /**
     * Runs on the handler after a successful load. It puts the record's display names into the
     * fields and its ids into the member fields, and joins the detail names through format.
     */
    private void assignValues() {


        etTitle.setText(mVisitorInfo.Title);
        etLastName.setText(mVisitorInfo.LastName);
        etName.setText(mVisitorInfo.Name);
        etUsername.setText(mVisitorInfo.UserName);
        etEmail.setText(mVisitorInfo.Email);
        etCompany.setText(mVisitorInfo.Company);
        etYesssBranch.setText(mVisitorInfo.Branch);
        etAddress.setText(mVisitorInfo.Address);
        etAdditional.setText(mVisitorInfo.Additional);
        etCity.setText(mVisitorInfo.City);
        etCountry.setText(mVisitorInfo.Country);
        etPostcode.setText(mVisitorInfo.Postcode);
        etTelephone.setText(mVisitorInfo.Telephone);
        etMobile.setText(mVisitorInfo.Mobile);
        etCompanyTradeType.setText(mVisitorInfo.CompanyTradeType);
        etMainActivity.setText(mVisitorInfo.MainActivity);
        etOtherCompanyTradeType.setText(mVisitorInfo.OtherCompanyTradeType);
        etNumberOfEmployees.setText(mVisitorInfo.EmployeeSize);
        etAgeGroup.setText(mVisitorInfo.AgeGroup);
        etRole.setText(mVisitorInfo.Role);
        etOtherRole.setText(mVisitorInfo.OtherRole);
        // The detail names are a list, so format joins them into one line instead of setText.
        format(mVisitorInfo.MainActivityDetail, etMainActivityDetail);

        // These ids must match the text shown above, because update sends back only the ids for
        // branch, trade type, main activity and details.
        mTitleId = mVisitorInfo.TitleId;
        mYesssBranchId = mVisitorInfo.BranchId;
        mCompanyTradeTypeId = mVisitorInfo.CompanyTradeTypeId;
        mMainActivityId = mVisitorInfo.MainActivityId;
        mNumberOfEmployeesId = mVisitorInfo.EmployeeSizeId;
        mAgeGroupId = mVisitorInfo.AgeGroupId;
        mRoleId = mVisitorInfo.RoleId;
        mMainActivityDetailId = mVisitorInfo.MainActivityDetailId;


        // TextView.setText(null) stores empty text, so a missing saved value also hides the
        // wrapper here.
        if (etOtherCompanyTradeType.getText().toString().equals(""))
            ilOtherCompanyTradeType.setVisibility(View.GONE);
        else
            ilOtherCompanyTradeType.setVisibility(View.VISIBLE);

        if (etOtherRole.getText().toString().equals(""))
            tilOtherRole.setVisibility(View.GONE);
        else
            tilOtherRole.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: validation first, then the free-text checks, then the loaded-record check,
     * and only after that is the record changed and sent. Any early return leaves mVisitorInfo
     * untouched.
     */
    @OnClick(R.id.btnUpdate)
    public void update() {


        if (!validate())
            return;

        // The free-text value is required only when this session's lookup picked a choice that
        // allows free text.
        if (mOtherCompanyTradeType && notValid(etOtherCompanyTradeType)) {

            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_information), Toast.LENGTH_SHORT).show();
            return;
        }

        if (mOtherRole && notValid(etOtherRole)) {

            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_information), Toast.LENGTH_SHORT).show();
            return;
        }

        // Nothing to update before the record has loaded.
        if (mVisitorInfo == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        }

        // Copies the typed values into the loaded record itself, so the request sends all loaded
        // fields as well as the edited ones. Username, the free-text values, age group and role
        // are trimmed before storing.
        mVisitorInfo.Title = etTitle.getText().toString();
        mVisitorInfo.LastName = etLastName.getText().toString();
        mVisitorInfo.Name = etName.getText().toString();
        mVisitorInfo.UserName = etUsername.getText().toString().trim();
        mVisitorInfo.Email = etEmail.getText().toString();
        mVisitorInfo.Company = etCompany.getText().toString();
        mVisitorInfo.Address = etAddress.getText().toString();
        mVisitorInfo.Additional = etAdditional.getText().toString();
        mVisitorInfo.City = etCity.getText().toString();
        mVisitorInfo.Country = etCountry.getText().toString();
        mVisitorInfo.Postcode = etPostcode.getText().toString();
        mVisitorInfo.Telephone = etTelephone.getText().toString();
        mVisitorInfo.Mobile = etMobile.getText().toString();

        // Branch, trade type and main activity are written back only as ids; their display text in
        // the record keeps the value it had when loaded.
        mVisitorInfo.TitleId = mTitleId;
        mVisitorInfo.CompanyTradeTypeId = mCompanyTradeTypeId;
        mVisitorInfo.MainActivityId = mMainActivityId;
        mVisitorInfo.BranchId = mYesssBranchId;

        mVisitorInfo.OtherCompanyTradeType = etOtherCompanyTradeType.getText().toString().trim();
        mVisitorInfo.EmployeeSize = etNumberOfEmployees.getText().toString();
        mVisitorInfo.EmployeeSizeId = mNumberOfEmployeesId;
        mVisitorInfo.AgeGroup = etAgeGroup.getText().toString().trim();
        mVisitorInfo.AgeGroupId = mAgeGroupId;
        mVisitorInfo.Role = etRole.getText().toString().trim();
        mVisitorInfo.RoleId = mRoleId;
        mVisitorInfo.OtherRole = etOtherRole.getText().toString().trim();
        // Hands over the member list object itself, so later changes to it would also reach the
        // record.
        mVisitorInfo.MainActivityDetailId = mMainActivityDetailId;


        // Locks the form and the guarded lookups before the request, so the record cannot be
        // edited while it is being sent.
        showLoading();
        allowLookup = false;

        mVisitorInformationUpdateService.put(mVisitorInfo, new VisitorInformationUpdateService.VisitorInformationUpdateServiceCallBack() {

            @Override
            public void onError() {

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        hideLoading();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        allowLookup = true;
                    }
                });
            }

            // Leaves the form disabled and closes the screen with onBackPressed; allowLookup is
            // never reset on this path.
            @Override
            public void onSuccess() {

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {


                        Toast.makeText(getApplicationContext(), getString(R.string.update_success), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onHurdle(String reason) {

                // Maps server reasons to messages, for example "UnableToUpdateUserNameAndEmail" to
                // username_already_taken and "FailedToSaveChanges" to no_changes_to_save. Unknown
                // or null reasons fall back to something_went_wrong.
                int finalMessageId;
                if (reason != null) {

                    switch (reason) {

                        case "VisitorDoesNotExist":
                            finalMessageId = R.string.visitor_does_not_exist;
                            break;
                        case "UnableToUpdateUserNameAndEmail":
                            finalMessageId = R.string.username_already_taken;
                            break;
                        case "CouldNotGetAuthToken":
                            finalMessageId = R.string.unable_to_get_auth_token;
                            break;
                        case "VisitorDoesNotBelongToUser":
                            finalMessageId = R.string.visitor_does_not_belong_to_you;
                            break;
                        case "UserDoesNotExist":
                            finalMessageId = R.string.user_does_not_exist;
                            break;
                        case "FailedToSaveChanges":
                            finalMessageId = R.string.no_changes_to_save;
                            break;
                        default:
                            finalMessageId = R.string.something_went_wrong;
                    }
                } else {
                    finalMessageId = R.string.something_went_wrong;
                }


                getHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        hideLoading();
                        Toast.makeText(getApplicationContext(), getString(finalMessageId), Toast.LENGTH_SHORT).show();
                        allowLookup = true;
                    }
                });
            }
        });
    }

    /**
     * Runs notValid on each required field without stopping at the first failure, so every field
     * is checked. Telephone, the additional address line, trade type and main activity are not
     * among these checks.
     */
    private boolean validate() {

        boolean isValid = true;

        if (notValid(etTitle))
            isValid = false;
        
        if (notValid(etLastName))
            isValid = false;

        if (notValid(etName))
            isValid = false;

        if (notValid(etUsername))
            isValid = false;

        if (notValid(etEmail))
            isValid = false;

        if (notValid(etCompany))
            isValid = false;

        if (notValid(etRole))
            isValid = false;

        if (notValid(etMainActivityDetail))
            isValid = false;

        if (notValid(etAgeGroup))
            isValid = false;

        if (notValid(etYesssBranch))
            isValid = false;

        if (notValid(etAddress))
            isValid = false;

        if (notValid(etCity))
            isValid = false;

        if (notValid(etCountry))
            isValid = false;

        if (notValid(etPostcode))
            isValid = false;

        if (notValid(etMobile))
            isValid = false;

        if (notValid(etNumberOfEmployees))
            isValid = false;

        // The username is trimmed before this check, so only spaces inside it are rejected. The
        // value sent at the later assignment is trimmed too.
        if (ValidatorUtil.containsWhiteSpace(etUsername.getText().toString().trim())) {

            Toast.makeText(getApplicationContext(), getString(R.string.username_cannot_contain_spaces), Toast.LENGTH_LONG).show();
            return false;
        }

        if (ValidatorUtil.isInvalidEmail(etEmail.getText().toString().trim())) {

            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_email), Toast.LENGTH_LONG).show();
            return false;
        }


        return isValid;
    }

    /**
     * Each branch needs RESULT_OK, so a cancelled lookup leaves every field and id unchanged.
     * requireNonNull throws if a successful result carries no extras, and Bundle.getInt returns 0
     * when the id key is missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOOKUP_YESSS_BRANCH && resultCode == RESULT_OK) {

            int yesssBranchId = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
            String yesssBranch = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);

            mYesssBranchId = yesssBranchId;
            etYesssBranch.setText(yesssBranch);

        } else if (requestCode == LOOKUP_COMPANY_TRADE_TYPE && resultCode == RESULT_OK) {

            int companyTradeTypeId = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
            String companyTradeType = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);
            // When the chosen trade type allows free text, the free-text wrapper is shown and
            // becomes required in update; otherwise its text is cleared, so update stores an empty
            // OtherCompanyTradeType.
            boolean isOther = data.getExtras().getBoolean(LookupSelectorActivity.RESULT_ALLOW_FREE_TEXT);

            mCompanyTradeTypeId = companyTradeTypeId;
            etCompanyTradeType.setText(companyTradeType);

            if (isOther) {

                ilOtherCompanyTradeType.setVisibility(View.VISIBLE);
                mOtherCompanyTradeType = true;
            } else {

                etOtherCompanyTradeType.setText("");
                ilOtherCompanyTradeType.setVisibility(View.GONE);
                mOtherCompanyTradeType = false;
            }


        } else if (requestCode == LOOKUP_MAIN_ACTIVITY && resultCode == RESULT_OK) {

            int mainActivityId = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
            String mainActivity = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);

            // Details depend on the main activity, so choosing a different one drops them. For
            // example, loaded activity 3 with details [7, 9]: choosing 5 clears both the list and
            // the text, while choosing 3 again keeps them.
            if (mainActivityId != mMainActivityId) {

                mMainActivityDetailId.clear();
                etMainActivityDetail.setText("");
            }

            mMainActivityId = mainActivityId;
            etMainActivity.setText(mainActivity);

        } else if (requestCode == LOOKUP_TITLE && resultCode == RESULT_OK) {

            int titleId = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
            String title = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);

            etTitle.setText(title);
            mTitleId = titleId;


        } else if (requestCode == LOOKUP_EMPLOYEE_SIZE && resultCode == RESULT_OK) {

            int employeeId = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
            String employee = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);

            etNumberOfEmployees.setText(employee);
            mNumberOfEmployeesId = employeeId;

        } else if (requestCode == LOOKUP_MAIN_ACTIVITY_DETAIL && resultCode == RESULT_OK) {

            // Multi-choice results come as an id list and a name list; the ids replace the member
            // list and the names are joined for display.
            ArrayList<Integer> mainActivityDetailLookUpIds = Objects.requireNonNull(data.getExtras()).getIntegerArrayList(LookupSelectorActivity.RESULT_MULTI_CHOICE_ID);
            ArrayList<String> mainActivityDetailLookUpNames = data.getExtras().getStringArrayList(LookupSelectorActivity.RESULT_MULTI_CHOICE_NAME);

            mMainActivityDetailId = mainActivityDetailLookUpIds;
            format(mainActivityDetailLookUpNames, etMainActivityDetail);

        } else if (requestCode == LOOKUP_AGE_GROUP && resultCode == RESULT_OK) {

            int ageGroupId = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
            String ageGroup = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);

            mAgeGroupId = ageGroupId;
            etAgeGroup.setText(ageGroup);

        } else if (requestCode == LOOKUP_ROLE && resultCode == RESULT_OK) {

            int roleId = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
            String role = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);
            // Same free-text handling as the trade type branch, applied to the role fields and
            // mOtherRole.
            boolean isOther = data.getExtras().getBoolean(LookupSelectorActivity.RESULT_ALLOW_FREE_TEXT);

            mRoleId = roleId;
            etRole.setText(role);

            if (isOther) {

                tilOtherRole.setVisibility(View.VISIBLE);
                mOtherRole = true;
            } else {

                etOtherRole.setText("");
                tilOtherRole.setVisibility(View.GONE);
                mOtherRole = false;
            }
        }
    }

    /**
     * Joins the names with ", " and no trailing separator; for example ["A", "B", "C"] becomes "A,
     * B, C". A null or empty list clears the target, which makes this safe to call with the loaded
     * record's list.
     */
    private void format(ArrayList<String> mainActivityDetailLookUpNames, EditText target) {

        if (mainActivityDetailLookUpNames == null || mainActivityDetailLookUpNames.isEmpty()) {

            target.setText("");
            return;
        }

        StringBuilder names = new StringBuilder();

        boolean first = true;
        for (String name : mainActivityDetailLookUpNames) {

            if (first) {

                names.append(name);
                first = false;
            } else {
                names.append(", ").append(name);
            }
        }

        target.setText(names.toString());
    }

    /**
     * Lookups guarded by allowLookup do nothing while an update is pending; each one passes the
     * lookup type and a screen title, and its request code selects the matching branch of
     * onActivityResult.
     */
    @OnClick(R.id.etTitle)
    public void startTitleLookup() {

        if (allowLookup) {

            Intent intent = new Intent(this, LookupSelectorActivity.class);
            intent.putExtra(LookupSelectorActivity.TYPE, LookupType.Title);
            intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.title));
            startActivityForResult(intent, LOOKUP_TITLE);
        }
    }

    @OnClick(R.id.etYesssBranch)
    public void startBranchLookup() {

        if (allowLookup) {

            Intent intent = new Intent(this, LookupSelectorActivity.class);
            intent.putExtra(LookupSelectorActivity.TYPE, LookupType.Branch);
            intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.yesss_branch));
            // Only the branch lookup asks for a search box.
            intent.putExtra(LookupSelectorActivity.SHOW_SEARCH, true);
            startActivityForResult(intent, LOOKUP_YESSS_BRANCH);
        }
    }

    @OnClick(R.id.etCompanyTradeType)
    public void startCompanyTradeTypeLookup() {

        if (allowLookup) {

            Intent intent = new Intent(this, LookupSelectorActivity.class);
            intent.putExtra(LookupSelectorActivity.TYPE, LookupType.CompanyTradeType);
            intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.company_trade_type));
            startActivityForResult(intent, LOOKUP_COMPANY_TRADE_TYPE);
        }
    }

    @OnClick(R.id.etMainActivity)
    public void startMainActivityLookup() {

        if (allowLookup) {

            Intent intent = new Intent(this, LookupSelectorActivity.class);
            intent.putExtra(LookupSelectorActivity.TYPE, LookupType.MainActivity);
            intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.main_activity));
            startActivityForResult(intent, LOOKUP_MAIN_ACTIVITY);
        }
    }

    @OnClick(R.id.etNumberOfEmployees)
    public void startNumberOfEmployeesLook() {

        if (allowLookup) {

            Intent intent = new Intent(this, LookupSelectorActivity.class);
            intent.putExtra(LookupSelectorActivity.TYPE, LookupType.EmployeeSize);
            intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.number_of_employees));
            startActivityForResult(intent, LOOKUP_EMPLOYEE_SIZE);
        }
    }

    /**
     * Role, age group and main activity detail lookups open without checking allowLookup. The role
     * lookup also sends the fixed PARAM value "1", and its result may enable the free-text role
     * field.
     */
    @OnClick(R.id.etJobRole)
    public void startJobRoleLookup() {

        Intent intent = new Intent(this, LookupSelectorActivity.class);
        intent.putExtra(LookupSelectorActivity.TYPE, LookupType.Role);
        intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.role));
        intent.putExtra(LookupSelectorActivity.PARAM, "1");
        startActivityForResult(intent, LOOKUP_ROLE);
    }

    @OnClick(R.id.etAgeGroup)
    public void startEstablishmentLookup() {

        Intent intent = new Intent(this, LookupSelectorActivity.class);
        intent.putExtra(LookupSelectorActivity.TYPE, LookupType.AgeGroups);
        intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.age_group));
        startActivityForResult(intent, LOOKUP_AGE_GROUP);
    }

    /**
     * Needs a main activity first; an id of 0, which is also the default before loading, counts as
     * none chosen. The id goes as a decimal string in PARAM, and MULTI_CHOICE makes the result
     * arrive as the id and name lists read in onActivityResult.
     */
    @OnClick(R.id.etMainActivityDetail)
    public void startMainActivityDetailLookup() {

        if (mMainActivityId == 0) {

            Toast.makeText(getApplicationContext(), getString(R.string.please_select_main_activity_first), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, LookupSelectorActivity.class);
        intent.putExtra(LookupSelectorActivity.TYPE, LookupType.MainActivityDetail);
        intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.main_activity_detail));
        intent.putExtra(LookupSelectorActivity.PARAM, String.valueOf(mMainActivityId));
        intent.putExtra(LookupSelectorActivity.MULTI_CHOICE, true);
        startActivityForResult(intent, LOOKUP_MAIN_ACTIVITY_DETAIL);
    }
}

/*
 * Second sign-up screen: it collects company, branch, role, age group, trade type, main activity
 * with its details and employee count, mostly by opening a selector screen per field and storing
 * the id and name it returns. onCreate pre-fills the form from the DTO handed over by the previous
 * step. The m* fields hold the chosen values until mapData copies them, with the company text and
 * the two free-text "other" inputs, into that DTO. Next validates and passes the DTO on to step 3,
 * and back hands the updated DTO to the caller. Selector results and the step-3 outcome all return
 * through onActivityResult, keyed by request code.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto;
import com.lannenix.yesssbadgereader.app.enums.LookupType;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.parceler.Parcels;

/**
 * Gets its layout through the getLayoutResourceId hook and uses the inherited notValid, isZero and
 * isEmpty checks.
 */
public class SignUpActivityStep2 extends BaseActivity {

    public static final int DTO_BACK = 1029;
    /**
     * Intent extra key under which the DTO arrives in onCreate and is handed back from
     * onBackPressed.
     */
    public static final String DTO = "85";
    /**
     * Shared form state: read from the intent, replaced by step 3's copy on return, and written by
     * mapData. It stays null when the intent carries no DTO.
     */
    private SignUpVisitorDto mDto = null;

    private TextInputLayout tilOtherCompanyTradeType;

    private TextInputLayout tilRoleOther;

    private EditText etYesssBranch;

    private EditText etMainActivity;

    private EditText etRole;

    private EditText etCompanyTradeType;

    private EditText etAgeGroup;

    private EditText etCompany;

    private EditText etMainActivityDetail;

    private EditText etNumberOfEmployees;

    private EditText etOtherCompanyTradeType;

    private EditText etRoleOther;

    /**
     * Ids and names of the chosen main-activity details, kept index for index. onCreate and
     * mapData share these list objects with the DTO by reference, so clearing them also clears the
     * DTO's lists.
     */
    private ArrayList<Integer> mMainActivityDetailId = new ArrayList<Integer>();
    /**
     * Each lookup keeps a display name and id as a pair. An id of 0 means nothing is chosen yet,
     * and onCreate restores a pair only when its id is nonzero.
     */
    private String mRole = "";
    private int mRoleId = 0;
    private String mCompanyTradeType = "";
    private int mCompanyTradeTypeId = 0;
    private String mAgeGroup = "";
    private int mAgeGroupId = 0;
    private String mMainActivity = "";
    private int mMainActivityId = 0;
    private ArrayList<String> mMainActivityDetail = new ArrayList<String>();
    private String mYesssBranch = "";
    private int mYesssBranchId = 0;
    private String mEmployeeSize = "";
    private int mEmployeeSizeId = 0;

    /**
     * Request codes that tell onActivityResult which selector is returning. Each must differ from
     * the others and from the code used for step 3.
     */
    private static final int LOOKUP_ROLE = 46;
    private static final int LOOKUP_AGE_GROUP = 47;
    private static final int LOOKUP_COMPANY_TRADE_TYPE = 64;
    private static final int LOOKUP_MAIN_ACTIVITY = 923;
    private static final int LOOKUP_MAIN_ACTIVITY_DETAIL = 924;
    private static final int LOOKUP_YESSS_BRANCH = 576;
    private static final int LOOKUP_EMPLOYEE_SIZE = 579;

    /**
     * True while the chosen trade type asks for free text; next then also checks
     * etOtherCompanyTradeType.
     */
    private boolean mOtherCompanyTradeType = false;

    /**
     * Same as above for the role and etRoleOther.
     */
    private boolean mOtherRole = false;

    /**
     * Set once step 3 reports a finished sign-up, so onBackPressed closes without handing a DTO
     * back.
     */
    private boolean signedUp = false;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_sign_up_step2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.sign_up_2_of_3));
        // bind attaches the @OnClick handlers of the lookup fields; the Next button is wired
        // separately in mapControls.
        ButterKnife.bind(this);

        // Views must be found before the DTO values below are applied to them.
        mapControls();

        // Without extras or the DTO key, the form stays empty and mDto stays null.
        if (getIntent().getExtras() == null) {
            return;
        }

        if (!getIntent().getExtras().containsKey(DTO)) {
            return;
        }

        mDto = Parcels.unwrap(getIntent().getExtras().getParcelable(DTO));

        if (mDto != null && mDto.Company != null) {
            etCompany.setText(mDto.Company);
        }

        // The name is copied only when non-null, so the m* name keeps its empty default otherwise;
        // the id is restored either way.
        if (mDto != null && mDto.RoleId != 0) {
            if (mDto.Role != null) {
                mRole = mDto.Role;
            }
            etRole.setText(mDto.Role);
            mRoleId = mDto.RoleId;
        }

        if (mDto != null && mDto.AgeGroupId != 0) {
            if (mDto.AgeGroup != null) {
                mAgeGroup = mDto.AgeGroup;
            }
            etAgeGroup.setText(String.valueOf(mDto.AgeGroup));
            mAgeGroupId = mDto.AgeGroupId;
        }

        if (mDto != null && mDto.BranchId != 0) {
            if (mDto.Branch != null) {
                mYesssBranch = mDto.Branch;
            }
            etYesssBranch.setText(String.valueOf(mDto.Branch));
            mYesssBranchId = mDto.BranchId;
        }

        if (mDto != null && mDto.CompanyTradeTypeId != 0) {
            if (mDto.CompanyTradeType != null) {
                mCompanyTradeType = mDto.CompanyTradeType;
            }
            etCompanyTradeType.setText(String.valueOf(mDto.CompanyTradeType));
            mCompanyTradeTypeId = mDto.CompanyTradeTypeId;
        }

        // Details are restored when the id list is non-empty. After this the m* lists are the
        // DTO's own list objects.
        if (mDto != null && !mDto.MainAcitivityDetailId.isEmpty()) {
            if (mDto.MainAcitivityDetail != null) {
                mMainActivityDetail = mDto.MainAcitivityDetail;
            }

            format(mDto.MainAcitivityDetail, etMainActivityDetail);
            mMainActivityDetailId = mDto.MainAcitivityDetailId;
        }

        if (mDto != null && mDto.MainActivityId != 0) {
            if (mDto.MainActivity != null) {
                mMainActivity = mDto.MainActivity;
            }
            etMainActivity.setText(String.valueOf(mDto.MainActivity));
            mMainActivityId = mDto.MainActivityId;
        }

        if (mDto != null && mDto.EmployeeSizeId != 0) {
            if (mDto.EmployeeSize != null) {
                mEmployeeSize = mDto.EmployeeSize;
            }
            etNumberOfEmployees.setText(String.valueOf(mDto.EmployeeSize));
            mEmployeeSizeId = mDto.EmployeeSizeId;
        }

        // The "other" inputs show, and are required again, only when the DTO holds a non-empty
        // value for them.
        if (mDto != null && mDto.OtherCompanyTradeType != null && !mDto.OtherCompanyTradeType.isEmpty()) {
            etOtherCompanyTradeType.setText(mDto.OtherCompanyTradeType);
            tilOtherCompanyTradeType.setVisibility(View.VISIBLE);
            mOtherCompanyTradeType = true;
        } else {
            tilOtherCompanyTradeType.setVisibility(View.GONE);
        }

        if (mDto != null && mDto.OtherRole != null && !mDto.OtherRole.isEmpty()) {
            etRoleOther.setText(mDto.OtherRole);
            tilRoleOther.setVisibility(View.VISIBLE);
            mOtherRole = true;
        } else {
            tilRoleOther.setVisibility(View.GONE);
        }
    }

    /**
     * Finds every view, wires Next, and hides both "other" inputs until onCreate or a lookup
     * result shows them.
     */
    private void mapControls() {
        etCompanyTradeType = findViewById(R.id.etCompanyTradeType);
        etMainActivity = findViewById(R.id.etMainActivity);
        etNumberOfEmployees = findViewById(R.id.etNumberOfEmployees);
        etRole = findViewById(R.id.etJobRole);
        etAgeGroup = findViewById(R.id.etAgeGroup);
        etMainActivityDetail = findViewById(R.id.etMainActivityDetail);
        etCompany = findViewById(R.id.etCompany);
        etYesssBranch = findViewById(R.id.etYesssBranch);
        Button btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

        tilOtherCompanyTradeType = findViewById(R.id.ilOtherCompanyTradeType);
        etOtherCompanyTradeType = findViewById(R.id.etOtherCompanyTradeType);
        etRoleOther = findViewById(R.id.etJobRoleOther);
        tilRoleOther = findViewById(R.id.ilJobRoleOther);
        tilOtherCompanyTradeType.setVisibility(View.GONE);
        tilRoleOther.setVisibility(View.GONE);
        // Lookup fields are filled only through the selector screens
        etYesssBranch.setInputType(InputType.TYPE_NULL);
        etMainActivity.setInputType(InputType.TYPE_NULL);
        etRole.setInputType(InputType.TYPE_NULL);
        etCompanyTradeType.setInputType(InputType.TYPE_NULL);
        etAgeGroup.setInputType(InputType.TYPE_NULL);
        etMainActivityDetail.setInputType(InputType.TYPE_NULL);
        etNumberOfEmployees.setInputType(InputType.TYPE_NULL);
    }

    /**
     * Checks run in two stages. validate covers company and the lookup fields. Then, after
     * mapData, each free-text "other" input is checked only when its lookup asked for free text.
     * On success the DTO goes to step 3, whose result returns under the same request code that
     * onActivityResult tests.
     */
    private void next() {
        if (!validate()) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_information), Toast.LENGTH_SHORT).show();
            return;
        }

        // The DTO is updated before the "other" checks, so it holds the form's values even when
        // those checks fail.
        mapData();

        if (mOtherCompanyTradeType && notValid(etOtherCompanyTradeType)) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_information), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mOtherRole && notValid(etRoleOther)) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_information), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent i = new Intent(getApplicationContext(), SignUpActivityStep3.class);
        i.putExtra(SignUpActivityStep3.DTO, Parcels.wrap(mDto));
        startActivityForResult(i, 96);
    }

    /**
     * Runs every check without stopping at the first failure, passing each helper its own field;
     * the result is false if any one fails.
     */
    private boolean validate() {

        boolean isValid = true;
        if (notValid(etCompany)) {
            isValid = false;
        }
        if (notValid(etYesssBranch)) {
            isValid = false;
        }
        // Lookup fields are checked by their stored id, not by their text.
        if (isZero(mRoleId, etRole)) {
            isValid = false;
        }
        if (isEmpty(mMainActivityDetailId, etMainActivityDetail)) {
            isValid = false;
        }
        if (isZero(mCompanyTradeTypeId, etCompanyTradeType)) {
            isValid = false;
        }

        if (isZero(mAgeGroupId, etAgeGroup)) {
            isValid = false;
        }
        if (isZero(mMainActivityId, etMainActivity)) {
            isValid = false;
        }
        if (isZero(mYesssBranchId, etYesssBranch)) {
            isValid = false;
        }
        if (isZero(mEmployeeSizeId, etNumberOfEmployees)) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Dispatches on request code: the step-3 code restores the DTO or finishes, and each lookup
     * code stores the returned id and name. A result other than RESULT_OK, such as a cancelled
     * selector, leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 96) {
            // From step 3, RESULT_OK with data means the user came back with the DTO. RESULT_OK
            // without data means sign-up finished, so this screen reports RESULT_OK to its own
            // caller and closes.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null && data.hasExtra(SignUpActivityStep3.DTO)) {
                        // Keeps step 3's copy so the fields set there are retained; mapData later
                        // overwrites only this screen's fields in it.
                        mDto = Parcels.unwrap(data.getExtras().getParcelable(SignUpActivityStep3.DTO));
                    }
                } else {
                    setResult(RESULT_OK);
                    // Must be set before onBackPressed so the DTO hand-back there is skipped.
                    signedUp = true;
                    onBackPressed();
                }
            }
        } else if (requestCode == LOOKUP_YESSS_BRANCH) {
            if (resultCode == RESULT_OK) {
                // requireNonNull throws if a selector returns RESULT_OK without extras.
                int id = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
                String name = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);

                mYesssBranchId = id;
                etYesssBranch.setText(name);
                mYesssBranch = name;
            }
        } else if (requestCode == LOOKUP_ROLE) {
            if (resultCode == RESULT_OK) {
                int id = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
                String name = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);
                // When the chosen role allows free text, the "other" input is shown and required.
                // Otherwise its text is cleared, so mapData stores an empty OtherRole.
                boolean isOtherRequired = data.getExtras().getBoolean(LookupSelectorActivity.RESULT_ALLOW_FREE_TEXT);

                mRoleId = id;
                etRole.setText(name);
                mRole = name;

                if (isOtherRequired) {
                    tilRoleOther.setVisibility(View.VISIBLE);
                    mOtherRole = true;
                } else {
                    etRoleOther.setText("");
                    tilRoleOther.setVisibility(View.GONE);
                    mOtherRole = false;
                }
            }
        } else if (requestCode == LOOKUP_COMPANY_TRADE_TYPE) {
            if (resultCode == RESULT_OK) {
                int id = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
                String name = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);
                // Same free-text handling as the role lookup, applied to the trade type.
                boolean isOtherRequired = data.getExtras().getBoolean(LookupSelectorActivity.RESULT_ALLOW_FREE_TEXT);

                mCompanyTradeTypeId = id;
                etCompanyTradeType.setText(name);
                mCompanyTradeType = name;

                if (isOtherRequired) {
                    tilOtherCompanyTradeType.setVisibility(View.VISIBLE);
                    mOtherCompanyTradeType = true;
                } else {
                    etOtherCompanyTradeType.setText("");
                    tilOtherCompanyTradeType.setVisibility(View.GONE);
                    mOtherCompanyTradeType = false;
                }
            }
        } else if (requestCode == LOOKUP_AGE_GROUP) {
            if (resultCode == RESULT_OK) {
                int id = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
                String name = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);

                mAgeGroupId = id;
                etAgeGroup.setText(name);
                mAgeGroup = name;
            }
        } else if (requestCode == LOOKUP_EMPLOYEE_SIZE) {
            if (resultCode == RESULT_OK) {
                int id = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
                String name = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);

                mEmployeeSizeId = id;
                etNumberOfEmployees.setText(name);
                mEmployeeSize = name;
            }
        } else if (requestCode == LOOKUP_MAIN_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                int id = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
                String name = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);

                // A different main activity invalidates the chosen details
                if (id != mMainActivityId) {
                    // Example: with main activity 3 and details chosen, picking 3 again keeps
                    // them, but picking 5 clears both lists and the field.
                    mMainActivityDetailId.clear();
                    etMainActivityDetail.setText("");
                    mMainActivityDetail.clear();
                }

                mMainActivityId = id;
                etMainActivity.setText(name);
                mMainActivity = name;
            }
        } else if (requestCode == LOOKUP_MAIN_ACTIVITY_DETAIL) {
            if (resultCode == RESULT_OK) {
                // Multi-choice result: the two lists replace the current selection in full rather
                // than adding to it.
                ArrayList<Integer> idList = Objects.requireNonNull(data.getExtras()).getIntegerArrayList(LookupSelectorActivity.RESULT_MULTI_CHOICE_ID);
                ArrayList<String> textList = data.getExtras().getStringArrayList(LookupSelectorActivity.RESULT_MULTI_CHOICE_NAME);


                mMainActivityDetailId.clear();
                mMainActivityDetail.clear();

                mMainActivityDetailId.addAll(idList);
                mMainActivityDetail.addAll(textList);
                format(mMainActivityDetail, etMainActivityDetail);
                return;
            }
        }
    }

    /**
     * Shows the items joined with ", ", so ["A", "B", "C"] becomes "A, B, C". A null or empty list
     * clears the field.
     */
    private void format(ArrayList<String> items, EditText editText) {
        if (items == null || items.isEmpty()) {
            editText.setText("");
            return;
        }

        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String item : items) {
            if (first) {
                sb.append(item);
                first = false;
            } else {
                sb.append(", ").append(item);
            }
        }

        editText.setText(sb.toString());
    }

    /**
     * After a finished sign-up, back closes normally. Otherwise the current form values are
     * written into the DTO and returned with RESULT_OK so the previous step can keep them. With no
     * DTO, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (signedUp) {
            super.onBackPressed();
            return;
        }

        if (mDto == null) {
            return;
        }

        mapData();

        Intent i = new Intent();
        i.putExtra(DTO, Parcels.wrap(mDto));
        setResult(RESULT_OK, i);
        super.onBackPressed();
    }

    /**
     * Copies the form into mDto, trimming the company and free-text inputs and taking lookup
     * values from the m* fields. The detail lists themselves are handed over, not copies. Requires
     * a non-null mDto.
     */
    private void mapData() {
        mDto.Company = etCompany.getText().toString().trim();
        mDto.RoleId = mRoleId;
        mDto.Role = mRole;
        mDto.BranchId = mYesssBranchId;
        mDto.AgeGroupId = mAgeGroupId;
        mDto.AgeGroup = mAgeGroup;
        mDto.CompanyTradeTypeId = mCompanyTradeTypeId;
        mDto.MainAcitivityDetailId = mMainActivityDetailId;
        mDto.MainAcitivityDetail = mMainActivityDetail;
        mDto.MainActivityId = mMainActivityId;
        mDto.EmployeeSizeId = mEmployeeSizeId;
        mDto.OtherCompanyTradeType = etOtherCompanyTradeType.getText().toString().trim();
        mDto.CompanyTradeType = mCompanyTradeType;
        mDto.MainActivity = mMainActivity;
        mDto.EmployeeSize = mEmployeeSize;
        mDto.Branch = mYesssBranch;
        mDto.OtherRole = etRoleOther.getText().toString().trim();
    }

    /**
     * Each lookup opener starts the shared selector with a lookup type, a title and its own
     * request code; the choice comes back in onActivityResult. Only the branch selector asks for
     * search.
     */
    @OnClick(R.id.etYesssBranch)
    public void startBranchLookup() {
        Intent i = new Intent(this, LookupSelectorActivity.class);
        i.putExtra(LookupSelectorActivity.TYPE, LookupType.Branch);
        i.putExtra(LookupSelectorActivity.TITLE, getString(R.string.yesss_branch));
        i.putExtra(LookupSelectorActivity.SHOW_SEARCH, true);
        startActivityForResult(i, LOOKUP_YESSS_BRANCH);
    }

    @OnClick(R.id.etJobRole)
    public void startJobRoleLookup() {
        Intent i = new Intent(this, LookupSelectorActivity.class);
        i.putExtra(LookupSelectorActivity.TYPE, LookupType.Role);
        i.putExtra(LookupSelectorActivity.TITLE, getString(R.string.role));
        i.putExtra(LookupSelectorActivity.PARAM, "1");
        startActivityForResult(i, LOOKUP_ROLE);
    }

    /**
     * Opens the trade-type selector. The reply's RESULT_ALLOW_FREE_TEXT flag decides whether the
     * "other" trade-type input is shown and required.
     */
    @OnClick(R.id.etCompanyTradeType)
    public void startCompanyTradeTypeLookup() {
        Intent i = new Intent(this, LookupSelectorActivity.class);
        i.putExtra(LookupSelectorActivity.TYPE, LookupType.CompanyTradeType);
        i.putExtra(LookupSelectorActivity.TITLE, getString(R.string.company_trade_type));
        startActivityForResult(i, LOOKUP_COMPANY_TRADE_TYPE);
    }

    @OnClick(R.id.etAgeGroup)
    public void startEstablishmentLookup() {
        Intent i = new Intent(this, LookupSelectorActivity.class);
        i.putExtra(LookupSelectorActivity.TYPE, LookupType.AgeGroups);
        i.putExtra(LookupSelectorActivity.TITLE, getString(R.string.age_group));
        startActivityForResult(i, LOOKUP_AGE_GROUP);
    }

    @OnClick(R.id.etMainActivity)
    public void startMainActivityLookup() {
        Intent i = new Intent(this, LookupSelectorActivity.class);
        i.putExtra(LookupSelectorActivity.TYPE, LookupType.MainActivity);
        i.putExtra(LookupSelectorActivity.TITLE, getString(R.string.main_activity));
        startActivityForResult(i, LOOKUP_MAIN_ACTIVITY);
    }

    @OnClick(R.id.etMainActivityDetail)
    public void startMainActivityDetailLookup() {

        // Details depend on the main activity, whose id is sent as PARAM. The selector allows
        // several choices and returns them as parallel id and name lists.
        if(mMainActivityId == 0){
            Toast.makeText(getApplicationContext(), getString(R.string.please_select_main_activity_first), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(this, LookupSelectorActivity.class);
        i.putExtra(LookupSelectorActivity.TYPE, LookupType.MainActivityDetail);
        i.putExtra(LookupSelectorActivity.TITLE, getString(R.string.main_activity_detail));
        i.putExtra(LookupSelectorActivity.PARAM, String.valueOf(mMainActivityId));
        i.putExtra(LookupSelectorActivity.MULTI_CHOICE, true);
        startActivityForResult(i, LOOKUP_MAIN_ACTIVITY_DETAIL);
    }

    /**
     * Opens the employee-size selector, whose chosen name fills etNumberOfEmployees and whose id
     * is stored in mEmployeeSizeId.
     */
    @OnClick(R.id.etNumberOfEmployees)
    public void startEmployeeLookup() {
        Intent i = new Intent(this, LookupSelectorActivity.class);
        i.putExtra(LookupSelectorActivity.TYPE, LookupType.EmployeeSize);
        i.putExtra(LookupSelectorActivity.TITLE, getString(R.string.number_of_employees));
        startActivityForResult(i, LOOKUP_EMPLOYEE_SIZE);
    }
}

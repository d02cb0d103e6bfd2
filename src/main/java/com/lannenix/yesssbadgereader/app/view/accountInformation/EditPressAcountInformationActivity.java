/*
 * Loads the press user's account details into a form, lets the user edit them, and sends the
 * changes back. onCreate starts a fetch through the information service. Its success callback
 * keeps the returned PressDto for its Id and fills the fields, while an error closes the screen.
 * The title field isn't typed into: tapping it opens LookupSelectorActivity, and onActivityResult
 * stores the chosen id and name. update checks the input, builds a fresh PressDto from the trimmed
 * fields plus the kept Id and title id, and sends it to the update service, whose four callbacks
 * post their UI work through getHandler().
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
import com.lannenix.yesssbadgereader.app.dto.PressDto;
import com.lannenix.yesssbadgereader.app.enums.LookupType;
import com.lannenix.yesssbadgereader.app.service.IPressAccountInformationService;
import com.lannenix.yesssbadgereader.app.service.IUpdatePressInformationService;
import com.lannenix.yesssbadgereader.app.service.PressAcountInformationService;
import com.lannenix.yesssbadgereader.app.service.UpdatePressInformationService;
import com.lannenix.yesssbadgereader.app.util.ValidatorUtil;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;

import java.util.Objects;

public class EditPressAcountInformationActivity extends BaseActivity {

    /**
     * Request code that ties the title lookup started in startLookupTitle to the result handled in
     * onActivityResult.
     */
    private static final int LOOKUP_TITLE = 490;
    @BindView(R.id.etCompany)
    EditText etCompany;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etLastName)
    EditText etLastname;
    @BindView(R.id.etUserName)
    EditText etUsername;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etEmail)
    EditText etEmail;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.btnUpdate)
    Button btnUpdate;

    /**
     * Set in the fetch callback and null until that fetch succeeds; update refuses to send while
     * it is null or its Id is 0.
     */
    private PressDto mDto = null;
    /**
     * Title id sent with the update; 0 until it is filled from the fetched data or from a lookup
     * result.
     */
    private int mTitleId=0;
    private final IPressAccountInformationService mInfoService = new PressAcountInformationService();
    private final IUpdatePressInformationService mUpdateService = new UpdatePressInformationService();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(getString(R.string.account_information));
        progressBar.setVisibility(View.INVISIBLE);
        // TYPE_NULL keeps the soft keyboard from opening for the title, so its value comes only
        // from the lookup screen.
        etTitle.setInputType(InputType.TYPE_NULL);
        // The loading state is shown before the fetch, so the form stays disabled until data
        // arrives or the screen closes.
        getInfo();
    }

    /**
     * Runs the five required-field checks without stopping at the first failure, then the username
     * and email format checks. Each format check shows its own toast and returns false at once.
     * Trimming comes first: "  jdoe " passes the space check, but "j doe" fails it. When only a
     * required-field check fails, the method returns false without a toast of its own.
     */
    private boolean validate() {
        boolean valid = true;

        if (notValid(etLastname)) {
            valid = false;
        }
        if (notValid(etName)) {
            valid = false;
        }
        if (notValid(etCompany)) {
            valid = false;
        }

        if (notValid(etUsername)) {
            valid = false;
        }

        if (notValid(etEmail)) {
            valid = false;
        }

        if (ValidatorUtil.containsWhiteSpace(etUsername.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), getString(R.string.username_cannot_contain_spaces), Toast.LENGTH_LONG).show();
            return false;
        }
        if (ValidatorUtil.isInvalidEmail(etEmail.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_email), Toast.LENGTH_LONG).show();
            return false;
        }

        return valid;
    }


    private void getInfo() {
        showLoading();
        mInfoService.get(new PressAcountInformationService.PressAccountInformationCallBack() {
            @Override
            public void onSuccess(final PressDto pressDto) {
                // Kept outside the posted block; update later reads only its Id, and the other
                // values sent come from the form.
                mDto = pressDto;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // The title id is taken from the fetched data, so an unchanged title is
                        // still sent with the update.
                        mTitleId = pressDto.TitleId;
                        etCompany.setText(mDto.Company);
                        etEmail.setText(mDto.Email);
                        etLastname.setText(mDto.LastName);
                        etName.setText(mDto.FirstName);
                        etUsername.setText(mDto.UserName);
                        etTitle.setText(mDto.Title);
                    }
                });
            }

            @Override
            public void onError() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        // There is no hideLoading here: without the fetched Id nothing could be
                        // updated, so the screen closes.
                        onBackPressed();

                    }
                });
            }
        });
    }

    @OnClick(R.id.btnUpdate)
    public void update() {
        if (!validate()) {
            return;
        }
        // Guards against an update before the fetch has succeeded, or after a fetch that returned
        // Id 0. In both cases the screen closes instead of sending.
        if (mDto == null || mDto.Id == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        // A title id still at 0, with no fetched title and no lookup choice, is rejected before
        // anything is sent; isZero also receives the title field.
        if (isZero(mTitleId,etTitle)){
            Toast.makeText(getApplicationContext(),getString(R.string.please_enter_all_information),Toast.LENGTH_SHORT).show();
            return;
        }

        // A new object is built rather than editing mDto, so only Id, the five text fields and
        // TitleId go out; the Title text isn't set on it.
        PressDto dto = new PressDto();
        dto.Id = mDto.Id;
        dto.Company = etCompany.getText().toString().trim();
        dto.Email = etEmail.getText().toString().trim();
        dto.FirstName = etName.getText().toString().trim();
        dto.LastName = etLastname.getText().toString().trim();
        dto.UserName = etUsername.getText().toString().trim();
        dto.TitleId = mTitleId;

        showLoading();

        mUpdateService.put(dto, new UpdatePressInformationService.UpdatePressInfoCallBack() {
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
            public void userNameNotAvailable() {
                // A username conflict gets its own message and re-enables the form so another name
                // can be tried.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.username_already_taken), Toast.LENGTH_SHORT).show();
                        hideLoading();

                    }
                });
            }

            @Override
            public void authTokenError() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.unable_to_get_auth_token), Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }
                });
            }
        });

    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        btnUpdate.setEnabled(false);
        etLastname.setEnabled(false);
        etName.setEnabled(false);
        etCompany.setEnabled(false);
        etUsername.setEnabled(false);
        etEmail.setEnabled(false);
        etTitle.setEnabled(false);

    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        btnUpdate.setEnabled(true);
        etLastname.setEnabled(true);
        etName.setEnabled(true);
        etCompany.setEnabled(true);
        etUsername.setEnabled(true);
        etEmail.setEnabled(true);
        etTitle.setEnabled(true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOOKUP_TITLE) {
            // Only a RESULT_OK reply changes the title; a canceled lookup keeps the previous name
            // and id.
            if (resultCode == RESULT_OK) {
                int id = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
                String name = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);
                etTitle.setText(name);
                mTitleId = id;
            }
        }
    }

    @OnClick(R.id.etTitle)
    public void startLookupTitle() {
        Intent i = new Intent(this, LookupSelectorActivity.class);
        i.putExtra(LookupSelectorActivity.TYPE, LookupType.Title);
        i.putExtra(LookupSelectorActivity.TITLE, getString(R.string.title));
        startActivityForResult(i, LOOKUP_TITLE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_edit_press_acount_information;
    }
}

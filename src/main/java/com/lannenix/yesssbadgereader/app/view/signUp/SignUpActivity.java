package com.lannenix.yesssbadgereader.app.view.signUp;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto;
import com.lannenix.yesssbadgereader.app.enums.LookupType;
import com.lannenix.yesssbadgereader.app.util.ValidatorUtil;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;

import org.parceler.Parcels;

/**
 * First visitor sign-up screen, opened from the sign-up dialog of LoginActivity. It collects the
 * personal details into one SignUpVisitorDto and hands it to step 2 under "85". Step 2 answers
 * RESULT_OK either with the DTO under "85" (the user came back, so the DTO, with the later steps'
 * input, is kept) or with no data (sign-up done, so this screen closes too).
 */
public class SignUpActivity extends BaseActivity {

    private static final int TITLE_LOOKUP = 828;

    private EditText etTitle;
    private EditText etName;
    private EditText etLastName;
    private EditText etEmail;
    private EditText etTelephone;
    private EditText etMobile;
    private EditText etAddress;
    private EditText etAdditional;
    private EditText etCity;
    private EditText etCountry;
    private EditText etPostcode;

    private SignUpVisitorDto mDto = new SignUpVisitorDto();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.sign_up_1_of_3));
        mapControls();
    }

    private void mapControls() {
        etTitle = findViewById(R.id.etTitle);
        etName = findViewById(R.id.etName);
        etLastName = findViewById(R.id.etLastName);
        etEmail = findViewById(R.id.etEmail);
        etTelephone = findViewById(R.id.etTelephone);
        etMobile = findViewById(R.id.etMobile);
        etAddress = findViewById(R.id.etAddress);
        etAdditional = findViewById(R.id.etAdditional);
        etCity = findViewById(R.id.etCity);
        etCountry = findViewById(R.id.etCountry);
        etPostcode = findViewById(R.id.etPostcode);

        // The title is picked through the lookup screen, not typed.
        etTitle.setInputType(InputType.TYPE_NULL);
        etTitle.setOnClickListener(v -> startTitleLookup());
        findViewById(R.id.btnNext).setOnClickListener(v -> next());
    }

    private void startTitleLookup() {
        Intent intent = new Intent(this, LookupSelectorActivity.class);
        intent.putExtra(LookupSelectorActivity.TYPE, LookupType.Title);
        intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.title));
        startActivityForResult(intent, TITLE_LOOKUP);
    }

    /**
     * Runs every check so each bad field is marked. Telephone and the additional address line are
     * optional.
     */
    private boolean validate() {
        boolean valid = true;
        if (isZero(mDto.TitleId, etTitle)) valid = false;
        if (notValid(etName)) valid = false;
        if (notValid(etLastName)) valid = false;
        if (notValid(etEmail)) valid = false;
        if (notValid(etMobile)) valid = false;
        if (notValid(etAddress)) valid = false;
        if (notValid(etCity)) valid = false;
        if (notValid(etCountry)) valid = false;
        if (notValid(etPostcode)) valid = false;
        return valid;
    }

    private void next() {
        if (!validate()) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_information), Toast.LENGTH_SHORT).show();
            return;
        }
        if (ValidatorUtil.isInvalidEmail(etEmail.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_valid_email), Toast.LENGTH_LONG).show();
            return;
        }

        mapData();

        Intent intent = new Intent(getApplicationContext(), SignUpActivityStep2.class);
        intent.putExtra(SignUpActivityStep2.DTO, Parcels.wrap(mDto));
        startActivityForResult(intent, SignUpActivityStep2.DTO_BACK);
    }

    /**
     * Writes only this screen's fields, so whatever the later steps put in the DTO stays.
     */
    private void mapData() {
        mDto.Name = etName.getText().toString().trim();
        mDto.LastName = etLastName.getText().toString().trim();
        mDto.Email = etEmail.getText().toString().trim();
        mDto.Telephone = etTelephone.getText().toString().trim();
        mDto.Mobile = etMobile.getText().toString().trim();
        mDto.Address = etAddress.getText().toString().trim();
        mDto.Additional = etAdditional.getText().toString().trim();
        mDto.City = etCity.getText().toString().trim();
        mDto.Country = etCountry.getText().toString().trim();
        mDto.Postcode = etPostcode.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        if (requestCode == TITLE_LOOKUP && data != null && data.getExtras() != null) {
            mDto.TitleId = data.getExtras().getInt(LookupSelectorActivity.RESULT_ID);
            mDto.Title = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);
            etTitle.setText(mDto.Title);
        } else if (requestCode == SignUpActivityStep2.DTO_BACK) {
            if (data != null && data.hasExtra(SignUpActivityStep2.DTO)) {
                SignUpVisitorDto dto = Parcels.unwrap(data.getParcelableExtra(SignUpActivityStep2.DTO));
                if (dto != null) mDto = dto;
            } else {
                // Step 2 passes a plain RESULT_OK up once step 3 has signed the visitor up.
                finish();
            }
        }
    }
}

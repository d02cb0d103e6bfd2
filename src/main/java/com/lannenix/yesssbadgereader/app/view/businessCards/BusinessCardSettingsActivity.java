/*
 * Shows one switch per business card field and lets the user change a settings record fetched from
 * a service. onCreate binds the views and starts getSettings, which disables the controls and
 * fetches the settings into mSetting. On the handler, it then copies those settings into the
 * switches with assignValues. Pressing update writes every switch back into that same mSetting
 * object and sends it through the update service, leaving the screen on success. showLoading and
 * hideLoading bracket each request, so the switches and button cannot be used while one is
 * running.
 */
package com.lannenix.yesssbadgereader.app.view.businessCards;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.BusinessCardSettingsDto;
import com.lannenix.yesssbadgereader.app.service.BusinessCardSettingsService;
import com.lannenix.yesssbadgereader.app.service.BusinessCardSettingsUpdateService;
import com.lannenix.yesssbadgereader.app.service.IBusinessCardSettingsService;
import com.lannenix.yesssbadgereader.app.service.IBusinessCardSettingsUpdateService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

public class BusinessCardSettingsActivity extends BaseActivity {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;
    // First Name
    @BindView(R.id.swFirstName)
    Switch swFirstName;
    // Last Name
    @BindView(R.id.swLastName)
    Switch swLastName;
    // Email
    @BindView(R.id.swEmail)
    Switch swEmail;
    // Company
    @BindView(R.id.swCompany)
    Switch swCompany;
    // Job role
    @BindView(R.id.swJobRole)
    Switch swJobRole;
    // Telephone
    @BindView(R.id.swTelephone)
    Switch swTelephone;
    // Mobile
    @BindView(R.id.swMobile)
    Switch swMobile;
    // Address
    @BindView(R.id.swAddress)
    Switch swAddress;
    // Address 2
    @BindView(R.id.swAdditional)
    Switch swAdditional;
    // City
    @BindView(R.id.swCity)
    Switch swCity;
    // Country
    @BindView(R.id.swCountry)
    Switch swCountry;
    // Postcode
    @BindView(R.id.swPostcode)
    Switch swPostcode;

    /**
     * Both services are created with the activity and used only through their callbacks, whose
     * view work is posted through getHandler().
     */
    private final IBusinessCardSettingsService mBusinessCardSettingsService = new BusinessCardSettingsService();
    private final IBusinessCardSettingsUpdateService mUpdateService = new BusinessCardSettingsUpdateService();
    /**
     * Loaded by getSettings and later edited in place by update; it stays null if loading failed,
     * which update checks before sending anything.
     */
    private BusinessCardSettingsDto mSetting;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_business_card_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @BindView field and the @OnClick on btnUpdate. Until this runs those fields
        // are null, so getSettings must come after it.
        ButterKnife.bind(this);
        setTitle(getString(R.string.business_card_settings));

        // INVISIBLE keeps the bar's space in the layout; showLoading, called from getSettings,
        // makes it visible again at once.
        progressBar.setVisibility(View.INVISIBLE);
        getSettings();
    }

    private void getSettings(){
        showLoading();
        mBusinessCardSettingsService.get(new BusinessCardSettingsService.BusinessCardSettingsServiceCallBack() {
            @Override
            public void onError() {
                // View changes go through getHandler() rather than running directly in the
                // callback. mSetting stays null on this path, so a later update only shows the
                // error toast.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(BusinessCardSettingsDto pBusinessCardSettings) {
                // Stored before posting, so by the time assignValues runs on the handler, mSetting
                // already refers to the loaded record.
                mSetting = pBusinessCardSettings;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Switches are filled before hideLoading enables them, so the user cannot
                        // toggle a switch that is about to be overwritten.
                        assignValues();
                        hideLoading();
                    }
                });
            }
        });
    }

    private void assignValues(){
        // Reached when no record was loaded; the switches then keep whatever state the layout gave
        // them.
        if(mSetting == null){
           return;
        }

        swFirstName.setChecked(mSetting.FirstName);
        swLastName.setChecked(mSetting.LastName);
        swEmail.setChecked(mSetting.Email);
        swCompany.setChecked(mSetting.Company);
        swJobRole.setChecked(mSetting.JobRole);
        swTelephone.setChecked(mSetting.Telephone);
        swMobile.setChecked(mSetting.Mobile);
        swAddress.setChecked(mSetting.Address);
        swAdditional.setChecked(mSetting.Additional);
        swCity.setChecked(mSetting.City);
        swCountry.setChecked(mSetting.Country);
        swPostcode.setChecked(mSetting.Postcode);
    }

    /**
     * Disables the update button and all twelve switches while a request runs. hideLoading must
     * list the same controls, or one stays disabled.
     */
    private void showLoading(){
        progressBar.setVisibility(View.VISIBLE);
        btnUpdate.setEnabled(false);
        swFirstName.setEnabled(false);
        swLastName.setEnabled(false);
        swEmail.setEnabled(false);
        swCompany.setEnabled(false);
        swJobRole.setEnabled(false);
        swTelephone.setEnabled(false);
        swMobile.setEnabled(false);
        swAddress.setEnabled(false);
        swAdditional.setEnabled(false);
        swCity.setEnabled(false);
        swCountry.setEnabled(false);
        swPostcode.setEnabled(false);
    }

    private void hideLoading(){
        progressBar.setVisibility(View.INVISIBLE);
        btnUpdate.setEnabled(true);
        swFirstName.setEnabled(true);
        swLastName.setEnabled(true);
        swEmail.setEnabled(true);
        swCompany.setEnabled(true);
        swJobRole.setEnabled(true);
        swTelephone.setEnabled(true);
        swMobile.setEnabled(true);
        swAddress.setEnabled(true);
        swAdditional.setEnabled(true);
        swCity.setEnabled(true);
        swCountry.setEnabled(true);
        swPostcode.setEnabled(true);
    }

    @OnClick(R.id.btnUpdate)
    public void update() {
        // Reached when loading failed or has not finished; nothing is sent.
        if(mSetting == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        }

        // Each switch overwrites the matching boolean on the loaded object itself. If the put
        // fails, mSetting keeps the edited values and a second press sends them again.
        mSetting.FirstName = swFirstName.isChecked();
        mSetting.LastName = swLastName.isChecked();
        mSetting.Email = swEmail.isChecked();
        mSetting.Company = swCompany.isChecked();
        mSetting.JobRole = swJobRole.isChecked();
        mSetting.Telephone = swTelephone.isChecked();
        mSetting.Mobile = swMobile.isChecked();
        mSetting.Address = swAddress.isChecked();
        mSetting.Additional = swAdditional.isChecked();
        mSetting.City = swCity.isChecked();
        mSetting.Country = swCountry.isChecked();
        mSetting.Postcode = swPostcode.isChecked();

        // Runs before put, so a second press cannot start another request while this one is
        // pending.
        showLoading();
        mUpdateService.put(mSetting, new BusinessCardSettingsUpdateService.BusinessCardSettingsUpdateServiceCallBack() {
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
            public void onSuccess() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.update_success), Toast.LENGTH_SHORT).show();
                        // There is no hideLoading on success: the controls stay disabled while
                        // onBackPressed leaves the screen.
                        onBackPressed();
                    }
                });
            }
        });
    }
}

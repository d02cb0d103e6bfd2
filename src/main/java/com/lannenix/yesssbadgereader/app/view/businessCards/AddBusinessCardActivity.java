/*
 * Shows one business card fetched by its barcode and lets the user add it as a contact or delete
 * an existing contact. onCreate reads the barcode, auto-add and is-contact extras to pick the
 * title and which button is visible, then getBusinessCard loads the card. Each service callback
 * hands its UI work to getHandler in a posted Runnable. assignValues fills the text views, hides
 * rows that have no data and, for auto-add, calls add at once. showLoading and hideLoading disable
 * and re-enable the same controls around every request, and a confirmed delete returns RESULT_OK
 * and closes the screen.
 */
package com.lannenix.yesssbadgereader.app.view.businessCards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.AddBusinessCardDto;
import com.lannenix.yesssbadgereader.app.dto.BusinessCardDataDto;
import com.lannenix.yesssbadgereader.app.dto.DeleteContactDto;
import com.lannenix.yesssbadgereader.app.service.BusinessCardAddService;
import com.lannenix.yesssbadgereader.app.service.BusinessCardService;
import com.lannenix.yesssbadgereader.app.service.DeleteContactService;
import com.lannenix.yesssbadgereader.app.service.IBusinessCardAddService;
import com.lannenix.yesssbadgereader.app.service.IBusinessCardService;
import com.lannenix.yesssbadgereader.app.service.IDeleteContactService;
import com.lannenix.yesssbadgereader.app.singleton.Actions;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import java.util.Objects;

public class AddBusinessCardActivity extends BaseActivity {

    /**
     * These three values are the intent extra keys a caller uses to pass the barcode, the auto-add
     * flag and the is-contact marker.
     */
    public static final String BARCODE_RESULT = "827";
    public static final String AUTO_ADD = "178";
    public static final String IS_CONTACT = "125";

    public final static int WATCH_FOR_DELETION = 370;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvEmail)
    TextView tvEmail;

    @BindView(R.id.tvCompany)
    TextView tvCompany;

    @BindView(R.id.tvJobRole)
    TextView tvJobRole;

    @BindView(R.id.tvTelephone)
    TextView tvTelephone;

    @BindView(R.id.tvMobile)
    TextView tvMobile;

    @BindView(R.id.tvAddress)
    TextView tvAddress;

    @BindView(R.id.tvAdditional)
    TextView tvAdditional;

    @BindView(R.id.tvCity)
    TextView tvCity;

    @BindView(R.id.tvCountry)
    TextView tvCountry;

    @BindView(R.id.tvPostcode)
    TextView tvPostcode;

    @BindView(R.id.rlTelephone)
    RelativeLayout rlTelephone;

    @BindView(R.id.divider2)
    View divTelephone;

    @BindView(R.id.rlMobile)
    RelativeLayout rlMobile;

    @BindView(R.id.divider1)
    View divMobile;

    @BindView(R.id.rlEmail)
    RelativeLayout rlEmail;

    @BindView(R.id.divider3)
    View divMail;

    @BindView(R.id.rlAddress)
    RelativeLayout rlAddress;

    @BindView(R.id.divider)
    View divAddress;

    @BindView(R.id.btnAdd)
    Button btnAdd;

    @BindView(R.id.btnDelete)
    Button btnDelete;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Stays null until the fetch succeeds, and every action handler returns early while it is
     * null, so after a failed load taps do nothing.
     */
    private BusinessCardDataDto mBusinessCard;

    private String mBarcode = "";
    /**
     * Stays false unless the caller passes the auto-add extra, and the is-contact branch forces it
     * back to false.
     */
    private boolean mAutoAdd = false;

    private final IBusinessCardService mBusinessCardService = new BusinessCardService();
    private final IBusinessCardAddService mBusinessCardAddService = new BusinessCardAddService();
    private final IDeleteContactService mDeleteContactService = new DeleteContactService();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // The spinner is hidden first, so if the barcode guard below returns, the screen stays
        // idle with nothing loaded.
        progressBar.setVisibility(View.INVISIBLE);

        // Must contain barcode
        if(!getIntent().hasExtra(BARCODE_RESULT)){ return; }
        Bundle extras = getIntent().getExtras();
        // Past the guard the extras bundle holds the barcode, and requireNonNull makes a null
        // bundle fail here rather than on the next line.
        Objects.requireNonNull(extras);
        mBarcode = extras.getString(BARCODE_RESULT);

        if(getIntent().hasExtra(AUTO_ADD)){
            mAutoAdd = getIntent().getExtras().getBoolean(AUTO_ADD);
        }

        // Add starts hidden. Resulting states: with is-contact, Delete is shown and Add is hidden;
        // without it and with auto-add true, both are hidden and add runs after loading; otherwise
        // only Add is shown.
        btnAdd.setVisibility(View.INVISIBLE);

        if(getIntent().hasExtra(IS_CONTACT)){
            btnDelete.setVisibility(View.VISIBLE);
            // Opening an existing contact never posts it again, even if the caller also set
            // auto-add.
            mAutoAdd = false;
            this.setTitle(getString(R.string.contact));

        }else {
            btnDelete.setVisibility(View.INVISIBLE);
            if (!mAutoAdd) {
                btnAdd.setVisibility(View.VISIBLE);
            }

            this.setTitle(getString(R.string.add_business_card));
        }

        // The card is only requested here, once per creation of the screen.
        getBusinessCard();
    }

    private void getBusinessCard(){

        showLoading();

        mBusinessCardService.get(mBarcode, new BusinessCardService.BusinessCardServiceCallBack() {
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
            public void onSuccess(BusinessCardDataDto businessCard) {

                // Assigned before posting, so the Runnable's assignValues call and later taps see
                // the loaded card.
                mBusinessCard = businessCard;

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        hideLoading();

                        assignValues();
                    }
                });
            }
        });
    }

    /**
     * Disables both buttons, all text views and the four tappable rows, so no second request can
     * start while one is running.
     */
    private void showLoading(){

        progressBar.setVisibility(View.VISIBLE);

        btnAdd.setEnabled(false);
        btnDelete.setEnabled(false);

        tvName.setEnabled(false);
        tvEmail.setEnabled(false);
        tvCompany.setEnabled(false);
        tvJobRole.setEnabled(false);
        tvTelephone.setEnabled(false);
        tvMobile.setEnabled(false);
        tvAddress.setEnabled(false);
        tvAdditional.setEnabled(false);
        tvCity.setEnabled(false);
        tvCountry.setEnabled(false);
        tvPostcode.setEnabled(false);

        rlEmail.setEnabled(false);
        rlTelephone.setEnabled(false);
        rlMobile.setEnabled(false);
        rlAddress.setEnabled(false);
    }

    /**
     * Re-enables both buttons whatever their visibility; which one is shown is still decided only
     * by onCreate.
     */
    private void hideLoading(){

        progressBar.setVisibility(View.INVISIBLE);

        btnAdd.setEnabled(true);
        btnDelete.setEnabled(true);

        tvName.setEnabled(true);
        tvEmail.setEnabled(true);
        tvCompany.setEnabled(true);
        tvJobRole.setEnabled(true);
        tvTelephone.setEnabled(true);
        tvMobile.setEnabled(true);
        tvAddress.setEnabled(true);
        tvAdditional.setEnabled(true);
        tvCity.setEnabled(true);
        tvCountry.setEnabled(true);
        tvPostcode.setEnabled(true);

        rlEmail.setEnabled(true);
        rlTelephone.setEnabled(true);
        rlMobile.setEnabled(true);
        rlAddress.setEnabled(true);
    }

    private void assignValues(){

        // Guards the case where the fetch succeeded but delivered no card.
        if(mBusinessCard == null){ return; }

        // The full_name resource is a format taking first and last name; a null name part is
        // formatted by String.format as the text null.
        tvName.setText(String.format(getString(R.string.full_name), mBusinessCard.FirstName, mBusinessCard.LastName));
        tvEmail.setText(mBusinessCard.Email);
        tvCompany.setText(mBusinessCard.Company);
        tvJobRole.setText(mBusinessCard.JobRole);
        tvTelephone.setText(mBusinessCard.Telephone);
        tvMobile.setText(mBusinessCard.Mobile);
        tvAddress.setText(mBusinessCard.Address);
        tvAdditional.setText(mBusinessCard.Additional);
        tvCity.setText(mBusinessCard.City);
        tvCountry.setText(mBusinessCard.Country);
        tvPostcode.setText(mBusinessCard.Postcode);

        // INVISIBLE keeps the row's space in the layout, unlike GONE; rows are only hidden here
        // and never shown again.
        if(mBusinessCard.Telephone == null || mBusinessCard.Telephone.equals("")) {
            rlTelephone.setVisibility(View.INVISIBLE);
            divTelephone.setVisibility(View.INVISIBLE);
        }

        if(mBusinessCard.Mobile == null || mBusinessCard.Mobile.equals("")) {
            rlMobile.setVisibility(View.INVISIBLE);
            divMobile.setVisibility(View.INVISIBLE);
        }

        if(mBusinessCard.Email == null || mBusinessCard.Email.equals("")){
            rlEmail.setVisibility(View.INVISIBLE);
            divMail.setVisibility(View.INVISIBLE);
        }

        // The address row is hidden only when all five parts are null or empty; one non-empty
        // part, such as just a postcode, keeps it visible.
        if((mBusinessCard.Address == null || mBusinessCard.Address.equals("")) &&
                (mBusinessCard.Additional == null || mBusinessCard.Additional.equals("")) &&
                (mBusinessCard.City == null || mBusinessCard.City.equals("")) &&
                (mBusinessCard.Country == null || mBusinessCard.Country.equals("")) &&
                (mBusinessCard.Postcode == null || mBusinessCard.Postcode.equals(""))){
            rlAddress.setVisibility(View.INVISIBLE);
            divAddress.setVisibility(View.INVISIBLE);
        }

        // Auto-add waits until the card is loaded because add needs the card's Id.
        if(mAutoAdd){
            add();
        }
    }

    @OnClick(R.id.rlTelephone)
    public void telephone() {

        // A tap on the row does nothing when there is no number to dial.
        if (mBusinessCard == null || mBusinessCard.Telephone == null || mBusinessCard.Telephone.equals("")) {
            return;
        }

        try {

            Intent intent = new Intent(Intent.ACTION_DIAL);

            // The number is put into the tel URI as stored; ACTION_DIAL opens the dialer with it
            // filled in but does not place the call.
            intent.setData(Uri.parse("tel:" + mBusinessCard.Telephone));

            // If no app can handle the intent, startActivity throws and the catch shows the
            // cannot-call message instead.
            startActivity(intent);
        } catch (Exception ex) {

            Toast.makeText(getApplicationContext(), getString(R.string.cannot_call), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.rlMobile)
    public void mobile() {

        if (mBusinessCard == null || mBusinessCard.Mobile == null || mBusinessCard.Mobile.equals("")) {
            return;
        }

        try {

            Intent intent = new Intent(Intent.ACTION_DIAL);

            intent.setData(Uri.parse("tel:" + mBusinessCard.Mobile));

            startActivity(intent);
        } catch (Exception ex) {

            Toast.makeText(getApplicationContext(), getString(R.string.cannot_call), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.rlEmail)
    public void email() {

        if (mBusinessCard == null || mBusinessCard.Email == null || mBusinessCard.Email.equals("")) {
            return;
        }

        try
        {
            // The address goes both into the mailto URI and into EXTRA_EMAIL, and the chooser lets
            // the user pick the mail app.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto",mBusinessCard.Email, null));

            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {mBusinessCard.Email});

            startActivity(Intent.createChooser(intent, "Send email..."));
        }
        catch (Exception ignored){

            Toast.makeText(getApplicationContext(), getString(R.string.cannot_send_mail), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.rlAddress)
    public void address() {

        if (mBusinessCard == null) {
            return;
        }

        // Same all-parts-empty test as assignValues, so taps reach the maps intent only when the
        // row was left visible.
        if((mBusinessCard.Address == null || mBusinessCard.Address.equals("")) &&
            (mBusinessCard.Additional == null || mBusinessCard.Additional.equals("")) &&
            (mBusinessCard.City == null || mBusinessCard.City.equals("")) &&
            (mBusinessCard.Country == null || mBusinessCard.Country.equals("")) &&
            (mBusinessCard.Postcode == null || mBusinessCard.Postcode.equals(""))){
            return;
        }

        try {

            // The address parts are joined with commas into the destination query of a maps URL; a
            // missing part stays empty.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(
                                "http://maps.google.com/maps?daddr=" +
                                        Objects.toString(mBusinessCard.Address, "") + "," +
                                        Objects.toString(mBusinessCard.Additional, "") + "," +
                                        Objects.toString(mBusinessCard.City, "") + "," +
                                        Objects.toString(mBusinessCard.Country, "") + "," +
                                        Objects.toString(mBusinessCard.Postcode, "")));

            // For example Address A, City B and the other parts null give the destination A,,B,,
            // with commas kept for empty parts.
            startActivity(intent);

        }catch (Exception ex){

            Toast.makeText(getApplicationContext(), getString(R.string.cannot_open_maps), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btnAdd)
    public void add() {

        // An Id of 0 is treated as no card, so nothing is posted.
        if (mBusinessCard == null || mBusinessCard.Id == 0) {
            return;
        }

        showLoading();

        // Only the card's Id is sent to the add service.
        AddBusinessCardDto addBusinessCard = new AddBusinessCardDto();
        addBusinessCard.Id = mBusinessCard.Id;

        mBusinessCardAddService.post(addBusinessCard, new BusinessCardAddService.BusinessCardAddServiceCallBack() {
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

                        Toast.makeText(getApplicationContext(), getString(R.string.contact_added), Toast.LENGTH_SHORT).show();

                        // Sets the shared Actions.ContactAdded flag; the screen stays open and the
                        // Add button is enabled again by hideLoading.
                        Actions.ContactAdded = true;
                        hideLoading();
                    }
                });
            }

            @Override
            public void onHurdle(String message) {

                // Declared without a value; every branch below assigns it exactly once, which lets
                // the inner Runnable capture it as effectively final.
                int finalMessageId;

                // The null check is needed because a switch on a null String throws
                // NullPointerException; any unknown or null message falls back to the generic
                // error text.
                if(message != null){
                switch (message){
                        case "AlreadyAContact":
                            finalMessageId = R.string.already_a_contact;
                            break;
                        default:
                            finalMessageId = R.string.something_went_wrong;
                        }
                } else{
                    finalMessageId = R.string.something_went_wrong;
                }

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(getApplicationContext(), getString(finalMessageId), Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }
                });
            }
        });
    }

    @OnClick(R.id.btnDelete)
    public void delete() {

        if (mBusinessCard == null || mBusinessCard.Id == 0) {
            return;
        }

        // Deletion only happens after the user confirms; choosing No just closes the dialog with
        // no request.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.delete));
        alertDialog.setMessage(getString(R.string.would_you_like_to_delete));

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                deleteWs();
                dialog.dismiss();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Reads mBusinessCard.Id without a null check, relying on delete having already returned when
     * the card is missing or its Id is 0.
     */
    private void deleteWs(){

        showLoading();

        DeleteContactDto deleteContact = new DeleteContactDto();
        deleteContact.BusinessCardId = mBusinessCard.Id;

        mDeleteContactService.delete(deleteContact, new DeleteContactService.DeleteContactServiceCallBack() {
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

                        Toast.makeText(getApplicationContext(), getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();

                        // Tells the calling screen the contact was deleted before closing; on
                        // error the screen stays open with its controls re-enabled.
                        setResult(Activity.RESULT_OK);

                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_business_card;
    }
}

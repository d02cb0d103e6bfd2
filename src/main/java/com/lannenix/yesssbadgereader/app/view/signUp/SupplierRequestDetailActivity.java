/*
 * Shows one pending supplier access request and lets the user accept or decline it. onCreate
 * unwraps the request from the launching intent. mapControls then finds the views and sets the
 * click handlers, and assignValues fills the text fields; that order matters because assignValues
 * writes into views that mapControls looks up. Accept and decline both send the request Id to
 * their own service, lock the buttons while waiting, and handle each callback by posting UI work
 * through getHandler(). On success the screen shows a toast and closes; on error, or on a named
 * hurdle for accept, it unlocks the buttons and shows a message.
 */
package com.lannenix.yesssbadgereader.app.view.signUp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest;
import com.lannenix.yesssbadgereader.app.service.AcceptSupplierRequestService;
import com.lannenix.yesssbadgereader.app.service.DeclineSupplerRequestService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import org.parceler.Parcels;

public class SupplierRequestDetailActivity extends BaseActivity {

    /**
     * Set once in onCreate from the intent; assignValues, accept and decline all read it, so none
     * of them may run before it is unwrapped.
     */
    private SupplierActiveRequest mSupplierRequest;
    /**
     * Each screen owns one accept service and one decline service, and both are called only with
     * mSupplierRequest.Id.
     */
    private final AcceptSupplierRequestService mAcceptSupplierRequestService = new AcceptSupplierRequestService();
    private final DeclineSupplerRequestService mDeclineSupplierRequestService = new DeclineSupplerRequestService();

    private TextView tvTitle;
    private TextView tvLastName;
    private TextView tvFirstName;
    private TextView tvCompany;
    private TextView tvRole;
    private TextView tvArea;
    private TextView tvEmail;
    private TextView tvTelephone;
    private TextView tvMobile;
    private TextView tvUsername;
    private Button btnAccept;
    private Button btnDecline;
    private ProgressBar progressBar;

    /**
     * Intent extra key under which the caller must put the request wrapped with Parcels; onCreate
     * reads it back from the same key.
     */
    public static final String SUPPLIER_REQUEST = "24";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_supplier_request_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.supplier_access_request));

        // Without the extra, onCreate stops here: no views are looked up, no click handlers are
        // set and no text is filled in.
        if(!getIntent().hasExtra(SUPPLIER_REQUEST))
            return;

        // Parcels.unwrap turns the Parcelable extra back into the SupplierActiveRequest model that
        // the caller wrapped.
        mSupplierRequest = Parcels.unwrap(getIntent().getExtras().getParcelable(SUPPLIER_REQUEST));

        mapControls();

        assignValues();
    }

    private void mapControls() {
        tvTitle = findViewById(R.id.tvTitle);
        tvLastName = findViewById(R.id.tvLastName);
        tvFirstName = findViewById(R.id.tvFirstname);
        tvCompany = findViewById(R.id.tvCompany);
        tvRole = findViewById(R.id.tvRole);
        tvArea = findViewById(R.id.tvArea);
        tvEmail = findViewById(R.id.tvEmail);
        tvTelephone = findViewById(R.id.tvTelephone);
        tvMobile = findViewById(R.id.tvMobile);
        tvUsername = findViewById(R.id.tvUsername);

        btnAccept = findViewById(R.id.btnAccept);
        btnDecline = findViewById(R.id.btnDecline);

        progressBar = findViewById(R.id.progressBar);

        // The spinner starts hidden and is shown only while an accept or decline call is pending.
        progressBar.setVisibility(View.INVISIBLE);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });

        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decline();
            }
        });
    }

    private void assignValues(){
        tvTitle.setText(mSupplierRequest.Title);
        tvLastName.setText(mSupplierRequest.LastName);
        tvFirstName.setText(mSupplierRequest.FirstName);
        tvCompany.setText(mSupplierRequest.Company);

        // Role and OtherRole are joined with " - " when OtherRole has text, e.g. Role "Installer"
        // with OtherRole "Lighting" shows "Installer - Lighting"; a null or empty OtherRole shows
        // Role alone.
        String roleText = String.valueOf(mSupplierRequest.Role);
        if(mSupplierRequest.OtherRole != null && !mSupplierRequest.OtherRole.equals(""))
            roleText += " - " + mSupplierRequest.OtherRole;
        tvRole.setText(roleText);

        tvArea.setText(mSupplierRequest.Area);
        tvEmail.setText(mSupplierRequest.Email);
        tvTelephone.setText(mSupplierRequest.Telephone);
        tvMobile.setText(mSupplierRequest.Mobile);
        tvUsername.setText(mSupplierRequest.UserName);
    }

    private void accept() {
        // Both buttons are disabled before the call, so a second tap cannot send another accept,
        // or a decline, for the same request while this one is pending.
        showLoading();

        mAcceptSupplierRequestService.put(mSupplierRequest.Id, new AcceptSupplierRequestService.AcceptSupplierRequestServiceCallBack() {
            @Override
            public void onSuccess() {
                // The callback posts to getHandler() instead of touching views directly, so the
                // toast and view changes run on the handler's thread, not on whatever thread the
                // service calls back on.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.sign_up_success), Toast.LENGTH_SHORT).show();
                        // Loading is not hidden on success because onBackPressed closes the
                        // screen.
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
                // Maps each known hurdle name to its message string; any other name falls back to
                // something_went_wrong.
                int messageId;
                switch (hurdle){
                    case "FailedToCreate":
                        messageId = R.string.failed_to_create;
                        break;
                    case "DeletedRequest":
                        messageId = R.string.deleted_request;
                        break;
                    case "FailedToSave":
                        messageId = R.string.failed_to_save;
                        break;
                    case "UserExists":
                        messageId = R.string.user_exists;
                        break;
                    case "RequestNotFound":
                        messageId = R.string.request_not_found;
                        break;
                    default:
                        messageId = R.string.something_went_wrong;
                }

                // Copied into a single-assignment local because messageId is assigned in several
                // branches and so cannot be captured by the anonymous Runnable.
                int finalMessageId = messageId;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // Hurdle messages use LENGTH_LONG, while plain errors use the short toast.
                        Toast.makeText(getApplicationContext(), getString(finalMessageId), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void decline() {
        showLoading();

        // Only onSuccess and onError are handled here, so every failure to decline shows the
        // generic message.
        mDeclineSupplierRequestService.put(mSupplierRequest.Id, new DeclineSupplerRequestService.DeclineSupplierRequestServiceCallBack() {
            @Override
            public void onSuccess() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.declined), Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Locks both buttons and shows the spinner; hideLoading is its exact inverse and is called
     * only on the error and hurdle paths.
     */
    private void showLoading() {
        btnDecline.setEnabled(false);
        btnAccept.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        btnDecline.setEnabled(true);
        btnAccept.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
    }
}

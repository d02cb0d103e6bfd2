/*
 * Runs the dashboard screen: it shows who is logged in, loads the user's info and draws their
 * barcode as a QR image, and offers role-based menu actions, badge download or email, a scanner
 * and sign-out. Views exist only after the base class inflates the stub, so
 * onCreateViewAfterViewStubInflated binds them, sets up controls and then starts getUserInfo;
 * methods that touch views must run after that. Each service callback first checks isAdded and
 * then posts its view work through the base class's main-looper handler. showLoading and
 * hideLoading bracket every service call. The static Utility.checkPolicyMode flag links the terms
 * dialog's read-more button to onResume, which shows the dialog again.
 */
package com.lannenix.yesssbadgereader.app.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.onesignal.OneSignal;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.database.AutoLoginDatabase;
import com.lannenix.yesssbadgereader.app.helpers.AutoLoginHelper;
import com.lannenix.yesssbadgereader.app.helpers.RefreshTokenHelper;
import com.lannenix.yesssbadgereader.app.model.UserInfo;
import com.lannenix.yesssbadgereader.app.service.DownloadBadgeService;
import com.lannenix.yesssbadgereader.app.service.IDownloadBadgeService;
import com.lannenix.yesssbadgereader.app.service.IRequestBadgeService;
import com.lannenix.yesssbadgereader.app.service.IUserInfoService;
import com.lannenix.yesssbadgereader.app.service.RequestBadgeService;
import com.lannenix.yesssbadgereader.app.service.UserInfoService;
import com.lannenix.yesssbadgereader.app.singleton.Access;
import com.lannenix.yesssbadgereader.app.singleton.Authentication;
import com.lannenix.yesssbadgereader.app.util.BuildUtility;
import com.lannenix.yesssbadgereader.app.util.LanguageUtil;
import com.lannenix.yesssbadgereader.app.util.RoleUtil;
import com.lannenix.yesssbadgereader.app.util.Utility;
import com.lannenix.yesssbadgereader.app.view.FeedbackActivity;
import com.lannenix.yesssbadgereader.app.view.ForgotPasswordActivity;
import com.lannenix.yesssbadgereader.app.view.GetUserBadgeActivity;
import com.lannenix.yesssbadgereader.app.view.LoginActivity;
import com.lannenix.yesssbadgereader.app.view.ScannerActivity;
import com.lannenix.yesssbadgereader.app.view.StatActivity;
import com.lannenix.yesssbadgereader.app.view.accountInformation.ChangePasswordActivity;
import com.lannenix.yesssbadgereader.app.view.accountInformation.EditPressAcountInformationActivity;
import com.lannenix.yesssbadgereader.app.view.accountInformation.EditSupplierAccountInformationActivity;
import com.lannenix.yesssbadgereader.app.view.accountInformation.EditVisitorAccountInformationActivity;
import com.lannenix.yesssbadgereader.app.view.accountInformation.EditYesssUserAccountInformationActivity;
import com.lannenix.yesssbadgereader.app.view.accountInformation.SettingsActivity;
import com.lannenix.yesssbadgereader.app.view.signUp.ApprovedSupplierRequestActivity;
import com.lannenix.yesssbadgereader.app.view.signUp.CreateYesssUserActivity;
import com.lannenix.yesssbadgereader.app.view.signUp.SupplierRequestActivity;

import java.io.File;
import java.util.Objects;

/**
 * WARNING: Before reusing this fragment:
 * - You might receive findViewById(...) returned null error, remember that we used ViewStub. so apply your
 * mapControls method onCreateViewAfterViewStubInflated(View view, Bundle savedInstanceState).
 */

public class DashboardFragment extends BaseViewStubFragment {
    /**
     * Request codes let onRequestPermissionsResult tell the three requests apart: this one leads
     * to the scanner, CAMERA_REQUEST_SCAN_BADGE leads to the get-badge screen, and STORAGE_REQUEST
     * leads to the badge download.
     */
    private static final int CAMERA_REQUEST = 806;
    private static final int CAMERA_REQUEST_SCAN_BADGE = 900;
    private static final int STORAGE_REQUEST = 807;

    /**
     * Key under which the host activity's intent extras carry the logged-in user name;
     * onCreateViewAfterViewStubInflated reads it.
     */
    public static final String LOGIN_USERNAME = "226";

    /**
     * Each fragment instance builds its own services in the constructor and keeps them for its
     * whole life.
     */
    private final IUserInfoService mUserInfoService;
    private final IRequestBadgeService mRequestBadgeService;
    private final IDownloadBadgeService mDownloadBadgeService;

    /**
     * ButterKnife sets these fields only when the stub is inflated, so they stay null until
     * onCreateViewAfterViewStubInflated has run.
     */
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.ivQrCode)
    ImageView ivQrCode;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnLastLoginDate)
    Button btnLastLoginDate;
    @BindView(R.id.btnAccounts)
    Button btnAccounts;
    @BindView(R.id.btnStats)
    Button btnStats;
    @BindView(R.id.btnEmailBadge)
    Button btnEmailBadge;
    @BindView(R.id.imageView4)
    ImageView ivLogo;


    /**
     * The base constructor has already tried to create the main-looper handler before these
     * services are built.
     */
    public DashboardFragment() {
        super();

        mUserInfoService = new UserInfoService();
        mRequestBadgeService = new RequestBadgeService();
        mDownloadBadgeService = new DownloadBadgeService();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the fragment gets no onCreateOptionsMenu or onOptionsItemSelected
        // calls.
        setHasOptionsMenu(true);

        if (BuildUtility.ModeSet == BuildUtility.Mode.Staging) {
            try {
                // requireNonNull throws if no activity is attached yet; the catch swallows that,
                // and the default title stays.
                Objects.requireNonNull(getActivity()).setTitle(getString(R.string.staging_mode));
            } catch (Exception e) {
                // do nothing.
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_activity, menu);

        // Users who are not system admins keep the create-admin item in the menu, but hidden.
        if (!RoleUtil.CurrentUser.isSystemAdmin()) {
            menu.findItem(R.id.create_yesss_admin_user).setVisible(false);
        }

        if (RoleUtil.CurrentUser.isNotAdmin()) {
            // Non-admins lose the whole admin item, which removes its entries along with it.
            menu.removeItem(R.id.admin);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the click; unknown ids fall through to the
        // default branch.
        switch (item.getItemId()) {
            case R.id.supplier_requests: {
                startActivity(new Intent(getActivity(), SupplierRequestActivity.class));
                return true;
            }
            case R.id.accepted_supplier_requests: {
                startActivity(new Intent(getActivity(), ApprovedSupplierRequestActivity.class));
                return true;
            }
            case R.id.privacy_and_about: {
                // Opens the library's about and licenses screen with sorting and version details;
                // requireNonNull throws if the fragment is detached.
                LibsBuilder libBuilder = new LibsBuilder()
                        .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                        .withAboutVersionShownName(true)
                        .withAboutVersionShownCode(true)
                        .withAboutIconShown(true)
                        .withActivityTitle(getString(R.string.privacy_and_about))
                        .withAboutAppName(getString(R.string.app_name))
                        .withLicenseShown(true)
                        .withAboutDescription(getString(R.string.about_description))
                        .withSortEnabled(true);
                libBuilder.start(Objects.requireNonNull(getActivity()));
                return true;
            }

            case R.id.change_password: {
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                return true;
            }

            case R.id.reset_user_password: {
                Intent intent = new Intent(getActivity(), ForgotPasswordActivity.class);
                // The ADMIN extra set to true opens the forgot-password screen in its admin reset
                // mode.
                intent.putExtra(ForgotPasswordActivity.ADMIN, true);
                startActivity(intent);

                return true;
            }

            case R.id.sign_out: {
                signOut();
                return true;
            }

            case R.id.leave_feedback: {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                return true;
            }

            case R.id.get_badge: {
                startGetBadge();
                return true;
            }

            case R.id.account_information: {
                // Roles are checked in this order, so a user who matches several gets the first
                // matching editor; anyone matching none gets the plain user editor.
                if (RoleUtil.CurrentUser.isSupplier()) {
                    startActivity(new Intent(getActivity(), EditSupplierAccountInformationActivity.class));
                } else if (RoleUtil.CurrentUser.isVisitor()) {
                    startActivity(new Intent(getActivity(), EditVisitorAccountInformationActivity.class));
                } else if (RoleUtil.CurrentUser.isPress()) {
                    startActivity(new Intent(getActivity(), EditPressAcountInformationActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), EditYesssUserAccountInformationActivity.class));
                }
                return true;
            }

            case R.id.settings: {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            case R.id.create_yesss_user: {
                Intent intent = new Intent(getActivity(), CreateYesssUserActivity.class);
                // The role string passed here decides which kind of account
                // CreateYesssUserActivity creates; the admin item below differs only in this
                // value.
                intent.putExtra(CreateYesssUserActivity.ROLE, "YBR-YesssUser");
                startActivity(intent);
                return true;
            }
            case R.id.create_yesss_admin_user: {
                Intent intent = new Intent(getActivity(), CreateYesssUserActivity.class);
                intent.putExtra(CreateYesssUserActivity.ROLE, "YBR-YesssAdminUser");
                startActivity(intent);
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Takes the place of onCreateView. It runs once per inflated stub, either from onCreateView or
     * from setUserVisibleHint, whichever comes first.
     */
    @Override
    protected void onCreateViewAfterViewStubInflated(View view, Bundle savedInstanceState) {
        // This gives us a handle on the @Butterknife annotated variable
        ButterKnife.bind(this, view);

        // mapControls must run right after binding, because it hides the progress bar that
        // getUserInfo will show again.
        mapControls();

        // Both requireNonNull calls throw if the fragment is detached or the activity was started
        // without extras. A missing key only makes getString return null.
        Bundle b = Objects.requireNonNull(getActivity()).getIntent().getExtras();

        String userName = Objects.requireNonNull(b).getString(LOGIN_USERNAME);

        // A null or empty name both give the unknown-user text. For example, "jdoe" is formatted
        // into the logged_in_as_user string.
        if (userName != null && !userName.equals("")) {
            tvUserName.setText(String.format(getString(R.string.logged_in_as_user), userName));
        } else {
            tvUserName.setText(getString(R.string.logged_in_as_unknown));
        }

        // The prompt appears when nothing is stored yet, or when auto-login is stored as "false"
        // and the user has not chosen not to be asked again.
        if (AutoLoginDatabase.totalRecords() == 0 ||
                (AutoLoginDatabase.getAutoLogin().equals("false") && AutoLoginHelper.canAskAgain())) {
            askAutoLogin();
        }


        // Only system admins keep the stats button; for everyone else it is disabled and removed
        // from the layout.
        if (!RoleUtil.CurrentUser.isSystemAdmin()) {
            btnStats.setEnabled(false);
            btnStats.setVisibility(View.GONE);
        }

        // This is a try catch in case something goes wrong
        try {
            // The "eng" language code picks one logo; every other value, including null, picks the
            // other, because Objects.equals handles null.
            if (Objects.equals(LanguageUtil.get(), "eng")) {
                ivLogo.setImageResource(R.drawable.logo_uk_nl_it);
            } else {
                ivLogo.setImageResource(R.drawable.logo_fr);
            }
        } catch (Exception e) {
            // Do nothing
        }

        // Started last, so every bound view that the callbacks update is already in place.
        getUserInfo();
    }

    /**
     * Starts with the progress bar hidden. A tap on the QR image opens the scanner when camera
     * permission is held; otherwise it asks for permission, and the result handler opens the
     * scanner if the request is granted.
     */
    private void mapControls() {
        progressBar.setVisibility(View.INVISIBLE);
        ivQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canUseCamera()) {
                    startScanner();
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
                }
            }
        });
    }

    /**
     * Each button stores (auto-login on, may ask again): Yes stores (true, true), No stores
     * (false, true) and Don't ask again stores (false, false). Only the last one makes canAskAgain
     * stop this prompt on later launches.
     */
    private void askAutoLogin() {
        // We use the canAskAgain function to manage whenever we want to prompt the user or not.
        // For example, it was "YES" we won't ask again otherwise we will ask them unless they select 'Don't ask again'
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(R.string.auto_sign_in));
        alertDialog.setMessage(getString(R.string.would_you_like_to_be_auto_signed_in));
        alertDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.yes), (dialogNumber, which) -> {
            AutoLoginHelper.setAutoLogin(true, true);
            dialogNumber.dismiss();
        });
        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.no), (dialogNumber, which) -> {
            AutoLoginHelper.setAutoLogin(false, true);
            dialogNumber.dismiss();
        });
        alertDialog.setButton(Dialog.BUTTON_NEUTRAL, getString(R.string.dont_ask_again), (dialogNumber, which) -> {
            AutoLoginHelper.setAutoLogin(false, false);
            dialogNumber.dismiss();
        });

        alertDialog.show();
    }

    /**
     * Before Android M, permissions are granted at install time, so this returns true without
     * checking.
     */
    private boolean canUseCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same check as canUseCamera, for write access to external storage.
     */
    private boolean canUseExternalStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Each case sees an empty grantResults when the request is cancelled, and then shows the
        // refusal toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_REQUEST: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScanner();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.camera_required),
                            Toast.LENGTH_LONG).show();
                }
            }
            // The break statements stand after each case's block and end that case, so no case
            // runs into the next.
            break;
            case STORAGE_REQUEST: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadBadgeWebService();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.storage_permission_required),
                            Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case CAMERA_REQUEST_SCAN_BADGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startGetBadge();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.camera_required),
                            Toast.LENGTH_LONG).show();
                }
            }
            break;
        }

    }

    /**
     * Shows the loading state, then asks the service for the user's info; either callback ends the
     * loading state on the main looper.
     */
    private void getUserInfo() {
        showLoading();

        mUserInfoService.get(new UserInfoService.UserInfoServiceCallBack() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Tags the push-notification user with the barcode value before the QR image is
                // built.
                OneSignal.sendTag("Barcode", userInfo.Barcode);

                Bitmap qrCodeBitmap = null;
                // run stays false only when encoding throws, and in that case the image view keeps
                // whatever it showed before.
                boolean run = false;
                try {
                    qrCodeBitmap = encodeAsBitmap(userInfo.Barcode);
                    run = true;
                } catch (Exception e) {
                    // Do nothing for now
                }

                // Skips all UI work when the fragment is no longer attached, because getString and
                // the bound views are not usable then.
                if (isAdded()) {
                    // The lambda can only capture effectively final locals, so the bitmap and flag
                    // are copied into new finals.
                    Bitmap finalQrCodeBitmap = qrCodeBitmap;
                    boolean _run = run;
                    getHandler().post(() -> {
                        btnAccounts.setText(String.format(getString(R.string.logins), String.valueOf(userInfo.NumberOfLogin)));
                        btnLastLoginDate.setText(userInfo.LastDateFormatted());

                        if (_run) {
                            ivQrCode.setImageBitmap(finalQrCodeBitmap);
                        }

                        hideLoading();

                        // Users who have not accepted the terms get the privacy dialog once the
                        // screen is filled in.
                        if (!userInfo.TermsAccepted) {
                            showTermsPopup();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                // On error it only ends the loading state and shows a toast; the user info and QR
                // image stay as they were.
                if (isAdded()) {
                    getHandler().post(() -> {
                        hideLoading();

                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong),
                                Toast.LENGTH_LONG).show();
                    });
                }
            }
        });


    }

    /**
     * Disables the QR image and the buttons while a request is running, so the same action can't
     * start twice; hideLoading restores them.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        ivQrCode.setEnabled(false);
        btnLastLoginDate.setEnabled(false);
        btnAccounts.setEnabled(false);
        btnEmailBadge.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        ivQrCode.setEnabled(true);
        btnLastLoginDate.setEnabled(true);
        btnAccounts.setEnabled(true);
        btnEmailBadge.setEnabled(true);
    }


    /**
     * Encodes the string as a 450x450 QR matrix and turns it into a black and white bitmap. It
     * returns null for input the writer rejects as an argument and throws WriterException on an
     * encoding failure; getUserInfo catches the exception.
     */
    Bitmap encodeAsBitmap(String str) throws WriterException {
        BitMatrix result;

        try {
            result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, 450, 450, null);
        } catch (IllegalArgumentException e) {
            // Unsupported format
            return null;
        }

        int w = result.getWidth();
        int h = result.getHeight();
        // One int per module in row-major order, so a 450x450 result needs 202500 entries.
        int[] pixels = new int[w * h];

        for (int y = 0; y < h; y++) {
            // Pixel (x, y) lands at y*w + x. For example, with w = 450, pixel (3, 2) is index 903.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                // Set bits become opaque black and clear bits become opaque white, because
                // ARGB_8888 stores full colour values.
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }


        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Copies the array from offset 0 with row stride 450, the width passed to encode.
        bitmap.setPixels(pixels, 0, 450, 0, 0, w, h);
        return bitmap;
    }

    private void startScanner() {
        startActivity(new Intent(getActivity(), ScannerActivity.class));
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must pick download, email or
     * cancel.
     */
    @OnClick(R.id.btnEmailBadge)
    public void badgeClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.access_badge));
        builder.setMessage(R.string.download_or_email_access_badge);
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.download), (dialog, id) -> {
            // Without storage permission it requests it; if the request is granted, the result
            // handler starts the download.
            if (canUseExternalStorage()) {
                downloadBadgeWebService();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
            }

            dialog.dismiss();
        });


        builder.setNegativeButton(getString(R.string.email), (dialog, id) -> {
            emailBadgeWebService();
            dialog.dismiss();
        });

        builder.setNeutralButton(getString(R.string.cancel), (dialog, id) -> dialog.dismiss());


        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Asks the server to email the badge. Only a toast reports the outcome, and nothing is stored
     * on the device.
     */
    private void emailBadgeWebService() {
        showLoading();

        mRequestBadgeService.get(new RequestBadgeService.RequestBadgeServiceCallBack() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    getHandler().post(() -> {
                        hideLoading();

                        Toast.makeText(getActivity(), getString(R.string.badge_will_be_sent_via_email),
                                Toast.LENGTH_SHORT).show();
                    });
                }
            }

            @Override
            public void onFailure() {
                if (isAdded()) {
                    getHandler().post(() -> {
                        hideLoading();

                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT).show();
                    });
                }
            }
        });

    }

    private void downloadBadgeWebService() {
        // The badge is cached as <userId>.pdf in the app's private files directory. For example,
        // user id 42 gives files/42.pdf, which is opened directly without any network call.
        File folder = new File(Objects.requireNonNull(getActivity()).getFilesDir(), Access.getUserId() + ".pdf");

        if (folder.exists()) {
            openBadge(folder);
            return;
        }

        showLoading();

        // The service gets the files directory and returns the file it wrote, and that file is
        // what gets opened.
        mDownloadBadgeService.get(Objects.requireNonNull(getActivity()).getFilesDir(),
                new DownloadBadgeService.DownloadBadgeCallBack() {
                    @Override
                    public void onSuccess(File file) {
                        if (isAdded()) {
                            getHandler().post(() -> {
                                hideLoading();
                                openBadge(file);
                            });
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (isAdded()) {
                            getHandler().post(() -> {
                                hideLoading();
                                Toast.makeText(getActivity(), getString(R.string.something_went_wrong),
                                        Toast.LENGTH_SHORT).show();
                            });
                        }
                    }
                });


    }

    /**
     * Shares the private PDF through a content URI from the app's FileProvider authority, and
     * grants the chosen viewer read access. Any failure shows a toast instead of crashing, such as
     * a file outside the provider's configured paths.
     */
    private void openBadge(File pdfFile) {
        try {
            Uri path = FileProvider.getUriForFile(Objects.requireNonNull(getActivity()), "com.lannenix.yesssbadgereader.provider", pdfFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(path);
            // The chooser lets the user pick a PDF viewer each time.
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception ex) {
            Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes every file in the private files directory, including cached badge PDFs, so the next
     * user can't open the previous user's badge. Deletion errors are ignored file by file.
     */
    private void signOut() {
        try {
            File[] files = Objects.requireNonNull(getActivity()).getFilesDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
        } catch (Exception e) {
            // Do nothing
        }

        // Clears the session and the stored refresh token. It then turns auto-login off but keeps
        // the current ask-again choice.
        Authentication.dispose();
        RefreshTokenHelper.setRefreshToken("");
        AutoLoginHelper.setAutoLogin(false, AutoLoginHelper.canAskAgain());

        // Opens the login screen and finishes the host activity, so Back can't return to the
        // dashboard.
        startActivity(new Intent(getActivity(), LoginActivity.class));
        Objects.requireNonNull(getActivity()).finish();
    }


    /**
     * The button is hidden for users who are not system admins, so only system admins can reach
     * the stats screen this way.
     */
    @OnClick(R.id.btnStats)
    public void stats() {
        startActivity(new Intent(getActivity(), StatActivity.class));
    }

    /**
     * The dialog cannot be dismissed by tapping outside. Cancel signs the user out, so using the
     * app requires accepting the terms.
     */
    private void showTermsPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.privacyPolicy));
        builder.setMessage(R.string.privacyPolicyTxt);
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.agree), (dialog, id) -> {
            // The lambda passed to acceptTerms shows an error toast and signs the user out; when
            // it runs depends on the service.
            mUserInfoService.acceptTerms(() -> {
                if (isAdded()) {
                    getHandler().post(() -> {
                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        signOut();
                        hideLoading();
                    });
                }
            });

            dialog.dismiss();
        });

        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> {
            signOut();
            dialog.dismiss();
        });

        builder.setNeutralButton(getString(R.string.readMore), (dialog, id) -> {
            // An AlertDialog button closes the dialog, so this flag tells onResume to show it
            // again after the user returns from the policy page.
            Utility.checkPolicyMode = true;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacyPolicyUrl)));
            startActivity(i);
        });


        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the dialog is shown, so each return from the policy page
        // shows it only once.
        if (Utility.checkPolicyMode) {
            Utility.checkPolicyMode = false;
            showTermsPopup();
        }
    }

    /**
     * Needs the camera like the scanner, but its own request code sends a granted result back to
     * this method instead of startScanner.
     */
    private void startGetBadge() {
        if (canUseCamera()) {
            startActivity(new Intent(getActivity(), GetUserBadgeActivity.class));
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_SCAN_BADGE);
        }
    }

    // Get our ViewStub layout and it should be assigned to this class
    @Override
    protected int getViewStubLayoutResource() {
        // The base class inflates this layout into its stub and then calls
        // onCreateViewAfterViewStubInflated with the result.
        return R.layout.fragment_dashboard;
    }
}

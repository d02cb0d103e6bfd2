/*
 * Runs the sign-in screen: it prefills a remembered username, tries an automatic sign-in from a
 * stored refresh token, and otherwise waits for the user to submit credentials or pick a sign-up
 * path. Both sign-in paths go through mLoginService with a callback. On success the callback tags
 * the user in OneSignal, stores the new refresh token and opens MainActivity. On failure it
 * restores the form and shows a toast. showLoading and hideLoading always come in pairs around a
 * request, locking and unlocking every input. UI work from callbacks is posted through
 * getHandler().
 */
package com.lannenix.yesssbadgereader.app.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.onesignal.OneSignal;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.database.AuthenticationDatabase;
import com.lannenix.yesssbadgereader.app.database.AutoLoginDatabase;
import com.lannenix.yesssbadgereader.app.database.DatabaseHelper;
import com.lannenix.yesssbadgereader.app.database.DatabaseManager;
import com.lannenix.yesssbadgereader.app.helpers.RefreshTokenHelper;
import com.lannenix.yesssbadgereader.app.helpers.UserHelper;
import com.lannenix.yesssbadgereader.app.service.ILoginService;
import com.lannenix.yesssbadgereader.app.service.LoginService;
import com.lannenix.yesssbadgereader.app.singleton.Access;
import com.lannenix.yesssbadgereader.app.util.BuildUtility;
import com.lannenix.yesssbadgereader.app.util.LanguageUtil;
import com.lannenix.yesssbadgereader.app.view.fragment.DashboardFragment;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;
import com.lannenix.yesssbadgereader.app.view.signUp.PressSignUpActivity;
import com.lannenix.yesssbadgereader.app.view.signUp.SignUpActivity;
import com.lannenix.yesssbadgereader.app.view.signUp.SupplierSignUpActivity;

import java.util.Objects;

public class LoginActivity extends BaseActivity {

    /**
     * Created once per activity and shared by both the credential sign-in and the refresh-token
     * sign-in.
     */
    private final ILoginService mLoginService = new LoginService();
    private Button btnSignIn;
    private Button btnSignUp;
    private EditText etUsername;
    private EditText etPassword;
    private CheckBox cbRememberUsername;
    private TextView txtForgotPassword;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts App Center analytics and crash reporting first in onCreate, so later steps run
        // with reporting active.
        AppCenter.start(getApplication(), "<APP_CENTER_APP_SECRET>",
                Analytics.class, Crashes.class);

        ImageView imageView = findViewById(R.id.ivImage);
        // Objects.equals tolerates a null language, so a null or any value other than "eng" falls
        // through to the French logo.
        if (Objects.equals(LanguageUtil.get(), "eng")) {
            imageView.setImageResource(R.drawable.logo_uk_nl_it);
        } else {
            imageView.setImageResource(R.drawable.logo_fr);
        }

        // Set up before the AuthenticationDatabase and AutoLoginDatabase reads in
        // checkForRefreshToken further down this method.
        DatabaseManager.initializeInstance(new DatabaseHelper(this));
        // requireNonNull throws at once if the theme gives no action bar; the unchecked call on
        // the next line relies on this.
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setCustomView(R.layout.custom_action_bar);
        mapControls();
        // Must run before checkForRefreshToken, because startMainActivity reads the username
        // field, so an automatic sign-in passes the remembered name or an empty string.
        setUserName();
        checkForRefreshToken();
    }

    private void mapControls() {
        btnSignIn = findViewById(R.id.btnSignIn);
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        cbRememberUsername = findViewById(R.id.cbRememberUsername);

        // Only the sign-in button is wired before the remaining views are looked up; all listeners
        // are set before onCreate returns.
        btnSignIn.setOnClickListener((v) -> signIn());

        btnSignUp = findViewById(R.id.btnSignUp);
        txtForgotPassword = findViewById(R.id.txtForgotPassword);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        TextView txtTitle = findViewById(R.id.mytext);
        txtTitle.setText(getString(R.string.welcome));
        // In staging builds the title becomes the welcome text followed by " - Staging".
        if (BuildUtility.ModeSet == BuildUtility.Mode.Staging)
            txtTitle.setText(getString(R.string.welcome) + " - Staging");

        txtForgotPassword.setOnClickListener((v) ->
                startActivity(new Intent(getApplicationContext(), ForgotPasswordActivity.class)));
        btnSignUp.setOnClickListener((v) ->
                askTypeOfAttendee());
    }

    /**
     * Stops with a toast before any request if either field fails validation, so no request is
     * sent with an empty field.
     */
    private void signIn() {
        if (!validate()) {
            Toast.makeText(this, R.string.please_enter_username_and_password, Toast.LENGTH_LONG).show();
            return;
        }

        showLoading();
        // Both values are trimmed, so a password typed as "  abc " is sent as "abc".
        mLoginService.post(etUsername.getText().toString().trim(),
                etPassword.getText().toString().trim(), new LoginService.LoginServiceCallBack() {

                    public void onSuccess() {
                        OneSignal.sendTag("UserId", Access.getUserId());
                        RefreshTokenHelper.setRefreshToken(Access.getRefreshToken());
                        // An unchecked box stores an empty name, which setUserName treats as
                        // nothing remembered on the next launch.
                        if (cbRememberUsername.isChecked())
                            UserHelper.setUserName(etUsername.getText().toString().trim());
                        else
                            UserHelper.setUserName("");

                        // Hands the screen change to the handler instead of starting the activity
                        // from inside the callback.
                        getHandler().post(() -> {
                            getHandler().post(LoginActivity.this::startMainActivity);
                        });
                    }

                    public void onFailure() {
                        getHandler().post(() -> {
                            hideLoading();
                            Toast.makeText(getApplicationContext(), getString(R.string.invalid_credentials), Toast.LENGTH_LONG).show();
                        });
                    }
                });
    }

    /**
     * Both checks always run, with no early return; the result is false if either field fails.
     */
    private boolean validate() {
        boolean valid = true;

        if (notValid(etUsername)) {
            valid = false;
        }

        if (notValid(etPassword)) {
            valid = false;
        }

        return valid;
    }

    /**
     * Disables every input and link so a second request or a navigation cannot start while one is
     * pending.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        etUsername.setEnabled(false);
        etPassword.setEnabled(false);
        btnSignIn.setEnabled(false);
        cbRememberUsername.setEnabled(false);
        btnSignUp.setEnabled(false);
        txtForgotPassword.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        etUsername.setEnabled(true);
        etPassword.setEnabled(true);
        btnSignIn.setEnabled(true);
        // The password is cleared whenever loading ends, so after a failed attempt the user must
        // type it again.
        etPassword.setText("");
        cbRememberUsername.setEnabled(true);
        btnSignUp.setEnabled(true);
        txtForgotPassword.setEnabled(true);
    }

    // Signs in automatically with the stored refresh token when auto login is enabled.
    private void checkForRefreshToken() {
        // Record counts are checked before the stored values are read, so an empty table returns
        // early instead of being read.
        if (AuthenticationDatabase.totalRecords() == 0) {
            return;
        }
        if (AuthenticationDatabase.getRefreshToken().equals("")) {
            return;
        }
        if (AutoLoginDatabase.totalRecords() == 0) {
            return;
        }
        // Only the exact string "false" turns auto login off; any other stored value goes on to
        // the sign-in.
        if (AutoLoginDatabase.getAutoLogin().equals("false")) {
            return;
        }
        showLoading();
        // This overload sends only the stored refresh token, and the username field plays no part
        // in the request.
        mLoginService.post(AuthenticationDatabase.getRefreshToken(), new LoginService.LoginServiceCallBack() {
            public void onSuccess() {
                OneSignal.sendTag("UserId", Access.getUserId());
                RefreshTokenHelper.setRefreshToken(Access.getRefreshToken());

                // Unlike signIn, this path leaves the remember-username setting untouched.
                getHandler().post(LoginActivity.this::startMainActivity);
            }

            public void onFailure() {
                getHandler().post(() -> {
                    hideLoading();
                    // A failure re-enables the form so the user can fall back to a manual sign-in.
                    Toast.makeText(getApplicationContext(), "Error.", Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    private void startMainActivity() {
        Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP together with finish() keeps this screen off the back stack once a user has
        // signed in.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivity.putExtra(DashboardFragment.LOGIN_USERNAME, etUsername.getText().toString().trim());
        startActivity(mainActivity);
        finish();
    }

    private void setUserName() {
        String userName = UserHelper.getUserName();
        if (userName.equals("")) {
            return;
        }
        etUsername.setText(userName);
        cbRememberUsername.setChecked(true);
    }

    /**
     * Each of the three dialog buttons opens a different sign-up screen: visitor, exhibitor or
     * press. This activity is not finished, so Back returns here.
     */
    private void askTypeOfAttendee() {
        AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
        alertDialog.setMessage(getString(R.string.what_type_of_attendee_are_you));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, (CharSequence) getString(R.string.visitor), (d, w) -> {
            Intent signUpActivity = new Intent(getApplicationContext(), SignUpActivity.class);
            LoginActivity.this.startActivity(signUpActivity);
            d.dismiss();
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.exhibitor), (d, w) -> {
            Intent supplierSignUpActivity = new Intent(getApplicationContext(), SupplierSignUpActivity.class);
            LoginActivity.this.startActivity(supplierSignUpActivity);
            d.dismiss();
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.press), (d, w) -> {
            Intent pressSignUpActivity = new Intent(getApplicationContext(), PressSignUpActivity.class);
            LoginActivity.this.startActivity(pressSignUpActivity);
            d.dismiss();
        });
        alertDialog.show();
    }
}

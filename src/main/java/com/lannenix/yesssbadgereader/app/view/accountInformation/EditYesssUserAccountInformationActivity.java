/*
 * Shows and edits an account record fetched from a user-information service. onCreate binds the
 * layout views and requests the record; the result is kept in mUser and copied into the form.
 * Pressing update validates the form, builds a new DTO from the fields plus the stored Id, and
 * sends it through an edit service. Both services' callbacks post their UI work through
 * getHandler(), and showLoading/hideLoading disable and re-enable the form around each request.
 * update() needs a successful load first, because the record Id comes only from mUser.
 */
package com.lannenix.yesssbadgereader.app.view.accountInformation;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.EditYesssUserDto;
import com.lannenix.yesssbadgereader.app.service.EditYesssUserService;
import com.lannenix.yesssbadgereader.app.service.IEditYesssUserService;
import com.lannenix.yesssbadgereader.app.service.IYesssUserInformationService;
import com.lannenix.yesssbadgereader.app.service.YesssUserInformationService;
import com.lannenix.yesssbadgereader.app.util.ValidatorUtil;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

public class EditYesssUserAccountInformationActivity extends BaseActivity {

  @BindView(R.id.etLastName)
  EditText etLastName;

  @BindView(R.id.etName)
  EditText etName;

  @BindView(R.id.etUserName)
  EditText etUserName;

  @BindView(R.id.etEmail)
  EditText etEmail;

  @BindView(R.id.etJobRole)
  EditText etJobRole;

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

  @BindView(R.id.progressBar)
  ProgressBar progressBar;

  @BindView(R.id.btnUpdate)
  Button btnUpdate;

  /**
   * The last record returned by the information service. It stays null until a load succeeds, and
   * update() refuses to send anything while it is null, because the Id is taken from it.
   */
  private EditYesssUserDto mUser = null;

  /**
   * Both services are created with each activity instance, before onCreate runs.
   */
  private final IEditYesssUserService mEditYesssUserService = new EditYesssUserService();
  private final IYesssUserInformationService mUserInfoService = new YesssUserInformationService();

  @Override
  protected int getLayoutResourceId() {
    return R.layout.activity_edit_yesss_user_account_information;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Views must be bound before getUserInformation(), because its showLoading() touches them
    // immediately.
    ButterKnife.bind(this);
    this.setTitle(getString(R.string.account_information));

    getUserInformation();
  }

  /**
   * Disables the form while loading. On success the record is stored at once on the callback's
   * thread, while filling the fields and re-enabling the form are posted through getHandler(). On
   * error mUser keeps its old value, so a failed first load leaves update() blocked with an error
   * toast.
   */
  private void getUserInformation() {
    showLoading();

    mUserInfoService.get(new YesssUserInformationService.YesssUserInformationServiceCallBack() {
      @Override
      public void onSuccess(final EditYesssUserDto user) {
        mUser = user;

        getHandler().post(new Runnable() {
          @Override
          public void run() {
            assignValues();
            hideLoading();
          }
        });
      }

      @Override
      public void onError() {
        getHandler().post(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(
                getApplicationContext(),
                getString(R.string.something_went_wrong),
                Toast.LENGTH_SHORT).show();

            hideLoading();
          }
        });
      }
    });
  }

  /**
   * Copies each loaded field into its EditText; when no record has been loaded, the form is left
   * as it is.
   */
  private void assignValues() {
    if (mUser == null) {
      return;
    }

    etLastName.setText(mUser.LastName);
    etUserName.setText(mUser.UserName);
    etName.setText(mUser.Name);
    etEmail.setText(mUser.Email);
    etJobRole.setText(mUser.JobRole);
    etYesssBranch.setText(mUser.YesssBranch);
    etAddress.setText(mUser.Address);
    etAdditional.setText(mUser.Additional);
    etCity.setText(mUser.City);
    etCountry.setText(mUser.Country);
    etPostcode.setText(mUser.Postcode);
    etTelephone.setText(mUser.Telephone);
    etMobile.setText(mUser.Mobile);
  }

  /**
   * Called from the update button. Validation runs first, then the loaded-record check; if either
   * fails, the method returns without a request and the form stays enabled.
   */
  @OnClick(R.id.btnUpdate)
  public void update() {
    if (!validate()) {
      return;
    }

    if (mUser == null) {
      Toast.makeText(
          getApplicationContext(),
          getString(R.string.something_went_wrong),
          Toast.LENGTH_SHORT).show();

      return;
    }

    // A new DTO is sent instead of mUser, so mUser keeps the loaded values and only Id is carried
    // over. Only the username is trimmed: ' abc ' is sent as 'abc', while the other fields go as
    // typed.
    EditYesssUserDto user = new EditYesssUserDto();
    user.Id = mUser.Id;
    user.LastName = etLastName.getText().toString();
    user.Name = etName.getText().toString();
    user.UserName = etUserName.getText().toString().trim();
    user.Email = etEmail.getText().toString();
    user.JobRole = etJobRole.getText().toString();
    user.YesssBranch = etYesssBranch.getText().toString();
    user.Address = etAddress.getText().toString();
    user.Additional = etAdditional.getText().toString();
    user.City = etCity.getText().toString();
    user.Country = etCountry.getText().toString();
    user.Postcode = etPostcode.getText().toString();
    user.Telephone = etTelephone.getText().toString();
    user.Mobile = etMobile.getText().toString();

    showLoading();

    // onError and onHurdle both end by re-enabling the form. onSuccess instead leaves the screen
    // via onBackPressed, so the form stays disabled until then.
    mEditYesssUserService.put(user, new EditYesssUserService.EditYesssUserServiceCallBack() {
      @Override
      public void onSuccess() {
        getHandler().post(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(
                getApplicationContext(),
                getString(R.string.update_success),
                Toast.LENGTH_SHORT).show();

            onBackPressed();
          }
        });
      }

      @Override
      public void onError() {
        getHandler().post(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(
                getApplicationContext(),
                getString(R.string.something_went_wrong),
                Toast.LENGTH_SHORT).show();

            hideLoading();
          }
        });
      }

      @Override
      public void onHurdle(String errorMessage) {
        // Maps the service's error code to a string resource. Null is handled before the switch,
        // because switching on a null String throws NullPointerException. An unknown code such as
        // 'Timeout' falls through to the generic message, and the two not-exist codes share one
        // message.
        int message;

        if (errorMessage == null) {
          message = R.string.something_went_wrong;
        }
        else {
          switch (errorMessage) {
            case "CouldNotGetAuthToken":
              message = R.string.unable_to_get_auth_token;
              break;
            case "FailedToSaveChanges":
              message = R.string.failed_to_save;
              break;
            case "UnableToUpdateUserNameAndEmail":
              message = R.string.username_already_taken;
              break;
            case "YesssUserDoesNotBelongToUser":
              message = R.string.user_does_not_belong_to_user;
              break;
            case "UserDoesNotExist":
            case "YesssUserDoesNotExist":
              message = R.string.user_does_not_exist;
              break;
            default:
              message = R.string.something_went_wrong;
              break;
          }
        }

        // A final copy of the chosen message, captured by the posted Runnable.
        final int finalMessage = message;

        getHandler().post(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(
                getApplicationContext(),
                getString(finalMessage),
                Toast.LENGTH_SHORT).show();

            hideLoading();
          }
        });
      }
    });
  }

  /**
   * Shows the spinner and disables all thirteen inputs and the update button, so no edit or second
   * update can start while a request runs.
   */
  private void showLoading() {
    progressBar.setVisibility(View.VISIBLE);

    etLastName.setEnabled(false);
    etUserName.setEnabled(false);
    etName.setEnabled(false);
    etEmail.setEnabled(false);
    etJobRole.setEnabled(false);
    etYesssBranch.setEnabled(false);
    etAddress.setEnabled(false);
    etAdditional.setEnabled(false);
    etCity.setEnabled(false);
    etCountry.setEnabled(false);
    etPostcode.setEnabled(false);
    etTelephone.setEnabled(false);
    etMobile.setEnabled(false);
    btnUpdate.setEnabled(false);
  }

  private void hideLoading() {
    // INVISIBLE rather than GONE keeps the spinner's space in the layout, so the form does not
    // shift when loading ends.
    progressBar.setVisibility(View.INVISIBLE);

    etLastName.setEnabled(true);
    etUserName.setEnabled(true);
    etName.setEnabled(true);
    etEmail.setEnabled(true);
    etJobRole.setEnabled(true);
    etYesssBranch.setEnabled(true);
    etAddress.setEnabled(true);
    etAdditional.setEnabled(true);
    etCity.setEnabled(true);
    etCountry.setEnabled(true);
    etPostcode.setEnabled(true);
    etTelephone.setEnabled(true);
    etMobile.setEnabled(true);
    btnUpdate.setEnabled(true);
  }

  /**
   * Each required-field check runs whatever the earlier results, so notValid is applied to all
   * eleven fields instead of stopping at the first failure; Additional and Telephone are not
   * checked. The username and email checks run even if a required field failed. Either one returns
   * false at once with a long toast, so at most one of those two toasts appears.
   */
  private boolean validate() {
    boolean validated = true;

    if (notValid(etLastName)) validated = false;
    if (notValid(etName)) validated = false;
    if (notValid(etUserName)) validated = false;
    if (notValid(etEmail)) validated = false;
    if (notValid(etJobRole)) validated = false;
    if (notValid(etYesssBranch)) validated = false;
    if (notValid(etAddress)) validated = false;
    if (notValid(etCity)) validated = false;
    if (notValid(etCountry)) validated = false;
    if (notValid(etPostcode)) validated = false;
    if (notValid(etMobile)) validated = false;

    // The username is trimmed first, so only inner whitespace fails: ' abc ' passes and 'a bc'
    // does not.
    if (ValidatorUtil.containsWhiteSpace(etUserName.getText().toString().trim())) {
      Toast.makeText(
          getApplicationContext(),
          getString(R.string.username_cannot_contain_spaces),
          Toast.LENGTH_LONG).show();

      return false;
    }

    if (ValidatorUtil.isInvalidEmail(etEmail.getText().toString().trim())) {
      Toast.makeText(
          getApplicationContext(),
          getString(R.string.please_enter_valid_email),
          Toast.LENGTH_LONG).show();

      return false;
    }

    return validated;
  }
}

/*
 * Shows one event passed in as a wrapped extra and lets the user act on it. onCreate unwraps the
 * event, fills the text views, loads its image from app-private storage and shows either the
 * register or the deregister button. The options menu is trimmed by the current user's role and by
 * whether the event is finished. Its items open other screens, and items that need the camera
 * first get permission, going through onRequestPermissionsResult when a request is needed.
 * Deregistering and cancelling call services asynchronously, post results through getHandler, and
 * on success set the shared Actions.EventModified flag before leaving; onResume checks that same
 * flag.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.service.CancelEventService;
import com.lannenix.yesssbadgereader.app.service.DeRegisterToEventService;
import com.lannenix.yesssbadgereader.app.service.ICancelEventService;
import com.lannenix.yesssbadgereader.app.service.IDeRegisterToEventService;
import com.lannenix.yesssbadgereader.app.singleton.Actions;
import com.lannenix.yesssbadgereader.app.util.RoleUtil;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.CheckInActivity;
import com.lannenix.yesssbadgereader.app.view.PrintUserBadgeWithBarcodeActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Objects;

import org.parceler.Parcels;

public class EventInfoActivity extends BaseActivity {
    /**
     * Extra key under which callers place the Parcels-wrapped Event that onCreate reads.
     */
    public static final String EVENT = "386";
    /**
     * The three camera request codes are distinct, so onRequestPermissionsResult can resume
     * whichever action asked for permission.
     */
    private static final int PRINT_USER_BADGE_WITH_BARCODE = 92;
    private final IDeRegisterToEventService mDeRegisterService = new DeRegisterToEventService();
    private final ICancelEventService mCancelEventService = new CancelEventService();
    private static final int CALL_REPORT_CAMERA_REQUEST = 806;
    private static final int CHECK_IN_CAMERA_REQUEST = 807;
    /**
     * Set only in onCreate from the intent extra; stays null when the extra is absent, and the
     * menu, action and navigation code reads it directly.
     */
    private Event mEvent;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvShortDescription)
    TextView tvShortDescription;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.tvEnd)
    TextView tvEnd;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvAdditional)
    TextView tvAdditional;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.tvCounty)
    TextView tvCounty;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.tvPostcode)
    TextView tvPostcode;
    @BindView(R.id.tvLongDescription)
    TextView tvLongDescription;
    @BindView(R.id.tvEventType)
    TextView tvEventType;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.btnDeRegister)
    Button btnDeregister;
    @BindView(R.id.ivRegistered)
    ImageView ivRegistered;
    @BindView(R.id.ivImage)
    CircleImageView imageView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnLeaveFeedback)
    Button btnLeaveFeedback;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_event_info;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Another screen (editing, registering, deregistering or cancelling) sets this flag, so
        // returning here after a change closes this screen instead of showing stale event data.
        // This class never clears the flag.
        if (Actions.EventModified)
            onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_event_info, menu);

        // The item title is full_name formatted with the list label and a bracketed count. For
        // example, an AttendeeCount of 12 passes text_bracket formatted with "12" as the second
        // argument. This reads mEvent, which onCreate must have set.
        menu.findItem(R.id.attendee_list).setTitle(String.format(getString(R.string.full_name), getString(R.string.attendee_list), String.format(getString(R.string.text_bracket), String.valueOf(mEvent.AttendeeCount))));

        menu.findItem(R.id.supplier_attendee_list).setTitle(String.format(getString(R.string.full_name), getString(R.string.supplier_attendee_list), String.format(getString(R.string.text_bracket), String.valueOf(mEvent.SupplierCount))));

        // The removal blocks are cumulative and only ever remove items, so their order does not
        // matter. An item removed by an earlier block is simply absent for later ones.
        if (RoleUtil.CurrentUser.isSupplier()) {
            menu.removeItem(R.id.edit_event);
            menu.removeItem(R.id.cancel_event);
            menu.removeItem(R.id.attendee_list);
        }

        if (RoleUtil.CurrentUser.isYesssUser()) {
            menu.removeItem(R.id.edit_event);
            menu.removeItem(R.id.cancel_event);
            menu.removeItem(R.id.supplier_attendee_list);
        }

        // Scanning is shown only to users with the CanCheckIn permission, whatever their role.
        if (!RoleUtil.CurrentUser.CanCheckIn)
            menu.removeItem(R.id.start_scanning);

        // Visitors and press keep none of the editing, attendee-list or call report items.
        if (RoleUtil.CurrentUser.isVisitor() || RoleUtil.CurrentUser.isPress()) {
            menu.removeItem(R.id.edit_event);
            menu.removeItem(R.id.cancel_event);
            menu.removeItem(R.id.attendee_list);
            menu.removeItem(R.id.call_report_history);
            menu.removeItem(R.id.call_report);
            menu.removeItem(R.id.call_report_prospect);
        }

        // A finished event loses every item that changes it or checks people in, but keeps the
        // lists and call reports.
        if (mEvent.EventIsFinished) {
            menu.removeItem(R.id.edit_event);
            menu.removeItem(R.id.cancel_event);
            menu.removeItem(R.id.start_scanning);
            menu.removeItem(R.id.create_temp_user);
            menu.removeItem(R.id.register_using_badge);
            menu.removeItem(R.id.print_user_badge);
        }

        // Temp users, badge registration and badge printing are offered only to admins and Yesss
        // users.
        if (RoleUtil.CurrentUser.isNotAdmin() && !RoleUtil.CurrentUser.isYesssUser()) {
            menu.removeItem(R.id.create_temp_user);
            menu.removeItem(R.id.register_using_badge);
            menu.removeItem(R.id.print_user_badge);
        }

        // Admins see the general attendee list but not the supplier list.
        if (!RoleUtil.CurrentUser.isNotAdmin())
            menu.removeItem(R.id.supplier_attendee_list);

        // Applies on top of the role checks, so editing or cancelling also requires canEditEvent
        // to accept the event's creator.
        if (!RoleUtil.CurrentUser.canEditEvent(mEvent.CreatedBy)) {
            menu.removeItem(R.id.edit_event);
            menu.removeItem(R.id.cancel_event);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true. Ids not listed here, such as the home button, fall
        // through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_calendar:
                showAddToCalendar();
                return true;
            case R.id.edit_event:
                // The whole event is wrapped and passed along, so the edit screen starts from this
                // screen's copy.
                Intent intent = new Intent(this, EditEventActivity.class);
                intent.putExtra(EditEventActivity.EVENT, Parcels.wrap(mEvent));
                startActivity(intent);
                return true;
            case R.id.action_map:
                showOpenDirections();
                return true;
            case R.id.cancel_event:
                cancelEvent();
                return true;
            case R.id.attendee_list:
                Intent intent2 = new Intent(this, EventAttendeeActivity.class);
                intent2.putExtra(EventAttendeeActivity.EVENT_ID, mEvent.Id);
                startActivity(intent2);
                return true;
            case R.id.supplier_attendee_list:
                Intent intent3 = new Intent(this, EventAttendeeActivity.class);
                intent3.putExtra(EventAttendeeActivity.EVENT_ID, mEvent.Id);
                // List type 1 makes the same attendee screen show the supplier list.
                intent3.putExtra(EventAttendeeActivity.EVENT_LIST_TYPE, 1);
                startActivity(intent3);
                return true;
            case R.id.start_scanning:
                // When permission must be requested, the action is not started here. It is resumed
                // from onRequestPermissionsResult using CHECK_IN_CAMERA_REQUEST.
                if (canUseCamera())
                    startCheckInScanning();
                else {
                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.CAMERA},
                            CHECK_IN_CAMERA_REQUEST);
                }
                return true;
            case R.id.create_temp_user:
                Intent intent4 = new Intent(this, CreateTempUserActivity.class);
                intent4.putExtra(CreateTempUserActivity.EVENT_ID, mEvent.Id);
                startActivity(intent4);
                return true;
            case R.id.register_using_badge:
                Intent intent5 = new Intent(this, RegisterEventUserActivity.class);
                intent5.putExtra(RegisterEventUserActivity.EVENT, Parcels.wrap(mEvent));
                startActivity(intent5);
                return true;
            case R.id.print_user_badge:
                if (canUseCamera())
                    printUserBadgeWithBarcode();
                else {
                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.CAMERA},
                            PRINT_USER_BADGE_WITH_BARCODE);
                }
                return true;
            case R.id.call_report:
                if (canUseCamera())
                    startCallReport();
                else {
                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.CAMERA},
                            CALL_REPORT_CAMERA_REQUEST);
                }
                return true;
            case R.id.call_report_history:
                Intent crmHistoryIntent = new Intent(this, CrmHistoryActivity.class);
                crmHistoryIntent.putExtra(CrmHistoryActivity.EVENT_ID, mEvent.Id);
                crmHistoryIntent.putExtra(CrmHistoryActivity.EVENT_NAME, mEvent.Name);
                startActivity(crmHistoryIntent);
                return true;
            case R.id.call_report_prospect:

                Intent intent6 = new Intent(this, CreateProspectCRMActivity.class);
                intent6.putExtra(CreateProspectCRMActivity.EVENT_ID, mEvent.Id);
                startActivity(intent6);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick methods, so views must not be touched before
        // this call.
        ButterKnife.bind(this);
        setTitle(getString(R.string.event_info));

        // INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden.
        progressBar.setVisibility(View.INVISIBLE);

        if (getIntent().hasExtra(EVENT)) {
            Bundle b = getIntent().getExtras();
            // hasExtra already implies a non-null extras bundle. This makes any contrary case fail
            // immediately rather than later.
            Objects.requireNonNull(b);
            mEvent = Parcels.unwrap(b.getParcelable(EVENT));
        }

        // Without an event the layout keeps its default contents and the buttons stay as declared.
        if (mEvent == null)
            return;

        tvName.setText(mEvent.Name);
        tvShortDescription.setText(mEvent.ShortDescription);
        // Start and end use the colon_concat format with a label and the event's display-formatted
        // time.
        tvStart.setText(String.format(getString(R.string.colon_concat), getString(R.string.start), mEvent.DisplayStart()));
        tvEnd.setText(String.format(getString(R.string.colon_concat), getString(R.string.finish), mEvent.DisplayEnd()));
        tvAddress.setText(mEvent.Address);
        tvAdditional.setText(mEvent.Additional);
        tvCity.setText(mEvent.City);
        tvCounty.setText(mEvent.County);
        tvCountry.setText(mEvent.Country);
        tvPostcode.setText(mEvent.Postcode);
        tvLongDescription.setText(mEvent.LongDescription);
        tvEventType.setText(mEvent.EventType);

        // Image holds a file name in the app's private storage, not a URL. A missing file or read
        // error is swallowed and the default image stays.
        if (mEvent.Image != null && !mEvent.Image.equals("")) {
            try {
                FileInputStream in = openFileInput(mEvent.Image);
                // BitmapFactory returns null for data it cannot decode, which clears the image
                // view.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                imageView.setImageBitmap(bitmap);
            } catch (Exception ignored) {
            }
        }

        // Exactly one of the register and deregister buttons is visible, matching the event's
        // Registered state.
        if (mEvent.Registered) {
            ivRegistered.setVisibility(View.VISIBLE);
            btnRegister.setVisibility(View.GONE);
            btnDeregister.setVisibility(View.VISIBLE);
        } else {
            ivRegistered.setVisibility(View.GONE);
            btnRegister.setVisibility(View.VISIBLE);
            btnDeregister.setVisibility(View.GONE);
        }

        // Runs after the registration block, so a finished event hides both buttons but still
        // shows the registered mark.
        if (mEvent.EventIsFinished) {
            btnRegister.setVisibility(View.GONE);
            btnDeregister.setVisibility(View.GONE);
        }


        // Feedback is offered only to visitors and suppliers, the two roles that
        // startFeedbackScreen can route.
        if (!RoleUtil.CurrentUser.isVisitor() && !RoleUtil.CurrentUser.isSupplier()) {

            btnLeaveFeedback.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btnRegister)
    public void register() {
        // An Id of 0 is treated as no usable event, and nothing happens.
        if (mEvent == null || mEvent.Id == 0)
            return;

        Intent intent = new Intent(this, RegisterEventActivity.class);
        intent.putExtra(RegisterEventActivity.EVENT, Parcels.wrap(mEvent));
        startActivity(intent);
    }

    @OnClick(R.id.btnDeRegister)
    public void deregister() {
        if (mEvent == null || mEvent.Id == 0)
            return;

        // Disables both buttons so a second tap cannot send a duplicate request while this one is
        // pending.
        showLoading();

        mDeRegisterService.delete(mEvent.Id, new DeRegisterToEventService.DeRegisterToEventServiceCallBack() {
            @Override
            public void onError() {
                // The callback's thread is set by the service. UI work is posted through
                // getHandler before touching views.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the error path re-enables the buttons, because success closes the
                        // screen.
                        hideLoading();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.deregister_success), Toast.LENGTH_SHORT).show();
                        // Marks the data as changed for other screens, whose own onResume can
                        // react to it.
                        Actions.EventModified = true;
                        onBackPressed();
                    }
                });
            }
        });
    }

    /**
     * Pairs with hideLoading; every showLoading must be followed by hideLoading or leaving the
     * screen, or the buttons stay disabled.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        btnRegister.setEnabled(false);
        btnDeregister.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        btnDeregister.setEnabled(true);
        btnRegister.setEnabled(true);
    }

    private void cancelEvent() {
        // The event is cancelled only after the user confirms. The negative button just closes the
        // dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.cancel));
        dialog.setMessage(getString(R.string.would_you_like_to_cancel_this_event));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelWs();
                dialog.dismiss();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Same guard, loading state and result handling as deregister, but through the cancel service.
     */
    private void cancelWs() {
        if (mEvent == null || mEvent.Id == 0)
            return;

        showLoading();

        mCancelEventService.delete(mEvent.Id, new CancelEventService.CancelEventServiceCallBack() {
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
            public void onSuccess() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.cancel_success), Toast.LENGTH_SHORT).show();
                        Actions.EventModified = true;
                        onBackPressed();
                    }
                });
            }
        });
    }

    /**
     * Before API 23 (M), permissions are granted at install time, so no runtime check is needed.
     */
    private boolean canUseCamera() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch resumes the action that requested the camera. An empty grantResults means
        // the request was interrupted and is treated as a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CHECK_IN_CAMERA_REQUEST:

                // Only one permission is ever requested, so only the first result is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCheckInScanning();
                } else {
                    Toast.makeText(this, getString(R.string.camera_required),
                            Toast.LENGTH_SHORT).show();
                }
                return;

            case CALL_REPORT_CAMERA_REQUEST:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCallReport();
                } else {
                    // This branch uses a long toast; the other two use short ones.
                    Toast.makeText(this, getString(R.string.camera_required),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case PRINT_USER_BADGE_WITH_BARCODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    printUserBadgeWithBarcode();
                } else {
                    Toast.makeText(this, getString(R.string.camera_required),
                            Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * All three camera-based launchers read mEvent.Id, so they assume onCreate found an event.
     */
    private void startCallReport() {
        Intent intent = new Intent(this, EventCallReportScannerActivity.class);
        intent.putExtra(EventCallReportScannerActivity.EVENT_ID, mEvent.Id);
        startActivity(intent);
    }

    private void startCheckInScanning() {
        Intent intent = new Intent(this, CheckInActivity.class);
        intent.putExtra(CheckInActivity.EVENT_ID, mEvent.Id);
        // Check-in gets both the id and the full wrapped event.
        intent.putExtra(CheckInActivity.EVENT, Parcels.wrap(mEvent));
        startActivity(intent);
    }

    private void printUserBadgeWithBarcode() {
        Intent intent = new Intent(this, PrintUserBadgeWithBarcodeActivity.class);
        intent.putExtra(PrintUserBadgeWithBarcodeActivity.EVENT_ID, mEvent.Id);
        startActivity(intent);
    }

    /**
     * The calendar insert intent is built only after the user taps yes.
     */
    public void showAddToCalendar() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage(getString(R.string.add_to_calendar));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    Intent intent = new Intent(Intent.ACTION_INSERT);
                    intent.setType("vnd.android.cursor.item/event");
                    intent.putExtra(CalendarContract.Events.TITLE, mEvent.Name);
                    // Location is the address fields joined with ", ". Java concatenation writes a
                    // null field as "null", so with Additional null you get "1 High St, null,
                    // Leeds, ...".
                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, mEvent.Address + ", " + mEvent.Additional + ", " + mEvent.City + ", " + mEvent.County + ", " + mEvent.Country + ", " + mEvent.Postcode);
                    intent.putExtra(CalendarContract.Events.DESCRIPTION, mEvent.LongDescription);

                    Calendar startCal = Calendar.getInstance();
                    // StartInDateFormat and EndInDateFormat supply Dates that are converted to
                    // epoch milliseconds for the calendar extras.
                    startCal.setTime(mEvent.StartInDateFormat());
                    Calendar endCal = Calendar.getInstance();
                    endCal.setTime(mEvent.EndInDateFormat());

                    intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startCal.getTimeInMillis());
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endCal.getTimeInMillis());
                    startActivity(intent);
                } catch (Exception ignored) {
                }

            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();

    }


    private void showOpenDirections() {
        try {
            // Builds a navigation query from the address fields joined by ",+" for turn-by-turn
            // directions.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + mEvent.Address + ",+" + mEvent.Additional + ",+" + mEvent.City + ",+" + mEvent.County + ",+" + mEvent.Country + ",+" + mEvent.Postcode);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Restricting the intent to the Google Maps package makes startActivity throw when
            // Maps is absent, which the catch turns into a toast.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btnLeaveFeedback)
    public void startFeedbackScreen() {
        Intent intent = null;
        // The visitor check comes first, so a user who is both visitor and supplier gets the
        // visitor form. Other roles get no intent and nothing starts.
        if (RoleUtil.CurrentUser.isVisitor()) {
            intent = new Intent(this, EventVisitorFeedback.class);
            intent.putExtra(EventVisitorFeedback.EVENT_ID, mEvent.Id);
        } else if (RoleUtil.CurrentUser.isSupplier()) {
            intent = new Intent(this, EventSupplierFeedback.class);
            intent.putExtra(EventSupplierFeedback.EVENT_ID, mEvent.Id);
        }
        if (intent == null)
            return;
        this.startActivity(intent);
    }

}

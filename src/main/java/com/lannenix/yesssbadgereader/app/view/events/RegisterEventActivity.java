/*
 * Registers attendance at an event: the user picks days inside the event's date range, chooses
 * transport and expectation entries through LookupSelectorActivity, may add a free-text
 * expectation, then posts. onCreate reads the event and an optional barcode from the intent
 * extras, and lookup results come back through onActivityResult, which fills the id lists and the
 * read-only fields. registerToEvent validates the form and calls register, which builds one of two
 * DTOs depending on whether a barcode was passed. Service callbacks post their UI work through
 * getHandler(), and both success paths end by leaving the screen with onBackPressed.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.EventRegisterDto;
import com.lannenix.yesssbadgereader.app.dto.EventRegisterUserDto;
import com.lannenix.yesssbadgereader.app.enums.LookupType;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.service.IRegisterToEventService;
import com.lannenix.yesssbadgereader.app.service.RegisterToEventService;
import com.lannenix.yesssbadgereader.app.singleton.Actions;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.parceler.Parcels;

public class RegisterEventActivity extends BaseActivity {
    /**
     * Intent extra keys; RegisterEventUserActivity uses both when it forwards a scanned code, so
     * their values only need to stay in step with callers.
     */
    public static final String EVENT = "1827";
    public static final String USER_BARCODE = "1828";

    /**
     * Holds the expectation ids from the last accepted lookup; each RESULT_OK replaces the list,
     * and the DTO is given this same list.
     */
    private ArrayList<Integer> mExpectationId = new ArrayList<>();
    /**
     * Request codes that tell the two lookups apart in onActivityResult; they only need to differ
     * from each other.
     */
    private static final int EXPECTATION_LOOKUP = 512;

    private ArrayList<Integer> mTransportId = new ArrayList<>();
    private static final int TRANSPORT_LOOKUP = 14;

    /**
     * An empty string means no barcode was passed, and register compares against "" to pick the
     * visitor DTO over the per-user one.
     */
    private String mUserBarcode = "";
    private Event mEvent;

    /**
     * Mirrors the lookup's RESULT_ALLOW_FREE_TEXT flag; while true, registerToEvent also requires
     * the free-text expectation to pass notValid.
     */
    private boolean mOtherExpectation;

    private final IRegisterToEventService mService;

    @BindView(R.id.btnRegister) Button btnRegister;
    @BindView(R.id.progressBar) ProgressBar progressBar;

    @BindView(R.id.calendarView) MaterialCalendarView calendarView;
    @BindView(R.id.etExpectation) EditText etExpectation;
    @BindView(R.id.etTransport) EditText etTransport;
    @BindView(R.id.etOtherExpectation) EditText etOtherExpectation;
    @BindView(R.id.ilOtherExpectation) TextInputLayout ilOtherExpectation;


    public RegisterEventActivity() {
        mService = new RegisterToEventService();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_register_event;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(getString(R.string.register_to_event));

        // The progress bar stays hidden until showLoading runs.
        progressBar.setVisibility(View.INVISIBLE);

        // Multiple selection lets the user drop individual days from the range that is preselected
        // below.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
        // The free-text field stays hidden until an expectation lookup reports free text.
        ilOtherExpectation.setVisibility(View.GONE);
        // Without the event extra the date range is never set and mEvent stays null, and
        // register() reads mEvent.Id, so callers must pass EVENT.
        if (!getIntent().hasExtra(EVENT))
            return;

        // When this extra is present, register takes the per-user branch and sends this value as
        // Barcode.
        if (getIntent().hasExtra(USER_BARCODE)) {
            mUserBarcode = getIntent().getExtras().getString(USER_BARCODE);
        }
        mEvent = Parcels.unwrap(getIntent().getExtras().getParcelable(EVENT));

        // The bounds are the first and last entries of AvailableDates, so the list must be
        // non-empty (get(0) throws otherwise), and its order decides the range.
        calendarView.state().edit()
                .setMinimumDate(mEvent.AvailableDates.get(0))
                .setMaximumDate(mEvent.AvailableDates.get(mEvent.AvailableDates.size() - 1))
                .commit();

        calendarView.setSelectedDate(mEvent.AvailableDates.get(0));
        CalendarDay firstDay = CalendarDay.from(mEvent.AvailableDates.get(0));
        CalendarDay lastDay = CalendarDay.from(mEvent.AvailableDates.get(mEvent.AvailableDates.size() - 1));
        // Selects every day from first to last, so with available dates on the 3rd and the 5th,
        // the 3rd, 4th and 5th start selected, and validate's date check passes unless the user
        // clears them all.
        calendarView.selectRange(firstDay, lastDay);

        // TYPE_NULL keeps the keyboard from editing these fields; their text comes only from
        // lookup results, and a tap opens the lookup through the bound click handlers.
        etTransport.setInputType(InputType.TYPE_NULL);
        etExpectation.setInputType(InputType.TYPE_NULL);
    }

    /**
     * Disables the text fields and the register button while a request runs so a second submit or
     * lookup can't start; the calendar is left enabled.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        etOtherExpectation.setEnabled(false);
        btnRegister.setEnabled(false);
        etTransport.setEnabled(false);
        etExpectation.setEnabled(false);
    }

    /**
     * Re-enables the inputs; it is called on validation failure and in the error callbacks, but
     * not on success, where the screen is left instead.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        etOtherExpectation.setEnabled(true);
        btnRegister.setEnabled(true);
        etTransport.setEnabled(true);
        etExpectation.setEnabled(true);
    }

    @OnClick(R.id.btnRegister)
    public void registerToEvent() {
        // Loading is shown before validating, so each early return has to call hideLoading or the
        // form stays disabled.
        showLoading();
        if (!validate()) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_all_information), Toast.LENGTH_SHORT).show();
            hideLoading();
            return;
        }
        // The free-text comment is required only while the expectation lookup has flagged it.
        if (mOtherExpectation && notValid(etOtherExpectation)) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_all_information), Toast.LENGTH_SHORT).show();
            hideLoading();
            return;
        }
        register();
    }

    private boolean validate() {
        // Valid needs at least one selected day and non-empty expectation and transport choices,
        // as judged by isEmpty on each id list and its field.
        boolean valid = calendarView.getSelectedDates().size() > 0;
        if (isEmpty(mExpectationId, etExpectation)) valid = false;
        if (isEmpty(mTransportId, etTransport)) valid = false;
        return valid;
    }

    /**
     * Both branches fill the same fields except Barcode: AttendeeNames and NumberOfAttendees go as
     * empty strings, Comments is the trimmed free text (empty when the field was hidden, since
     * hiding clears it), and the selected CalendarDays are converted to Dates in the order the
     * calendar returns them.
     */
    private void register() {
        showLoading();
        if (mUserBarcode.equals("")) {
            EventRegisterDto dto = new EventRegisterDto();
            dto.Id = mEvent.Id;
            dto.AttendeeNames = "";
            dto.Comments = etOtherExpectation.getText().toString().trim();
            dto.NumberOfAttendees = "";
            dto.ExpectationId = mExpectationId;
            dto.TransportId = mTransportId;

            List<CalendarDay> calendarDays = calendarView.getSelectedDates();
            ArrayList<Date> mDates = new ArrayList<>();
            for (CalendarDay day : calendarDays) {
                mDates.add(day.getDate());
            }
            dto.DatesAttending = mDates;

            mService.post(dto, new RegisterToEventService.RegisterToEventServiceCallBack() {
                @Override
                public void onSuccess() {
                    // UI work is posted through getHandler() so the toast and dialog run on that
                    // handler's thread, whatever thread the service calls back on.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                            Actions.EventModified = true;
                            // Loading is not hidden here; the calendar prompt that follows leaves
                            // the screen on either button.
                            showAddToCalendar();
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
        } else {
            // The per-user branch posts the scanned barcode with the same form data, and its
            // callbacks answer with dialogs instead of toasts.
            EventRegisterUserDto dto = new EventRegisterUserDto();
            dto.Id = mEvent.Id;
            dto.Barcode = mUserBarcode;
            dto.AttendeeNames = "";
            dto.Comments = etOtherExpectation.getText().toString().trim();
            dto.NumberOfAttendees = "";
            dto.ExpectationId = mExpectationId;
            dto.TransportId = mTransportId;

            List<CalendarDay> calendarDays = calendarView.getSelectedDates();
            ArrayList<Date> mDates = new ArrayList<>();
            for (CalendarDay day : calendarDays) {
                mDates.add(day.getDate());
            }
            dto.DatesAttending = mDates;

            mService.post(dto, new RegisterToEventService.RegisterToEventServiceCallBack() {
                @Override
                public void onSuccess() {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder;
                            builder = new AlertDialog.Builder(RegisterEventActivity.this, R.style.DialogSuccessTheme);

                            builder.setTitle(getString(R.string.success));
                            builder.setMessage(getString(R.string.success_check_in));
                            // Not cancelable, so OK is the only way out, and it leaves the screen.
                            builder.setCancelable(false);
                            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    onBackPressed();
                                }
                            });
                            builder.create().show();
                        }
                    });
                }

                @Override
                public void onError() {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // After a failure the inputs are re-enabled and the dialog only
                            // dismisses, so the user can correct the form and submit again.
                            hideLoading();

                            AlertDialog.Builder builder;
                            builder = new AlertDialog.Builder(RegisterEventActivity.this, R.style.DialogFailedTheme);

                            builder.setTitle(getString(R.string.failure));
                            builder.setMessage(getString(R.string.failure_to_register));
                            builder.setCancelable(false);
                            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Yes leaves the screen and then launches a calendar insert for the event; No dismisses and
     * leaves. Any exception while building or launching the calendar intent is caught and ignored,
     * so the user is simply back on the previous screen.
     */
    private void showAddToCalendar() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getString(R.string.add_to_calendar));
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
                try {
                    Intent intent = new Intent(Intent.ACTION_INSERT)
                            .setType("vnd.android.cursor.item/event")
                            .putExtra(CalendarContract.Events.TITLE, mEvent.Name)
                            .putExtra(CalendarContract.Events.EVENT_LOCATION, mEvent.Address + ", " + mEvent.Additional + ", " + mEvent.City + ", " + mEvent.County + ", " + mEvent.Country + ", " + mEvent.Postcode)
                            .putExtra(CalendarContract.Events.DESCRIPTION, mEvent.LongDescription);

                    // The event's start and end are turned into epoch milliseconds for the
                    // calendar extras; with all-day set to false the calendar keeps the clock
                    // times.
                    Calendar calendarBegin = Calendar.getInstance();
                    calendarBegin.setTime(mEvent.StartInDateFormat());

                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTime(mEvent.EndInDateFormat());

                    intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarBegin.getTimeInMillis());
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarEnd.getTimeInMillis());
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        alertDialog.show();
    }

    @OnClick(R.id.etTransport)
    public void startTransportLookup() {
        Intent intent = new Intent(this, LookupSelectorActivity.class);
        intent.putExtra(LookupSelectorActivity.TYPE, LookupType.Transport);
        intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.transport));
        // Multi-choice mode returns lists of ids and names, which onActivityResult reads under
        // TRANSPORT_LOOKUP.
        intent.putExtra(LookupSelectorActivity.MULTI_CHOICE, true);
        startActivityForResult(intent, TRANSPORT_LOOKUP);
    }

    @OnClick(R.id.etExpectation)
    public void startExpectationLookup() {
        Intent intent = new Intent(this, LookupSelectorActivity.class);
        intent.putExtra(LookupSelectorActivity.TYPE, LookupType.Expectation);
        intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.expectation));
        // Same as the transport lookup, but this result also carries the free-text flag.
        intent.putExtra(LookupSelectorActivity.MULTI_CHOICE, true);
        startActivityForResult(intent, EXPECTATION_LOOKUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // Results other than RESULT_OK are ignored, so a cancelled lookup keeps the previous
        // selection and text.
        super.onActivityResult(requestCode, resultCode, returnIntent);

        if (requestCode == TRANSPORT_LOOKUP) {
            if (resultCode == Activity.RESULT_OK) {

                // On RESULT_OK the extras are read without a null check, so the lookup must return
                // them.
                ArrayList<Integer> selectedIds = returnIntent.getExtras().getIntegerArrayList(LookupSelectorActivity.RESULT_MULTI_CHOICE_ID);
                ArrayList<String> Text = returnIntent.getExtras().getStringArrayList(LookupSelectorActivity.RESULT_MULTI_CHOICE_NAME);
                format(Text, etTransport);

                // The new ids replace the old list wholesale, and the field text is rebuilt from
                // the returned names.
                mTransportId = selectedIds;
            }
        } else if (requestCode == EXPECTATION_LOOKUP) {
            if (resultCode == Activity.RESULT_OK) {

                ArrayList<Integer> selectedIds = returnIntent.getExtras().getIntegerArrayList(LookupSelectorActivity.RESULT_MULTI_CHOICE_ID);
                ArrayList<String> Text = returnIntent.getExtras().getStringArrayList(LookupSelectorActivity.RESULT_MULTI_CHOICE_NAME);
                boolean Other = returnIntent.getExtras().getBoolean(LookupSelectorActivity.RESULT_ALLOW_FREE_TEXT);
                format(Text, etExpectation);

                mExpectationId = selectedIds;

                if (Other) {
                    mOtherExpectation = true;
                    ilOtherExpectation.setVisibility(View.VISIBLE);
                } else {
                    mOtherExpectation = false;
                    ilOtherExpectation.setVisibility(View.GONE);
                    etOtherExpectation.setText("");
                }
            }
        }
    }

    /**
     * Joins names with ", ", so ["Car", "Bus"] becomes "Car, Bus"; a null or empty list leaves the
     * field blank.
     */
    private void format(ArrayList<String> array, EditText editText) {
        if (array == null || array.isEmpty()) {
            editText.setText("");
            return;
        }

        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (String item : array) {
            if (first) {
                builder.append(item);
                first = false;
            } else {
                builder.append(", ").append(item);
            }
        }
        editText.setText(builder.toString());
    }
}

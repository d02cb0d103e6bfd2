/*
 * Collects the details of a new event on one form, checks them and sends them to the create-event
 * service. The date, time and event-type fields take no typing. Clicking them opens pickers or a
 * lookup screen, whose results fill the start and end date-part fields, mEventId and the image
 * string. createEvent runs validate, builds a CreateEventDto from two Calendar values and the
 * trimmed field text, and rejects an end before the start. It then locks the form while the
 * service call runs. The callbacks are posted to the activity's handler, which either unlocks the
 * form with an error toast or sets Actions.EventModified and leaves the screen.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.CreateEventDto;
import com.lannenix.yesssbadgereader.app.enums.LookupType;
import com.lannenix.yesssbadgereader.app.helpers.BitmapHelper;
import com.lannenix.yesssbadgereader.app.service.CreateEventService;
import com.lannenix.yesssbadgereader.app.service.ICreateEventService;
import com.lannenix.yesssbadgereader.app.singleton.Actions;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Objects;

public class CreateEventActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * tell the image picker's result from the event-type lookup's.
     */
    private static final int PICK_IMAGE = 802;
    private static final int LOOKUP_EVENT_TYPE = 64;
    /**
     * Id of the chosen event type; it stays 0 until a lookup result sets it, and is sent as the
     * DTO's EventTypeId.
     */
    private int mEventId;
    /**
     * Encoded form of the resized chosen picture, from BitmapHelper.toString. It is null until a
     * picture loads and is reset to null when loading fails, which makes validate fail.
     */
    private String image = null;
    private final ICreateEventService mCreateEventService = new CreateEventService();
    /**
     * Date and time parts chosen in the pickers, combined in createEvent by Calendar.set. Months
     * are zero-based, as Calendar uses them, and every part stays 0 until its picker reports.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int startHour;
    private int startMinute;
    private int endYear;
    private int endMonth;
    private int endDay;
    private int endHour;
    private int endMinute;
    @BindView(R.id.etName) EditText etName;
    @BindView(R.id.etShortDescription) EditText etShortDesc;
    @BindView(R.id.etAddress) EditText etAddress;
    @BindView(R.id.etAdditional) EditText etAdditional;
    @BindView(R.id.etCity) EditText etCity;
    @BindView(R.id.etCounty) EditText etCounty;
    @BindView(R.id.etCountry) EditText etCountry;
    @BindView(R.id.etPostcode) EditText etPostcode;
    @BindView(R.id.etLongDescription) EditText etLongDesc;
    @BindView(R.id.etEmail) EditText etEmail;
    @BindView(R.id.etTelephone) EditText etTelephone;
    @BindView(R.id.etStartDate) EditText etStartDate;
    @BindView(R.id.etStartTime) EditText etStartTime;
    @BindView(R.id.etEndDate) EditText etEndDate;
    @BindView(R.id.etEndTime) EditText etEndTime;
    @BindView(R.id.ivImage) ImageView ivImage;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.btnSelectImage) Button btnSelectImage;
    @BindView(R.id.btnCreate) Button btnCreate;
    @BindView(R.id.etEventType) EditText etEventType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate because every view looked up is required and must
        // already be in the window's view tree.
        ButterKnife.bind(this);

        setTitle(getString(R.string.create_event));
        progressBar.setVisibility(View.INVISIBLE);
        initPickers();
    }

    private void initPickers() {
        // TYPE_NULL keeps the soft keyboard from opening, so these fields get text only from the
        // picker dialogs and the lookup screen opened by their click handlers.
        etStartDate.setInputType(InputType.TYPE_NULL);
        etStartTime.setInputType(InputType.TYPE_NULL);
        etEndDate.setInputType(InputType.TYPE_NULL);
        etEndTime.setInputType(InputType.TYPE_NULL);
        etEventType.setInputType(InputType.TYPE_NULL);
    }

    @OnClick(R.id.etStartDate)
    public void startDate() {
        // Today's date on the device is the dialog's initial selection; the activity itself
        // receives the choice through onDateSet.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        // The tag given here is what onDateSet reads back to know which field the chosen date
        // belongs to; it must match the case label there.
        datePickerDialog.show(getSupportFragmentManager(), "startDate");
    }

    @OnClick(R.id.etStartTime)
    public void startTime() {
        final Calendar calendar = Calendar.getInstance();
        // The true argument asks for a 24-hour clock, so onTimeSet gets hourOfDay from 0 to 23.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timePickerDialog.show(getSupportFragmentManager(), "startTime");
    }

    @OnClick(R.id.etEndDate)
    public void endDate() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        // Same dialog as for the start date; only the tag differs, and it routes the result to the
        // end fields.
        datePickerDialog.show(getSupportFragmentManager(), "endDate");
    }

    @OnClick(R.id.etEndTime)
    public void endTime() {
        final Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        // Same dialog as for the start time; the tag routes the result to the end fields.
        timePickerDialog.show(getSupportFragmentManager(), "endTime");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // One listener serves both date dialogs, so the fragment tag decides which fields to fill;
        // an unmatched tag changes nothing.
        switch(view.getTag()) {
            case "startDate":
                startYear = year;
                startMonth = month;
                startDay = day;
                // The month arrives zero-based and is stored that way for Calendar.set, but shown
                // plus one: picking March gives month 2, stored as 2 and displayed as 3.
                etStartDate.setText(String.format
                (getString(R.string.datetime_display),
                String.valueOf(day), String.valueOf(month + 1), String.valueOf(year)));
                break;
            case "endDate":
                endYear = year;
                endMonth = month;
                endDay = day;
                etEndDate.setText(String.format
                        (getString(R.string.datetime_display), String.valueOf(day),
                    String.valueOf(month + 1), String.valueOf(year)));
                break;
        }
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Routed by tag like onDateSet; the seconds argument is ignored. Hour and minute go to the
        // format through String.valueOf, so five past nine supplies "9" and "5".
        switch(view.getTag()){
            case "startTime":
                startHour = hourOfDay;
                startMinute = minute;
                etStartTime.setText(String.format(
                        getString(R.string.colon_seperated), String.valueOf(hourOfDay),
                        String.valueOf(minute)));
                break;
            case "endTime":
                endHour = hourOfDay;
                endMinute = minute;
                etEndTime.setText(String.format(
                        getString(R.string.colon_seperated), String.valueOf(hourOfDay),
                        String.valueOf(minute)));
                break;
        }
    }

    private boolean validate()
    {
        // Runs every check instead of stopping at the first failure, so notValid is called for
        // each field on every attempt. etAdditional is not among the checks and may be empty.
        boolean valid = true;
        if (notValid(etName)) valid = false;
        if (notValid(etShortDesc)) valid = false;
        if (notValid(etAddress)) valid = false;
        if (notValid(etCity)) valid = false;
        if (notValid(etCounty)) valid = false;
        if (notValid(etCountry)) valid = false;
        if (notValid(etPostcode)) valid = false;
        if (notValid(etLongDesc)) valid = false;
        if (notValid(etTelephone)) valid = false;
        if (notValid(etEmail)) valid = false;
        // The date and time fields hold text only once their pickers have set them.
        if (notValid(etStartDate)) valid = false;
        if (notValid(etStartTime)) valid = false;
        if (notValid(etEndDate)) valid = false;
        if (notValid(etEndTime)) valid = false;
        // No picture, or one that failed to decode, leaves image null.
        if (image == null) valid = false;
        // Passes both the id and the field that shows its name; mEventId is still 0 if no type has
        // been looked up.
        if(isZero(mEventId, etEventType)) valid = false;
        return valid;
    }

    @OnClick(R.id.btnCreate)
    public void createEvent() {
        // Stops before any DTO is built or the form is locked, so the user can fill the gaps and
        // press again.
        if(!this.validate()) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.please_enter_all_information),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        final CreateEventDto dto = new CreateEventDto();
        // One Calendar is reused for both dates; getTime returns a separate Date each time, so the
        // second set does not alter StartDate. Seconds and milliseconds are not set and keep the
        // values taken when the Calendar was created, the same for both dates.
        final Calendar calendar = Calendar.getInstance();

        calendar.set(startYear, startMonth, startDay, startHour, startMinute);
        dto.StartDate = calendar.getTime();

        calendar.set(endYear, endMonth, endDay, endHour, endMinute);
        dto.EndDate = calendar.getTime();

        // Only a strictly earlier end is rejected, so equal start and end pass. Example: start
        // 10:00 and end 09:30 on the same day puts the end before the start, so the toast shows
        // and nothing is sent.
        if(dto.EndDate.before(dto.StartDate)){
            Toast.makeText(getApplicationContext(),
                    getString(R.string.end_before_start_date),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        dto.Name = etName.getText().toString().trim();
        dto.ShortDescription = etShortDesc.getText().toString().trim();
        dto.Address = etAddress.getText().toString().trim();
        dto.Additional = etAdditional.getText().toString().trim();
        dto.City = etCity.getText().toString().trim();
        dto.County = etCounty.getText().toString().trim();
        dto.Country = etCountry.getText().toString().trim();
        dto.Postcode = etPostcode.getText().toString().trim();
        dto.LongDescription = etLongDesc.getText().toString().trim();
        dto.ContactTelephone = etTelephone.getText().toString().trim();
        dto.ContactEmail = etEmail.getText().toString().trim();
        dto.Image = image;
        dto.EventTypeId = mEventId;

        // Locks the form before posting, so a second press of Create cannot send the event again
        // while the request runs.
        showLoading();

        mCreateEventService.post(dto, new CreateEventService.CreateEventServiceCallBack() {
                @Override
                public void onError() {
                    // View changes are posted through the activity's handler instead of made
                    // inside the callback. On error the form is unlocked so the user can try
                    // again.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.something_went_wrong),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    // On success the form stays locked: the flag in Actions is set first, then
                    // onBackPressed leaves this screen.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.event_created),
                                    Toast.LENGTH_SHORT).show();
                            Actions.EventModified = true;
                            onBackPressed();
                        }
                    });
                }
            });
    }

    @OnClick(R.id.btnSelectImage)
    public void pickImage() {
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType("image/*");
        startActivityForResult(getIntent, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            // A cancelled pick fails the resultCode test above; a missing Intent here leaves the
            // previous image as it was.
            if (data == null) return;
            // try-with-resources closes the stream. A result with no URI makes requireNonNull
            // throw, and the catch turns that, like any other failure, into image = null.
            try(InputStream is = getContentResolver().openInputStream(Objects.requireNonNull(data.getData()))) {
                final Bitmap bitmap = BitmapFactory.decodeStream(is);
                // The bitmap shown and the string sent both come from the resized bitmap, not the
                // original.
                final Bitmap resizedBitmap = BitmapHelper.getResizedBitmap(bitmap, 150, 100);
                ivImage.setImageBitmap(resizedBitmap);
                image = BitmapHelper.toString(resizedBitmap);
            } catch(Exception ex) {
                image = null;
            }
        } else if (requestCode == LOOKUP_EVENT_TYPE && resultCode == RESULT_OK) {
            // The lookup result carries the chosen id and display name in its extras; the id goes
            // to mEventId for the DTO, and the name goes only into the field.
            final Bundle extras = data.getExtras();
            final int id = Objects.requireNonNull(extras).getInt(LookupSelectorActivity.RESULT_ID);
            final String name = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);
            mEventId = id;
            etEventType.setText(name);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_create_event;
    }

    /**
     * Shows the progress bar and disables the inputs and buttons while the service call runs.
     * hideLoading undoes exactly these steps, so a view added to one must be added to the other.
     */
    private void showLoading() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.etName.setEnabled(false);
        this.etShortDesc.setEnabled(false);
        this.etAddress.setEnabled(false);
        this.etAdditional.setEnabled(false);
        this.etCity.setEnabled(false);
        this.etCounty.setEnabled(false);
        this.etCountry.setEnabled(false);
        this.etPostcode.setEnabled(false);
        this.etLongDesc.setEnabled(false);
        this.etEmail.setEnabled(false);
        this.etTelephone.setEnabled(false);
        this.etStartDate.setEnabled(false);
        this.etStartTime.setEnabled(false);
        this.etEndDate.setEnabled(false);
        this.etEndTime.setEnabled(false);
        this.ivImage.setEnabled(false);
        this.btnSelectImage.setEnabled(false);
        this.btnCreate.setEnabled(false);
    }

    /**
     * Called only from the error callback; on success the screen is left instead.
     */
    private void hideLoading() {
        this.progressBar.setVisibility(View.INVISIBLE);
        this.etName.setEnabled(true);
        this.etShortDesc.setEnabled(true);
        this.etAddress.setEnabled(true);
        this.etAdditional.setEnabled(true);
        this.etCity.setEnabled(true);
        this.etCounty.setEnabled(true);
        this.etCountry.setEnabled(true);
        this.etPostcode.setEnabled(true);
        this.etLongDesc.setEnabled(true);
        this.etEmail.setEnabled(true);
        this.etTelephone.setEnabled(true);
        this.etStartDate.setEnabled(true);
        this.etStartTime.setEnabled(true);
        this.etEndDate.setEnabled(true);
        this.etEndTime.setEnabled(true);
        this.ivImage.setEnabled(true);
        this.btnSelectImage.setEnabled(true);
        this.btnCreate.setEnabled(true);
    }

    @OnClick(R.id.etEventType)
    public void startEventTypeLookup() {
        // Opens the lookup screen for event types with a title; its result returns to
        // onActivityResult under LOOKUP_EVENT_TYPE.
        final Intent intent = new Intent(this, LookupSelectorActivity.class);
        intent.putExtra(LookupSelectorActivity.TYPE, LookupType.EventType);
        intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.event_type));
        startActivityForResult(intent, LOOKUP_EVENT_TYPE);
    }
}

/*
 * Lets the user edit an existing event that arrives as a parceled Event, then sends the changes to
 * EditEventService. onCreate fills the form and ten date-time int fields from the event. Date and
 * time dialogs and the event-type lookup screen then overwrite those fields and their text boxes,
 * and the image picker swaps the bitmap shown in ivImage. updateEvent reads all of that state
 * back, checks it, builds an EditEventDto and calls put. It locks the form until the error
 * callback unlocks it or the success callback closes the screen. Start and end dialogs are told
 * apart by the fragment tag given to show(), which onDateSet and onTimeSet switch on.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import com.lannenix.yesssbadgereader.app.dto.EditEventDto;
import com.lannenix.yesssbadgereader.app.dto.EventDates;
import com.lannenix.yesssbadgereader.app.enums.LookupType;
import com.lannenix.yesssbadgereader.app.helpers.BitmapHelper;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.service.EditEventService;
import com.lannenix.yesssbadgereader.app.service.IEditEventService;
import com.lannenix.yesssbadgereader.app.singleton.Actions;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Objects;

import org.parceler.Parcels;

public class EditEventActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Intent extra key under which the caller puts the parceled Event; onCreate unwraps it with
     * Parcels.
     */
    public static final String EVENT = "908";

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

    /**
     * Start and end parts loaded from the event or picked in the dialogs. Months follow Calendar's
     * zero-based numbering because updateEvent passes them straight to Calendar.set, so only the
     * on-screen text adds one.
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

    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell an image pick
     * from an event-type lookup.
     */
    private static final int PICK_IMAGE = 802;
    private static final int LOOKUP_EVENT_TYPE = 64;

    /**
     * Event being edited; stays null when the intent has no EVENT extra, in which case the form
     * stays empty and updateEvent returns at once.
     */
    private Event mEvent;
    /**
     * Id of the chosen event type: seeded from mEvent.EventTypeId, replaced by a lookup result,
     * then sent as dto.EventTypeId.
     */
    private int mEventId;
    private final IEditEventService mEditEventService;

    /**
     * The service is created once per activity instance and reused for every put.
     */
    public EditEventActivity() {
        this.mEditEventService = new EditEventService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields through EditEventActivity_ViewBinding; every view use
        // below depends on this running first.
        ButterKnife.bind(this);

        setTitle(getString(R.string.edit_event));

        // Hidden until showLoading; INVISIBLE keeps its space in the layout, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);

        initPickers();

        // Without the extra, mEvent stays null and the early return below leaves every field at
        // its layout default.
        if(getIntent().hasExtra(EVENT)){
            mEvent = Parcels.unwrap(Objects.requireNonNull(getIntent().getExtras()).getParcelable(EVENT));
        }

        if(mEvent == null){
            return;
        }

        etName.setText(mEvent.Name);
        etShortDesc.setText(mEvent.ShortDescription);
        etAddress.setText(mEvent.Address);
        etAdditional.setText(mEvent.Additional);
        etCity.setText(mEvent.City);
        etCounty.setText(mEvent.County);
        etCountry.setText(mEvent.Country);
        etPostcode.setText(mEvent.Postcode);
        etLongDesc.setText(mEvent.LongDescription);
        etEmail.setText(mEvent.ContactEmail);
        etTelephone.setText(mEvent.ContactTelephone);

        try
        {
            // Loads the event image from the app's private file storage, using mEvent.Image as the
            // file name. Any failure, such as a missing file or a null name, is caught and leaves
            // ivImage as it was; updateEvent later refuses to send if ivImage has no drawable.
            FileInputStream fis = this.openFileInput(mEvent.Image);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();

            ivImage.setImageBitmap(bitmap);

        }
        catch (Exception ex){
        }

        etEventType.setText(mEvent.EventType);
        mEventId = mEvent.EventTypeId;

        // Splits the event's start and end into separate parts so the picker callbacks can replace
        // the date and time halves independently.
        final EventDates eventDates = mEvent.Dates();

        startYear = eventDates.startYear;
        startMonth = eventDates.startMonth;;
        startDay = eventDates.startDay;
        startHour = eventDates.startHour;
        startMinute = eventDates.startMinute;

        endYear = eventDates.endYear;
        endMonth = eventDates.endMonth;
        endDay = eventDates.endDay;
        endHour = eventDates.endHour;
        endMinute = eventDates.endMinute;

        // Day, month and year are passed as strings to the datetime_display format; the month gets
        // one added, so month index 11 is shown as 12.
        etStartDate.setText(String.format(getString(R.string.datetime_display),
                String.valueOf(startDay),
                String.valueOf(startMonth + 1),
                String.valueOf(startYear)));

        etEndDate.setText(String.format(getString(R.string.datetime_display),
                String.valueOf(endDay),
                String.valueOf(endMonth + 1),
                String.valueOf(endYear)));

        // Hour and minute are passed as unpadded numbers, so any padding depends on the
        // colon_seperated format.
        etStartTime.setText(String.format(getString(R.string.colon_seperated),
                String.valueOf(startHour),
                String.valueOf(startMinute)));

        etEndTime.setText(String.format(getString(R.string.colon_seperated),
                String.valueOf(endHour),
                String.valueOf(endMinute)));
    }

    /**
     * Asks any app that handles ACTION_GET_CONTENT for an image; the answer arrives in
     * onActivityResult under PICK_IMAGE.
     */
    @OnClick(R.id.btnSelectImage)
    public void pickImage(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results with any other request code fall through both branches and
        // are ignored.
        if(requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK){
            if(data == null){
                return;
            }

            // try-with-resources closes the stream whether decoding succeeds or throws. A null Uri
            // throws from requireNonNull and lands in the same catch, which shows the error toast.
            try (InputStream inputStream = this.getContentResolver().openInputStream(Objects.requireNonNull(data.getData()))) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // The picked image is resized by BitmapHelper before display, and this resized
                // bitmap is what updateEvent later encodes and sends.
                bitmap = BitmapHelper.getResizedBitmap(bitmap, 150, 100);
                ivImage.setImageBitmap(bitmap);
            } catch (Exception ex) {
                // The image shown stays as it was.
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode == LOOKUP_EVENT_TYPE && resultCode == Activity.RESULT_OK){
            // Takes the id and display name chosen in LookupSelectorActivity; the id is kept for
            // the DTO and the name is only shown.
            int eventTypeId = Objects.requireNonNull(data.getExtras()).getInt(LookupSelectorActivity.RESULT_ID);
            String eventType = data.getExtras().getString(LookupSelectorActivity.RESULT_NAME);

            mEventId = eventTypeId;
            etEventType.setText(eventType);
        }
    }

    @OnClick(R.id.btnCreate)
    public void updateEvent(){
        // An event with Id 0 is not sent, so a screen opened without a saved event never calls
        // put.
        if(mEvent == null || mEvent.Id == 0){
            return;
        }

        // validate runs before any DTO work, so missing text stops the update before the dates or
        // the image are checked.
        if(!validate()){
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_all_information), Toast.LENGTH_SHORT).show();
            return;
        }
        final EditEventDto dto = new EditEventDto();
        dto.Id = mEvent.Id;

        // One Calendar is reused for both dates. set with five fields leaves seconds and
        // milliseconds at the current moment's values, so both dates share them and the before
        // check compares only down to the minute.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(startYear, startMonth, startDay, startHour, startMinute);
        dto.StartDate = calendar.getTime();

        calendar.set(endYear, endMonth, endDay, endHour, endMinute);
        dto.EndDate = calendar.getTime();

        // Equal start and end pass; only an end strictly earlier is rejected. Example: start 10:30
        // and end 10:29 on the same day stops here with a toast.
        if(dto.EndDate.before(dto.StartDate)){
            Toast.makeText(getApplicationContext(), getString(R.string.end_before_start_date), Toast.LENGTH_SHORT).show();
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

        // The image is read back from the ImageView, so whichever bitmap was last shown, loaded in
        // onCreate or picked, is what gets sent.
        final Bitmap bitmap = ivImage.getDrawable() == null ? null : ((BitmapDrawable)ivImage.getDrawable()).getBitmap();
        if(bitmap == null){
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_all_information), Toast.LENGTH_SHORT).show();
            return;
        }

        // BitmapHelper encodes the bitmap into the string form the DTO carries.
        dto.Image = BitmapHelper.toString(bitmap);
        dto.EventTypeId = mEventId;

        // Locks the form before the request so it cannot be edited or submitted again while put
        // runs.
        showLoading();
        mEditEventService.put(dto, new EditEventService.EditEventServiceInterface() {
            @Override
            public void onError() {
                // Both callbacks post their view work through getHandler() rather than touching
                // views inside the callback.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the error path unlocks the form; the success path leaves it locked
                        // because the screen closes.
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
                        Toast.makeText(getApplicationContext(), getString(R.string.event_updated), Toast.LENGTH_SHORT).show();
                        // Sets the shared static Actions.EventModified flag before closing, so
                        // other code can see that an event changed.
                        Actions.EventModified = true;
                        onBackPressed();
                    }
                });
            }
        });
    }

    /**
     * Each notValid call sits to the left of && so it always runs, and all ten checked fields are
     * tested even after one fails. The result is true only if all pass. etAdditional and the date,
     * time and event-type boxes are not checked here.
     */
    private boolean validate(){
        boolean result = !notValid(etName);
        result = !notValid(etShortDesc) && result;
        result = !notValid(etAddress) && result;
        result = !notValid(etCity) && result;
        result = !notValid(etCounty) && result;
        result = !notValid(etCountry) && result;
        result = !notValid(etPostcode) && result;
        result = !notValid(etLongDesc) && result;
        result = !notValid(etTelephone) && result;
        result = !notValid(etEmail) && result;

        return result;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
        // The tag is the one given to show() in startDate or endDate; any other tag changes
        // nothing.
        switch (view.getTag()){
            case "startDate":
                startYear = year;
                startMonth = month;
                startDay = dayOfMonth;
                etStartDate.setText(String.format(getString(R.string.datetime_display),
                        String.valueOf(dayOfMonth),
                        String.valueOf(month + 1),
                        String.valueOf(year)));
                break;
            case "endDate":
                endYear = year;
                endMonth = month;
                endDay = dayOfMonth;
                etEndDate.setText(String.format(getString(R.string.datetime_display),
                        String.valueOf(dayOfMonth),
                        String.valueOf(month + 1),
                        String.valueOf(year)));
                break;
        }
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Same tag scheme as onDateSet, with tags set in startTime and endTime; the seconds
        // argument is not used.
        switch (view.getTag()){
            case "startTime":
                startHour = hourOfDay;
                startMinute = minute;
                etStartTime.setText(String.format(getString(R.string.colon_seperated),
                        String.valueOf(hourOfDay),
                        String.valueOf(minute)));
                break;
            case "endTime":
                endHour = hourOfDay;
                endMinute = minute;
                etEndTime.setText(String.format(getString(R.string.colon_seperated),
                        String.valueOf(hourOfDay),
                        String.valueOf(minute)));
                break;
        }
    }

    private void initPickers(){
        // TYPE_NULL keeps the soft keyboard from editing these boxes, so their text changes only
        // through the click handlers' dialogs and the lookup screen.
        etStartDate.setInputType(InputType.TYPE_NULL);
        etStartTime.setInputType(InputType.TYPE_NULL);
        etEndDate.setInputType(InputType.TYPE_NULL);
        etEndTime.setInputType(InputType.TYPE_NULL);
        etEventType.setInputType(InputType.TYPE_NULL);
    }

    /**
     * Opens at the start date stored on the event, not at any date picked earlier on this screen;
     * the "startDate" tag routes the answer to the start fields in onDateSet.
     */
    @OnClick(R.id.etStartDate)
    public void startDate(){
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mEvent.StartInDateFormat());

        DatePickerDialog.newInstance(
            this,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH))
                .show(getSupportFragmentManager(),"startDate");
    }

    /**
     * Opens at the event's stored start time in 24-hour mode; the "startTime" tag routes the
     * answer in onTimeSet.
     */
    @OnClick(R.id.etStartTime)
    public void startTime(){
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mEvent.StartInDateFormat());

        TimePickerDialog.newInstance(this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true)
                .show(getSupportFragmentManager(), "startTime");
    }

    /**
     * End counterpart of startDate, seeded from the event's stored end.
     */
    @OnClick(R.id.etEndDate)
    public void endDate(){
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mEvent.EndInDateFormat());

        DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
                .show(getSupportFragmentManager(),"endDate");
    }

    /**
     * End counterpart of startTime, seeded from the event's stored end.
     */
    @OnClick(R.id.etEndTime)
    public void endTime(){
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mEvent.EndInDateFormat());

        TimePickerDialog.newInstance(this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true)
                .show(getSupportFragmentManager(), "endTime");
    }

    /**
     * Shows the progress bar and disables the inputs and both buttons; hideLoading undoes each of
     * these steps.
     */
    private void showLoading(){
        progressBar.setVisibility(View.VISIBLE);
        etName.setEnabled(false);
        etShortDesc.setEnabled(false);
        etAddress.setEnabled(false);
        etAdditional.setEnabled(false);
        etCity.setEnabled(false);
        etCounty.setEnabled(false);
        etCountry.setEnabled(false);
        etPostcode.setEnabled(false);
        etLongDesc.setEnabled(false);
        etEmail.setEnabled(false);
        etTelephone.setEnabled(false);
        etStartDate.setEnabled(false);
        etStartTime.setEnabled(false);
        etEndDate.setEnabled(false);
        etEndTime.setEnabled(false);
        ivImage.setEnabled(false);
        btnSelectImage.setEnabled(false);
        btnCreate.setEnabled(false);
    }

    private void hideLoading(){
        progressBar.setVisibility(View.INVISIBLE);
        etName.setEnabled(true);
        etShortDesc.setEnabled(true);
        etAddress.setEnabled(true);
        etAdditional.setEnabled(true);
        etCity.setEnabled(true);
        etCounty.setEnabled(true);
        etCountry.setEnabled(true);
        etPostcode.setEnabled(true);
        etLongDesc.setEnabled(true);
        etEmail.setEnabled(true);
        etTelephone.setEnabled(true);
        etStartDate.setEnabled(true);
        etStartTime.setEnabled(true);
        etEndDate.setEnabled(true);
        etEndTime.setEnabled(true);
        ivImage.setEnabled(true);
        btnSelectImage.setEnabled(true);
        btnCreate.setEnabled(true);
    }

    /**
     * Opens LookupSelectorActivity for event types with a title; its choice comes back through
     * onActivityResult under LOOKUP_EVENT_TYPE.
     */
    @OnClick(R.id.etEventType)
    public void startEventTypeLookup(){
        Intent intent = new Intent(this, LookupSelectorActivity.class);
        intent.putExtra(LookupSelectorActivity.TYPE, LookupType.EventType);
        intent.putExtra(LookupSelectorActivity.TITLE, getString(R.string.event_type));

        startActivityForResult(intent, LOOKUP_EVENT_TYPE);
    }

    /**
     * Layout this screen uses, returned through BaseActivity's hook.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_edit_event;
    }
}

/*
 * Shows a call report form for one scanned badge. onCreate reads the barcode and event id from the
 * intent, getQrCodeResultData fetches the business card and fills in name and company, and
 * uploadRegister posts the notes and quote-request flag as a CreateRegisterDto. Inputs stay
 * disabled from the start of the lookup until it succeeds, and again while an upload runs. Service
 * callbacks post their view changes through getHandler(). The menu opens
 * EventCallReportHistoryActivity for the same barcode and event.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.BusinessCardDataDto;
import com.lannenix.yesssbadgereader.app.dto.CreateRegisterDto;
import com.lannenix.yesssbadgereader.app.service.BusinessCardService;
import com.lannenix.yesssbadgereader.app.service.IBusinessCardService;
import com.lannenix.yesssbadgereader.app.service.IUploadRegisterService;
import com.lannenix.yesssbadgereader.app.service.UploadRegisterService;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import java.util.Objects;

public class EventCallReportActivity extends BaseActivity
{
    private TextView tvName;
    private TextView tvCompany;
    private CheckBox cbQuoteRequest;
    private EditText etNotes;
    private ProgressBar progressBar;
    private Button btnUpload;

    /**
     * Scanned code from the intent, used for the card lookup, as the Barcode of the uploaded
     * report and as the key passed to the history screen.
     */
    private String mBarcode;

    private final IUploadRegisterService mUploadRegisterService;
    private final IBusinessCardService mBusinessCardService;

    private int mEventId;

    public EventCallReportActivity()
    {
        mUploadRegisterService = new UploadRegisterService();
        mBusinessCardService = new BusinessCardService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.new_call_report));

        tvName = findViewById(R.id.tvName);
        tvCompany = findViewById(R.id.tvCompany);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(ProgressBar.INVISIBLE);
        cbQuoteRequest = findViewById(R.id.cbQuoteRequest);
        etNotes = findViewById(R.id.etNotes);

        btnUpload = findViewById(R.id.btnUpload);
        btnUpload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                uploadRegister();
            }
        });

        // Without a scanned code there is nothing to report on, so a toast is shown and the screen
        // is left.
        if (!getIntent().hasExtra(QR_CODE_SCANNER_RESULT))
        {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        // requireNonNull ensures the extras exist, so the next line reads them directly;
        // Bundle.getInt gives 0 when EVENT_ID is absent.
        mBarcode = Objects.requireNonNull(getIntent().getExtras()).getString(QR_CODE_SCANNER_RESULT);
        mEventId = getIntent().getExtras().getInt(EVENT_ID);

        getQrCodeResultData(mBarcode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call_report_history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.user_history)
        {
            Intent intent = new Intent(EventCallReportActivity.this, EventCallReportHistoryActivity.class);
            intent.putExtra(EventCallReportHistoryActivity.BARCODE, mBarcode);
            intent.putExtra(EventCallReportHistoryActivity.EVENT_ID, mEventId);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void getQrCodeResultData(String barcode)
    {
        // Disables every input, so the upload button stays unusable until onSuccess calls
        // hideLoading; on error the screen is left instead.
        showLoading();
        mBusinessCardService.get(barcode, new BusinessCardService.BusinessCardServiceCallBack()
        {
            @Override
            public void onError()
            {
                getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onSuccess(final BusinessCardDataDto businessCardDataDto)
            {
                getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // full_name is a format string that takes first and last name in that
                        // order.
                        tvName.setText(String.format(getString(R.string.full_name), businessCardDataDto.FirstName, businessCardDataDto.LastName));
                        tvCompany.setText(businessCardDataDto.Company);
                        hideLoading();
                    }
                });
            }
        });
    }

    private void uploadRegister()
    {
        // Nothing is sent unless validate passes; the toast asks for notes.
        if (!validate())
        {
            Toast.makeText(getApplicationContext(), getString(R.string.please_enter_notes), Toast.LENGTH_LONG).show();
            return;
        }

        // Disables the upload button so a second tap cannot start another upload while this one
        // runs.
        showLoading();

        CreateRegisterDto createRegisterDto = new CreateRegisterDto();
        createRegisterDto.EventId = mEventId;
        createRegisterDto.Barcode = mBarcode;
        // Notes are trimmed before sending.
        createRegisterDto.Notes = etNotes.getText().toString().trim();
        createRegisterDto.QuoteRequest = cbQuoteRequest.isChecked();

        mUploadRegisterService.post(createRegisterDto, new UploadRegisterService.UploadRegisterServiceCallBack()
        {
            @Override
            public void onSuccess()
            {
                getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.upload_success), Toast.LENGTH_LONG).show();
                        // On success the screen closes without hideLoading, since it is being left
                        // anyway.
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onError()
            {
                getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // On failure the inputs are re-enabled with the entered notes kept, so the
                        // user can retry.
                        hideLoading();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private boolean validate()
    {
        // True only when notValid returns false for the notes field.
        return !notValid(etNotes);
    }

    private void showLoading() {
        progressBar.setVisibility(ProgressBar.VISIBLE);
        cbQuoteRequest.setEnabled(false);
        etNotes.setEnabled(false);
        btnUpload.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(ProgressBar.INVISIBLE);
        cbQuoteRequest.setEnabled(true);
        etNotes.setEnabled(true);
        btnUpload.setEnabled(true);
    }

    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.activity_event_call_report;
    }

    /**
     * Intent extra keys: QR_CODE_SCANNER_RESULT carries the scanned code as a String, and EVENT_ID
     * carries the event id as an int.
     */
    public static final String QR_CODE_SCANNER_RESULT = "qr_score_scanner_result";
    public static final String EVENT_ID = "122";
}

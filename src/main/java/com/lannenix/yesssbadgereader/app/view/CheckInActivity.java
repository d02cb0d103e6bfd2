/*
 * Scans attendee barcodes for one event and posts each one as a check-in through the event
 * check-in service. handleResult builds the request from the scanned text and the event id passed
 * in the intent. The service callbacks hop onto the main thread through the shared Handler to show
 * one of three dialogs, each with its own tone and a vibration. The success and already-checked-in
 * dialogs close themselves after a delay and resume scanning through dismissAndScanAgain. The
 * failure dialog waits for the user, who can open event registration for that barcode. Each path
 * that goes on scanning sets the result handler again and restarts the camera.
 */
package com.lannenix.yesssbadgereader.app.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.google.zxing.Result;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.EventCheckInDto;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.service.EventCheckInService;
import com.lannenix.yesssbadgereader.app.service.IEventCheckInService;
import com.lannenix.yesssbadgereader.app.view.events.RegisterEventActivity;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.parceler.Parcels;

public class CheckInActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private final IEventCheckInService mService = new EventCheckInService();

    /**
     * Intent extra key for the parcelled Event; it is optional and only needed to offer
     * registration after a failed check-in.
     */
    public static final String EVENT = "818";

    private Event mEvent;

    /**
     * Intent extra key for the event id; it is required, and the screen closes without it.
     */
    public static final String EVENT_ID = "817";

    /**
     * Event id sent with every check-in; 0 is treated as missing.
     */
    private int mEventId;
    private ZXingScannerView mScannerView;
    private Vibrator vibrator;
    private ToneGenerator toneGen;
    private AudioManager audio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.check_in_scanner));

        mScannerView = new ZXingScannerView(this);

        // Each audio or vibration helper is obtained in its own try, so one failure leaves the
        // others usable; a helper that fails stays null. Volume 100 is the top of ToneGenerator's
        // 0–100 scale.
        try {
            toneGen = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        } catch (Exception e) {
        }

        try {
            audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        } catch (Exception e) {
        }

        try {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        } catch (Exception e) {
        }

        // Replaces the activity_check_in layout that BaseActivity.onCreate set, so the scanner
        // fills the screen.
        setContentView(mScannerView);

        // Ensure we have the event and the event id
        if (getIntent().hasExtra(EVENT)) {
            // The Event travels wrapped by Parceler, so the Parcelable extra has to be unwrapped.
            mEvent = Parcels.unwrap(Objects.requireNonNull(getIntent().getExtras()).getParcelable(EVENT));
        }

        // With no id there is nothing to check in against, so the screen closes; returning keeps
        // getInt from running.
        if (!getIntent().hasExtra(EVENT_ID)) {
            onBackPressed();
            return;
        }

        // getInt yields 0 when the value is absent or of another type, so the check below also
        // covers a bad extra.
        mEventId = Objects.requireNonNull(getIntent().getExtras()).getInt(EVENT_ID);
        if (mEventId == 0) {
            onBackPressed();
        }
    }

    @Override
    public void handleResult(Result result) {

        final String barcode = result.getText();

        // Prepare the dto to pass to the service
        EventCheckInDto dto = new EventCheckInDto();
        dto.Barcode = barcode;
        dto.EventId = mEventId;

        // Dialogs and tones must run on the UI thread, so every callback is posted to the
        // main-looper Handler; each outcome maps to one dialog.
        mService.post(dto, new EventCheckInService.EventCheckInServiceCallBack() {
            @Override
            public void onSuccess() {
                // Need to resume the camera view
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showSuccess();
                    }
                });
            }

            @Override
            public void onError() {
                // Need to resume the camera view
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // barcode is captured as final so the failure dialog can pass it on to
                        // registration.
                        showFailure(barcode);
                    }
                });
            }

            @Override
            public void alreadyExists() {
                // Need to resume the camera view
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showAlreadyCheckIn();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also restarts scanning when the user comes back from registration, or from a pause while
        // a dialog was showing.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the screen is not in the foreground.
        mScannerView.stopCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tone generator holds native audio resources until it is released.
        if (toneGen != null) toneGen.release();
    }

    /**
     * The tone plays for 150 ms and only in normal ringer mode, while the vibration happens in
     * every mode; a tone error is ignored.
     */
    private void goodTone() {
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                toneGen.startTone(ToneGenerator.TONE_CDMA_ABBR_INTERCEPT, 150);
            } catch (Exception e) {
            }
        }

        vibrate();
    }

    /**
     * Same as goodTone, with a different tone for a repeat check-in.
     */
    private void neutralTone() {
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                toneGen.startTone(ToneGenerator.TONE_CDMA_CONFIRM, 150);
            } catch (Exception e) {
            }
        }

        vibrate();
    }

    /**
     * Same as goodTone, with the tone used when the check-in fails.
     */
    private void badTone() {
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                toneGen.startTone(ToneGenerator.TONE_CDMA_NETWORK_BUSY, 150);
            } catch (Exception e) {
            }
        }

        vibrate();
    }

    /**
     * Vibrates for 500 ms, using VibrationEffect on API 26 (O) and later and the duration-only
     * call below that.
     */
    private void vibrate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(500);
            }
        } catch (Exception e) {
        }
    }

    private void showSuccess() {
        goodTone();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogSuccessTheme);
        builder.setTitle(getString(R.string.success));
        builder.setMessage(getString(R.string.success_check_in));
        builder.setCancelable(true);
        final AlertDialog dlg = builder.create();
        dlg.show();

        // A Timer runs its task on its own background thread. The task cancels the timer, which
        // ends that thread, and hands the dismissal to the UI thread.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                t.cancel();
                runOnUiThread(() -> dismissAndScanAgain(dlg, mScannerView, CheckInActivity.this));
            }
        }, 1500); // auto dismiss after 1.5 seconds then start scanning again
    }

    private void showAlreadyCheckIn() {
        neutralTone();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogAlreadyCheckInTheme);
        builder.setTitle(getString(R.string.warning));
        builder.setMessage(getString(R.string.user_is_already_checked_in));
        builder.setCancelable(true);
        final AlertDialog dlg = builder.create();
        dlg.show();

        // Same auto-dismiss as showSuccess, with a longer 2.5 s delay.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                t.cancel();
                runOnUiThread(() -> dismissAndScanAgain(dlg, mScannerView, CheckInActivity.this));
            }
        }, 2500); // auto dismiss after 2.5 seconds then start scanning again
    }

    private void showFailure(final String barcode) {
        badTone();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogFailedTheme);
        builder.setTitle(getString(R.string.failure));
        builder.setMessage(getString(R.string.failure_register));
        // Not cancelable, so the user must leave through one of the two buttons, and each button
        // decides whether scanning resumes.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.register), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                // Without an Event there is nothing to register against, so this button just
                // resumes scanning.
                if (mEvent == null) {
                    mScannerView.setResultHandler(CheckInActivity.this);
                    mScannerView.startCamera();
                    return;
                }

                // No restart is needed here: when the user returns from registration, onResume
                // starts the camera again.
                Intent registerActivity = new Intent(getApplicationContext(), RegisterEventActivity.class);
                registerActivity.putExtra(RegisterEventActivity.EVENT, Parcels.wrap(mEvent));
                registerActivity.putExtra(RegisterEventActivity.USER_BARCODE, barcode);
                startActivity(registerActivity);
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                mScannerView.setResultHandler(CheckInActivity.this);
                mScannerView.startCamera();
            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_check_in;
    }
}

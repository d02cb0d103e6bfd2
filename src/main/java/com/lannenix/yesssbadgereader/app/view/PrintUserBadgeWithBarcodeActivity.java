/*
 * Runs a camera barcode scanner that sends each scanned code, along with the event id passed in
 * the launching intent, to the print service, then shows the outcome. onCreate reads the event id
 * and leaves at once if it is missing or zero. onResume and onPause register the result handler
 * and start or stop the camera. handleResult passes the code to the service, whose callbacks post
 * a success or failure dialog through the activity's handler. A success dialog closes itself after
 * 1500 ms and scanning resumes. A failure dialog waits for OK before the handler is registered
 * again and the camera restarts.
 */
package com.lannenix.yesssbadgereader.app.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.google.zxing.Result;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.dto.EventCheckInDto;
import com.lannenix.yesssbadgereader.app.service.IPrintService;
import com.lannenix.yesssbadgereader.app.service.PrintService;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class PrintUserBadgeWithBarcodeActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    /**
     * Acts as the whole content view. It is created in onCreate before setContentView needs it.
     */
    private ZXingScannerView mScannerView;
    /**
     * toneGen, audio and vibrator stay null if their creation throws. Each tone and vibration call
     * sits inside a try, so a failure there is swallowed.
     */
    private ToneGenerator toneGen;
    private AudioManager audio;
    private Vibrator vibrator;
    /**
     * Zero means no event. onCreate treats it the same as a missing extra.
     */
    private int mEventId;
    private final IPrintService mService = new PrintService();

    public static final String EVENT_ID = "817";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setTitle(getString(R.string.print_user_badge));

        mScannerView = new ZXingScannerView(this);

        try {
            toneGen = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        } catch (Exception ignored) { }

        try {
            audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception ignored) { }

        try {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception ignored) { }

        setContentView(mScannerView);

        boolean noEventId;

        // Bundle.getInt returns 0 when the key holds a non-int value, so an id stored as a String
        // also ends up as zero and counts as missing.
        if (!getIntent().hasExtra(EVENT_ID)) {
            noEventId = true;
        } else {
            Bundle b = getIntent().getExtras();
            Objects.requireNonNull(b);
            mEventId = b.getInt(EVENT_ID);
            noEventId = mEventId == 0;
        }

        if (noEventId) {
            // Leaves the screen instead of scanning with no event to print for.
            onBackPressed();
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onResume() {
        super.onResume();

        // Register ourselves as a handler for scan results.
        mScannerView.setResultHandler(this);
        // Start camera on resume
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop camera on pause
        mScannerView.stopCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tone generator holds native audio resources until it is released.
        if (toneGen != null) toneGen.release();
    }

    /**
     * Vibrates for 500 ms, using a one-shot VibrationEffect on API 26 and later and the older
     * duration overload below that.
     */
    private void vibrate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(500);
            }
        } catch (Exception ignored) { }
    }

    /**
     * Each feedback method plays its own 150 ms tone only when the ringer mode is normal, and
     * always tries to vibrate.
     */
    private void goodTone() {
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                toneGen.startTone(ToneGenerator.TONE_CDMA_ABBR_INTERCEPT, 150);
            } catch (Exception ignored) { }
        }

        vibrate();
    }

    private void neutralTone() {
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                toneGen.startTone(ToneGenerator.TONE_CDMA_CONFIRM, 150);
            } catch (Exception ignored) { }
        }

        vibrate();
    }

    private void badTone() {
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                toneGen.startTone(ToneGenerator.TONE_CDMA_NETWORK_BUSY, 150);
            } catch (Exception ignored) { }
        }

        vibrate();
    }

    private void showSuccess() {
        goodTone();

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogSuccessTheme);
        builder.setTitle(getString(R.string.success));
        builder.setMessage(getString(R.string.user_badge_will_now_print));
        // This dialog can be cancelled, unlike the failure dialog, because it closes itself after
        // 1500 ms anyway.
        builder.setCancelable(true);

        AlertDialog dlg = builder.create();
        dlg.show();

        // After 1500 ms the one-shot timer is cancelled so its thread ends, the dialog is
        // dismissed, and the handler is registered again before the camera restarts.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                t.cancel();
                // Timer tasks run on the timer's own thread, so the dialog and scanner work is
                // passed to the UI thread.
                runOnUiThread(() -> dismissAndScanAgain(dlg, mScannerView, PrintUserBadgeWithBarcodeActivity.this));
            }
        },1500);
    }

    private void showFailure() {
        badTone();

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogFailedTheme);
        builder.setTitle(getString(R.string.failure));
        builder.setMessage(getString(R.string.failed_to_print_user_badge));
        // Cannot be cancelled, so the OK button is the only way to dismiss it. The camera stays
        // stopped until then.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            // Registers the handler again before restarting the camera, as in the timed path of
            // showSuccess.
            mScannerView.setResultHandler(PrintUserBadgeWithBarcodeActivity.this);
            mScannerView.startCamera();
        });

        builder.create().show();
    }

    @Override
    public void handleResult(Result rawResult) {
        String barcode = rawResult.getText();

        final EventCheckInDto dto = new EventCheckInDto();
        dto.Barcode = barcode;
        dto.EventId = mEventId;

        // The callbacks post to the activity's handler so the dialogs are built there and not on
        // whatever thread the service calls back on.
        mService.print(barcode, mEventId, new PrintService.PrintServiceCallBack() {

            @Override
            public void onSuccess() {
                PrintUserBadgeWithBarcodeActivity.this
                        .getHandler().post(PrintUserBadgeWithBarcodeActivity.this::showSuccess);
            }

            @Override
            public void onError() {
                PrintUserBadgeWithBarcodeActivity.this
                        .getHandler().post(PrintUserBadgeWithBarcodeActivity.this::showFailure);
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_print_user_badge_with_barcode;
    }
}

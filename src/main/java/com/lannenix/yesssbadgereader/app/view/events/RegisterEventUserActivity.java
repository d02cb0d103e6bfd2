/*
 * Runs a full-screen camera barcode scanner for an event and hands a scanned code on to
 * registration. onCreate makes a ZXingScannerView the content view, reads the event under this
 * class's own EVENT key, and acquires a tone generator, the audio manager and the vibrator.
 * onResume and onPause start and stop the camera and register this activity as the result handler.
 * handleResult signals the scan by the ringer mode, then either opens the website string when the
 * code matches it, or forwards the event and the code to RegisterEventActivity and finishes.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Toast;

import com.google.zxing.Result;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.parceler.Parcels;

public class RegisterEventUserActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    /**
     * This key differs from RegisterEventActivity.EVENT, so callers must use this class's
     * constant.
     */
    public static final String EVENT = "726";

    private AudioManager audio;
    private ToneGenerator toneGen;
    private Vibrator vibrator;
    private ZXingScannerView mScannerView;

    private Event mEvent;

    @Override
    protected int getLayoutResourceId() {
        // No layout resource is used; onCreate sets mScannerView as the content view directly.
        return 0;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setTitle(getString(R.string.scan_qr_code));
        mScannerView = new ZXingScannerView(this);

        if (getIntent().hasExtra(EVENT))
            mEvent = Parcels.unwrap(getIntent().getExtras().getParcelable(EVENT));

        try {
            // Volume 100 on the music stream; if creation throws, toneGen stays null and tone()
            // swallows the failure, so scans proceed silently.
            toneGen = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        } catch (Exception e) {

        }


        try {
            audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {

        }

        try {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e) {

        }
        setContentView(mScannerView);                // Set the scanner view as the content view
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on each resume, alongside restarting the camera, so scan
        // results reach handleResult after the screen returns.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera(); // Stop camera on pause
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tone generator holds native audio resources until it is released.
        if (toneGen != null) toneGen.release();
    }

    @Override
    public void handleResult(Result rawResult) {
        // Normal mode plays a tone, silent and vibrate modes both vibrate, and any other mode
        // gives no feedback.
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                tone();
                break;
            case AudioManager.RINGER_MODE_SILENT:
                vibrate();
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                vibrate();
                break;
        }

        String strCode = rawResult.getText();
        // An exact match with the website string opens it in a viewer and leaves; if no activity
        // can open it, a toast is shown instead.
        if (strCode.equals(getString(R.string.website))) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website))));
                onBackPressed();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } else if (mEvent != null && mEvent.Id != 0) {
            Intent intent = new Intent(getApplicationContext(), RegisterEventActivity.class);
            intent.putExtra(RegisterEventActivity.EVENT, Parcels.wrap(mEvent));
            intent.putExtra(RegisterEventActivity.USER_BARCODE, strCode);
            startActivity(intent);
            finish();
        }
    }

    private void tone() {
        try {
            // Plays the tone for 150 ms; any exception is ignored so feedback never stops handling
            // of the scan.
            toneGen.startTone(44, 150);
        } catch (Exception e) {

        }
    }

    private void vibrate() {
        try {
            // From API O a one-shot VibrationEffect at default amplitude is used; older versions
            // use the duration overload, both for 500 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(500);
            }
        } catch (Exception e) {

        }
    }
}

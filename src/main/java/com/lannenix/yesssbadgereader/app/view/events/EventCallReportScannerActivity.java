package com.lannenix.yesssbadgereader.app.view.events;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Toast;

import com.google.zxing.Result;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a badge for a call report (event menu call_report, event id under "817"), then hands the
 * barcode and the event id to EventCallReportActivity and closes.
 */
public class EventCallReportScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    public static final String EVENT_ID = "817";

    private ZXingScannerView mScannerView;
    private ToneGenerator toneGen;
    private AudioManager audio;
    private Vibrator vibrator;
    private int mEventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.scan_qr_code));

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

        // A call report belongs to an event: without one there is nothing to scan for.
        mEventId = getIntent().getIntExtra(EVENT_ID, 0);
        if (mEventId == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tone generator holds native audio resources until it is released.
        if (toneGen != null) toneGen.release();
    }

    @Override
    public void handleResult(Result rawResult) {
        feedback();

        Intent intent = new Intent(getApplicationContext(), EventCallReportActivity.class);
        intent.putExtra(EventCallReportActivity.QR_CODE_SCANNER_RESULT, rawResult.getText());
        intent.putExtra(EventCallReportActivity.EVENT_ID, mEventId);
        startActivity(intent);
        // Back from the call report returns to the event, not to the scanner.
        finish();
    }

    /**
     * A tone in normal ringer mode, a vibration in silent or vibrate mode.
     */
    private void feedback() {
        try {
            if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                toneGen.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(500);
            }
        } catch (Exception ignored) { }
    }

    @Override
    protected int getLayoutResourceId() {
        // No layout resource: the content view is the scanner view set in onCreate.
        return 0;
    }
}

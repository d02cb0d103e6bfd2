/*
 * Scans a QR code with the camera and acts on its text. It gives a tone or a vibration depending
 * on the ringer mode. If the text equals the website string resource, it opens that address with
 * an ACTION_VIEW intent and goes back. Any other text goes to AddBusinessCardActivity with the
 * auto-add flag set, and this screen finishes. The camera starts in onResume and stops in onPause,
 * as for the other scanner screens.
 */
package com.lannenix.yesssbadgereader.app.view;

import android.annotation.SuppressLint;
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
import com.lannenix.yesssbadgereader.app.view.businessCards.AddBusinessCardActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;
    /**
     * These three fields stay null if their creation throws. tone and vibrate catch the resulting
     * exceptions.
     */
    private ToneGenerator toneGen;
    private AudioManager audio;
    private Vibrator vibrator;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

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

    @Override
    public void handleResult(Result rawResult) {
        // Normal ringer mode gets a tone only, silent and vibrate modes get a vibration only, and
        // any other mode gets neither.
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

        String qrCode = rawResult.getText();

        // Only an exact, case-sensitive match with the website string opens the browser path.
        if (qrCode.equals(getString(R.string.website))) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website)));
                startActivity(intent);
                // If no app can open the address, a toast is shown and this screen stays open and
                // scanning.
                onBackPressed();
            } catch (Exception ignored) {
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                // The screen stays open, so it scans again.
                mScannerView.resumeCameraPreview(this);
            }
        } else {
            Intent intent = new Intent(getApplicationContext(), AddBusinessCardActivity.class);
            intent.putExtra(AddBusinessCardActivity.BARCODE_RESULT, qrCode);
            // Passes the scanned text together with the auto-add flag, so the next screen receives
            // the code ready to add.
            intent.putExtra(AddBusinessCardActivity.AUTO_ADD, true);
            startActivity(intent);
            // Finishing removes the scanner from the back stack, so going back from the card
            // screen skips it.
            finish();
        }
    }

    /**
     * A 150 ms pip. A null toneGen throws inside the try and is ignored.
     */
    private void tone() {
        try {
            toneGen.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
        } catch (Exception ignored) { }
    }

    private void vibrate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(500);
            }
        } catch (Exception ignored) { }
    }

    @Override
    protected int getLayoutResourceId() {
        // Returns 0 because the content is the scanner view that onCreate sets directly.
        return 0;
    }
}

/*
 * Scans one QR code and asks the badge service to send the matching user's badge by email. On a
 * scan it gives feedback according to the ringer mode, then passes the scanned text to the
 * service. Either outcome shows a toast on the main thread and closes the screen, so each visit
 * handles a single scan. getLayoutResourceId returns 0, so BaseActivity inflates nothing and the
 * scanner view becomes the whole content.
 */
package com.lannenix.yesssbadgereader.app.view;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Toast;

import com.google.zxing.Result;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.service.BadgeToSelfService;
import com.lannenix.yesssbadgereader.app.service.IBadgeToSelfService;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class GetUserBadgeActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;
    private ToneGenerator toneGen;
    private AudioManager audio;
    private Vibrator vibrator;

    private final IBadgeToSelfService mService = new BadgeToSelfService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.scan_qr_code));

        mScannerView = new ZXingScannerView(this);

        // Each helper is obtained in its own try, so one failure leaves the others usable; volume
        // 100 is ToneGenerator's maximum.
        try {
            toneGen = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        } catch (Exception e){}

        try {
            audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        } catch (Exception e) {}

        try {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        } catch (Exception e) {}

        setContentView(mScannerView);
    }

    @Override
    public void handleResult(Result result) {
        // Feedback follows the ringer mode: a short pip in normal mode and a vibration in silent
        // or vibrate mode; any other mode gives none.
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

        String barcode = result.getText();

        // Call service with barcode to get user badge
        mService.get(barcode, new BadgeToSelfService.BadgeToSelfCallBack() {
            @Override
            public void onSuccess() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.badge_will_be_sent_via_email), Toast.LENGTH_SHORT).show();
                        // Leaving right after the toast ends the single-scan flow.
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onError() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        // Errors also close the screen rather than scanning again, so the user
                        // reopens it to retry.
                        onBackPressed();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered before the camera starts, so the first scan reaches
        // handleResult.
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
     * Plays a 150 ms pip; handleResult decides when to call it, and any tone error is ignored.
     */
    private void tone() {
        try {
            toneGen.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
        } catch (Exception e) {}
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

    @Override
    protected int getLayoutResourceId() {
        // 0 tells BaseActivity.onCreate to skip setContentView, leaving onCreate here to install
        // the scanner view.
        return 0;
    }
}

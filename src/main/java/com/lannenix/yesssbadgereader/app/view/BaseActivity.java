/*
 * Shared base for the app's screens. onCreate inflates the layout a subclass names through
 * getLayoutResourceId, but skips it when that id is 0 so the subclass can set its own content
 * view. The class also keeps a Handler bound to the main looper, built in the constructor and
 * rebuilt on demand, which subclasses use to move service callbacks onto the UI thread. Three
 * validation helpers give an EditText an underline background when a value is blank, zero or empty
 * and clear it otherwise, returning true for the failing case.
 */
package com.lannenix.yesssbadgereader.app.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.lannenix.yesssbadgereader.R;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Main-looper handler used by subclasses; if building it failed, mHandlerNotAvailable is true
     * and getHandler tries again.
     */
    private Handler mHandler = null;
    private boolean mHandlerNotAvailable = false;

    public BaseActivity() {
        // Field initializers have already run, so mHandler is still null here and setHandler
        // always runs on construction.
        if (mHandler == null) {
            setHandler();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An id of 0 means the subclass supplies its own content view, as GetUserBadgeActivity
        // does, so nothing is inflated here.
        if (getLayoutResourceId() == 0)
            return;

        setContentView(getLayoutResourceId());
    }

    /**
     * For the scanner screens, on the main thread once a result dialog's delay is over: a screen
     * left meanwhile has no dialog to dismiss any more, and a paused one restarts the camera in
     * onResume instead.
     */
    protected void dismissAndScanAgain(AlertDialog dlg, ZXingScannerView scannerView, ZXingScannerView.ResultHandler handler) {
        if (isDestroyed()) return;
        dlg.dismiss();
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        scannerView.setResultHandler(handler);
        scannerView.startCamera();
    }

    /**
     * Returns true when the trimmed text is empty, e.g. "   " counts as empty, and gives the field
     * the underline background as an error mark; otherwise it restores the clear background.
     * Background errors are swallowed, so a result is still returned.
     */
    protected boolean notValid(EditText control) {
        if (control.getText().toString().trim().equals("")) {
            try {
                control.setBackgroundResource(R.drawable.textbox_underline);
            } catch (Exception e) {}
            return true;
        }
        try {
            control.setBackgroundResource(R.drawable.textbox_clear);
        } catch (Exception e) {}
        return false;
    }

    /**
     * Same marking as notValid, but the test is an int equal to 0, and the field to mark is passed
     * separately from the value.
     */
    protected boolean isZero(int control, EditText editText) {
        if (control == 0) {
            try {
                editText.setBackgroundResource(R.drawable.textbox_underline);
            } catch (Exception e) {}
            return true;
        }
        try {
            editText.setBackgroundResource(R.drawable.textbox_clear);
        } catch (Exception e) {}
        return false;
    }

    /**
     * Same pattern for a list: an empty list marks editText and returns true.
     */
    protected boolean isEmpty(ArrayList control, EditText editText) {
        if (control.isEmpty()) {
            try {
                editText.setBackgroundResource(R.drawable.textbox_underline);
            } catch (Exception e) {}
            return true;
        }
        try {
            editText.setBackgroundResource(R.drawable.textbox_clear);
        } catch (Exception e) {}
        return false;
    }

    protected abstract int getLayoutResourceId();

    /**
     * Records whether the Handler could be built, so getHandler knows whether to retry.
     */
    private void setHandler() {
        try {
            mHandler = new Handler(Looper.getMainLooper());
            mHandlerNotAvailable = false;
        } catch (Exception e) {
            mHandlerNotAvailable = true;
        }
    }

    /**
     * Retries construction after a failed attempt and returns null only if that retry fails too.
     */
    protected Handler getHandler() {
        if (mHandlerNotAvailable) {
            setHandler();
        }

        if (!mHandlerNotAvailable)
            return mHandler;

        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up button (android.R.id.home) acts as Back; other items get the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Static helpers that act as a user on the event screens. The date and time helpers tap a field,
 * wait for the picker dialog fragment to appear under the given tag, hand the chosen value
 * straight to the activity's own listener method and then dismiss the dialog. The activity must
 * implement that listener interface, or the cast fails. The image helper answers the content
 * request that a tap starts with a freshly written PNG file.
 */
package com.lannenix.yesssbadgereader.app.view.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.lannenix.yesssbadgereader.TestSupport;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.io.FileOutputStream;

/** What a user does on the event screens: pick dates, times and images. */
final class EventScreens {

    /**
     * Private constructor: only the static helpers are used.
     */
    private EventScreens() {
    }

    /** Taps the date field and answers its picker with the day (month zero-based). */
    static void pickDate(AppCompatActivity activity, int id, String tag, int year, int month, int day) {
        TestSupport.click(activity.findViewById(id));
        // The picker is shown through a fragment transaction, so it appears after the tap rather
        // than at once.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DatePickerDialog dialog = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((DatePickerDialog.OnDateSetListener) activity).onDateSet(dialog, year, month, day);
        dialog.dismiss();
        // Waiting until the fragment is gone ensures that a later pick with the same tag finds a
        // new dialog rather than this one.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /** Taps the time field and answers its picker. */
    static void pickTime(AppCompatActivity activity, int id, String tag, int hour, int minute) {
        TestSupport.click(activity.findViewById(id));
        // Same steps as pickDate, except that the listener is given zero seconds.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        TimePickerDialog dialog = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((TimePickerDialog.OnTimeSetListener) activity).onTimeSet(dialog, hour, minute, 0);
        dialog.dismiss();
        // Waiting for the fragment to be removed keeps repeated picks with one tag apart.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /** Taps the image button and answers the GET_CONTENT request with a small PNG file. */
    static void pickImage(Activity activity, int id) throws Exception {
        TestSupport.click(activity.findViewById(id));
        // The tap must have started a GET_CONTENT request; that queued intent is also the one the
        // result is matched against.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // A small 30 by 20 solid blue bitmap is enough for any image field. For PNG the quality
        // value of 100 has no effect, because the format is lossless.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The nanoTime suffix gives each pick its own file in the cache directory, even when
        // several picks run in one test.
        File file = new File(activity.getCacheDir(), "picked" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with a file URI to the activity, as a real picker returning this
        // image would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}

package com.lannenix.yesssbadgereader.app.view.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.view.LookupSelectorActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** What a user does on the event screens: type, pick dates and times, choose lookups and images. */
final class EventScreens {

    private EventScreens() {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the date field and answers its picker with the day (month zero-based). */
    static void pickDate(AppCompatActivity activity, int id, String tag, int year, int month, int day) {
        TestSupport.click(activity.findViewById(id));
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DatePickerDialog dialog = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((DatePickerDialog.OnDateSetListener) activity).onDateSet(dialog, year, month, day);
        dialog.dismiss();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /** Taps the time field and answers its picker. */
    static void pickTime(AppCompatActivity activity, int id, String tag, int hour, int minute) {
        TestSupport.click(activity.findViewById(id));
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        TimePickerDialog dialog = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((TimePickerDialog.OnTimeSetListener) activity).onTimeSet(dialog, hour, minute, 0);
        dialog.dismiss();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /**
     * Taps the lookup field, opens the LookupSelectorActivity it starts, taps the entries at these
     * positions (multi-choice: then "complete") and hands its result back.
     */
    static void lookup(Activity activity, int id, int... positions) {
        TestSupport.click(activity.findViewById(id));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(LookupSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        LookupSelectorActivity selector = Robolectric.buildActivity(LookupSelectorActivity.class, request.intent).setup().get();
        ListView list = selector.findViewById(com.lannenix.yesssbadgereader.R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        for (int p : positions) {
            list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        }
        if (request.intent.hasExtra(LookupSelectorActivity.MULTI_CHOICE)) {
            shadowOf(selector).clickMenuItem(com.lannenix.yesssbadgereader.R.id.complete);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
    }

    /** Taps the image button and answers the GET_CONTENT request with a small PNG file. */
    static void pickImage(Activity activity, int id) throws Exception {
        TestSupport.click(activity.findViewById(id));
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(activity.getCacheDir(), "picked" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}

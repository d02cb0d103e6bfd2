/*
 * A Robolectric test that starts the app the way the launcher does and checks that it lands on the
 * sign-in screen. It resolves the launch intent from the package manager, asserts that it names
 * LoginActivity, and builds that activity through setup(). It then prints the visible texts,
 * renders the window into a PNG, and taps sign-in with empty fields to check the toast that asks
 * for both values.
 */
package com.lannenix.yesssbadgereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannenix.yesssbadgereader.app.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does: the application class, then the manifest's launcher
 * activity, pointed at the stand-in backend. `mvn test -Dtest=AppStartTest` prints what the sign-in screen shows and writes
 * target/sign-in-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensTheSignInScreen() throws Exception {
        // The backend is started first so its URL is set before the app reads it, and the database
        // manager is cleared so that this LoginActivity initialises it for this test's
        // application.
        TestSupport.backend();
        TestSupport.resetDatabase();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationClass);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertNotNull(launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        assertEquals(LoginActivity.class, launcher);
        // The launch intent is passed on, so the activity sees the same intent the launcher would
        // send.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        assertNotNull(activity.getSupportActionBar().getCustomView());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        writePng(root, new File("target/sign-in-screen.png"));

        // With both fields empty, the click is expected to toast
        // please_enter_username_and_password; ShadowToast reports the latest toast's text.
        activity.findViewById(R.id.btnSignIn).performClick();
        assertEquals(activity.getString(R.string.please_enter_username_and_password), ShadowToast.getTextOfLatestToast());
    }

    private static void printTexts(View view) {
        // isShown skips views that are hidden themselves or sit under a hidden parent; an empty
        // text prints the hint in parentheses instead, so an empty user name field shows its hint.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("[sign-in screen] " + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // The decor view is measured and laid out at exactly 1080 by 1920 before drawing, because
        // draw does not lay it out and the size must match the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Try-with-resources closes the file even when compress throws; the quality of 100 has no
        // effect on PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[sign-in screen] written to " + file.getAbsolutePath());
    }
}

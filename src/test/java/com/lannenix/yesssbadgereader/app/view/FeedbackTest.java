/*
 * Drives the feedback screen end to end under Robolectric. A visitor is created and signed in, and
 * the dashboard menu entry must start FeedbackActivity. The screen is then submitted with notes
 * but no rating, then with a rating but blank notes, and finally with a valid pair. The submit
 * helper clicks and then idles the main looper so the next click counts. The feedback list from
 * TestSupport is sized before and after the valid submission, and its new entry is parsed as JSON
 * to check rating, notes, author and the operating system field.
 */
package com.lannenix.yesssbadgereader.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.singleton.Access;
import com.lannenix.yesssbadgereader.app.view.fragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** leave_feedback: the rating and notes reach the backend; both are required. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Used only for submissions that are refused at once on the screen; the valid submission at
     * the end clicks directly and waits for the activity to finish instead.
     */
    private static void submit(FeedbackActivity a) {
        a.findViewById(R.id.btnSubmit).performClick();
        // ButterKnife takes the next click only after the looper has run (its click debounce).
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackIsStoredWithRatingAndNotes() {
        String user = TestSupport.uniqueName("feedback");
        TestSupport.createVisitor(user, user + "@example.org", "Visitor12!", "Vera", "Visitor", "Visit Ltd");
        MainActivity main = TestSupport.signIn(user, "Visitor12!");
        shadowOf(main).clickMenuItem(R.id.leave_feedback);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        RatingBar stars = a.findViewById(R.id.ratingBar);
        EditText notes = a.findViewById(R.id.etNotes);

        // No rating has been set yet, so notes alone must bring the missing-information toast.
        notes.setText("Great show");
        submit(a);
        assertEquals(a.getString(R.string.please_enter_all_information), ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast, so the next assertion can only pass if the second submission
        // shows its own toast.
        ShadowToast.reset();
        stars.setRating(4);
        // Whitespace-only notes count as missing, so a rating of 4 on its own is still refused.
        notes.setText("   ");
        submit(a);
        assertEquals(a.getString(R.string.please_enter_all_information), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Size before the valid submission, which is also the index of the new entry: with 7
        // entries stored, the new one is feedback.get(7).
        int stored = TestSupport.feedback().size();
        notes.setText("Great show");
        // No looper idle here; the test waits on isFinishing, which marks that the submission went
        // through.
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.feedback_submitted), ShadowToast.getTextOfLatestToast());
        List<String> feedback = TestSupport.feedback();
        assertEquals(stored + 1, feedback.size());
        JsonObject saved = JsonParser.parseString(feedback.get(stored)).getAsJsonObject();
        assertEquals(4, saved.get("StarRating").getAsInt());
        assertEquals("Great show", saved.get("Notes").getAsString());
        // The author must be the id of the signed-in user as Access holds it.
        assertEquals(Access.getUserId(), saved.get("createdBy").getAsString());
        assertTrue(saved.has("OperatingSystemVersion"));
    }
}

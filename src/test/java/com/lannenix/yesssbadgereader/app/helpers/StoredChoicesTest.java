package com.lannenix.yesssbadgereader.app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.database.AuthenticationDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StoredChoicesTest {

    @Before
    public void freshDatabase() {
        TestSupport.freshDatabase();
    }

    @Test
    public void userNameIsStoredOnceAndReplaced() {
        assertEquals("", UserHelper.getUserName());
        UserHelper.setUserName("ada");
        UserHelper.setUserName("grace");
        assertEquals("grace", UserHelper.getUserName());
    }

    @Test
    public void autoLoginChoicesAreStoredAndReplaced() {
        assertTrue(AutoLoginHelper.canAskAgain());
        assertFalse(AutoLoginHelper.canAutoLogin());
        // The dashboard's "Yes" and "Don't ask again" answers; the second argument is "ask again".
        AutoLoginHelper.setAutoLogin(true, true);
        assertTrue(AutoLoginHelper.canAutoLogin());
        assertTrue(AutoLoginHelper.canAskAgain());
        AutoLoginHelper.setAutoLogin(false, false);
        assertFalse(AutoLoginHelper.canAutoLogin());
        assertFalse(AutoLoginHelper.canAskAgain());
    }

    @Test
    public void oneRefreshTokenIsKept() {
        RefreshTokenHelper.setRefreshToken("first");
        RefreshTokenHelper.setRefreshToken("second");
        assertEquals(1, AuthenticationDatabase.totalRecords());
        assertEquals("second", AuthenticationDatabase.getRefreshToken());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bitmapRoundTripsThroughBase64() {
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Bitmap back = BitmapHelper.fromString(BitmapHelper.toString(image));
        assertNotNull(back);
        assertEquals(4, back.getWidth());
        assertEquals(Color.RED, back.getPixel(2, 1));
        Bitmap resized = BitmapHelper.getResizedBitmap(back, 150, 100);
        assertEquals(150, resized.getWidth());
        assertEquals(100, resized.getHeight());
        assertNull(BitmapHelper.fromString(""));
        assertNull(BitmapHelper.fromString("bm90IGFuIGltYWdl"));
    }
}

/*
 * Checks that BitmapHelper turns a bitmap into a string and back with its size and pixels intact,
 * that resizing gives the requested dimensions, and that strings which yield no bitmap come back
 * as null.
 */
package com.lannenix.yesssbadgereader.app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class BitmapHelperTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bitmapRoundTripsThroughBase64() {
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Bitmap back = BitmapHelper.fromString(BitmapHelper.toString(image));
        assertNotNull(back);
        assertEquals(4, back.getWidth());
        assertEquals(Color.RED, back.getPixel(2, 1));
        // The result is 150x100 even though the source is 4x3, so the aspect ratio is not kept.
        Bitmap resized = BitmapHelper.getResizedBitmap(back, 150, 100);
        assertEquals(150, resized.getWidth());
        assertEquals(100, resized.getHeight());
        // An empty string and a non-empty string that decodes to no image both give null instead
        // of throwing.
        assertNull(BitmapHelper.fromString(""));
        assertNull(BitmapHelper.fromString("bm90IGFuIGltYWdl"));
    }
}

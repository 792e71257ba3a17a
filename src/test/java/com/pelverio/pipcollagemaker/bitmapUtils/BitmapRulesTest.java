/*
 * Checks BitmapCompression, BlurPIPUtils and PanZoomView on small synthetic bitmaps whose red/blue
 * split lets single pixels show each result.
 */
package com.pelverio.pipcollagemaker.bitmapUtils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelverio.pipcollagemaker.customImageView.PanZoomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BitmapRulesTest {

    /** A 40x20 bitmap: red on the left half, blue on the right. */
    private static Bitmap halves() {
        // Columns 0 to 19 end red and 20 to 39 blue, so the boundary lies between 19 and 20.
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                b.setPixel(x, y, Color.BLUE);
            }
        }
        return b;
    }

    @Test
    public void decodeFileSamplesByPowersOfTwoButNotBelowTheSizeAsked() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 800x400 PNG meets both expectations if the sample size doubles only while the width
        // stays at least the third argument and the height at least the second: (100, 150) stops
        // at 4, giving 200x100, and (300, 100) stays at 1, since 2 would make the height 200.
        assertEquals(200, BitmapCompression.decodeFile(file, 100, 150).getWidth());
        assertEquals(800, BitmapCompression.decodeFile(file, 300, 100).getWidth());

        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes("UTF-8"));
        }
        // A file that does not decode must give null, not throw.
        assertNull(BitmapCompression.decodeFile(text, 100, 100));
    }

    @Test
    public void rotateBitmapnewTurnsByTheExifOrientation() {
        Bitmap b = halves();
        // A 180 degree turn sends (5,5) to (34,14), in the blue half.
        Bitmap r180 = BitmapCompression.rotateBitmapnew(b, ExifInterface.ORIENTATION_ROTATE_180);
        assertEquals(Color.BLUE, r180.getPixel(5, 5));
        Bitmap r90 = BitmapCompression.rotateBitmapnew(b, ExifInterface.ORIENTATION_ROTATE_90);
        // A quarter turn swaps the size to 20x40; turning clockwise, (10,5) comes from (5,9), red,
        // while 270 takes it from (34,10), blue.
        assertEquals(20, r90.getWidth());
        assertEquals(Color.RED, r90.getPixel(10, 5));
        Bitmap r270 = BitmapCompression.rotateBitmapnew(b, ExifInterface.ORIENTATION_ROTATE_270);
        assertEquals(Color.BLUE, r270.getPixel(10, 5));
        // Normal orientation must hand back the same object, not a copy.
        assertSame(b, BitmapCompression.rotateBitmapnew(b, ExifInterface.ORIENTATION_NORMAL));
    }

    @Test
    public void scaleCenterCropCoversTheSizeAndKeepsTheCentre() {
        // 40x20 scaled by 2 to cover 20 wide x 40 high: only the middle 20 columns of 80 remain
        Bitmap crop = BitmapCompression.scaleCenterCrop(halves(), 40, 20);
        assertEquals(20, crop.getWidth());
        assertEquals(40, crop.getHeight());
        // The middle of the 80-wide scaled image is columns 30 to 49 and the colour change sits at
        // 40, crop column 10, so column 2 is red and 17 blue.
        assertEquals(Color.RED, crop.getPixel(2, 20));
        assertEquals(Color.BLUE, crop.getPixel(17, 20));
    }

    @Test
    public void fastblurSoftensAnEdgeAndKeepsTheSize() {
        Bitmap source = halves();
        Bitmap blurred = new BlurPIPUtils(RuntimeEnvironment.getApplication()).fastblur(source, 4);
        assertEquals(40, blurred.getWidth());
        assertEquals(20, blurred.getHeight());
        // five red and four blue pixels within 4 of the edge's last red column
        assertEquals(Color.rgb(141, 0, 113), blurred.getPixel(19, 10));
        // Every column within 4 of column 2 is red, so it stays pure red.
        assertEquals(Color.RED, blurred.getPixel(2, 10));
        // The source must be left unchanged; the blur works on another bitmap.
        assertEquals(Color.RED, source.getPixel(19, 10));
    }

    @Test
    public void dragMovesThePictureAndTapStillClicks() {
        PanZoomView view = new PanZoomView(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(halves());
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 20);
        assertEquals(Color.RED, draw(view).getPixel(15, 10));
        final boolean[] clicked = {false};
        view.setOnClickListener(v -> clicked[0] = true);

        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_MOVE, 30);
        touch(view, MotionEvent.ACTION_UP, 30);
        // Dragging from x 10 to 30 shifts the picture 20 right, so red from column 15 now shows at
        // 35, and a drag must not count as a click.
        assertEquals(Color.RED, draw(view).getPixel(35, 10));
        assertEquals(false, clicked[0]);

        // Down and up at the same x is a tap, which must reach the click listener.
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_UP, 10);
        assertEquals(true, clicked[0]);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Bitmap draw(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shown));
        return shown;
    }
}

package com.pelverio.pipcollagemaker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: photos in the pictures folder, a pick of missing photos, and waiting
 * for background work.
 */
final class Screens {

    /** Writes a solid 400x600 JPEG photo into the shared pictures folder. */
    static File photo(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist yet, so it is made first; the picker stub lists this same
        // folder.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** A pick of photos whose files can't be opened. */
    static ArrayList<Uri> gone() {
        // These paths name no file, so a screen given this pick meets photos it cannot open.
        return new ArrayList<Uri>(Arrays.asList(Uri.parse("/gone/1.jpg"), Uri.parse("/gone/2.jpg")));
    }

    /** Runs the main looper until done answers true, while background threads work. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 1000 rounds of 10 ms, about ten seconds, before the assert below fails.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * True when red, green and blue each differ by less than 24, leaving room for lossy JPEG
     * colours; alpha is not compared.
     */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }
}

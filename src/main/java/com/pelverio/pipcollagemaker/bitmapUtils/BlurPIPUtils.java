package com.pelverio.pipcollagemaker.bitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurPIPUtils {
    Context context;

    public BlurPIPUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns a new bitmap of the same size in which each pixel is the average of the pixels
     * within radius of it (a box blur, across then down). The source is left as it is.
     */
    public Bitmap fastblur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        // The pixels are copied out of the source, so both passes can write into this array.
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] across = new int[w * h];
        // First pass averages each row into across. The second averages each column of across back
        // into pixels.
        for (int y = 0; y < h; y++) {
            boxLine(pixels, across, y * w, 1, w, radius);
        }
        for (int x = 0; x < w; x++) {
            boxLine(across, pixels, x, w, h, radius);
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /** Averages one row or column of n pixels (from start, step apart) with a sliding window. */
    private static void boxLine(int[] in, int[] out, int start, int step, int n, int radius) {
        // Channels are summed apart. Alpha uses >>> so high alpha values stay positive.
        long a = 0, r = 0, g = 0, b = 0;
        int count = 0;
        // Seeds the window with pixels 0..radius, clipped to the line. With radius 2 the first
        // pixel averages pixels 0-2.
        for (int i = 0; i <= Math.min(radius, n - 1); i++) {
            int p = in[start + i * step];
            a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            count++;
        }
        for (int i = 0; i < n; i++) {
            // count is the window's real size. Near the ends fewer pixels are averaged, with no
            // padding.
            out[start + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
            int add = i + radius + 1;
            if (add < n) {
                int p = in[start + add * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            // The pixel leaving is dropped after pixel i is written, so pixel i+1 averages
            // i+1-radius to i+1+radius.
            int drop = i - radius;
            if (drop >= 0) {
                int p = in[start + drop * step];
                a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                count--;
            }
        }
    }
}

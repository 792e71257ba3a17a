/*
 * Caches, at class load, whether the device runs Honeycomb or newer.
 */
package com.pelverio.pipcollagemaker.bitmapUtils;

import android.os.Build;

public class Utils {
    public static boolean isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
}

package com.pelverio.pipcollagemaker.bitmapUtils;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * State the grid and the editor share: the chosen frame, its file count, the PIP-mode flag and
 * the chosen photos.
 */
public class ImageUtill {
    /**
     * These are static, so they are shared by every screen and last only as long as the process.
     */
    public static int pos;
    public static boolean pipflag;
    public static int frmano;
    public static Bitmap b1, b2;
    public static Uri img1, img2;
}

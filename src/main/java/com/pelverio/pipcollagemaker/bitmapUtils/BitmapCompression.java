package com.pelverio.pipcollagemaker.bitmapUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class BitmapCompression {

    /**
     * Decodes the file with the largest power-of-two sample size that keeps the bitmap at least
     * height x width. Returns null when the file is not an image.
     */
    public static Bitmap decodeFile(File f, int height, int width) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // Only the file's dimensions are read here. No pixels are decoded.
        BitmapFactory.decodeFile(f.getAbsolutePath(), o);
        int scale = 1;
        // Doubles while the halved size still covers the target. For a 4000x3000 file at width
        // 1000 and height 700, scale goes 2, then 4 (1000x750), and stops before 8 (500 < 1000).
        while (o.outWidth / (scale * 2) >= width && o.outHeight / (scale * 2) >= height) {
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
    }

    /** Turns the bitmap upright from an EXIF orientation value. */
    public static Bitmap rotateBitmapnew(Bitmap bitmap, int orientation) {
        int degrees;
        switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_180:
            degrees = 180;
            break;
        case ExifInterface.ORIENTATION_ROTATE_90:
            degrees = 90;
            break;
        case ExifInterface.ORIENTATION_ROTATE_270:
            degrees = 270;
            break;
        default:
            // Mirrored and unknown orientations leave the bitmap as it is, and the same object is
            // returned.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the rotated pixels. At 90 and 270 degrees the result's width and
        // height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Scales the bitmap to cover newWidth x newHeight and keeps the centre at exactly that size. */
    public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        // The larger ratio makes the picture cover both sides. For 400x300 into 200x200, scale is
        // 0.667, giving 266.7x200 at left -33.3, so the sides are cut.
        float scale = Math.max((float) newWidth / source.getWidth(), (float) newHeight / source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        new Canvas(dest).drawBitmap(source, null, new RectF(left, top, left + scaledWidth, top + scaledHeight), null);
        return dest;
    }

    /** Reads the file's EXIF orientation and turns the bitmap upright the same way. */
    public static Bitmap adjustImageOrientation(File f, Bitmap image) throws IOException {
        // Files without the tag give 0, which rotateBitmapnew returns unchanged.
        int orientation = new ExifInterface(f.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        return rotateBitmapnew(image, orientation);
    }
}

/*
 * Paints the picture into an offscreen layer, then multiplies it by the mask's alpha. With no mask
 * set, it draws exactly as its parent does.
 */
package com.pelverio.pipcollagemaker.customImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

/** A PanZoomView that draws its picture only where its mask is opaque. */
public class PanZoomViewDraw extends PanZoomView {
    /**
     * Filtering smooths the mask when it is stretched to the view.
     */
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap mask;

    public PanZoomViewDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the picture only where the mask is opaque, scaled by the mask's alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask == null) {
            super.onDraw(canvas);
            return;
        }
        // The layer confines DST_IN to the picture; without it the mask would also cut into
        // whatever lies under the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(mask, null, new Rect(0, 0, getWidth(), getHeight()), maskPaint);
        canvas.restoreToCount(layer);
    }
}

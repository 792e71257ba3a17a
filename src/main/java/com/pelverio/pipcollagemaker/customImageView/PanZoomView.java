/*
 * Keeps one Matrix for the picture: cropToFill resets it whenever the bitmap or the view size
 * changes, and pinch and drag gestures compose onto it. Each touch event goes to the scale
 * detector first. A small state machine then tells taps, one-finger drags and multi-finger
 * gestures apart.
 */
package com.pelverio.pipcollagemaker.customImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Shows its picture cropped to fill the view; one finger drags the picture, two fingers pinch to
 * zoom it, and a tap reaches the click listener.
 */
public class PanZoomView extends ImageView {
    /**
     * Only cropToFill resets it; the gestures compose onto it, and each change is pushed with
     * setImageMatrix.
     */
    private final Matrix picture = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    /**
     * Set once a drag passes the slop or a second finger lands; it stops ACTION_UP from counting
     * as a click.
     */
    private boolean moved;

    public PanZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so steps multiply: 1.1 then
                // 1.1 gives 1.21, around the fingers' focus.
                picture.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(picture);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap discards any pan or zoom.
        cropToFill();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cropToFill();
    }

    /** Scales the picture to cover the view and centres it. */
    private void cropToFill() {
        Drawable d = getDrawable();
        // Before layout the size is zero and the scale would be zero too, so wait for
        // onSizeChanged.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For a 400x300 view and an 800x400 picture: max(0.5, 0.75) = 0.75 gives 600x300, shifted
        // by (-100, 0) so the centres match.
        float scale = Math.max((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        picture.setScale(scale, scale);
        picture.postTranslate((getWidth() - scale * d.getIntrinsicWidth()) / 2, (getHeight() - scale * d.getIntrinsicHeight()) / 2);
        setImageMatrix(picture);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            moved = false;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            moved = true;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // the finger that stays drags on from where it is
            int stays = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(stays);
            lastY = event.getY(stays);
            break;
        case MotionEvent.ACTION_MOVE:
            // A lone finger drags only after moving more than touchSlop from where it went down;
            // pinches are left to the detector.
            if (event.getPointerCount() > 1 || !moved && Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
                break;
            }
            moved = true;
            picture.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(picture);
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            if (!moved) {
                performClick();
            }
            break;
        }
        // Claims every event so later moves and the release reach this view.
        return true;
    }
}

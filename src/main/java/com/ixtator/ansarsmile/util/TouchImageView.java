/*
 * Every touch goes first to the scale detector, whose listener clamps a running scale and
 * post-scales one shared matrix around the pinch focus; the move branch then post-translates that
 * same matrix by the finger's travel since the previous event. The first zoom step copies the
 * matrix the current scale type produced and switches to MATRIX, and reaching 1x hands the image
 * back to the remembered type. The shared state is scale, zoomMatrix and the last finger position.
 */
package com.ixtator.ansarsmile.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms with a pinch (1x to 4x, around the fingers) and, while zoomed, pans
 * with one finger. Zooming back to 1x restores the scale type the view had before.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private ScaleType baseScaleType;
    /**
     * Product of all applied factors, kept within MIN_SCALE..MAX_SCALE; panning is allowed only
     * while it is above 1.
     */
    private float scale = MIN_SCALE;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs a zoomed image, no pinch in progress and a single finger.
                if (scale > MIN_SCALE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(zoomMatrix);
                }
                // The position is updated on every move, even when nothing pans, so the first pan
                // after a pinch starts from the latest point instead of jumping.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // super still gets the event, and returning true keeps the rest of the gesture coming to
        // this view.
        super.onTouchEvent(event);
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamped to the limits: at scale 2 a factor of 3 would give 6, so 4 is used.
            float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
            // At a limit, further pinching changes nothing, so the matrix is left alone.
            if (newScale == scale) {
                return true;
            }
            if (getScaleType() != ScaleType.MATRIX) {
                // Zoom starts from what is shown now, then the matrix takes over.
                baseScaleType = getScaleType();
                zoomMatrix.set(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
            }
            // Relative step: going from 2 to 3 gives a factor of 1.5, applied on top of the
            // matrix.
            float factor = newScale / scale;
            scale = newScale;
            // At 1x the base scale type lays the image out again, so the matrix is not scaled
            // back; the next zoom copies the image matrix afresh because the type is no longer
            // MATRIX.
            if (scale == MIN_SCALE && baseScaleType != null) {
                setScaleType(baseScaleType);
                return true;
            }
            zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            setImageMatrix(zoomMatrix);
            return true;
        }
    }
}

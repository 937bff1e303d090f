/*
 * Keeps one Matrix as the only record of where the picture sits. fitToView rebuilds it whenever
 * the picture or the view size changes. The two detectors fed from onTouchEvent change it by
 * pinch, drag or double tap. After every change keepInBounds shifts it so the picture stays
 * centred or edge to edge, and only then is it applied with setImageMatrix. Zoom is measured
 * against fitScale, so 1 means fitted, and zoomBy's clamp keeps it between 1 and MAX_ZOOM.
 */
package com.ft.scanner.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed with two fingers or a double tap and dragged while
 * zoomed. The picture starts fitted and centred in the view; it can be zoomed up to four times
 * that size but never below it.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix imageMatrix = new Matrix();
    /**
     * Scratch rect reused on every touch so no allocation happens per event.
     */
    private final RectF bounds = new RectF();
    /**
     * Scratch array for reading the matrix's nine entries.
     */
    private final float[] values = new float[9];
    /**
     * Scale at which the picture fits the view; zoom factors are relative to it.
     */
    private float fitScale = 1f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With the MATRIX scale type the view draws through the matrix set by setImageMatrix
        // instead of fitting the picture itself.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the span ratio since the previous callback, so it is applied on
                // top of the current zoom each time.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector reports scrolls and double taps only after onDown returns true.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to make the picture follow the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                setImageMatrix(imageMatrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // zoomed in: back to fit; fitted: zoom in on the tapped point
                if (currentZoom() > 1.01f) {
                    fitToView();
                } else {
                    // From the fitted zoom of 1 this targets 2, centred on the tap.
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // If the view has no size yet, fitToView returns early, and onSizeChanged fits the picture
        // once it does.
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no picture, the plain ImageView handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // while zoomed, drags move the picture instead of scrolling a parent
        if (getParent() != null) {
            // A second finger also blocks the parent, so a pinch can start from the fitted state.
            getParent().requestDisallowInterceptTouchEvent(currentZoom() > 1.01f || event.getPointerCount() > 1);
        }
        // Every event is consumed so both detectors see whole gestures.
        return true;
    }

    /**
     * Scales the picture to fit the view and centres it. Does nothing until both the view and the
     * picture have a size.
     */
    private void fitToView() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The smaller ratio makes both sides fit. With a 1080×1920 view and a 2160×2160 picture:
        // min(0.5, 0.889) = 0.5, so the picture becomes 1080×1080 and is moved down by (1920 −
        // 1080) / 2 = 420.
        fitScale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
        imageMatrix.reset();
        imageMatrix.postScale(fitScale, fitScale);
        imageMatrix.postTranslate((viewWidth - dw * fitScale) / 2f, (viewHeight - dh * fitScale) / 2f);
        setImageMatrix(imageMatrix);
    }

    private float currentZoom() {
        imageMatrix.getValues(values);
        // Only scaling and translation are ever applied, so the x scale entry is the whole scale.
        // Dividing by fitScale turns it into the zoom relative to fitted.
        return values[Matrix.MSCALE_X] / fitScale;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float zoom = currentZoom();
        // At zoom 3.5 with factor 1.5 the target is clamped to 4, so the applied scale is 4 / 3.5
        // ≈ 1.143 around the focus. At zoom 1 a factor of 0.8 gives target 1 and scale 1, so
        // nothing changes.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        float scale = target / zoom;
        imageMatrix.postScale(scale, scale, focusX, focusY);
        keepInBounds();
        setImageMatrix(imageMatrix);
    }

    /**
     * A picture smaller than the view is centred on that axis; a larger one may not leave a gap
     * at its edges.
     */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // bounds now holds the picture's rectangle in view coordinates.
        imageMatrix.mapRect(bounds);
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (bounds.width() <= viewWidth) {
            // A view width of 1080 and a mapped width of 800 at left 100 give dx = 140 − 100 = 40,
            // which centres the picture.
            dx = (viewWidth - bounds.width()) / 2f - bounds.left;
        } else if (bounds.left > 0) {
            // A picture wider than the view with a gap on its left is pulled back so its edge sits
            // at 0.
            dx = -bounds.left;
        } else if (bounds.right < viewWidth) {
            dx = viewWidth - bounds.right;
        }
        if (bounds.height() <= viewHeight) {
            dy = (viewHeight - bounds.height()) / 2f - bounds.top;
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < viewHeight) {
            dy = viewHeight - bounds.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
    }
}

/*
 * Draws a round magnifier in a top corner of the view. setBitmap stores a bitmap and builds a copy
 * scaled by 2, wrapped in a clamped BitmapShader that paints an oval ShapeDrawable.
 * updateHandle(x, y) offsets that shader from the point, picks which top corner the oval occupies
 * and records the crosshair position, then onDraw paints the oval and a crosshair. updateHandle
 * does nothing until setBitmap has created the matrix, and onDraw draws nothing while no bitmap is
 * set.
 */
package com.ft.scanner.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.ft.scanner.R;

public class BitmapShaderView  extends View {

    private Paint fillPaint;
    private Paint strokePaint;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Shorter side of the bitmap; the magnifier size is derived from it.
     */
    private int minSize;
    private BitmapShader shader;
    private BitmapShader scaledShader;

    private ShapeDrawable drawable;
    /**
     * Radius of the magnifier oval, which spans 2 * handleSize on each side.
     */
    private int handleSize;
    /**
     * Magnification factor, fixed at 2 in setupShaders.
     */
    private int scale;
    private Matrix matrix;
    /**
     * Crosshair centre in view coordinates, set by updateHandle.
     */
    private PointF handlePos;
    private Bitmap bitmap;

    public BitmapShaderView(Context context) {
        this(context, null);
    }

    public BitmapShaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BitmapShaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupShaders() {
        bitmapWidth  = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        minSize = Math.min(bitmapWidth, bitmapHeight);

        System.out.println("w"+bitmapWidth+",h"+bitmapHeight);

        shader = new BitmapShader(bitmap,
                Shader.TileMode.MIRROR,
                Shader.TileMode.MIRROR);

        fillPaint = new Paint();
        fillPaint.setShader(shader);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(this.getContext().getResources().getColor(R.color.colorMainTheme));
        strokePaint.setStrokeWidth(5);
        strokePaint.setAntiAlias(true);

        // Example: a 600x900 bitmap gives minSize 600 and handleSize 100, so the oval is a 200 px
        // circle.
        handleSize = minSize / 6;
        scale = 2;
        drawable = new ShapeDrawable(new OvalShape());
        // The scaled copy has four times the pixels; for 600x900 it is 1200x1800.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                scale * bitmapWidth,
                scale * bitmapHeight, true);
        // CLAMP repeats the edge pixels beyond the scaled bitmap, so the oval shows edge colour,
        // not mirrored content, near the borders.
        scaledShader = new BitmapShader(scaledBitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        drawable.getPaint().setShader(scaledShader);

        matrix = new Matrix();

        handlePos = new PointF();
    }

    public void updateHandle(float x, float y) {
        if (matrix == null)
            return;

        // Example: with handleSize 100 and point (300, 400), the translation is (-500, -700), so
        // scaled pixel (600, 800) lands at canvas point (100, 100).
        matrix.setTranslate(handleSize - scale * x,
                handleSize - scale * y);
        drawable.getPaint().getShader().setLocalMatrix(matrix);

        // The oval stays top-right unless the point lies in the right half and within the top 2 *
        // handleSize band, where the oval would cover it; then it moves top-left.
        if (x > (getWidth() / 2.0F)) {
            if (y > 2 * handleSize) {
                drawable.setBounds(
                        getWidth() - 2 * handleSize,
                        0,
                        getWidth(),
                        2 * handleSize);
                handlePos.x = getWidth() - handleSize;
            } else {
                drawable.setBounds(
                        0,
                        0,
                        2 * handleSize,
                        2 * handleSize);
                handlePos.x = handleSize;
            }
        } else {
            drawable.setBounds(
                    getWidth() - 2 * handleSize,
                    0,
                    getWidth(),
                    2 * handleSize);
            handlePos.x = getWidth() - handleSize;
        }

        // Both corners sit at the top, so the crosshair's y is always the oval's vertical centre.
        handlePos.y = handleSize;

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until setBitmap runs, drawable and handlePos are null, so drawing must stop here.
        if (bitmap == null)
            return;

        drawable.draw(canvas);

        // The two strokes form a crosshair 40 px wide and 40 px tall, centred on handlePos, drawn
        // with a 5 px line in the theme colour.
        canvas.drawLine(
                handlePos.x - 20,
                handlePos.y,
                handlePos.x + 20,
                handlePos.y, strokePaint);
        canvas.drawLine(
                handlePos.x,
                handlePos.y - 20,
                handlePos.x,
                handlePos.y + 20, strokePaint);
    }


    /**
     * Each call rebuilds every shader and resets the matrix and handle position, so nothing from
     * the earlier bitmap is kept; a null bitmap fails in setupShaders when it reads the size.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setupShaders();
    }
}

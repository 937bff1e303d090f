/*
 * An image view that clips its drawing to a rounded rectangle the size of the view. The corner
 * radius comes from an XML attribute read once in the constructor. onDraw builds the clip from the
 * current width and height on every draw.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ft.extraslib.R;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedCornerView extends AppCompatImageView {

    /**
     * In pixels. getDimension converts an XML dp or sp value into pixels, but this default of 20
     * is not scaled.
     */
    private float cornerRadius = 20;

    private Path clipPath;
    private RectF clipRect;

    public RoundedCornerView(@NonNull Context context) {
        this(context, null);
    }

    public RoundedCornerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.Um, defStyleAttr, 0);
            int n = a.getIndexCount();
            // Stops at the first matching attribute; if none is set, the default radius stays.
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.Um_Vm) {
                    cornerRadius = a.getDimension(attr, 20.0F);
                    break;
                }
            }
            a.recycle();
        }

        // Allocated once, so onDraw reuses them instead of allocating on every frame.
        clipPath = new Path();
        clipRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The save and restore around the clip keep it from affecting anything drawn after this
        // view's content.
        canvas.save();
        {
            clipRect.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
        }
        canvas.restore();
    }

}

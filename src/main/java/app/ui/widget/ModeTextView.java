/*
 * A text view that reads an integer mode from its XML attributes at construction, defaulting to 0,
 * the value of MODE_0.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ft.extraslib.R;

public class ModeTextView extends AppCompatTextView {
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;

    private int mode;

    public ModeTextView(Context context) {
        this(context, null);
    }

    public ModeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.oe, 0, 0);
        mode = typedArray.getInteger(R.styleable.oe_pe, 0);
        // The TypedArray must be recycled once the value has been read.
        typedArray.recycle();
    }

}

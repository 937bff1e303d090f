/*
 * Exposes the crop view, its current rectangle and measured size.
 */
package app.crop.shape;

import android.graphics.RectF;
import android.view.View;

public interface ShapeBounds {
    RectF getCurrentRect();
    View getRectView();
    float getMWidth();
    float getMHeight();
}

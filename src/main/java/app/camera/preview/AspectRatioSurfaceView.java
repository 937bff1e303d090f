/*
 * Keeps a SurfaceView at a ratio set through setAspectRatio, which also fixes the surface buffer
 * size; measuring then enlarges one side so the view covers all the space it is offered.
 */
package app.camera.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AspectRatioSurfaceView extends SurfaceView {

    /**
     * Width divided by height; zero means no ratio has been set, and the view then takes the
     * offered size as it is.
     */
    private float aspectRatio = 0.0F;

    public AspectRatioSurfaceView(Context context) {
        super(context);
    }

    public AspectRatioSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(int width, int height) {
        this.aspectRatio = (1F * width) / (1F * height);
        getHolder().setFixedSize(width, height);
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (this.aspectRatio == 0) {
            setMeasuredDimension(width, height);
        } else {
            //适配边界的横竖
            float aspect = width <= height ? 1F / this.aspectRatio : this.aspectRatio;
            // Example: a ratio of 1920/1080 in a 1080 by 2000 portrait slot flips to 0.5625; 2000
            // times 0.5625 is 1125, which is more than 1080, so the width grows to 1125 and the
            // view overflows sideways.
            int measuredWidth = width;
            int measuredHeight = height;
            // Grow one side so the view covers the measured area at the aspect ratio
            if (width < height * aspect) {
                measuredWidth = (int) (height * aspect);
            } else {
                measuredHeight = (int) (width / aspect);
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }


}

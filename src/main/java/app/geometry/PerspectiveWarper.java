/*
 * Loads OpenCV's native library when the class is first used, and flattens a quadrilateral marked
 * on a Bitmap into a rectangular Bitmap through PerspectiveTransform.
 */
package app.geometry;

import android.graphics.Bitmap;

import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;

import org.opencv.core.Mat;

public class PerspectiveWarper {

    static {
        System.loadLibrary("opencv_java3");
    }

    /**
     * Calling this only loads the class, which loads the native library.
     */
    public static void preload() {
    }

    /**
     * 对焦点校正进行透视变换
     */
    public Bitmap warp(Bitmap bitmap, float borderTopX, float borderTopY, float borderTrX, float borderTrY, float borderBrX, float borderBrY, float borderBlX, float borderBlY) {
        PerspectiveTransform perspectiveTransform = new PerspectiveTransform();
        MatOfPoint2f points = new MatOfPoint2f();
        // The order of the arguments does not decide the result, because orderCorners re-sorts the
        // points by where they lie around their centroid.
        points.fromArray(
                new Point(borderTopX, borderTopY),
                new Point(borderTrX, borderTrY),
                new Point(borderBrX, borderBrY),
                new Point(borderBlX, borderBlY));

        Mat src = ImageUtils.bitmapToMat(bitmap);

        src = perspectiveTransform.transform(src, points);

        return ImageUtils.matToBitmap(src);
    }

}

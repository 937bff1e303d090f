package app.geometry;

import android.graphics.Bitmap;

import o.e.c.n_2;
import o.e.c.u;

import org.opencv.core.Mat;

public class PerspectiveWarper {

    static {
        // Runs once on first use of this class, before any OpenCV call below.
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
        n_2 points = new n_2();
        // Corner order here does not matter, because transform reorders the points around their
        // centroid.
        points.D0(
                new u(borderTopX, borderTopY),
                new u(borderTrX, borderTrY),
                new u(borderBrX, borderBrY),
                new u(borderBlX, borderBlY));

        Mat src = ImageUtils.bitmapToMat(bitmap);

        src = perspectiveTransform.transform(src, points);

        return ImageUtils.matToBitmap(src);
    }

}

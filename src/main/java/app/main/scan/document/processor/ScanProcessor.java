/*
 * Bridges the Android-side corner finder to OpenCV types. detect asks ImageUtils for corner points
 * in bitmap coordinates and copies them, in the same order, into a MatOfPoint2f, the point type
 * OpenCV geometry code uses. The static block runs once, when the class is first loaded, ahead of
 * any detect call.
 */
package app.main.scan.document.processor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.geometry.ImageUtils;
import app.geometry.PerspectiveWarper;

import java.util.List;

import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;

/**
 * Finds the document outline in a picture. Cropping to that outline is done by PerspectiveWarper.
 */
public class ScanProcessor {

    static {
        // Loading PerspectiveWarper loads the OpenCV native library that detect needs.
        PerspectiveWarper.preload();
    }

    /**
     * Returns the corners found by ImageUtils.detectDocumentCorners, in its order, or null when no
     * document outline was found.
     */
    public MatOfPoint2f detect(Bitmap bitmap) {
        List<PointF> corners = ImageUtils.detectDocumentCorners(bitmap);
        if (corners == null) {
            return null;
        }
        // The array takes whatever number of points came back; an empty list gives an empty mat.
        Point[] points = new Point[corners.size()];
        for (int i = 0; i < corners.size(); i++) {
            // The float coordinates of PointF are widened to the double coordinates of OpenCV's
            // Point.
            points[i] = new Point(corners.get(i).x, corners.get(i).y);
        }
        MatOfPoint2f result = new MatOfPoint2f();
        result.fromArray(points);
        return result;
    }
}

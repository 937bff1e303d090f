/*
 * Warps a four-cornered region of an OpenCV image into an upright rectangle. transform sorts the
 * contour's points into top-left, top-right, bottom-right and bottom-left by splitting them around
 * their centroid. It sizes the output from the averaged lengths of opposite edges. It then maps
 * those corners onto the output's own corners with a perspective warp. The helpers keep no state
 * between calls, so one instance can serve many calls.
 */
package app.geometry;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Size;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class PerspectiveTransform {

    private static final String TAG = "PerspectiveTransformation";

    public PerspectiveTransform() {

    }

    private double distance(Point nativePointA, Point nativePointB) {
        double dx = nativePointB.x - nativePointA.x;
        double dy = nativePointB.y - nativePointA.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Takes the mean of all vertices; an empty contour divides 0 by 0 and yields NaN coordinates.
     */
    private Point centroid(MatOfPoint2f contour) {
        List<Point> vertices = contour.toList();
        int verticesSize = vertices.size();
        double x = 0.0, y = 0.0;

        for (Point point : vertices) {
            x += point.x;
            y += point.y;
        }
        return new Point(x / verticesSize, y / verticesSize);
    }

    /**
     * Returns the image's corners in the same clockwise order that orderCorners produces, so the
     * two lists pair up point by point in getPerspectiveTransform.
     */
    private MatOfPoint2f corners(Mat mat) {
        Point[] points = new Point[]{
                new Point(0.0, 0.0),
                new Point(mat.cols(), 0.0),
                new Point(mat.cols(), mat.rows()),
                new Point(0.0, mat.rows()),
        };

        MatOfPoint2f result = new MatOfPoint2f();
        result.fromArray(points);

        return result;
    }

    /**
     * Expects the points in top-left, top-right, bottom-right, bottom-left order. Example: (0,0),
     * (100,0), (110,50), (0,50) gives top 100, bottom 110, right about 51 and left 50, so the
     * width is 105 and the height about 50.5.
     */
    private Size computeSize(MatOfPoint2f contour) {
        Point[] pts = contour.toArray();

        double top = distance(pts[0], pts[1]);
        double right = distance(pts[1], pts[2]);
        double bottom = distance(pts[2], pts[3]);
        double left = distance(pts[3], pts[0]);

        double newWidth = (top + bottom) / 2;
        double newHeight = (right + left) / 2;

        return new Size(new Point(newWidth, newHeight));
    }

    /**
     * Splits the points on y against the centroid's y. Each half needs at least two points or
     * get(1) throws, and only the first two of each half are used.
     */
    private MatOfPoint2f orderCorners(MatOfPoint2f contour) {
        Point centroid = centroid(contour);
        List<Point> raw = contour.toList();

        List<Point> top = new ArrayList<>();
        List<Point> bottom = new ArrayList<>();

        for (Point point : raw) {
            if (point.y < centroid.y)
                top.add(point);
            else
                bottom.add(point);
        }

        Point tl = top.get(0).x > top.get(1).x ? top.get(1) : top.get(0);
        Point tr = top.get(0).x > top.get(1).x ? top.get(0) : top.get(1);

        Point bl = bottom.get(0).x > bottom.get(1).x ? bottom.get(1) : bottom.get(0);
        Point br = bottom.get(0).x > bottom.get(1).x ? bottom.get(0) : bottom.get(1);

        MatOfPoint2f result = new MatOfPoint2f();
        result.fromArray(tl, tr, br, bl);

        return result;
    }

    public Mat transform(Mat source, MatOfPoint2f contour) {
        MatOfPoint2f corners = orderCorners(contour);
        Size size = computeSize(corners);
        // The destination corners are read from this Mat's cols and rows, so the warp target
        // matches the size that was allocated.
        Mat result = Mat.zeros(size, source.type());

        Imgproc.warpPerspective(
                source,
                result,
                Imgproc.getPerspectiveTransform(corners, corners(result)),
                size);

        return result;
    }
}

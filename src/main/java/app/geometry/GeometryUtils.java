package app.geometry;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.CvType;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;

public class GeometryUtils {

    public GeometryUtils() {
    }

    /**
     * Cosine of the angle at p0 between the vectors to p1 and p2, with x and y as the two
     * components. The 1E-10 term keeps the division finite when either vector has zero length, and
     * the result is then 0. Example: p0=(0,0), p1=(1,0), p2=(0,1) gives 0.
     */
    public static double cosineAngle(Point p1, Point p2, Point p0) {
        double dx1 = p1.x - p0.x;
        double dy1 = p1.y - p0.y;
        double dx2 = p2.x - p0.x;
        double dy2 = p2.y - p0.y;
        return (dx1 * dx2 + dy1 * dy2)
            /  Math.sqrt(((dx1 * dx1) + (dy1 * dy1)) * ((dx2 * dx2) + (dy2 * dy2)) + 1E-10D);
    }

    /**
     * Each line is {x1, y1, x2, y2}, and any other length throws ClassFormatError. Parallel lines
     * give (-1, -1), which looks the same as a real crossing at that point. Example: {0,0,2,2} and
     * {0,2,2,0} give d=-8 and a crossing at (1,1).
     */
    public static PointF lineIntersection(double[] line1, double[] line2) {
        if(line1.length == 4 && line2.length == 4) {
            double x1 = line1[0];
            double y1 = line1[1];
            double x2 = line1[2];
            double y2 = line1[3];
            double x3 = line2[0];
            double y3 = line2[1];
            double x4 = line2[2];
            double y4 = line2[3];
            double d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
            if(d != 0.0D) {
                PointF pt = new PointF();
                double xy1 = x1 * y2 - y1 * x2;
                double xy2 = x3 * y4 - y3 * x4;
                pt.x = (float)((xy1 * (x3 - x4) - (x1 - x2) * xy2) / d);
                pt.y = (float)((xy1 * (y3 - y4) - (y1 - y2) * xy2) / d);
                return pt;
            } else {
                return new PointF(-1.0F, -1.0F);
            }
        } else {
            throw new ClassFormatError();
        }
    }

    public static double distance(Point a, Point b) {
        double dx = a.x - b.x;
        double dy = a.y - b.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Multiplies x and y of every point into a new object, and the points of contour are only
     * read.
     */
    public static MatOfPoint2f scale(MatOfPoint2f contour, double scale) {
        List<Point> points = contour.toList();
        List<Point> scaledPoints = new ArrayList<>();

        for (Point point : points) {
            scaledPoints.add(new Point(point.x * scale, point.y * scale));
        }

        MatOfPoint2f scaled = new MatOfPoint2f();
        scaled.fromList(scaledPoints);
        return scaled;
    }

    public static MatOfPoint2f toContour(MatOfPoint mat) {
        MatOfPoint2f newSurface = new MatOfPoint2f();
        mat.convertTo(newSurface, CvType.CV_32FC2);
        return newSurface;
    }

    public static MatOfPoint toMatOfPoint(MatOfPoint2f contour) {
        MatOfPoint mat = new MatOfPoint();
        contour.convertTo(mat, CvType.CV_32S);
        return mat;
    }
}

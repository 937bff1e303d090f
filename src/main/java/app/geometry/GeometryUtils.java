package app.geometry;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import o.e.c.n_2;
import o.e.c.q_2;
import o.e.c.u;

public class GeometryUtils {

    public GeometryUtils() {
    }

    /**
     * Cosine of the angle at p0 between the vectors to p1 and p2, with a and b as the two
     * components. The 1E-10 term keeps the division finite when either vector has zero length, and
     * the result is then 0. Example: p0=(0,0), p1=(1,0), p2=(0,1) gives 0.
     */
    public static double cosineAngle(u p1, u p2, u p0) {
        double dx1 = p1.a - p0.a;
        double dy1 = p1.b - p0.b;
        double dx2 = p2.a - p0.a;
        double dy2 = p2.b - p0.b;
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

    public static double distance(u a, u b) {
        double dx = a.a - b.a;
        double dy = a.b - b.b;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Multiplies a and b of every point into a new object, and the points of contour are only
     * read.
     */
    public static n_2 scale(n_2 contour, double scale) {
        List<u> points = contour.H0();
        List<u> scaledPoints = new ArrayList<>();

        for (u point : points) {
            scaledPoints.add(new u(point.a * scale, point.b * scale));
        }

        n_2 reduced = new n_2();
        reduced.E0(scaledPoints);
        return reduced;
    }

    public static n_2 toContour(q_2 mat) {
        n_2 newSurface = new n_2();
        mat.m(newSurface, o.e.c.b.D);
        return newSurface;
    }

    public static q_2 toMatOfPoint(n_2 contour) {
        q_2 mat = new q_2();
        contour.m(mat, 4);
        return mat;
    }
}

package app.geometry;

import java.util.ArrayList;
import java.util.List;

import o.e.c.a0;
import o.e.c.n_2;
import o.e.c.u;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class PerspectiveTransform {

    private static final String TAG = "PerspectiveTransformation";

    public PerspectiveTransform() {

    }

    private double distance(u nativePointA, u nativePointB) {
        double dx = nativePointB.a - nativePointA.a;
        double dy = nativePointB.b - nativePointA.b;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Arithmetic mean of the vertices. An empty contour gives 0/0, which is NaN.
     */
    private u centroid(n_2 contour) {
        List<u> vertices = contour.H0();
        int verticesSize = vertices.size();
        double x = 0.0, y = 0.0;

        for (u point : vertices) {
            x += point.a;
            y += point.b;
        }
        return new u(x / verticesSize, y / verticesSize);
    }

    /**
     * Whole-Mat corners in the same order orderCorners returns (tl, tr, br, bl), so the warp maps
     * each detected corner onto its matching output corner.
     */
    private n_2 corners(Mat contour) {
        u[] points = new u[]{
                new u(0.0, 0.0),
                new u(contour.l(), 0.0),
                new u(contour.l(), contour.l0()),
                new u(0.0, contour.l0()),
        };

        n_2 result = new n_2();
        result.D0(points);

        return result;
    }

    /**
     * Expects four points ordered tl, tr, br, bl. Width is the mean of the top and bottom edges,
     * and height is the mean of the right and left edges. Example: top 100 and bottom 80 give
     * width 90.
     */
    private a0 computeSize(n_2 contour) {
        u[] pts = contour.G0();

        double top = distance(pts[0], pts[1]);
        double right = distance(pts[1], pts[2]);
        double bottom = distance(pts[2], pts[3]);
        double left = distance(pts[3], pts[0]);

        double newWidth = (top + bottom) / 2;
        double newHeight = (right + left) / 2;

        return new a0(new u(newWidth, newHeight));
    }

    /**
     * Splits the points on b against the centroid's b. Each half needs at least two points or
     * get(1) throws, and only the first two of each half are used.
     */
    private n_2 orderCorners(n_2 contour) {
        u centroid = centroid(contour);
        List<u> raw = contour.H0();

        List<u> top = new ArrayList<>();
        List<u> bottom = new ArrayList<>();

        for (u point : raw) {
            if (point.b < centroid.b)
                top.add(point);
            else
                bottom.add(point);
        }

        u tl = top.get(0).a > top.get(1).a ? top.get(1) : top.get(0);
        u tr = top.get(0).a > top.get(1).a ? top.get(0) : top.get(1);

        u bl = bottom.get(0).a > bottom.get(1).a ? bottom.get(1) : bottom.get(0);
        u br = bottom.get(0).a > bottom.get(1).a ? bottom.get(0) : bottom.get(1);

        n_2 result = new n_2();
        result.D0(tl, tr, br, bl);

        return result;
    }

    public Mat transform(Mat source, n_2 contour) {
        n_2 corners = orderCorners(contour);
        a0 size = computeSize(corners);
        // The output Mat takes the averaged edge size and the source's type.
        Mat result = Mat.B0(size, source.y0());

        Imgproc.t3(
                source,
                result,
                Imgproc.J1(corners, corners(result)),
                size);

        return result;
    }
}

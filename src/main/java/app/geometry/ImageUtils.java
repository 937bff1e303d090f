/*
 * Bitmap helpers for document scanning: decoding base64 or file bytes into a Bitmap, converting
 * between Bitmap and OpenCV Mat, a two-pass stack blur, rotation, and saving bitmaps or streams
 * under timestamped names followed by a media scan. detectDocumentCorners is the main pipeline.
 * bitmapToMat feeds edge detection and contour search, then indexOfLargestContour picks one
 * quadrilateral. GeometryUtils helpers turn its outline into edges and intersection points, and
 * sortCorners orders those points in place before they are returned.
 */
package app.geometry;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.ft.scanner.App;
import com.luck.picture.lib.entity.LocalMedia;

import app.core.ContextHolder;
import app.files.AppUtils;
import com.luck.picture.lib.compress.Luban;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Size;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ImageUtils {

    public interface ResultCallback {
        void onSuccess(String str);
        void onError(String str);
    }

    /**
     * Decodes the base64 text into bytes and returns BitmapFactory's decode of them. The result is
     * null when the bytes are not a supported image; malformed base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        byte[] dataBytes = Base64.decode(base64, Base64.NO_WRAP);
        for (int i = 0; i < dataBytes.length; i++) {
            byte value = dataBytes[i];
            if (value < 0) {
                dataBytes[i] = (byte) (value + 256);
            }
        }
        return BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length);
    }

    /**
     * Makes a mutable ARGB_8888 copy so Utils.bitmapToMat gets a pixel format it accepts. The
     * resulting Mat holds four 8-bit channels in RGBA order, and the source bitmap is left
     * untouched.
     */
    public static Mat bitmapToMat(Bitmap bitmap) {

        Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8U, new Scalar(4.0d));
        Utils.bitmapToMat(bitmap.copy(Bitmap.Config.ARGB_8888, true), mat);
        return mat;
    }

    /**
     * Stack blur. A horizontal pass writes blurred channels into reds, greens and blues; a
     * vertical pass reads those, writes back into the pixel array, and the array is stored in
     * target. Each output is a weighted average over 2*radius+1 neighbours, with weights rising
     * linearly to radius+1 at the centre. When inPlace is false the source is copied first and
     * stays unchanged.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius, boolean inPlace) {
        Bitmap target;
        if (inPlace) {
            target = bitmap;
        } else {
            target = bitmap.copy(bitmap.getConfig(), true);
        }
        // A radius below 1 returns null, even though a copy may already have been made above.
        if (radius < 1) {
            return null;
        }

        int w = target.getWidth();
        int h = target.getHeight();
        int pixelCount = w * h;
        int[] pixels = new int[pixelCount];
        target.getPixels(pixels, 0, w, 0, 0, w, h);
        int widthMax = w - 1;
        int heightMax = h - 1;
        // div is the window length; radius 2 gives 5 positions with weights 1,2,3,2,1.
        int div = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] offsets = new int[Math.max(w, h)];
        // divSum equals radius+1, and its square is the sum of all window weights: radius 2 gives
        // 3 and 9.
        int divSum = div + 1 >> 1;
        int divSumSquare = divSum * divSum;
        // The table covers weighted sums up to 255 times the total weight. For radius 2 it has
        // 2304 entries, and divTable[2295] is 255, the result for a window of all-255 pixels.
        int tableSize = divSumSquare * 256;
        // lookup table that divides a weighted channel sum by the total weight
        int[] divTable = new int[tableSize];
        for (int i = 0; i < tableSize; i++) {
            divTable[i] = i / divSumSquare;
        }

        // Circular buffer holding the channel values of the current window, one entry per window
        // position.
        int[][] stack = new int[div][3];
        int radiusPlusOne = radius + 1;
        int index = 0;
        int rowOffset = 0;
        // horizontal pass
        for (int row = 0; row < h; row++) {
            int greenSum = 0;
            int blueSum = 0;
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            int redSum = 0;
            for (int k = -radius; k <= radius; k++) {
                // The index is clamped to the row, so positions beyond the left or right edge
                // repeat the edge pixel.
                int pixel = pixels[index + Math.min(widthMax, Math.max(k, 0))];
                int[] entry = stack[k + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(k);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // The In sums hold entries right of centre, and the Out sums hold the centre and
                // everything left of it. Together they let the weighted sum slide one step with
                // additions and subtractions instead of a full recount.
                if (k > 0) {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
            }

            int stackPointer = radius;
            for (int col = 0; col < w; col++) {
                reds[index] = divTable[redSum];
                greens[index] = divTable[greenSum];
                blues[index] = divTable[blueSum];
                // Moving one step lowers every left-side weight by one, which subtracting the Out
                // sum does. The oldest entry is then replaced by the pixel entering on the right,
                // and the In sum gains it.
                int redRest = redSum - redOut;
                int greenRest = greenSum - greenOut;
                int blueRest = blueSum - blueOut;
                int[] entry = stack[(stackPointer - radius + div) % div];
                int redOutRest = redOut - entry[0];
                int greenOutRest = greenOut - entry[1];
                int blueOutRest = blueOut - entry[2];
                // offsets depends only on the column, so it is filled on the first row and reused
                // for every later row.
                if (row == 0) {
                    offsets[col] = Math.min(col + radius + 1, widthMax);
                }
                int pixel = pixels[rowOffset + offsets[col]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int redInNext = redIn + entry[0];
                int greenInNext = greenIn + entry[1];
                int blueInNext = blueIn + entry[2];
                redSum = redRest + redInNext;
                greenSum = greenRest + greenInNext;
                blueSum = blueRest + blueInNext;
                stackPointer++;
                stackPointer %= div;
                int[] next = stack[stackPointer % div];
                redOut = redOutRest + next[0];
                greenOut = greenOutRest + next[1];
                blueOut = blueOutRest + next[2];
                redIn = redInNext - next[0];
                greenIn = greenInNext - next[1];
                blueIn = blueInNext - next[2];
                index++;
            }
            rowOffset += w;
        }

        // vertical pass
        for (int col = 0; col < w; col++) {
            int k = -radius;
            int blueSum = 0;
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            // offset starts radius rows above the top, and Math.max clamps those rows to row 0, so
            // the top row repeats. It stops advancing at heightMax, so a short image repeats its
            // bottom row.
            int offset = k * w;
            int redSum = 0;
            int greenSum = 0;
            for (; k <= radius; k++) {
                int sourceIndex = Math.max(0, offset) + col;
                int[] entry = stack[k + radius];
                entry[0] = reds[sourceIndex];
                entry[1] = greens[sourceIndex];
                entry[2] = blues[sourceIndex];
                int weight = radiusPlusOne - Math.abs(k);
                redSum += reds[sourceIndex] * weight;
                greenSum += greens[sourceIndex] * weight;
                blueSum += blues[sourceIndex] * weight;
                if (k > 0) {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
                if (k < heightMax) {
                    offset += w;
                }
            }

            int stackPointer = radius;
            int position = col;
            for (int row = 0; row < h; row++) {
                // The mask keeps the alpha byte of the original pixel and replaces only the three
                // colour bytes.
                pixels[position] = pixels[position] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                int redRest = redSum - redOut;
                int greenRest = greenSum - greenOut;
                int blueRest = blueSum - blueOut;
                int[] entry = stack[(stackPointer - radius + div) % div];
                int redOutRest = redOut - entry[0];
                int greenOutRest = greenOut - entry[1];
                int blueOutRest = blueOut - entry[2];
                // offsets is reused for rows here; it is sized max(w, h) so it can hold either
                // pass's entries.
                if (col == 0) {
                    offsets[row] = Math.min(row + radiusPlusOne, heightMax) * w;
                }
                int sourceIndex = offsets[row] + col;
                entry[0] = reds[sourceIndex];
                entry[1] = greens[sourceIndex];
                entry[2] = blues[sourceIndex];
                int redInNext = redIn + entry[0];
                int greenInNext = greenIn + entry[1];
                int blueInNext = blueIn + entry[2];
                redSum = redRest + redInNext;
                greenSum = greenRest + greenInNext;
                blueSum = blueRest + blueInNext;
                stackPointer++;
                stackPointer %= div;
                int[] next = stack[stackPointer];
                redOut = redOutRest + next[0];
                greenOut = greenOutRest + next[1];
                blueOut = blueOutRest + next[2];
                redIn = redInNext - next[0];
                greenIn = greenInNext - next[1];
                blueIn = blueInNext - next[2];
                position += w;
            }
        }
        target.setPixels(pixels, 0, w, 0, 0, w, h);
        return target;
    }


    /**
     * Picks a contour whose bounding box is at least as wide and as tall as every box accepted
     * before it, with later contours winning ties. A contour that is wider but shorter is passed
     * over: boxes 100x50 then 80x200 give index 0. An empty list returns -1, which
     * detectDocumentCorners never passes because it checks the size first.
     */
    private static int indexOfLargestContour(List<MatOfPoint> list) {
        if (list.size() == 0) {
            return -1;
        }
        int result = 0;
        int maxWidth = 0;
        int maxHeight = 0;
        int index = 0;
        for (MatOfPoint contour : list) {
            Rect boundingRect = Imgproc.boundingRect(contour);
            int width = boundingRect.width;
            if (width >= maxWidth) {
                int height = boundingRect.height;
                if (height >= maxHeight) {
                    result = index;
                    maxHeight = height;
                    maxWidth = width;
                }
            }
            index++;
        }
        return result;
    }

    /**
     * Returns null when no contour passes the quadrilateral tests. Otherwise it returns the
     * intersection points of the kept edges, ordered by sortCorners; their count equals the number
     * of edges kept, so it is not fixed at four.
     */
    public static List<PointF> detectDocumentCorners(Bitmap bitmap) {
        Mat image = bitmapToMat(bitmap);
        // Grayscale conversion, a 3x3 Gaussian blur and Canny with thresholds 20 and 60 come
        // first. Three dilation passes then close gaps in the edges before the contour search.
        Imgproc.cvtColor(image, image, Imgproc.COLOR_BGR2GRAY);
        Imgproc.GaussianBlur(image, image, new Size(3.0d, 3.0d), 2.0d, 2.0d);
        Imgproc.Canny(image, image, 20.0d, 60.0d, 3, false);
        Imgproc.dilate(image, image, new Mat(), new Point(-1.0d, -1.0d), 3, Core.BORDER_REPLICATE, new Scalar(1.0d));

        List<MatOfPoint> contours = new ArrayList<>();
        // RETR_EXTERNAL keeps only outer contours, so shapes nested inside the page do not compete
        // with its outline.
        Imgproc.findContours(image, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        List<MatOfPoint> quadrangles = new ArrayList<>();
        List<MatOfPoint> hullContours = new ArrayList<>();
        MatOfInt hullIndices = new MatOfInt();
        MatOfPoint2f approx = new MatOfPoint2f();
        // approx is reused. Each loop pass overwrites it, and after the loop it receives the
        // second approximation.
        approx.convertTo(approx, CvType.CV_32F);
        for (MatOfPoint contour : contours) {
            // The contour is replaced by its convex hull before simplification, so dents along a
            // page edge do not add vertices.
            Imgproc.convexHull(contour, hullIndices);
            Point[] contourArr = contour.toArray();
            int[] indices = hullIndices.toArray();
            List<Point> hull = new ArrayList<>();
            for (int hIdx : indices) {
                hull.add(contourArr[hIdx]);
            }
            MatOfPoint2f quadrilateral = new MatOfPoint2f();
            quadrilateral.fromList(hull);
            // The tolerance is 2% of the Imgproc.arcLength value, e.g. 1000 gives 20.
            double approxDistance = Imgproc.arcLength(quadrilateral, true) * 0.02d;
            Imgproc.approxPolyDP(quadrilateral, approx, approxDistance, true);
            MatOfPoint polygon = new MatOfPoint();
            approx.convertTo(polygon, CvType.CV_32S);
            // A candidate must simplify to exactly four vertices, enclose more than 40000 square
            // pixels (for example 200 by 200) and be convex.
            if (approx.rows() == 4 && Math.abs(Imgproc.contourArea(approx)) > 40000.0d && Imgproc.isContourConvex(polygon)) {
                double maxCos = 0.0d;
                // i runs from 2 to 4, so three point triples wrap around the four vertices. The
                // largest absolute cosine among them must stay below 0.3.
                for (int i = 2; i < 5; i++) {
                    maxCos = Math.max(maxCos, Math.abs(GeometryUtils.cosineAngle(polygon.toArray()[i % 4], polygon.toArray()[i - 2], polygon.toArray()[i - 1])));
                }
                if (maxCos < 0.3d) {
                    MatOfPoint targetMat = new MatOfPoint();
                    quadrilateral.convertTo(targetMat, CvType.CV_32S);
                    // quadrangles and hullContours are filled together, so one index addresses both
                    // lists.
                    quadrangles.add(polygon);
                    hullContours.add(targetMat);
                }
            }
        }
        if (quadrangles.size() == 0) {
            return null;
        }

        // quadrangles is known to be non-empty here, so the returned index is at least 0.
        int maxContourIdx = indexOfLargestContour(quadrangles);
        MatOfPoint largestContour = quadrangles.get(maxContourIdx);
        if (largestContour.rows() == 0 || largestContour.cols() == 0) {
            return null;
        }

        Mat hullContour = hullContours.get(maxContourIdx);
        MatOfPoint2f dst = new MatOfPoint2f();
        hullContour.convertTo(dst, CvType.CV_32F);
        // The chosen hull, not the four-point quad, is simplified with a 3-pixel tolerance, so
        // more of its points survive to form edges.
        Imgproc.approxPolyDP(dst, approx, 3.0d, true);
        List<Point> corners = new ArrayList<>();
        // threshold is 2% of the simplified hull's perimeter; a perimeter of 1600 gives 32.
        double threshold = Imgproc.arcLength(approx, true) * 0.02d;
        // keep the points that lie close to one of the quadrangle's vertices
        for (Point point : approx.toArray()) {
            // A point is kept when it lies within threshold of at least one of the four quad
            // vertices.
            if (!(GeometryUtils.distance(point, largestContour.toList().get(0)) > threshold)
                    || !(GeometryUtils.distance(point, largestContour.toList().get(1)) > threshold)
                    || !(GeometryUtils.distance(point, largestContour.toList().get(2)) > threshold)
                    || !(GeometryUtils.distance(point, largestContour.toList().get(3)) > threshold)) {
                corners.add(point);
            }
        }

        List<double[]> edges = new ArrayList<>();
        for (int i = 0; i < corners.size(); i++) {
            Point point1 = corners.get(i);
            Point point2 = corners.get((i + 1) % corners.size());
            // Only consecutive kept points more than twice threshold apart form an edge; the last
            // point pairs with the first.
            if (GeometryUtils.distance(point1, point2) > 2.0d * threshold) {
                edges.add(new double[]{point1.x, point1.y, point2.x, point2.y});
            }
        }
        List<PointF> intersectionPointsList = new ArrayList<>();
        for (int i = 0; i < edges.size(); i++) {
            // Each edge is intersected with the next one, wrapping at the end, so n edges give n
            // points.
            intersectionPointsList.add(GeometryUtils.lineIntersection(edges.get(i), edges.get((i + 1) % edges.size())));
        }
        sortCorners(intersectionPointsList);

        return intersectionPointsList;
    }

    /**
     * Returns null for an empty path or on any exception. The file is read with a single read call
     * into a buffer sized by available(). Because NO_WRAP is not set, the encoded text contains
     * line breaks.
     */
    public static String readFileAsBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String result = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            readFileAsBitmap(path);
            result = Base64.encodeToString(bytes, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static Bitmap matToBitmap(Mat mat) {
        // Utils.matToBitmap needs a bitmap of the Mat's size, hence cols as the width and rows as
        // the height.
        Bitmap bitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);
        return bitmap;
    }

    private static void scanMediaFile(String path) {
        // The file is reported as image/jpeg, and both scanner callbacks are empty, so completion
        // is not observed.
        MediaScannerConnection.scanFile(App.appContext, new String[]{path}, new String[]{"image/jpeg"}, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
            }

            @Override
            public void onScanCompleted(String str, Uri uri) {
            }
        });
    }

    public static void cacheImage(String path, ResultCallback callback) {
        try {
            // Compression runs through Luban's synchronous get on the calling thread; an
            // IOException is only printed.
            Luban.with(App.appContext).load(path).get(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null for an empty path, an unreadable file or bytes BitmapFactory cannot decode. The
     * file is read with one read call sized by available().
     */
    public static Bitmap readFileAsBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            int available = fileInputStream.available();
            byte[] bytes = new byte[available];
            fileInputStream.read(bytes);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, available);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing ImageUtils instance.
     */
    public class MediaItem {
        public LocalMedia media;
        public String path;

        public MediaItem(LocalMedia media, String path) {
            this.media = media;
            this.path = path;
        }
    }

    /**
     * Filtering smooths the rotated pixels. The new bitmap takes the rotated bounds, so 90 degrees
     * swaps width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns an empty string for a null bitmap, null on any failure, and otherwise the full path
     * of the written JPEG.
     */
    public static String saveBitmapToDir(Bitmap bitmap, String dirPath) {
        if (bitmap == null) {
            return "";
        }
        File file = new File(dirPath);
        if (!file.exists()) {
            // mkdir creates only the last directory level; if a parent is missing, opening the
            // output stream fails and null is returned.
            file.mkdir();
        }
        try {
            // Names come from currentTimeMillis, so two saves into one directory within the same
            // millisecond use the same file name.
            String fileName = dirPath + File.separator + System.currentTimeMillis() + ".jpg";

            File imageFile = new File(fileName);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(imageFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            // Only on API level 29 is the file also inserted into MediaStore. A
            // FileNotFoundException there returns null even though the file has already been
            // written.
            if (Build.VERSION.SDK_INT == 29) {
                try {

                    MediaStore.Images.Media.insertImage(ContextHolder.getContext().getContentResolver(), imageFile.getAbsolutePath(), fileName, null);
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                    return null;
                }

            }

            // The media scan runs on every successful path, API 29 included.
            scanMediaFile(fileName);
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same pattern as saveBitmapToDir, applied to a stream. It returns an empty string for null
     * input, null on failure, and otherwise the path of a timestamped .txt file.
     */
    public static String saveStreamToFile(InputStream inputStream, String dirPath) {
        if (inputStream == null) {
            return "";
        }
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            String fileName = dirPath + File.separator + System.currentTimeMillis() + ".txt";
            File textFile = new File(fileName);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(textFile));
            byte[] buffer = new byte[1024];
            int count;
            // Copies in 1024-byte chunks until read returns -1. The input stream is closed here
            // only when the copy succeeds.
            while ((count = inputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, count);
            }
            inputStream.close();
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            if (Build.VERSION.SDK_INT == 29) {
                try {

                    MediaStore.Images.Media.insertImage(ContextHolder.getContext().getContentResolver(), textFile.getAbsolutePath(), fileName, null);
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                    return null;
                }

            }


            scanMediaFile(fileName);
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String saveBitmapToDefaultDir(Bitmap bitmap) {
        return saveBitmapToDir(bitmap, AppUtils.getPicturesTempDir());
    }


    /**
     * Moves the point with the smallest x to index 0 (the first one on ties), then orders the rest
     * by ascending slope from it with pairwise swaps. For example, pivot (0,0) with (10,10),
     * (10,-10) and (5,0) gives slopes 1, -1 and 0, and the order (10,-10), (5,0), (10,10).
     */
    private static void sortCorners(List<PointF> list) {
        if (list.size() == 0) {
            return;
        }
        PointF leftmost = list.get(0);
        int minIndex = 0;
        for (int i = 1; i < list.size(); i++) {
            PointF tempPoint = list.get(i);
            if (leftmost.x > tempPoint.x) {
                minIndex = i;
                leftmost = tempPoint;
            }
        }
        // Writing index 0 into minIndex first and then the leftmost point into index 0 also works
        // when minIndex is 0.
        list.set(minIndex, list.get(0));
        list.set(0, leftmost);
        PointF pivot = list.get(0);
        // order the remaining points by their slope relative to the leftmost point
        for (int i = 1; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                PointF tempPoint = list.get(i);
                PointF otherPoint = list.get(j);
                // A point with the pivot's x gives an infinite slope, or NaN if it equals the
                // pivot. NaN never compares greater, so that comparison does not swap such a
                // point.
                double slope1 = (tempPoint.y - pivot.y * 1.0d) / (tempPoint.x - pivot.x);
                double slope2 = (otherPoint.y - pivot.y * 1.0d) / (otherPoint.x - pivot.x);
                if (slope1 > slope2) {
                    PointF swapped = new PointF(tempPoint.x, tempPoint.y);
                    list.set(i, list.get(j));
                    list.set(j, swapped);
                }
            }
        }
    }
}

/*
 * Base activity for a document crop screen: subclasses supply the views, the source bitmap and the
 * result callbacks, and this class drives setup and the final perspective crop. loadAndPrepare
 * loads the bitmap, passes a value from an io thread to the main thread, and onImageReady then
 * posts setupCropView onto the root layout. setupCropView fits the bitmap into the root layout and
 * shows it in the image view. It seeds the polygon view with fallback corners and sizes the
 * polygon and shader views to the bitmap plus padding; a second later it snapshots the image view
 * into the shader view. cropImage later reads the four polygon points, scales them to
 * CropBitmapHolder.sourceBitmap and warps that bitmap.
 */
package app.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ft.scanner.R;
import com.ft.scanner.documentscanner.libraries.PolygonView;
import com.ft.scanner.utils.BitmapShaderView;

import app.ui.toast.DensityUtils;
import app.main.scan.document.processor.ScanProcessor;
import app.geometry.PerspectiveWarper;
import app.core.scan.crop.data.CropBitmapHolder;
import app.files.Logger;
import app.ui.ad.RewardVideoActivity;
import app.crop.shape.QuadCropView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jonathanfinerty.once.Once;

import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;

public abstract class CropActivity extends RewardVideoActivity {
    /**
     * Contour detector shared by detectPolygon and rotateUntilDetected; its detect returns null
     * when no contour is found.
     */
    private ScanProcessor processor = new ScanProcessor();
    /**
     * Set by loadAndPrepare, possibly replaced by rotateUntilDetected, and read by setupCropView
     * to build the scaled preview; cropImage warps CropBitmapHolder.sourceBitmap, not this field.
     */
    private Bitmap sourceBitmap;
    /**
     * Kept so onDestroy can remove the delayed snapshot if it is still pending.
     */
    private Runnable rotateRunnable;

    /**
     * Snapshots what the view currently draws through its drawing cache, copying the cache bitmap
     * before caching is switched off; returns null when the view produced no cache.
     */
    private Bitmap drawViewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        final Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache != null) {
            final Bitmap copy = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
            return copy;
        }

        return null;
    }

    /**
     * A null detection becomes an empty list rather than null, and each OpenCV double point is
     * narrowed to a float PointF.
     */
    private List<PointF> detectPolygon(Bitmap bitmap) {
        MatOfPoint2f best = processor.detect(bitmap);
        if (best == null) {
            best = new MatOfPoint2f();
        }
        List<Point> nativePoints = Arrays.asList(best.toArray());
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i < nativePoints.size(); i++) {
            points.add(new PointF((float) nativePoints.get(i).x, (float) nativePoints.get(i).y));
        }
        return points;
    }

    /**
     * Full-image corners keyed 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; an 800x600
     * bitmap gives (0,0), (800,0), (0,600), (800,600).
     */
    private Map<Integer, PointF> defaultPoints(Bitmap bitmap) {
        Map<Integer, PointF> pointMap = new HashMap<>();
        pointMap.put(0, new PointF(0, 0));
        pointMap.put(1, new PointF(bitmap.getWidth(), 0));
        pointMap.put(2, new PointF(0, bitmap.getHeight()));
        pointMap.put(3, new PointF(bitmap.getWidth(), bitmap.getHeight()));
        return pointMap;
    }

    private void setupCropView() {
        // Keeps the aspect ratio: 4000x3000 into a 1080x1920 root scales by min(0.27, 0.64) =
        // 0.27, giving 1080x810. The root must already have a size, hence the post in
        // onImageReady.
        final Bitmap scaledBitmap = scaleBitmapToFit(sourceBitmap, getRootLayout().getWidth(), getRootLayout().getHeight());
        getImageView().setImageBitmap(scaledBitmap);
        // Corner points are taken from the bitmap the ImageView actually holds, which is the
        // scaled copy.
        final Bitmap drawingBitmap = ((BitmapDrawable) getImageView().getDrawable()).getBitmap();
        rotateRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs one second after setup so the image view has drawn its new bitmap before it
                // is captured; the ROTATE_CLICK flag in Once is then cleared.
                getShaderView().setBitmap(captureView(CropActivity.this, getImageView()));
                Once.clearDone("ROTATE_CLICK");
            }
        };
        try {
            final Map<Integer, PointF> pointFMap = fallbackPoints(drawingBitmap);

            getPolygonView().setPoints(pointFMap);
            getPolygonView().setVisibility(View.VISIBLE);
            int padding = (int) getResources().getDimension(R.dimen.scanPadding);

            // Both overlays get the bitmap size plus scanPadding on every side and are centered,
            // so they sit over the centered image with a margin around it.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(drawingBitmap.getWidth() + 2 * padding, drawingBitmap.getHeight() + 2 * padding);
            layoutParams.gravity = Gravity.CENTER;
            getPolygonView().setLayoutParams(layoutParams);
            getShaderView().setLayoutParams(layoutParams);

            getRootLayout().postDelayed(rotateRunnable, 1000);

        } catch (Exception e) {
            // A failure here is only logged and leaves the polygon view without points.
            e.printStackTrace();
        }
    }

    /**
     * Static forwarders used from the anonymous runnables; they simply call the instance methods.
     */
    private static void triggerSetup(CropActivity activity) {
        activity.setupCropView();
    }

    private static Bitmap captureView(CropActivity activity, View imageView) {
        return activity.drawViewToBitmap(imageView);
    }

    private void onImageReady(Boolean res) throws Exception {
        // Posted to the root layout's queue so setup runs after the views are laid out and report
        // real widths and heights.
        getRootLayout().post(new Runnable() {
            @Override
            public void run() {
                getRootLayout().measure(0, 0);
                triggerSetup(CropActivity.this);
                hideLoading();
            }
        });
    }

    /**
     * If the polygon view cannot order the points into four corners, the full-bitmap corners from
     * defaultPoints are used instead.
     */
    private Map<Integer, PointF> getPointsOrDefault(Bitmap sourceBitmap, List<PointF> points) {
        final Map<Integer, PointF> orderedPoints = getPolygonView().orderPoints(points);
        final boolean hasFourPoints = getPolygonView().hasFourPoints(orderedPoints);
        return !hasFourPoints ? defaultPoints(sourceBitmap) : orderedPoints;
    }

    // 每次未检测到轮廓时把图片再旋转一次，最多尝试四次
    private void rotateUntilDetected() {
        // Works on a mutable copy, so sourceBitmap only changes when a rotation yields a detected
        // contour; if no attempt detects one, sourceBitmap stays as it was.
        Bitmap tempBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        for (int i = 1; i <= 4; i++) {
            if (processor.detect(tempBitmap) != null) {
                sourceBitmap = tempBitmap.copy(sourceBitmap.getConfig(), true);
                break;
            }
            tempBitmap = rotateBitmap(tempBitmap, i * 90);
        }
    }

    /**
     * Any exception, such as a missing corner key or a null holder bitmap, is reported as
     * CROP_ERROR and the method then returns null.
     */
    public Bitmap cropImage() {
        try {
            Map<Integer, PointF> points = getPolygonView().getPoints();
            // Scales view coordinates into CropBitmapHolder.sourceBitmap pixels. For example, 3000 px raw
            // over a 1000 px view gives 3, so x 200 becomes 600. A zero view size gives an
            // infinite ratio rather than an exception.
            float xRatio = (float) CropBitmapHolder.sourceBitmap.getWidth() / getImageView().getWidth();
            float yRatio = (float) CropBitmapHolder.sourceBitmap.getHeight() / getImageView().getHeight();
            float x1 = (points.get(0).x) * xRatio;
            float x2 = (points.get(1).x) * xRatio;
            float x3 = (points.get(2).x) * xRatio;
            float x4 = (points.get(3).x) * xRatio;
            float y1 = (points.get(0).y) * yRatio;
            float y2 = (points.get(1).y) * yRatio;
            float y3 = (points.get(2).y) * yRatio;
            float y4 = (points.get(3).y) * yRatio;

            // Corners are passed in key order 0 to 3.
            return new PerspectiveWarper().warp(CropBitmapHolder.sourceBitmap, x1, y1, x2, y2, x3, y3, x4, y4);
        } catch (Exception e) {
            onCropError(CropError.CROP_ERROR);
        }
        return null;
    }

    public abstract QuadCropView getCropView();

    public abstract Bitmap loadSourceBitmap();

    public abstract void onReset();

    public abstract void onCropReady();

    public abstract void onCropError(CropError error);

    public abstract FrameLayout getRootLayout();

    public abstract FrameLayout getPreviewContainer();

    public abstract PolygonView getPolygonView();

    public abstract BitmapShaderView getShaderView();

    public abstract ImageView getImageView();

    /**
     * Overridable hook for the initial polygon; by default the crop starts as the whole bitmap.
     */
    public Map<Integer, PointF> fallbackPoints(Bitmap bitmap) {
        return defaultPoints(bitmap);
    }

    /**
     * Pulls only the right and bottom edges in by 10 dp: with a 1080x810 view and dp2px(10) = 30,
     * the corners are (0,0), (1050,0), (0,780), (1050,780).
     */
    public Map<Integer, PointF> computeViewPoints(ImageView imageView, Bitmap bitmap) throws Exception {
        int padding = DensityUtils.dp2px(10);
        int ivWidth = imageView.getWidth();
        int ivHeight = imageView.getHeight();
        Logger.log("iv width = " + ivWidth + " - height = " + ivHeight);

        Map<Integer, PointF> pointFMap = new HashMap<>();
        pointFMap.put(0, new PointF(0, 0));
        pointFMap.put(1, new PointF(ivWidth - padding, 0));
        pointFMap.put(2, new PointF(0, ivHeight - padding));
        pointFMap.put(3, new PointF(ivWidth - padding, ivHeight - padding));

        return pointFMap;
    }

    @Override
    public void onDestroy() {
        // rotateRunnable is null if setup never ran; otherwise the pending snapshot is removed so
        // it cannot touch the views after destroy.
        if (rotateRunnable != null) {
            getRootLayout().removeCallbacks(rotateRunnable);
        }
        super.onDestroy();
    }


    public Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        // createBitmap sizes the output to the rotated bounds, so turning an 800x600 bitmap by 90
        // degrees gives 600x800.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return rotatedBitmap;
    }


    public Bitmap scaleBitmapToFit(Bitmap bitmap, int targetWidth, int targetHeight) {
        Matrix matrix = new Matrix();
        RectF source = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF target = new RectF(0, 0, targetWidth, targetHeight);
        // CENTER keeps the aspect ratio; createBitmap applies the scale and sizes the output to
        // the scaled bounds.
        matrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);

        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return scaledBitmap;
    }

    public void loadAndPrepare() {
        // Loads on the calling thread; the Observable only carries a constant from an io thread to
        // the main thread, where onImageReady starts setup, and the subscription goes to
        // addDisposable.
        sourceBitmap = loadSourceBitmap();
        addDisposable(Observable.fromCallable(() -> Boolean.FALSE)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    onImageReady(res);
                }));
    }
}

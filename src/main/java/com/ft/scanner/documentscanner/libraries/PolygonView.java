/*
 * Draws a draggable quadrilateral over an image so the user can mark a crop area. Four corner
 * handles and four edge handles are invisible child views. CornerTouchListener moves one corner
 * and EdgeTouchListener shifts the pair of corners on one edge; each event invalidates the view,
 * so dispatchDraw repaints a tinted layer with the quadrilateral cut out, draws the outline and
 * dots, and re-centres the edge handles. getPoints reads the corners back keyed by quadrant and
 * setPoints writes them. On every release the line color shows whether the corners still fall in
 * four distinct quadrants.
 */
package com.ft.scanner.documentscanner.libraries;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ft.scanner.R;

import app.ui.toast.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolygonView
        extends FrameLayout {
    private Paint clearPaint;
    public Context context;
    /**
     * Off-screen layer, allocated once in initDrawing, then erased and repainted on every
     * dispatchDraw; canvas draws into it.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private Path path;
    /**
     * Set to this view itself in initViews; the static accessors below hand it back to the inner
     * listeners.
     */
    private PolygonView polygonView;
    /**
     * Raised during corner drags only; EdgeTouchListener never reads or writes it.
     */
    public boolean moving;
    private MovePointListener movePointListener;
    /**
     * Shared by the edge lines and all dots; its color is replaced on every handle release.
     */
    private Paint paint;
    private ImageView pointer1;
    private ImageView pointer2;
    private ImageView pointer3;
    private ImageView pointer4;
    private ImageView pointerCenter1;
    private ImageView pointerCenter2;
    private ImageView pointerCenter3;
    private ImageView pointerCenter4;
    private float ratio;

    /**
     * Side of each square handle in pixels. Dots are drawn with radius pointSize / 4, so 20dp
     * handles give 5dp dots.
     */
    public int pointSize = DensityUtils.dp2px(20);

    /**
     * These static helpers let the inner listener classes reach private state through an explicit
     * view argument; each one just forwards to the matching member.
     */
    public static PolygonView getPolygonView(PolygonView view) {
        return view.polygonView;
    }

    public static Paint getLinePaint(PolygonView view) {
        return view.paint;
    }

    public static void cancelMove(PolygonView view) {
        view.cancelListener();
    }

    public static void updateMove(PolygonView view, float x, float y) {
        view.notifyMove(x, y);
    }

    public PolygonView(Context context) {
        super(context);
        moving = false;
        this.context = context;
        initViews();
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        moving = false;
        this.context = context;
        initViews();
    }

    public PolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        moving = false;
        this.context = context;
        initViews();
    }

    // ---------- Listeners ----------
    public interface MovePointListener {
        void cancel();

        void update(float x, float y);
    }

    private void cancelListener() {
        if (movePointListener != null)
            movePointListener.cancel();
    }

    private void notifyMove(float x, float y) {
        if (movePointListener != null)
            movePointListener.update(x, y);
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and null silences both
     * callbacks.
     */
    public void setOnMovePointListener(MovePointListener listener) {
        movePointListener = listener;
    }

    // ---------- Drawing ----------
    public void setPointColor(int color) {
        // The next handle release overwrites whatever color is set here with the theme color or
        // red.
        if (paint != null) {
            paint.setColor(color);
        }
    }

    private ImageView createCorner(int x, int y) {
        ImageView imageView = new ImageView(context);
        // Every handle, the four edge handles included, is built here as an invisible pointSize
        // square with a CornerTouchListener; initViews then swaps the listener on the edge
        // handles.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(pointSize, pointSize));
        imageView.setImageResource(R.drawable.bg_transparent);
        imageView.setX(x);
        imageView.setY(y);
        imageView.setOnTouchListener(new CornerTouchListener());
        return imageView;
    }

    private ImageView createMidHandle(int x, int y) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(100, 80));
        imageView.setImageResource(R.drawable.bg_transparent);
        imageView.setX(x);
        imageView.setY(y);
        return imageView;
    }

    // ---------- Initialization ----------
    private void initViews() {
        // Runs from the constructor before any layout, so getWidth and getHeight still return 0
        // and every handle starts near the origin until setPoints places the corners.
        polygonView = this;
        pointer1 = createCorner(0, 0);
        pointer2 = createCorner(getWidth(), 0);
        pointer3 = createCorner(0, getHeight());
        pointer4 = createCorner(getWidth(), getHeight());

        pointerCenter1 = createCorner(0, getHeight() / 2);
        // Each edge handle is paired with the two corners of its edge: 1 and 3 on the left, 1 and
        // 2 on top, 3 and 4 at the bottom, 2 and 4 on the right. These pairs match the midpoints
        // that dispatchDraw uses.
        pointerCenter1.setOnTouchListener(new EdgeTouchListener(pointer1, pointer3));

        pointerCenter2 = createCorner(0, getWidth() / 2);
        pointerCenter2.setOnTouchListener(new EdgeTouchListener(pointer1, pointer2));

        pointerCenter3 = createCorner(0, getHeight() / 2);
        pointerCenter3.setOnTouchListener(new EdgeTouchListener(pointer3, pointer4));

        pointerCenter4 = createCorner(0, getHeight() / 2);
        pointerCenter4.setOnTouchListener(new EdgeTouchListener(pointer2, pointer4));

        // ViewGroups hand touches to later-added children first. Where handles overlap, corners 3
        // and 4 therefore win over the edge handles, and the edge handles win over corners 1 and
        // 2.
        addView(pointer1);
        addView(pointer2);
        addView(pointerCenter1);
        addView(pointerCenter2);
        addView(pointerCenter3);
        addView(pointerCenter4);
        addView(pointer3);
        addView(pointer4);
        initDrawing();

        ratio = (float) (getWidth() - DensityUtils.dp2px(20)) / (float) getWidth();
    }

    private void initDrawing() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStrokeWidth(3.0F);
        paint.setAntiAlias(true);
        // The layer covers the full screen whatever this view's size, and dispatchDraw draws it at
        // the view's origin.
        bitmap = Bitmap.createBitmap(DensityUtils.getScreenWidth(getContext()), DensityUtils.getScreenHeight(getContext()), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // The CLEAR mode makes filled areas fully transparent whatever the color.
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    // ---------- Point Handling ----------
    private void setPointsCoordinates(Map<Integer, PointF> points) {
        pointer1.setX(points.get(0).x);
        pointer1.setY(points.get(0).y);
        pointer2.setX(points.get(1).x);
        pointer2.setY(points.get(1).y);
        pointer3.setX(points.get(2).x);
        pointer3.setY(points.get(2).y);
        pointer4.setX(points.get(3).x);
        pointer4.setY(points.get(3).y);
    }

    /**
     * A map from orderPoints has four entries only when each point landed under its own key. Two
     * points sharing a quadrant overwrite each other and shrink the map.
     */
    public boolean hasFourPoints(Map<Integer, PointF> points) {
        return points.size() == 4;
    }

    /**
     * Returns handle top-left positions, so callers that want the drawn corner centres must add
     * half the handle size.
     */
    public Map<Integer, PointF> getPoints() {
        List<PointF> points = new ArrayList<>();
        points.add(new PointF(pointer1.getX(), pointer1.getY()));
        points.add(new PointF(pointer2.getX(), pointer2.getY()));
        points.add(new PointF(pointer3.getX(), pointer3.getY()));
        points.add(new PointF(pointer4.getX(), pointer4.getY()));
        return orderPoints(points);
    }

    // Keys each point by its corner relative to the centroid: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
    public Map<Integer, PointF> orderPoints(List<PointF> points) {
        // The centroid is the plain mean of the inputs, built in one pass by dividing each term by
        // count. An empty list skips the loop and returns an empty map.
        PointF centroid = new PointF();
        int count = points.size();
        for (PointF p : points) {
            centroid.x += p.x / count;
            centroid.y += p.y / count;
        }

        Map<Integer, PointF> ordered = new HashMap<>();
        for (PointF p : points) {
            // A point exactly level with the centroid on either axis matches no branch and is
            // stored under -1. Example: corners (0,0), (100,0), (0,100) and (100,100) give
            // centroid (50,50) and keys 0 to 3. Moving the top-right corner to (30,10) gives
            // centroid (32.5,52.5), which puts it and (0,0) both under key 0, so the map has three
            // entries.
            int index = -1;
            if (p.x < centroid.x && p.y < centroid.y) index = 0;
            else if (p.x > centroid.x && p.y < centroid.y) index = 1;
            else if (p.x < centroid.x && p.y > centroid.y) index = 2;
            else if (p.x > centroid.x && p.y > centroid.y) index = 3;
            ordered.put(index, p);
        }
        return ordered;
    }

    public void setPoints(Map<Integer, PointF> points) {
        // Maps of any other size are ignored, and the handles stay where they are.
        if (points.size() == 4)
            setPointsCoordinates(points);
    }

    // ---------- Touch Listeners ----------
    public class CornerTouchListener implements OnTouchListener {
        /**
         * downPoint is the touch position inside the handle at ACTION_DOWN; lastPoint is where the
         * handle was last placed.
         */
        public PointF downPoint = new PointF();
        public PointF lastPoint = new PointF();

        private CornerTouchListener() {}

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            // Set on every event and cleared only on ACTION_UP or ACTION_CANCEL.
            PolygonView.this.moving = true;
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        // Event coordinates are relative to the handle, so the finger's offset
                        // from the grab point is how far to move it. Example: a handle at (100,50)
                        // grabbed at (10,10), then a move reported at (15,12), gives offset (5,2)
                        // and a candidate position of (105,52).
                        PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
                        // The move is applied only if the whole handle stays strictly inside this
                        // view. Otherwise the event is dropped and the handle stays put, so a fast
                        // drag past the border stops short of it.
                        if ((lastPoint.x + currentPoint.x + view.getWidth() < PolygonView.getPolygonView(PolygonView.this).getWidth())
                                && (lastPoint.y + currentPoint.y + view.getHeight() < PolygonView.getPolygonView(PolygonView.this).getHeight())
                                && (lastPoint.x + currentPoint.x > 0.0F)
                                && (lastPoint.y + currentPoint.y > 0.0F)) {
                            view.setX((int) (lastPoint.x + currentPoint.x));
                            view.setY((int) (lastPoint.y + currentPoint.y));
                            PointF updatedPoint = new PointF(view.getX(), view.getY());
                            lastPoint = updatedPoint;
                            updateMove(PolygonView.this, updatedPoint.x, updatedPoint.y);
                        }
                    }
                } else {
                    // On release the line turns the theme color if the corners still map to four
                    // keys, and red otherwise.
                    int color = polygonView.hasFourPoints(polygonView.getPoints())
                        ? getResources().getColor(R.color.colorMainTheme)
                        : getResources().getColor(R.color.red);
                    getLinePaint(PolygonView.this).setColor(color);
                    cancelMove(PolygonView.this);
                    moving = false;
                }
            } else {
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                lastPoint = new PointF(view.getX(), view.getY());
            }
            // Invalidating on every event, ACTION_DOWN included, makes dispatchDraw redraw the
            // outline and move the edge handles. Returning true keeps the rest of the gesture on
            // this handle.
            getPolygonView(PolygonView.this).invalidate();
            return true;
        }
    }

    // Drags the two corners of an edge together: vertically for a mostly horizontal edge, horizontally otherwise.
    public class EdgeTouchListener
            implements OnTouchListener {
        private ImageView point1;
        private ImageView point2;
        public PointF downPoint = new PointF();
        public PointF lastPoint = new PointF();

        public EdgeTouchListener(ImageView point1, ImageView point2) {
            this.point1 = point1;
            this.point2 = point2;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        PointF pointF = new PointF();
                        pointF.x = motionEvent.getX() - downPoint.x;
                        pointF.y = motionEvent.getY() - downPoint.y;
                        // The edge counts as horizontal when its corners differ more in x than in
                        // y. Example: corners at (20,100) and (300,110) differ by 280 in x and 10
                        // in y, so the drag moves both vertically.
                        if (Math.abs(point1.getX() - point2.getX()) > Math.abs(point1.getY() - point2.getY())) {
                            // Each corner is bounds-checked on its own, so one corner can stop at
                            // the border while the other keeps moving and the edge tilts.
                            if ((point2.getY() + pointF.y + (float) view.getHeight() < (float) getPolygonView(PolygonView.this).getHeight()) && (point2.getY() + pointF.y > 0.0F)) {
                                view.setY((int) (lastPoint.y + pointF.y));
                                lastPoint = new PointF(view.getX(), view.getY());
                                point2.setY((int) (point2.getY() + pointF.y));
                            }
                            if ((point1.getY() + pointF.y + (float) view.getHeight() < (float) getPolygonView(PolygonView.this).getHeight()) && (point1.getY() + pointF.y > 0.0F)) {
                                view.setY((int) (lastPoint.y + pointF.y));
                                lastPoint = new PointF(view.getX(), view.getY());
                                point1.setY((int) (point1.getY() + pointF.y));
                            }
                        } else {
                            if ((point2.getX() + pointF.x + (float) view.getWidth() < (float) getPolygonView(PolygonView.this).getWidth()) && (point2.getX() + pointF.x > 0.0F)) {
                                view.setX((int) (lastPoint.x + pointF.x));
                                lastPoint = new PointF(view.getX(), view.getY());
                                point2.setX((int) (point2.getX() + pointF.x));
                            }
                            if ((point1.getX() + pointF.x + (float) view.getWidth() < (float) getPolygonView(PolygonView.this).getWidth()) && (point1.getX() + pointF.x > 0.0F)) {
                                view.setX((int) (lastPoint.x + pointF.x));
                                lastPoint = new PointF(view.getX(), view.getY());
                                point1.setX((int) (point1.getX() + pointF.x));
                            }

                        }
                    }
                } else {
                    // Unlike the corner release path, this one leaves moving unchanged and sends
                    // no update, only cancel.
                    int color = polygonView.hasFourPoints(polygonView.getPoints())
                            ? getResources().getColor(R.color.colorMainTheme)
                            : getResources().getColor(R.color.red);
                    getLinePaint(PolygonView.this).setColor(color);
                    cancelMove(PolygonView.this);
                }
            } else {
                downPoint.x = motionEvent.getX();
                downPoint.y = motionEvent.getY();
                lastPoint = new PointF(view.getX(), view.getY());
            }
            getPolygonView(PolygonView.this).invalidate();
            return true;
        }
    }

    @Override
    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    @Override
    public void dispatchDraw(Canvas screenCanvas) {
        super.dispatchDraw(screenCanvas);
        // The layer is wiped and refilled with the tint each frame. The path fill with clearPaint
        // then punches the quadrilateral out of it, leaving the crop area untinted.
        bitmap.eraseColor(Color.TRANSPARENT);
        canvas.drawColor(Color.parseColor("#4C43A7A0"));
        path.reset();
        // The path visits corners 1, 2, 4, 3 and joins handle centres, so with the corners in
        // their quadrant layout it runs around the outline instead of crossing itself.
        path.moveTo(pointer1.getX() + (float) pointer1.getWidth() / 2.0F, pointer1.getY() + (float) pointer1.getHeight() / 2.0F);
        path.lineTo(pointer2.getX() + (float) pointer2.getWidth() / 2.0F, pointer2.getY() + (float) pointer2.getHeight() / 2.0F);
        path.lineTo(pointer4.getX() + (float) pointer4.getWidth() / 2.0F, pointer4.getY() + (float) pointer4.getHeight() / 2.0F);
        path.lineTo(pointer3.getX() + (float) pointer3.getWidth() / 2.0F, pointer3.getY() + (float) pointer3.getHeight() / 2.0F);
        canvas.drawPath(path, clearPaint);
        screenCanvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        // Edges and dots are drawn on the screen canvas after the layer, so they sit above both
        // the tint and the children drawn by super.
        screenCanvas.drawLine(pointer1.getX() + (float) pointer1.getWidth() / 2.0F, pointer1.getY() + (float) pointer1.getHeight() / 2.0F, pointer3.getX() + (float) pointer3.getWidth() / 2.0F, pointer3.getY() + (float) pointer3.getHeight() / 2.0F, paint);
        screenCanvas.drawLine(pointer1.getX() + (float) pointer1.getWidth() / 2.0F, pointer1.getY() + (float) pointer1.getHeight() / 2.0F, pointer2.getX() + (float) pointer2.getWidth() / 2.0F, pointer2.getY() + (float) pointer2.getHeight() / 2.0F, paint);
        screenCanvas.drawLine(pointer2.getX() + (float) pointer2.getWidth() / 2.0F, pointer2.getY() + (float) pointer2.getHeight() / 2.0F, pointer4.getX() + (float) pointer4.getWidth() / 2.0F, pointer4.getY() + (float) pointer4.getHeight() / 2.0F, paint);
        screenCanvas.drawLine(pointer3.getX() + (float) pointer3.getWidth() / 2.0F, pointer3.getY() + (float) pointer3.getHeight() / 2.0F, pointer4.getX() + (float) pointer4.getWidth() / 2.0F, pointer4.getY() + (float) pointer4.getHeight() / 2.0F, paint);
        screenCanvas.drawCircle(pointer1.getX() + (float) pointer1.getWidth() / 2.0F, pointer1.getY() + (float) pointer1.getHeight() / 2.0F, (float) pointSize / 4.0F, paint);
        screenCanvas.drawCircle(pointer2.getX() + (float) pointer2.getWidth() / 2.0F, pointer2.getY() + (float) pointer2.getHeight() / 2.0F, (float) pointSize / 4.0F, paint);
        screenCanvas.drawCircle(pointer4.getX() + (float) pointer4.getWidth() / 2.0F, pointer4.getY() + (float) pointer4.getHeight() / 2.0F, (float) pointSize / 4.0F, paint);
        screenCanvas.drawCircle(pointer3.getX() + (float) pointer3.getWidth() / 2.0F, pointer3.getY() + (float) pointer3.getHeight() / 2.0F, (float) pointSize / 4.0F, paint);
        // Edge handles are repositioned on each draw to the midpoint of their corners' top-left
        // positions, so they follow every corner or edge drag. Example: corner 1 at (0,0) and
        // corner 3 at (0,400) put edge handle 1 at (0,200).
        pointerCenter1.setX(pointer3.getX() - (pointer3.getX() - pointer1.getX()) / 2.0F);
        pointerCenter1.setY(pointer3.getY() - (pointer3.getY() - pointer1.getY()) / 2.0F);
        pointerCenter4.setX(pointer4.getX() - (pointer4.getX() - pointer2.getX()) / 2.0F);
        pointerCenter4.setY(pointer4.getY() - (pointer4.getY() - pointer2.getY()) / 2.0F);
        pointerCenter3.setX(pointer4.getX() - (pointer4.getX() - pointer3.getX()) / 2.0F);
        pointerCenter3.setY(pointer4.getY() - (pointer4.getY() - pointer3.getY()) / 2.0F);
        pointerCenter2.setX(pointer2.getX() - (pointer2.getX() - pointer1.getX()) / 2.0F);
        pointerCenter2.setY(pointer2.getY() - (pointer2.getY() - pointer1.getY()) / 2.0F);
        // The positions just set are used right away for the edge dots in this same pass.
        screenCanvas.drawCircle(pointerCenter1.getX() + (float) pointerCenter1.getWidth() / 2.0F, pointerCenter1.getY() + (float) pointerCenter1.getHeight() / 2.0F, (float) pointSize / 4.0F, paint);
        screenCanvas.drawCircle(pointerCenter4.getX() + (float) pointerCenter4.getWidth() / 2.0F, pointerCenter4.getY() + (float) pointerCenter4.getWidth() / 2.0F, (float) pointSize / 4.0F, paint);
        screenCanvas.drawCircle(pointerCenter3.getX() + (float) pointerCenter3.getWidth() / 2.0F, pointerCenter3.getY() + (float) pointerCenter3.getWidth() / 2.0F, (float) pointSize / 4.0F, paint);
        screenCanvas.drawCircle(pointerCenter2.getX() + (float) pointerCenter2.getWidth() / 2.0F, pointerCenter2.getY() + (float) pointerCenter2.getWidth() / 2.0F, (float) pointSize / 4.0F, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles are dragged through their own listeners; touches that reach the frame itself get
        // the default FrameLayout handling.
        return super.onTouchEvent(event);
    }
}
